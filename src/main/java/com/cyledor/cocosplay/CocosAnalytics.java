package com.cyledor.cocosplay;

import android.content.Context;

import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.tendcloud.tenddata.TCAgent;

/**
 * Usage statistics of the Cocos Play client: each event goes to the app's analytics agent
 * (TCAgent) with the game key, the game mode and the event's detail as its label.
 */
public final class CocosAnalytics {

	private static Context context;

	private CocosAnalytics() {
	}

	public static void initAnalytics(Context ctx, String appId, String cAppId) {
		context = ctx.getApplicationContext();
		TCAgent.init(context, appId, cAppId);
	}

	private static void log(String event, String gameKey, GameModeEnum mode, Object detail) {
		if (context != null) {
			StringBuilder label = new StringBuilder(String.valueOf(gameKey));
			label.append(':').append(mode != null ? mode.getMode() : -1);
			if (detail != null) {
				label.append(':').append(detail);
			}
			TCAgent.onEvent(context, event, label.toString());
		}
	}

	public static void startGame(String gameKey, GameModeEnum mode) {
		log("cocos_start_game", gameKey, mode, null);
	}

	public static void openV2Game(String gameKey, GameModeEnum mode) {
		log("cocos_open_game", gameKey, mode, null);
	}

	public static void downloadV2Game(String gameKey, GameModeEnum mode) {
		log("cocos_download_game", gameKey, mode, null);
	}

	public static void downloadLibrary(String gameKey, GameModeEnum mode, String library) {
		log("cocos_download_library", gameKey, mode, library);
	}

	public static void downloadBspatchLibrary(String gameKey, GameModeEnum mode) {
		log("cocos_download_library", gameKey, mode, "libbspatch.so");
	}

	public static void downloadSceneResource(String gameKey, String cpk, boolean silent) {
		log("cocos_download_scene", gameKey, null, cpk + (silent ? ":silent" : ""));
	}

	public static void enterPlatform(String gameKey, GameModeEnum mode) {
		log("cocos_enter_platform", gameKey, mode, null);
	}

	public static void enterGame(String gameKey, GameModeEnum mode) {
		log("cocos_enter_game", gameKey, mode, null);
	}

	public static void exitGame() {
		log("cocos_exit_game", CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), null);
	}

	public static void reportGameBack(String gameKey, GameModeEnum mode, boolean exit) {
		log("cocos_game_back", gameKey, mode, exit);
	}

	public static void reportDemoEnded(String gameKey, GameModeEnum mode, boolean nextStep) {
		log("cocos_demo_ended", gameKey, mode, nextStep);
	}

	public static void reportDemoEndedCount(String gameKey, GameModeEnum mode) {
		log("cocos_demo_ended_count", gameKey, mode, null);
	}

	public static void reportNoNetworkCheck(String gameKey, GameModeEnum mode, boolean settings) {
		log("cocos_no_network", gameKey, mode, settings);
	}

	public static void reportNoNetworkInGame(String gameKey, GameModeEnum mode, boolean settings) {
		log("cocos_no_network_in_game", gameKey, mode, settings);
	}

	public static void logGameExitDialog(String gameKey, GameModeEnum mode, boolean exit) {
		log("cocos_game_exit_dialog", gameKey, mode, exit);
	}

	public static void logLoadingExitDialog(String gameKey, GameModeEnum mode, String session, boolean exit) {
		log("cocos_loading_exit_dialog", gameKey, mode, session + ":" + exit);
	}

	public static void logMobileNetworkChoice(String gameKey, GameModeEnum mode, boolean accept) {
		log("cocos_mobile_network", gameKey, mode, accept);
	}

	public static void logNetworkSettingsClick(String gameKey, GameModeEnum mode, boolean settings) {
		log("cocos_network_settings", gameKey, mode, settings);
	}

	public static void logGameNetworkSettingsClick(String gameKey, GameModeEnum mode, boolean settings) {
		log("cocos_network_settings_in_game", gameKey, mode, settings);
	}
}
