package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The bridge between a running game and the app that started it. The game side (GameActivity, its
 * dialogs and downloads) sends each event as a broadcast inside the app; the controller that
 * CocosPlay.init creates receives it on the app side and hands it to GameBridgeNotifier, which
 * calls the listeners the app registered on CocosPlay.
 */
public class FloatWindowController {

	static final String ACTION_BRIDGE = "com.cyledor.cocosplay.HOST_BRIDGE";

	/** Download events 201 to 206 carry the code under "action", as GameBridgeNotifier reads it. */
	private static final String EXTRA_ACTION = "action";
	private static final String EXTRA_EVENT = "extra.bridge.event";
	private static final String EXTRA_VALUE = "extra.bridge.value";
	private static final String EXTRA_GAME_KEY = "extra.bridge.gamekey";
	private static final String EXTRA_GAME_MODE = "extra.bridge.gamemode";
	private static final String EXTRA_PID = "extra.bridge.pid";
	private static final String EXTRA_INTENT = "extra.bridge.intent";

	private static final int EVENT_DOWNLOAD = 1;
	private static final int EVENT_GAME_STATE = 2;
	private static final int EVENT_DEMO_ENDED = 3;
	private static final int EVENT_MOBILE_NETWORK = 4;
	private static final int EVENT_INCOMPATIBLE = 5;
	private static final int EVENT_NETWORK_RETRY = 6;
	private static final int EVENT_EXIT = 7;
	private static final int EVENT_PRESS_BACK = 8;
	private static final int EVENT_ALL_SCENES = 9;
	private static final int EVENT_LOADING_CANCELLED = 10;
	private static final int EVENT_RESTART = 11;
	private static final int EVENT_GAME_STARTED = 12;

	private final Context context;
	private final BroadcastReceiver receiver = new BridgeReceiver();

	private FloatWindowController(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(ACTION_BRIDGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.MESSAGE", null);
		}
	}

	/** Starts receiving the game's events in this context. */
	public static FloatWindowController create(Context context) {
		return new FloatWindowController(context);
	}

	public void destroy() {
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
	}

	/** Sends a download event (201 start, 202 progress, 203 success, 204 failure, 205 retry, 206 cancel). */
	public static void sendEvent(Context context, Intent intent, int action) {
		intent.putExtra(EXTRA_ACTION, action);
		send(context, intent, EVENT_DOWNLOAD);
	}

	/** Reports that the game entered (300) or left (301). */
	public static void reportGameCallback(Context context, String gameKey, int gameMode, int state) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_GAME_KEY, gameKey);
		intent.putExtra(EXTRA_GAME_MODE, gameMode);
		intent.putExtra(EXTRA_VALUE, state);
		send(context, intent, EVENT_GAME_STATE);
	}

	/** The game is up: it reports that it entered, and the app may release the activity it started from. */
	public static void showFloatWindow(Activity activity, String gameKey, int gameMode, int state) {
		reportGameCallback(activity, gameKey, gameMode, state);
		send(activity, new Intent(), EVENT_GAME_STARTED);
	}

	/** The game activity starts: the loading music ends. */
	public static void init(Activity activity) {
		MusicPlayer.getInstance().stop();
	}

	/** The button chosen on the demo-ended dialog: 100 goes on to the full game, 101 exits. */
	public static void onDemoEndedClick(Context context, int buttonId) {
		sendValue(context, EVENT_DEMO_ENDED, buttonId);
	}

	/** 0 accepts downloading over the mobile network, anything else rejects it. */
	public static void onMobileNetworkChoice(Context context, int choice) {
		sendValue(context, EVENT_MOBILE_NETWORK, choice);
	}

	public static void onIncompatibleChoice(Context context, boolean nextStep) {
		sendValue(context, EVENT_INCOMPATIBLE, nextStep ? 1 : 0);
	}

	/** The network dialog was answered, from within the game or while loading. */
	public static void retryNetwork(Context context, boolean inGame) {
		sendValue(context, EVENT_NETWORK_RETRY, inGame ? 1 : 0);
	}

	public static void prepareExit(Context context) {
		send(context, new Intent(), EVENT_EXIT);
	}

	public static void handleGameExit(Activity activity) {
		send(activity, new Intent(), EVENT_PRESS_BACK);
	}

	public static void onAllScenesDownloaded(Context context) {
		send(context, new Intent(), EVENT_ALL_SCENES);
	}

	public static void onLoadingCancelled(Activity activity) {
		send(activity, new Intent(), EVENT_LOADING_CANCELLED);
	}

	/** Asks the app to start the game again in a new process, ending the process pid. */
	public static void restartGame(Activity activity, int pid, Intent intent) {
		Intent event = new Intent();
		event.putExtra(EXTRA_PID, pid);
		event.putExtra(EXTRA_INTENT, intent);
		send(activity, event, EVENT_RESTART);
	}

	private static void sendValue(Context context, int event, int value) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_VALUE, value);
		send(context, intent, event);
	}

	private static void send(Context context, Intent intent, int event) {
		if (context == null) {
			return;
		}
		intent.setAction(ACTION_BRIDGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EVENT, event);
		context.sendBroadcast(intent);
	}

	private static final class BridgeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int value = intent.getIntExtra(EXTRA_VALUE, -1);
			switch (intent.getIntExtra(EXTRA_EVENT, -1)) {
			case EVENT_DOWNLOAD:
				GameBridgeNotifier.dispatchDownloadEvent(intent);
				break;
			case EVENT_GAME_STATE:
				GameBridgeNotifier.handleGameStateAction(intent.getStringExtra(EXTRA_GAME_KEY),
						intent.getIntExtra(EXTRA_GAME_MODE, -1), value);
				break;
			case EVENT_DEMO_ENDED:
				GameBridgeNotifier.handleGameEndAction(value);
				break;
			case EVENT_MOBILE_NETWORK:
				GameBridgeNotifier.handleMobileNetworkChoice(value);
				break;
			case EVENT_INCOMPATIBLE:
				GameBridgeNotifier.handleIncompatibleChoice(value == 1);
				break;
			case EVENT_NETWORK_RETRY:
				GameBridgeNotifier.setGameModeState(value == 1);
				break;
			case EVENT_EXIT:
				GameBridgeNotifier.notifyGameExit();
				break;
			case EVENT_PRESS_BACK:
				GameBridgeNotifier.notifyPressBack();
				break;
			case EVENT_ALL_SCENES:
				GameBridgeNotifier.notifyAllDownloaded();
				break;
			case EVENT_LOADING_CANCELLED:
				GameBridgeNotifier.notifyDownloadCancel();
				break;
			case EVENT_RESTART:
				GameBridgeNotifier.restartProcess(intent.getIntExtra(EXTRA_PID, -1),
						(Intent) intent.getParcelableExtra(EXTRA_INTENT));
				break;
			case EVENT_GAME_STARTED:
				GameBridgeNotifier.releaseGame();
				break;
			default:
				break;
			}
		}
	}
}
