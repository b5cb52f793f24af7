/*
 * Holds process-wide static state for downloading, preparing and launching a game packaged as a
 * plugin, and exposes it through static calls only. The runDemoGame, runFullGame and
 * runStandAloneGame entry points set gameMode and the stand-alone flag, then pass through
 * startGameAfterSdCheck into startGameDownload. That method shows the loading window and either
 * prompts on a mobile network, schedules a delayed timeout message on the shared handler, or
 * requests game info through GameStartCallback. runGame records the GameInfo and dex path and
 * hands off to GamePrerunManager with a PrerunInitCallback. launchDownloadedGame then builds a
 * class loader, picks the host activity and fills the intent, which is started at once or kept
 * until resume when paused. Several entry points return early until init has set context, and
 * destroy clears it again.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyledor.cocosplay.callback.AnalyseDownloadListener;
import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.callback.OnDownloadCancelListener;
import com.cyledor.cocosplay.callback.OnDownloadInMobileNetworkListener;
import com.cyledor.cocosplay.callback.OnGameExitListener;
import com.cyledor.cocosplay.callback.OnIncompatibleListener;
import com.cyledor.cocosplay.callback.OnLoadingGameFailedListener;
import com.cyledor.cocosplay.callback.OnPreGameBackListener;
import com.cyledor.cocosplay.callback.OnPressBackInGameListener;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.GameInfo;
import com.cyledor.cocosplay.utils.Utils;

import java.io.File;
import java.util.List;

/**
 *
 * CocosPlay类
 * 存储运行游戏所需要的信息，全部为静态方法
 */
public class CocosPlay {
	/**
	 * 定义输出日志的TAG
	 */
	public static String TAG = "CocosPlay";

	/**
	 * 存储SDK版本号
	 */
	private static String version = "1.2.0";

	/**
	 * Created in init from the application context; destroy tears it down and nulls it so a second
	 * destroy skips it.
	 */
	private static FloatWindowController floatWindowController;

	/** 设置当前Activity */
	static Activity activity = null;
	/**
	 * Updated together with activity in startGameDownload but not by init or setupGameEnvironment;
	 * sendOpenGameMessage attaches this one, not activity, to the launch message.
	 */
	static Activity lastActivity = null;
	/** 游戏运行方式:进入游戏后是否退出当前Activity，如果设置为true，则退出 */
	private static boolean gameModeStandAloneEnabled = false;
	
	/** 存储当前运行的游戏包名和游戏key */
	private static String runningGamePackageName = null;
	/** 正在下载游戏对应的本地包名 */
	private static String downloadingGameId = null;
	/**
	 * Written by setupGameEnvironment, runGame and setRunningGameKey; nothing in this class clears
	 * it.
	 */
	private static String runningGameKey = null;
	/** 存储正在下载游戏的key */
	static String downloadingGameKey = null;
	/** 完整版游戏下载地址 */
	private static String fullGameDownloadUrl = null;
	
	/** 是否允许非wifi下载. */
	static boolean downloadingInMobileNetworkEnabled = false;

	/** 存储当前运行的游戏运行模式 */
	private static int gameMode = 0;
	/** 存储当前的游戏版本号 */
	private static int gameVersionCode = 0;
	/** 分析下载对话框的回调监听器 */
	private static AnalyseDownloadListener analyseDownloadListener = null;
	/** 应用的AppID */
	private static String cAppId = null;

	/** 当游戏从host插件退出时的回调函数 (已废弃) */
	@Deprecated
	private static OnPressBackInGameListener onPressBackInGameListener = null;
	/**
	 * Only stored and returned here; launchDownloadedGame adds the game-exit extra based on the
	 * deprecated back listener, not on this one.
	 */
	private static OnGameExitListener onGameExitListener = null;
	
	/**
	 * This and the button text are refreshed from demoGameEndedListener on each launch and then
	 * copied into the game intent extras.
	 */
	private static String demoEndedDialogContent;
	private static String demoEndedDialogBtnText;
	/**
	 * Refreshed from onIncompatibleListener both when a download starts and again when the game is
	 * launched, so a listener swapped in between still wins.
	 */
	private static String incompatibleDialogContent;
	private static String incompatibleDialogBtnText;

	/** 游戏加载失败时的回调函数 */
	private static OnLoadingGameFailedListener onLoadingGameFailedListener = null;
	/** 游戏返回前的回调函数 */
	private static OnPreGameBackListener onPreGameBackListener = null;

	/**
	 * Set by startGameDownload and by runGame; full and stand-alone runs pass null, and only a
	 * non-null listener makes the launch add the demo-ended dialog extras.
	 */
	static DemoGameEndedListener demoGameEndedListener = null;

	/** 下载游戏对话框cancel监听器 */
	private static OnDownloadCancelListener onDownloadCancelListener = null;
	/** 非wifi网络下载监听器 */
	private static OnDownloadInMobileNetworkListener onDownloadInMobileNetworkListener = null;
	/** 启动快捷方式是否自动生成，默认自动生成 */
	private static boolean autoAddShortcutEnabled = true;

	/**
	 * While true, a mobile connection with mobile downloads not allowed makes startGameDownload
	 * show a prompt dialog instead of requesting the game.
	 */
	private static boolean networkStatusPromptEnabled = true;
	
	/**
	 * Reset to false at the start of every startGameDownload; if it is true when
	 * launchDownloadedGame finishes, the intent is neither started nor stored, though the download
	 * and preparation have already run.
	 */
	private static boolean loadingCancelled = false;
	/**
	 * 是否暂停
	 */
	private static boolean paused = false;
	/**
	 * 游戏是否待启动
	 */
	private static boolean gameStartPending = false;

	/**
	 * Only stored and returned in this class.
	 */
	private static View dialogViewOnGameBack = null;

	/**
	 * When set, its dialog texts are copied into the incompatible-dialog fields and sent as intent
	 * extras.
	 */
	private static OnIncompatibleListener onIncompatibleListener = null;

	/** 游戏是否下载成功回调 */
	private static OnCallbackListener<Boolean> onGameDownloadedListener = null;
	/** 游戏全部内容下载成功回调监听器 */
	private static OnCallbackListener<Boolean> onGameSceneAllDownloadedListener = null;

	/**
	 * Holds the application context, not the activity passed in. A non-null value is what
	 * isContextReady and init treat as initialized; destroy nulls it, which lets init run its full
	 * setup again.
	 */
	private static Context context = null;
	/**
	 * Holds the finished launch intent while paused; resume starts it if gameStartPending is set.
	 */
	private static Intent gameIntent = null;
	/**
	 * Path of the game plugin package. runGame sets it, launchDownloadedGame copies and loads it,
	 * and startGameIntent nulls it once the game activity has been started.
	 */
	private static String dexPath = null;
	/** 主线程消息处理 */
	static Handler handler = new GameMessageHandler();
	/** 启动游戏消息头 */
	public static final int MSG_PROCESS_OPEN_GAME = 0;
	/**
	 * sendOpenGameMessage posts this what-code with lastActivity as the message object; handling
	 * lives in GameMessageHandler.
	 */
	private static final int MSG_LAUNCH_GAME = 1;
	/** 无网络时延迟发送的消息 */
	private static final int MSG_LOADING_TIMEOUT = 2;
	/** appid */
	final static String appId = "404959760";
	/**
	 * launchDownloadedGame compares this with Configuration.ORIENTATION_PORTRAIT; every other
	 * value selects the landscape game activity. It is overwritten by setupGameEnvironment,
	 * loadBgDrawable, startGameDownload, runGame and the setter.
	 */
	private static int gameOrientation;

	/**
	 * Mode ints are read once from GameModeEnum and assigned to gameMode by the matching run entry
	 * point before the download starts.
	 */
	private static final int demoGameMode = GameModeEnum.TRY_FOR_2X.getMode();
	private static final int fullGameMode = GameModeEnum.FULL_FOR_2X.getMode();
	private static final int standAloneGameMode = GameModeEnum.STANDALONE_FOR_2X.getMode();

	/** CocosPlay游戏背景（加载界面） */
	static Drawable bgDrawable;

	/** 游戏信息列表 */
	static List<GameInfo> gameList = null;
	/** 当前运行的游戏信息 */
	static GameInfo runningGameInfo = null;

	/** 私有构造函数，禁止实例化 */
	private CocosPlay() {
	}

	/**
	 * 获取host使用的handler
	 * @return 返回一个handler
	 */
	static Handler getHandler() {
		return handler;
	}

	/**
	 * 设置游戏的必要信息，便于开启游戏
	 * @param act:当前活动的Activity
	 * @param bgDrawable:已经加载好的背景(Drawable)
	 * @param gMode:游戏模式
	 * @param packageName:游戏的包名
	 * @param gameKey:游戏的key值
	 * @param versionCode:游戏的版本ID
	 * @param orientation:游戏当前的横竖屏状态
	 */
	static void setupGameEnvironment(Activity act, Drawable bgDrawable,
			int gMode, String packageName, String gameKey, int versionCode,
			int orientation) {
		// 关闭已经开启的窗口
		SuspensionWindowManager.hideAll();
		// 设置Activity和游戏的必要信息参数
		activity = act;
		// Replacing context here means isContextReady passes afterwards even if init was never
		// called; act must be non-null or this line throws.
		context = activity.getApplicationContext();

		// Every field is overwritten with the arguments as given, with no null or range checks.
		CocosPlay.bgDrawable = bgDrawable;
		gameOrientation = orientation;
		gameMode = gMode;
		runningGamePackageName = packageName;
		runningGameKey = gameKey;
		gameVersionCode = versionCode;
	}

	/**
	 * 结束游戏加载,运行新的activity来运行游戏
	 * @param intent:Intent包含了新触发的活动的信息
	 */
	private static void startGameIntent(Intent intent) {
		// With a known activity the game starts inside its task with the transition animation
		// turned off by the zero resources; otherwise the application context starts it, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK, added in launchDownloadedGame when
		// activity is null.
		if (activity != null) {
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		} else {
			context.startActivity(intent);
		}
		// 关闭下载的通知信息
		DownloadNotifier.getInstance().cancel();
		// 清空插件路径
		dexPath = null;
		// Only in stand-alone mode, a StandAloneLaunchTask is posted on the main handler 2000 ms
		// after the game activity is started.
		if (isGameModeStandAloneEnabled()) {
			handler.postDelayed(new StandAloneLaunchTask(), 2000);
		}
	}

	/**
	 * 单机模式下结束传入的Activity
	 * @param activity 表示Object实例
	 */
	static void finishStandAloneActivity(Object activity) {
		// 该activity如果为空，则直接返回
		if (activity == null || !(activity instanceof Activity))
			return;

		// Outside stand-alone mode the call does nothing; an activity already finishing is left
		// alone so finish is not called twice.
		if (isGameModeStandAloneEnabled()) {
			try {
				Activity mActivity = (Activity) activity;
				// 如果activity没有在结束，那么就结束当前的activity
				if (!mActivity.isFinishing()) {
					mActivity.finish();
				}
			} catch (Exception exc) {
				// A failure while finishing is printed and swallowed, so callers never see it.
				exc.printStackTrace();
			}
		}
	}

	/**
	 * @param cAppId 设置cAppId
	 */
	static void setCAppId(String cAppId) {
		CocosPlay.cAppId = cAppId;
	}

	/**
	 * 加载背景的位图信息，便于加载进行操作
	 * @param path:背景图片的位置
	 * @param sampleSize:采样图片的尺寸
	 */
	static void loadBgDrawable(String path, int sampleSize) {
		// A missing file leaves the background, orientation and loading view unchanged. On
		// OutOfMemoryError the method calls itself with sampleSize plus one, so a decode at 1 that
		// runs out of memory retries at 2, then 3, until a decode succeeds.
		File file = new File(path);
		if (file.exists()) {
			BitmapDrawable drawable = null;
			try {
				// 加载获得图片的位图内容
				drawable = Utils.getDrawable(context,
						path, sampleSize, 4);
				// Targeting the bitmap's own density makes the drawable draw at the bitmap's pixel
				// size instead of scaling to the screen density.
				drawable.setTargetDensity(drawable.getBitmap().getDensity());
				// The decoded image's shape replaces gameOrientation, so a stored background
				// decides between the portrait and landscape game activities later.
				int orientation = Utils.getOrientationFromDrawable(drawable);
				// 将当前的背景图片设置为现在的背景图片
				gameOrientation = orientation;
				bgDrawable = drawable;
				// ensureLoading may give null, in which case only the static fields are updated.
				SuspensionWindow window = SuspensionWindowManager.ensureLoading();
				if(window != null){
					window.getView().setBackgroundDrawable(bgDrawable);
				}
			} catch (OutOfMemoryError exc) {
				// 内存不足时加大采样尺寸重试
				loadBgDrawable(path, sampleSize + 1);
			} catch (Exception exc) {
				// Any other failure is printed; if it happens before the assignments below, the
				// previous background and orientation stay in place.
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Shared gate for the three public run methods: aborts without SD storage and ignores a repeat
	 * start of the game that is already downloading.
	 */
	private static void startGameAfterSdCheck(Activity activity, final String gameKey, Drawable bg, DemoGameEndedListener listener){
		if (!isSdCardReady()){
			return ;
		}
		// The key comparison ignores case, so "AbC" and "abc" count as the same game; the key is
		// cleared again by resetDownloadingGameKey and runGame.
		if (downloadingGameKey != null
				&& downloadingGameKey.equalsIgnoreCase(gameKey)) {
			return;
		}

		downloadingGameKey = gameKey;
		// Demo and full runs reset the mobile-network permission so each start asks again;
		// stand-alone runs keep whatever was set before.
		if(!isGameModeStandAloneEnabled()){
			downloadingInMobileNetworkEnabled = false;
		}
		// 开始下载游戏
		startGameDownload(activity, gameKey, bg, listener);
	}
	
	/**
	 * @param incompatibleDialogContent 设置不兼容对话框内容
	 */
	static void setIncompatibleDialogContent(String incompatibleDialogContent) {
		CocosPlay.incompatibleDialogContent = incompatibleDialogContent;
	}
	
	/**
	 * The request uses the static downloadingGameKey and the version code stored for
	 * downloadingGameId, so startGameDownload must set both fields before this runs; the result is
	 * handled by GameStartCallback with the demo listener.
	 */
	static void requestGameInfoAndDownload(final String gameKey, final DemoGameEndedListener listener){
		int gameVersionCode = GamePrerunManager.readVersionCode(downloadingGameId);
		CocosProtocolControllerV2.requestGameInfoByKey(downloadingGameKey, gameVersionCode, new GameStartCallback(listener));
	}	

	/**
	 * 检查current context是否被初始化
	 *
	 * @return 若初始化返回true, 否则返回false
	 */
	static boolean isContextReady() {
		// Logs an error when context is null so a missing init shows up in the log instead of
		// failing silently.
		boolean result = true;
		if (context == null) {
			Logger
					.error(TAG,
							"Invalid context, was 'CocosPlay.getInstance().init(context)' invoked?");
			result = false;
		}
		return result;
	}

	/**
	 * @return 返回完整包下载的url
	 */
	static String getFullGameDownloadUrl() {
		return fullGameDownloadUrl;
	}

	/**
	 * 开始下载游戏，根据游戏的key值下载游戏(加载游戏)
	 * @param activity : 当前的活动activity
	 * @param key : 需要加载的游戏的key值
	 * @param bgDrawable : 游戏加载窗口的背景
	 * @param listener : 当游戏正式运行时的监听器
	 */ 
	static void startGameDownload(Activity activity, String key,
			Drawable bgDrawable, DemoGameEndedListener listener) {

		// 首先判断当前的运作空间是否正常
		if (!isContextReady()) {
			return;
		}

		// Incompatible-dialog texts are taken from the listener before anything else so they are
		// ready while the loading window is shown.
		if (onIncompatibleListener != null) {
			setIncompatibleDialogBtnText(onIncompatibleListener.getDialogBtnText());
			setIncompatibleDialogContent(onIncompatibleListener.getDialogContent());
		}
		
		// 根据背景图获得游戏方向
		int orientation = Utils.getOrientationFromDrawable(bgDrawable);
		// 设置当前的gameOrientation为横屏或者竖屏
		gameOrientation = orientation;
		// Both activity and lastActivity take the caller's activity; lastActivity is the one
		// sendOpenGameMessage later hands to the handler.
		CocosPlay.activity = activity;
		lastActivity = activity;
		CocosPlay.bgDrawable = bgDrawable;
		
		// 将demo游戏结束后进行处理设置为传递的参数
		demoGameEndedListener = listener;
		// 重置加载取消状态
		loadingCancelled = false;

		// Resolves the key to a local package directory, or null when no local copy exists; the
		// result drives the stored background path and the version code sent with the info
		// request.
		downloadingGameId = findGamePackageName(key);
		
		// 重新显示加载界面
		SuspensionWindowManager.dismissLoading();
		// The old loading window is dismissed and a new one is shown with the caller's background
		// first; loadBgDrawable then swaps in the game's stored background at sample size 1 if
		// that file exists, before restoreLoading.
		SuspensionWindowManager.showLoading(bgDrawable, gameOrientation);
		loadBgDrawable(CocosPlayPaths.getBackgroundImagePath(downloadingGameId), 1);
		SuspensionWindowManager.restoreLoading();
		
		// Set again here so that requestGameInfoAndDownload, which reads the field rather than its
		// argument, sees this key even when this method is entered without startGameAfterSdCheck.
		downloadingGameKey = key;
		// Three outcomes: APN type 0 with prompting on and mobile download off shows dialog 3
		// carrying a DemoEndedDialogListener; type -1 posts MSG_LOADING_TIMEOUT after 3000 ms;
		// anything else requests the game. Example: type 0 with networkStatusPromptEnabled false
		// falls through to the immediate request.
		if (Utils.getAPNType(context) == 0 // 当前为移动网络
				&& networkStatusPromptEnabled  // 网络状态是否可以提醒
				&& !downloadingInMobileNetworkEnabled) { // 游戏是否可以直接下载
			DemoEndedDialogListener listen = new DemoEndedDialogListener(key,
					listener);
			// 显示移动网络提示对话框，防止流量的浪费
			SuspensionWindowManager.showDialog(3, listen);
		} else if (Utils.getAPNType(context) == -1) {
			// 无网络时延时3秒
			handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, 3000);
		} else {
			// 若以上情形都不符合则开始下载游戏
			requestGameInfoAndDownload(key, listener);
		}
	}

	/**
	 * @param incompatibleDialogBtnText 设置对话框按钮内容
	 */
	static void setIncompatibleDialogBtnText(String incompatibleDialogBtnText) {
		CocosPlay.incompatibleDialogBtnText = incompatibleDialogBtnText;
	}

	/**
	 * 清除所有的游戏缓存，结束时给出提示
	 */
	public static void clearAllGameCache() {

		// Deletion only runs while gameList is non-null; when it is null nothing is removed and
		// only an error is logged. The four paths are deleted in order, their results are ignored,
		// and the toast is shown regardless.
		if (gameList != null) {
			// 定义需要删除的文件地址
			String deleteDirs[] = { CocosPlayPaths.getGamesDir(),
					CocosPlayPaths.getDownloadDir(),
					CocosPlayPaths.getCocosplayDir(),
					CocosPlayPaths.getBspatchLibPath()
					};

			// 遍历需要删除的路径
			for (String deleteDir : deleteDirs) {
				// 删除当前地址的文件夹或者文件
				FileUtils.deletePath(deleteDir);
			}
			
			// 提示操作结束
			Utils.showToast(context, "清除所有游戏缓存完成!");
		} else {
			
			Logger.error(TAG, "Game list is empty!");
		}
	}

	/**
	 * 清除指定游戏的缓存
	 * @param gamePackageName
	 */
	public static void clearGameCache(String gamePackageName) {

		// TextUtils.isEmpty is true for both null and "", so neither deletes anything.
		if (TextUtils.isEmpty(gamePackageName)) {
			Logger.error(TAG, "Game package name list is empty!");
		} else {
			// The argument may be a game key: if a local package directory holds that key's game
			// file, its package name is used; otherwise the string is taken as a package name.
			// Example: key k1 found under pkgA clears the directory of pkgA.
			String realPackageName = findGamePackageName(gamePackageName);
			gamePackageName = (realPackageName != null) ? realPackageName
					: gamePackageName;
			// The toast appears only when deletePath reports success.
			if (gamePackageName != null && FileUtils.deletePath(CocosPlayPaths.getGameDir(gamePackageName))) {
				Utils.showToast(context, "清除游戏(" + gamePackageName + ")缓存完成!");
			}
		}
	}

	/**
	 * 清除多个游戏的缓存
	 * @param gamePackageName:游戏的packageName
	 */
	public static void clearGameCache(String[] gamePackageName) {
		// The array itself must be non-null; null or empty entries just log an error through the
		// single-name overload.
		for (String packageName : gamePackageName) {
			clearGameCache(packageName);
		}
	}

	/**
	 * 关闭CocosPlay所有正在显示的窗口
	 */
	public static void closeAllWindows() {
		SuspensionWindowManager.hideAll();
	}

	/**
	 * 关闭游戏返回时的对话框
	 */
	public static void closeDialogOnGameBack() {
		SuspensionWindowManager.hideGameBackDialog();
	}

	/**
	 * 关闭当前游戏
	 */
	public static void closeGame() {
		HostMessenger.sendMessage(context);
	}

	/**
	 * 向handler发送启动游戏的消息
	 */
	static void sendOpenGameMessage() {
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message msg = Message.obtain();
		msg.what = MSG_LAUNCH_GAME;
		msg.obj = lastActivity;
		handler.sendMessage(msg);
	}

	/**
	 * 设置试玩结束对话框的内容。
	 * @param content : 对话框的内容
	 */
	static void setDemoEndedDialogContent(String content) {
		CocosPlay.demoEndedDialogContent = content;
	}

	/**
	 * 删除游戏的文件
	 * @param gameKey
	 */
	public static void deleteGameFiles(String gameKey) {
		GamePrerunManager.deleteGameFiles(gameKey);
	}

	/**
	 * 释放资源
	 * 包括悬浮窗、音乐、窗口、上下文，app id 等等
	 * @return 是否执行成功
	 */
	public static boolean destroy() {
		// Teardown order is float window, music, current game session, then windows; only after
		// all of these succeed are context and cAppId cleared. Any exception returns false, skips
		// the remaining steps and leaves context set, so the SDK still counts as initialized.
		// Listeners, activity and game fields are not reset here.
		try {
			if (floatWindowController != null) {
				floatWindowController.destroy();
				floatWindowController = null;
			}
			
			MusicPlayer.getInstance().stop();
			if(CurrentGameSession.getCurrent() != null){
				CurrentGameSession.getCurrent().finish(true);
			}
			// 关闭所有窗口
			closeAllWindows();
			// 删除信息
			context = null;
			cAppId = null;
			return true;
		} catch (Exception exc) {
			return false;
		}
	}

	/**
	 * 下载场景清单
	 * @param context 上下文
	 * @param cAppId 应用的cAppId
	 * @param gameKey 游戏的key
	 * @param gameName 游戏名称
	 * @param oldGameVersionCode 旧的游戏版本
	 * @param newGameVersionCode 新的游戏版本
	 * @param listener 回调函数
	 */
	public static void downloadSceneManifest(Context context, String cAppId,
			String gameKey, String gameName, int oldGameVersionCode,
			int newGameVersionCode, OnCallbackListener<Boolean> listener) {
		// Pure pass-through to the GamePrerunManager singleton.
		GamePrerunManager.getInstance().downloadSceneManifest(context, cAppId,
				gameKey, gameName, oldGameVersionCode, newGameVersionCode,
				listener);
	}

	/**
	 * 设置试玩结束对话框的按钮文字
	 * @param demoEndedDialogBtnText 按钮的名称
	 */
	static void setDemoEndedDialogBtnText(String demoEndedDialogBtnText) {
		CocosPlay.demoEndedDialogBtnText = demoEndedDialogBtnText;
	}

	/**
	 * 进入游戏频道
	 * @param context:当前的上下文
	 */
	public static void enterGameChannel(Context context) {
		GameHallManager.start(context);
	}

	/**
	 * @param fullGameDownloadUrl :设置下载Download url
	 */
	static void setFullGameDownloadUrl(String fullGameDownloadUrl) {
		CocosPlay.fullGameDownloadUrl = fullGameDownloadUrl;
	}

	/**
	 * 通过游戏key，查找本地对应游戏的包名
	 * @param gameKey: 游戏的key值
	 */
	private static String findGamePackageName(String gameKey) {

		// Scans the entries of the games directory and returns the first one that contains the
		// game file for this key. File.list gives no order, so if two packages hold the same key
		// either may win; a missing or unreadable directory, or no match, yields null.
		String result = null;
		String[] list = new File(CocosPlayPaths.getGamesDir()).list();
		if (list != null) {
			for (String packageName : list) {
				File gameFile = new File(CocosPlayPaths.getGameFilePath(packageName,
						gameKey));
				if (gameFile.exists()) {
					result = packageName;
					break;
				}
			}
		}

		return result;
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * @return the analyseDownloadListener
	 */
	public static AnalyseDownloadListener getAnalyseDownloadListener() {
		return analyseDownloadListener;
	}

	public static Drawable getBgDrawable() {
		return bgDrawable;
	}

	public static String getCAppID() {
		return cAppId;
	}

	public static Context getContext() {
		return context;
	}

	public static String getDemoEndedDialogBtnText() {
		return demoEndedDialogBtnText;
	}

	public static String getDemoEndedDialogContent() {
		return demoEndedDialogContent;
	}

	public static DemoGameEndedListener getDemoGameEndedListener() {
		return demoGameEndedListener;
	}

	public static View getDialogViewOnGameBack() {
		return dialogViewOnGameBack;
	}

	public static Intent getGameIntent() {
		return gameIntent;
	}

	/**
	 * 获取游戏运行模式
	 * @return 返回游戏模式
	 */
	public static int getGameMode() {
		return gameMode;
	}

	public static int getGameOrientation() {
		return gameOrientation;
	}

	public static int getGameVersionCode() {
		return gameVersionCode;
	}

	public static String getIncompatibleDialogBtnText() {
		return incompatibleDialogBtnText;
	}

	public static String getIncompatibleDialogContent() {
		return incompatibleDialogContent;
	}

	/**
	 * @return the onDownloadCancelListener
	 */
	public static OnDownloadCancelListener getOnDownloadCancelListener() {
		return onDownloadCancelListener;
	}

	/**
	 * @return the onDownloadInMobileNetworkListener
	 */
	public static OnDownloadInMobileNetworkListener getOnDownloadInMobileNetworkListener() {
		return onDownloadInMobileNetworkListener;
	}

	public static OnCallbackListener<Boolean> getOnGameDownloadedListener() {
		return onGameDownloadedListener;
	}

	public static OnGameExitListener getOnGameExitListener() {
		return onGameExitListener;
	}

	public static OnCallbackListener<Boolean> getOnGameSceneAllDownloadedListener() {
		return onGameSceneAllDownloadedListener;
	}

	public static OnIncompatibleListener getOnIncompatibleListener() {
		return onIncompatibleListener;
	}

	public static OnLoadingGameFailedListener getOnLoadingGameFailedListener() {
		return onLoadingGameFailedListener;
	}

	/**
	 * @return the onPreGameBackListener
	 */
	public static OnPreGameBackListener getOnPreGameBackListener() {
		return onPreGameBackListener;
	}

	/**
	 * 获取游戏中按返回键的监听器
	 * @return 当前的监听器
	 */
	@Deprecated
	public static OnPressBackInGameListener getOnPressBackInGameListener() {
		return onPressBackInGameListener;
	}

	public static String getRootPath() {
		return CocosPlayPaths.getRootDir();
	}

	public static GameInfo getRunningGameInfo() {
		return runningGameInfo;
	}

	public static String getRunningGameKey() {
		return runningGameKey;
	}

	/**
	 * 获取当前运行的游戏名称
	 * @return 当前运行的游戏名称，若游戏名称为空则返回 ""
	 */
	public static String getRunningGameName() {
		// runningGameInfo must already be set by runGame; an empty name comes back as "".
		String game = "";
		if (!Utils.isEmpty(runningGameInfo.mGameName)) {
			game = runningGameInfo.mGameName;
		}
		return game;
	}

	public static String getRunningGamePackageName() {
		return runningGamePackageName;
	}

	public static String getVersion() {
		return version;
	}

	/**
	 * 使用默认的cAppId初始化CocosPlay
	 * @param context 主函数的上下文
	 * @return 返回是否初始化正确
	 * @Deprecated 请改用init(Context context, String cAppId)来初始化CocosPlay
	 */
	@Deprecated
	public static boolean init(Context context) {
		// Delegates to the two-argument init with a fixed cAppId.
		return init(context, "000000");
	}

	/**
	 * 初始化CocosPlay
	 * @param context:主类的上下文
	 * @param cAppId:cAppId 唯一标识
	 * @return 完成初始化操作返回true, 否则返回false
	 */
	public static boolean init(Context context, String cAppId) {
		// 首先初始化client的协议(protocol)
		CocosProtocolControllerV2.init();
		// The protocol controller is initialized on every call, before the already-initialized and
		// null-context checks.
		boolean result;
		// A repeated init returns true without changing anything: the new cAppId and activity are
		// ignored. The root-directory overload has already applied its path before reaching this
		// check.
		if (CocosPlay.context != null) {
			result = true;
			Logger.error(TAG, "CocosPlay is already init");
		} else if (context == null) {
			result = false;
			Logger.error(TAG, "context is (null)");
		} else {
			// 初始化统计分析
			CocosAnalytics.initAnalytics(context, appId, cAppId);
			// Analytics is set up before paths and logging mode, from the raw context that was
			// passed in.
			Logger.setDebugMode(CocosConstants.getDebugMode());
			// 初始化path路径
			CocosPlayPaths.init(context);

			// Only an Activity argument fills the static activity field; an application context
			// leaves it unchanged.
			if (context instanceof Activity) {
				// 只有传入的类型为Activity类型，或者其子类，才可以将全局的activity信息传递过去
				activity = (Activity) context;
			}
			// application对象获取上下文对象
			CocosPlay.context = context.getApplicationContext();
			// Crash reporting and the float window controller both get the application context so
			// neither holds the caller's activity.
			CrashReporter.getInstance(CocosPlay.context).register();
			// 初始化cAppId
			CocosPlay.cAppId = cAppId;
			floatWindowController = FloatWindowController.create(CocosPlay.context);
			// 创建应用的目录
			FileUtils.mkdirsIfAbsent(CocosPlayPaths.getAppDir());
			FileUtils.createEmptyFile();
			result = true;
		}

		return result;
	}

	/**
	 * 使用自定义的根目录初始化CocosPlay
	 * @param context:主类的上下文
	 * @param cAppId:cAppId 唯一标识
	 * @param rootPath:自定义的根目录路径
	 * @return 完成初始化操作返回true, 否则返回false
	 */
	public static boolean init(Context context, String cAppId, String rootPath) {
		// The root directory is set before init so CocosPlayPaths.init and the app directory
		// creation use the custom path.
		CocosPlayPaths.setRootDir(rootPath);
		return CocosPlay.init(context, cAppId);
	}

	/**
	 * 是否自动添加快捷方式
	 * @return true表示自动添加，反之false
	 */
	public static boolean isAutoAddShortcutEnabled() {
		return autoAddShortcutEnabled;
	}

	/**
	 * @return the downloadingInMobileNetworkEnabled
	 */
	public static boolean isDownloadingInMobileNetworkEnabled() {
		return downloadingInMobileNetworkEnabled;
	}

	/**
	 * 获得当前是否以单机模式运行游戏
	 * @return true为单机模式，false为非单机模式
	 */
	public static boolean isGameModeStandAloneEnabled() {
		return gameModeStandAloneEnabled;
	}

	public static boolean isNetworkStatusPromptEnabled() {
		return networkStatusPromptEnabled;
	}
	
	/**
	 * 确认sd卡状态
	 * @return 如果sd卡没有装载了，会返回false，否则返回true
	 */
	private static boolean isSdCardReady(){
		// 默认返回值
		boolean result = true;
		// 如果没有装载 返回false
		if (!StorageUtils.isExternalStorageMounted()) {
			// The toast uses context, so it depends on init having been called first.
			result = false;
			Utils.showToast(context, "请插入SD卡才可进入游戏");
		}
		return result;
	}

	/**
	 * 启动已下载的游戏
	 */
	static void launchDownloadedGame() {
		// Needs runningGameInfo and dexPath as set by runGame and a loaded bgDrawable; it saves
		// the background, logs the open, then prepares and starts the plugin.
		if (!isContextReady()) {
			return;
		}
		
		// 将图片保存入对应的包名对应的文件夹中
		FileUtils.saveBitmap(runningGameInfo.mPackageName, Utils.drawableToBitmap(context, bgDrawable));
		// 统计打开游戏
		CocosAnalytics.openV2Game(runningGameInfo.mGameKey, runningGameInfo.mGameMode);
		FileUtils.mkdirsIfAbsent(CocosPlayPaths.getDexDir());
		
		// 以当前的系统时间命名临时插件文件
		String cacheFilename = String.valueOf(System.currentTimeMillis());
		// The plugin is loaded from a copy named by the current time in milliseconds, for example
		// millis 12345 gives root dir plus "12345.apk". If the copy fails, the original dexPath is
		// loaded directly and copyResult stays false, which skips the rename step later.
		String cacheDexPathTmp = CocosPlayPaths.getRootDir() + cacheFilename + ".apk";
		boolean copyResult = FileUtils.copyFileChannel(dexPath, cacheDexPathTmp);
		if(!copyResult){
			cacheDexPathTmp = dexPath;
		}
		
		// The launcher's class loader becomes the parent of the plugin loader and is also the
		// context the intent is built from.
		Context launcher = (activity != null) ? activity : context;
		// The dex directory is passed as the output directory; the rename further down expects an
		// optimized file named after the temporary copy there.
		ClassLoader pathClassLoader = CocosPlayPluginContext.createClassLoader(context,
				cacheDexPathTmp, CocosPlayPaths.getDexDir(), CocosPlayPaths
						.getNativeLibDir(runningGameInfo.mPackageName),
				launcher.getClassLoader());

		String mainActivityName = null;
		// If the main activity cannot be read, the temporary copy, its optimized file and the
		// original package are all deleted, windows are hidden and a toast is shown; dexPath keeps
		// its value and the game has to be fetched again.
		try {
			// 获取插件里面的第一个Activity名称，若报错关闭提示
			mainActivityName = CocosPlayPluginContext
					.getMainActivityName(cacheDexPathTmp);
		} catch (Exception exc) {
			exc.printStackTrace();
			FileUtils.deletePath(cacheDexPathTmp);
			FileUtils.deletePath(CocosPlayPaths.getDexDir() + cacheFilename + ".dex");
			FileUtils.deletePath(dexPath);

			// 关闭，所有弹出框
			SuspensionWindowManager.hideAll();
			// 提示错误信息
			Utils.showToast(context, "数据出错，请重新打开游戏。");
			return;
		}

		// 承载正式游戏的Activity类
		Intent intent = null;

		// 是否为Cocos2dx游戏，如果是加载游戏类，若不是配置不同的类型加载类
		if (pathClassLoader != null
				&& (pathClassLoader == null || !Utils.matchSuperClassName(
						mainActivityName, pathClassLoader).equals(
						"Cocos2dxActivity"))) {
			if (pathClassLoader != null
					&& Utils.matchSuperClassName(mainActivityName,
							pathClassLoader).equals("FragmentActivity")) {
				Logger.debug("encal",
						"<!-- first activity is FragmentActivity SubClass -->");
				intent = new Intent(launcher, LoadFragmentActivity.class);
			} else {
				Logger.debug("encal",
						"<!-- first activity is Activity or other SubClass -->");
				intent = new Intent(launcher, LoadActivity.class);
			}
		} else {
			Logger.debug("encal",
					"<!-- first activity is Cocos2dxActivity SubClass -->");
			if (gameOrientation == Configuration.ORIENTATION_PORTRAIT) {
				intent = new Intent(launcher, GameActivity.class);
			} else {
				intent = new Intent(launcher, GameLandscapeActivity.class);
			}
		}
		
		// When a copy was used it is removed and its optimized file is renamed to the package
		// name, so the dex directory keeps one file per package; the intent still carries the
		// original dexPath.
		if(copyResult){
			FileUtils.removeFile(cacheDexPathTmp);
			FileUtils.renameFile(CocosPlayPaths.getDexDir() + cacheFilename + ".dex", CocosPlayPaths.getDexDir() + runningGameInfo.mPackageName + ".dex");
		}
		
		// 用intent把游戏的属性信息传递过去
		if (activity != null) {
			// With a known activity any existing copy above it is cleared; without one, NEW_TASK
			// is required to start from the application context, and MULTIPLE_TASK allows a
			// further task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}
		// The launched activity gets paths, mode, identity and settings as extras; these string
		// keys must stay as written for the receiving side to find them.
		intent.putExtra("extra.start.form.cocosplay", true);
		intent.putExtra("extra.dex.path", dexPath);
		intent.putExtra("extra.game.mode", gameMode);
		intent.putExtra("extra.cappid", cAppId);
		intent.putExtra("extra.package", runningGameInfo.mPackageName);
		intent.putExtra("extra.gamekey", runningGameInfo.mGameKey);
		intent.putExtra("extra.orientation", gameOrientation);
		intent.putExtra("extra.game.name", runningGameInfo.mGameName);
		intent.putExtra("extra.game.version.code",
				runningGameInfo.mGameVersionCode);
		intent.putExtra("extra.dex.optpath", CocosPlayPaths.getDexDir());
		intent.putExtra("extra.lib.path",
				CocosPlayPaths.getNativeLibDir(runningGameInfo.mPackageName));
		intent.putExtra("extra.download.in.mobilenetwork",
				downloadingInMobileNetworkEnabled);
		intent.putExtra("extra.icon.link", runningGameInfo.mIconLink);
		intent.putExtra("extra.generate.shortcut", autoAddShortcutEnabled);
		intent.putExtra("extra.game.rootpath", CocosPlayPaths.getRootDir());
		// The full game download URL is taken from the running game so getFullGameDownloadUrl
		// reflects the game being launched.
		setFullGameDownloadUrl(runningGameInfo.mFullGameDownloadUrl);
		// 创建dex目录
		FileUtils.mkdirsIfAbsent(CocosPlayPaths.getDexDir());

		// 当游戏退出
		if (onPressBackInGameListener != null) {
			// 加入监听器在游戏中
			intent.putExtra("extra.handle.game.exit", true);
		}

		// 设置试玩结束对话框
		if (demoGameEndedListener != null) {
			// 设置含有展示的内容和按钮
			setDemoEndedDialogContent(demoGameEndedListener.getDialogContent());
			// Dialog texts are read from the demo listener fresh on each launch, stored in the
			// static fields and then copied into the extras.
			setDemoEndedDialogBtnText(demoGameEndedListener.getDialogBtnText());
			// 将对话框内容和按钮文字加入到intent
			intent.putExtra("extra.demo.ended.dialog.content",
					getDemoEndedDialogContent());
			intent.putExtra("extra.demo.ended.dialog.btn.text",
					getDemoEndedDialogBtnText());
		}

		// 设置不兼容对话框
		if (onIncompatibleListener != null) {
			// Repeats the copy done at download start so a listener replaced while loading
			// supplies the texts the game actually receives.
			setIncompatibleDialogContent(onIncompatibleListener
					.getDialogContent());
			setIncompatibleDialogBtnText(onIncompatibleListener
					.getDialogBtnText());
			intent.putExtra("extra.incompatible.dialog.content",
					getIncompatibleDialogContent());
			intent.putExtra("extra.incompatible.dialog.btn.text",
					getIncompatibleDialogBtnText());
		}

		// 隐藏对话框
		SuspensionWindowManager.hideDialog();
		// 未取消加载时启动游戏
		if (!loadingCancelled) {
			// 判断是否已经被暂停
			if (!paused) {
				// Not paused means start now; paused means keep the intent and set
				// gameStartPending so resume starts it. A cancelled load drops the intent
				// entirely.
				startGameIntent(intent);
			} else {
				setGameIntent(intent);
				// 标志游戏待启动
				gameStartPending = true;
			}
		}
	}

	/**
	 * 悬浮窗关闭时取消通知、重置下载状态并停止音乐
	 */
	public static void onSuspensionWindowClose() {
		// Clearing the downloading key lets the same game be started again past the duplicate
		// check, and removing the handler message stops a pending loading timeout.
		DownloadNotifier.getInstance().cancel();
		CocosPlay.resetDownloadingGameKey();
		CocosPlay.removeHandlerMsg();
		// 停止音乐播放
		MusicPlayer.getInstance().stop();
	}

	/**
	 * 解析场景补丁包
	 * @param scenePatchPackagePath 补丁包的地址
	 * @param listener 解析完成后的回调函数
	 */
	public static void parseScenePatch(String scenePatchPackagePath,
			OnCallbackListener<String> listener) {
		GamePrerunManager.getInstance().parseScenePatch(scenePatchPackagePath,
				"", listener);
	}

	public static void pause() {
		// Setting paused makes a launch that completes in the meantime wait for resume instead of
		// starting.
		paused = true;
		MusicPlayer.getInstance().pause();
	}

	public static void removeHandlerMsg() {
		// Only loading timeout messages are removed; a queued launch message stays.
		handler.removeMessages(MSG_LOADING_TIMEOUT);
	}

	/**
	 * 通过游戏分类的index和每页数量等条件获取游戏信息列表
	 * @param index 分类的index
	 * @param pageNumber 每页游戏的数量
	 * @param listener 回调函数
	 */
	public static void requestGameInfoList(int index, int pageNumber,
			final RequestGameInfoListListener listener) {
		// Without init the request is silently skipped and the listener is never called.
		if (isContextReady()) {
			CocosProtocolControllerV2.requestChannelGameList(index,
					pageNumber, new GameListRequestCallback(listener));
		}
	}

	/**
	 * 请求全部游戏列表的数据信息
	 * @param listener 请求完成时的回调函数
	 * @Deprecated 请改用requestGameInfoList(int index, int pageNumber)
	 */
	@Deprecated
	public static void requestGameInfoList(final RequestGameInfoListListener listener) {
		if (isContextReady()) {
			// Index 0 with Integer.MAX_VALUE as the page size asks for the whole list in one page.
			requestGameInfoList(0, Integer.MAX_VALUE, listener);
		}
	}

	/**
	 * 设置正在下载游戏的gamekey为空
	 */
	public static void resetDownloadingGameKey() {
		// Both the key and the resolved package are cleared, so the next run passes the duplicate
		// check in startGameAfterSdCheck.
		downloadingGameKey = null;
		downloadingGameId = null;
	}

	/**
	 * 恢复运行，启动待启动的游戏
	 */
	public static void resume() {
		// paused is cleared first so a launch arriving during the resume call starts directly.
		paused = false;
		// 让音乐播放继续
		MusicPlayer.getInstance().resume();
		if (gameStartPending) {

			// The pending flag is cleared only after the stored intent has been started.
			startGameIntent(getGameIntent());
			gameStartPending = false;
		}
	}

	/**
	 * 用demo方式运行指定的游戏，并在运行结束时收到通知
	 * @param activity 下载的游戏依附于的activity
	 * @param gameKey 需要下载的游戏的唯一标示(gamekey)
	 * @param bgDrawable 展示在loading时候的背景图片
	 * @param onDemoEndedListener 注册对话框相关的监听器
	 */
	public static void runDemoGame(Activity activity, String gameKey,
			Drawable bgDrawable, DemoGameEndedListener onDemoEndedListener) {
		// 统计运行的demo模式
		CocosAnalytics.startGame(gameKey, GameModeEnum.TRY_FOR_2X);
		//设置游戏的模式
		gameMode = demoGameMode;
		// Demo runs turn stand-alone mode off, which also resets the mobile-network permission in
		// startGameAfterSdCheck.
		setGameModeStandAloneEnabled(false);
		startGameAfterSdCheck(activity, gameKey, bgDrawable, onDemoEndedListener);
	}

	/**
	 * 启动一个全版本的游戏
	 * @param activity:当前的activity
	 * @param gameKey:游戏的gamekey key值
	 * @param bgDrawable:加载界面的背景
	 */
	public static void runFullGame(Activity activity, String gameKey,
			Drawable bgDrawable) {
		// 统计游戏开始游戏
		CocosAnalytics.startGame(gameKey, GameModeEnum.FULL_FOR_2X);
		// 设置游戏的运行方式
		gameMode = fullGameMode;
		// Full runs pass no demo listener, so no demo-ended dialog extras reach the game.
		setGameModeStandAloneEnabled(false);
		startGameAfterSdCheck(activity, gameKey, bgDrawable, null);
	}

	/**
	 * 运行游戏
	 * @param gameInfo 需要运行的游戏信息(详情参考 GameInfo)
	 */
	public static void runGame(GameInfo gameInfo) {
		runGame(gameInfo, null, null);
	}

	/**
	 * 运行游戏，并通过 DemoGameEndedListener 监听
	 * @param gameInfo:游戏信息
	 * @param listener:回调函数，可以为null
	 */
	public static void runGame(GameInfo gameInfo,
			DemoGameEndedListener listener) {
		runGame(gameInfo, null, listener);
	}

	/**
	 * 运行游戏，根据选项
	 * @param gameInfo 需要运行的游戏信息
	 * @param dexFilePath	游戏相关的插件包地址
	 */
	private static void runGame(GameInfo gameInfo, String dexFilePath, final DemoGameEndedListener listener) {
		// Both public overloads pass a null dex path, so the default jar path of the package is
		// used; the continuation after preparation is handled by PrerunInitCallback.
		if(!isContextReady()){
			Logger.error(TAG,
					"Invalid context! Was CocosPlay.init invoked?");
			return ;
		}
		CocosPlay.runningGameInfo = gameInfo;
		// 设置包名，gameKey和游戏方向
		runningGamePackageName = gameInfo.mPackageName;
		runningGameKey = gameInfo.mGameKey;
		gameOrientation = gameInfo.mOrientation;
		// 获取当前的游戏模式
		gameMode = gameInfo.mGameMode.getMode();
		
		demoGameEndedListener = listener;
		// Clearing the downloading key here ends the duplicate guard for the download that led to
		// this run.
		downloadingGameKey = null;
		
		// 判断当前的运行游戏
		if (CocosPlay.runningGameInfo == null) {
			Utils.showToast(context, "Could not find the game!");
			return;
		}
				
		// An explicit path wins; otherwise the package's standard jar path is used.
		if(dexFilePath != null){
			dexPath = dexFilePath;
		}else{
			dexPath = CocosPlayPaths
				.getJarPath(CocosPlay.runningGameInfo.mPackageName);
		}
		
		GamePrerunManager.getInstance().initialize(context, runningGamePackageName,
				dexPath, CocosPlay.runningGameInfo, gameMode,
				new PrerunInitCallback());
	}

	/**
	 * 单机模式运行游戏
	 * @param activity 调用的activity
	 * @param gameKey 游戏的唯一标示
	 * @param bgDrawable 背景图片
	 */
	public static void runStandAloneGame(Activity activity, String gameKey,
			Drawable bgDrawable) {
		// 记录下单机模式运行模式开始
		CocosAnalytics.startGame(gameKey, GameModeEnum.STANDALONE_FOR_2X);
		// 设置单机模式
		gameMode = standAloneGameMode;
		// Stand-alone runs keep the mobile-network permission, and after launch the delayed
		// stand-alone task is posted and finishStandAloneActivity takes effect.
		setGameModeStandAloneEnabled(true);
		startGameAfterSdCheck(activity, gameKey, bgDrawable, null);
	}

	/**
	 * 保存场景包补丁的元信息，包括场景包补丁结束版本和起始版本
	 * @param packageName 游戏的package name
	 * @param fromVersion 起始 version
	 * @param toVersion 结束 version
	 */
	public static void saveScenePatchVersionInfo(String packageName,
			int fromVersion, int toVersion) {
		GamePrerunManager.recordVersionChange(packageName,
				fromVersion, toVersion);
	}

	/**
	 * @param analyseDownloadListener the analyseDownloadListener to set
	 */
	public static void setAnalyseDownloadListener(
			AnalyseDownloadListener analyseDownloadListener) {
		CocosPlay.analyseDownloadListener = analyseDownloadListener;
	}

	/**
	 * 设置是否自动添加快捷方式
	 * @param isAutoAddShortcutEnabled :true为自动添加，否则反之。
	 */
	public static void setAutoAddShortcutEnabled(
			boolean isAutoAddShortcutEnabled) {
		CocosPlay.autoAddShortcutEnabled = isAutoAddShortcutEnabled;
	}

	public static void setDialogViewOnGameBack(View dialog) {
		dialogViewOnGameBack = dialog;
	}

	/**
	 * @param downloadingInMobileNetworkEnabled the downloadingInMobileNetworkEnabled to set
	 */
	public static void setDownloadingInMobileNetworkEnabled(
			boolean downloadingInMobileNetworkEnabled) {
		CocosPlay.downloadingInMobileNetworkEnabled = downloadingInMobileNetworkEnabled;
	}

	public static void setGameIntent(Intent gameIntent) {
		CocosPlay.gameIntent = gameIntent;
	}

	/**
	 * 设置是否以单机模式运行游戏
	 * @param isGameModeStandAloneEnabled:是否为单机模式
	 */
	public static void setGameModeStandAloneEnabled(
			boolean isGameModeStandAloneEnabled) {
		CocosPlay.gameModeStandAloneEnabled = isGameModeStandAloneEnabled;
	}

	public static void setGameOrientation(int gameOrientation) {
		CocosPlay.gameOrientation = gameOrientation;
	}

	/**
	 * 设置游戏背景是否展现
	 * @param backgroundShowEnabled true为展现，false为隐藏
	 */
	public static void setLoadingBgShowEnabled(boolean backgroundShowEnabled) {
		GamePrerunManager.getInstance().setBackgroundEnabled(
				backgroundShowEnabled);
	}

	/**
	 * 设置游戏加载是否已取消
	 * @param loadingCancelled:若为true，则加载完成后不启动游戏
	 */
	public static void setLoadingCancelled(boolean loadingCancelled) {
		// Affects only the final start in launchDownloadedGame; startGameDownload resets it to
		// false on every new download.
		CocosPlay.loadingCancelled = loadingCancelled;
	}

	/**
	 * 设置游戏加载时的背景音乐
	 * @param loadingMusicPlayEnabled 若设为true，则播放游戏加载时期的背景音乐，
	 *                                反之，false不播放游戏的背景音乐
	 */
	public static void setLoadingMusicPlayEnabled(
			boolean loadingMusicPlayEnabled, String musicFilePath) {
		GamePrerunManager.getInstance().setMusic(loadingMusicPlayEnabled,
				musicFilePath);
	}

	/**
	 * @param networkStatusPromptEnabled the networkStatusPromptEnabled to set
	 */
	public static void setNetworkStatusPromptEnabled(
			boolean networkStatusPromptEnabled) {
		CocosPlay.networkStatusPromptEnabled = networkStatusPromptEnabled;
	}

	/**
	 * @param onDownloadCancelListener
	 *            the onDownloadCancelListener to set
	 */
	public static void setOnDownloadCancelListener(
			OnDownloadCancelListener onDownloadCancelListener) {
		CocosPlay.onDownloadCancelListener = onDownloadCancelListener;
	}

	/**
	 * @param onDownloadInMobileNetworkListener
	 *            the onDownloadInMobileNetworkListener to set
	 */
	public static void setOnDownloadInMobileNetworkListener(
			OnDownloadInMobileNetworkListener onDownloadInMobileNetworkListener) {
		CocosPlay.onDownloadInMobileNetworkListener = onDownloadInMobileNetworkListener;
	}

	public static void setOnGameDownloadedListener(
			OnCallbackListener<Boolean> onGameDownloadedListener) {
		CocosPlay.onGameDownloadedListener = onGameDownloadedListener;
	}

	/**
	 * 设置当前游戏退出时候的监听行为
	 * @param onGameExitListener 设置exit时候的监听器
	 */
	public static void setOnGameExitListener(
			OnGameExitListener onGameExitListener) {
		CocosPlay.onGameExitListener = onGameExitListener;
	}

	public static void setOnGameSceneAllDownloadedListener(
			OnCallbackListener<Boolean> onGameSceneAllDownloadedListener) {
		CocosPlay.onGameSceneAllDownloadedListener = onGameSceneAllDownloadedListener;
	}

	public static void setOnIncompatibleListener(
			OnIncompatibleListener onIncompatibleListener) {
		CocosPlay.onIncompatibleListener = onIncompatibleListener;
	}

	public static void setOnLoadingGameFailedListener(
			OnLoadingGameFailedListener onLoadingGameFailedListener) {
		CocosPlay.onLoadingGameFailedListener = onLoadingGameFailedListener;
	}

	/**
	 * @param onPreGameBackListener the onPreGameBackListener to set
	 */
	public static void setOnPreGameBackListener(
			OnPreGameBackListener onPreGameBackListener) {
		CocosPlay.onPreGameBackListener = onPreGameBackListener;
	}

	/**
	 * 设置游戏中按返回键的监听回调函数
	 * @param onPressBackInGameListener 按返回键时的回调函数。
	 * @Deprecated 请改用onGameExitListener
	 */
	@Deprecated
	public static void setOnPressBackInGameListener(
			OnPressBackInGameListener onPressBackInGameListener) {
		CocosPlay.onPressBackInGameListener = onPressBackInGameListener;
	}

	public static void setRunningGameKey(String runningGameKey) {
		CocosPlay.runningGameKey = runningGameKey;
	}

	public static void setRunningGamePackageName(String runningGamePackageName) {
		CocosPlay.runningGamePackageName = runningGamePackageName;
	}

	/**
	 * 试玩游戏结束相关的监听器
	 *
	 */
	public interface DemoGameEndedListener {

		/**
		 * getDialogBtnText and getDialogContent are called on each launch to fill the demo-ended
		 * dialog extras.
		 */
		String getDialogBtnText();

		String getDialogContent();
		
		void onNextStep(String errMsg);
		
		void onGameExit();

	}
	
	/**
	 * requestGameInfoList wraps this listener in a GameListRequestCallback; without init neither
	 * method is called.
	 */
	public interface RequestGameInfoListListener {
		void onSuccessOfRequestGameInfoList(List<GameInfo> gameInfoList);

		void onFailureOfRequestGameInfoList();
	}	
}
