/*
 * Collects shared constants: server URLs built from one base address, file and directory names,
 * file suffixes, key strings beginning with "extra.", action prefixes and integer status codes.
 * getDebugMode holds the only logic. It switches a private flag on the first time a marker file
 * exists at CocosPlayPaths.getDebugLogPath(), and the flag then stays on.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.utils.FileUtils;

public final class CocosConstants {
	
	/**
	 * Base address that the two config URLs below extend; changing it moves both.
	 */
	public static final String COCOS_PLAYER_URL = "http://203.0.113.1:9000/download/cocosplayer-test/test05";
	
	/**
	 * Derived by appending "/player-config.json" to COCOS_PLAYER_URL, so it always sits directly
	 * under the base path.
	 */
	public static final String COCOS_PLAYER_CONFIG_URL = COCOS_PLAYER_URL + "/player-config.json";
	
	/**
	 * Built the same way as the player config URL, with "/gamehall-config.json" appended to the
	 * base.
	 */
	public static final String COCOS_GAME_HALL_CONFIG_URL = COCOS_PLAYER_URL + "/gamehall-config.json";

	public static final String LIB_DIR_NAME = "libs/";
	
	public static final String LIB_SUFFIX = ".so";
	
	public static final String LIB_BSPATCH = "libbspatch.so";
	
	/**
	 * A name prefix ending in an underscore rather than a full library name; unlike LIB_BSPATCH it
	 * does not include LIB_SUFFIX.
	 */
	public static final String LIB_ENGINE = "libcocos2dlua_";

	public static final String PROJECT_MANIFEST = "project.manifest";
	
	public static final String VERSION_MANIFEST = "version.manifest";
	
	public static final String TEMP_SUFFIX = ".temp";
	
	public static final String ZIP_SUFFIX = ".zip";
	
	public static final String PATCH_SUFFIX = ".patch";
	
	public static final String CPK_FILE_SUFFIX = ".cpk";
	
	public static final String GAME_VERSION_FILE_NAME = "game_version.json";
	
	public static final String GAME_HALL_PREFIX = "game-hall";
	
	/**
	 * The leading "game-hall" is written out literally here rather than built from
	 * GAME_HALL_PREFIX, so changing the prefix does not change this path.
	 */
	public static final String GAME_HALL_APK_PATH = "game-hall/CocosPlayGameHall.apk";
	
	public static final String GAME_HALL_VERSION_FILE_PATH = "game-hall/current_gamehall_version.json";

	public static final String GAME_MUSIC = "music.mp3";
	public static final String GAME_BACKGROUND = "background.jpg";

	/**
	 * Each action string ends in an underscore, which marks it as a prefix rather than a complete
	 * value.
	 */
	public static final String ACTION_DOWNLOAD = "Download_";
	public static final String ACTION_PAUSE = "Pause_";
	public static final String ACTION_INSTALL = "Install_";
	public static final String ACTION_START_APP = "Open_";
	
	/**
	 * The two type codes are distinguished only by the values 0 and 1.
	 */
	public static final int TYPE_APP = 0;
	public static final int TYPE_PLUGIN = 1;
	
	/** 场景补丁版本文件名 */
	public static final String SCENE_PATCH_VERSION_FILE_NAME = "scene_patch_version.json"; 
	
	/** 状态值-无场景补丁 */
	public static final int NO_SCENE_PATCH = 313;
	
	/**
	 * ACCEPT and REJECT use 0 and 1, the same numbers as TYPE_APP and TYPE_PLUGIN, so a value
	 * alone does not tell which pair it belongs to.
	 */
	public static final int ACCEPT = 0;
	
	public static final int REJECT = 1;

	/** 变量-启动来源 */
	public static final String FROM = "extra.from";
	
	/** 变量-启动类 */
	public static final String EXTRA_CLASS = "extra.class";
	
	/** 变量-下载是否允许移动网络标识 */
	public static final String EXTRA_DOWNLOAD_IN_MOBILE_NETWORK = "extra.download.in.mobilenetwork";
	
	public static final String EXTRA_ANALYSE = "extra.analyse";

	/** 变量-cappid **/
	public static final String EXTRA_CAPPID = "extra.cappid";
	
	/** 变量-icon下载链接 */
	public static final String EXTRA_ICON_LINK = "extra.icon.link";
	
	/** 变量-gamekey **/
	public static final String EXTRA_GAMEKEY = "extra.gamekey";
	
	/** 变量-总大小 */
	public static final String EXTRA_TOTAL_SIZE = "extra.totalsize";
	
	/** 变量-当前下载大小 */
	public static final String EXTRA_DOWNLOAD_SIZE = "extra.downloadsize";
	
	/** 变量-错误信息 */
	public static final String EXTRA_FAIL_MSG = "extra.failmsg";
	
	/** 变量-package字段 **/
	public static final String EXTRA_PACKAGE = "extra.package";
	
	/** 变量-packageinfo 包信息 **/
	public static final String EXTRA_PACKAGEINFO = "extra.packageinfo";
	
	/** 变量-是否生成快捷方式 */
	public static final String EXTRA_GENERATE_SHORTCUT = "extra.generate.shortcut";
	
	/** 变量-完整路径 **/
	public static final String EXTRA_FULL_PATH = "extra.fullpath";

	/** 变量-dex文件路径 */
	public static final String EXTRA_DEX_PATH = "extra.dex.path";
	
	/** 变量-dex opt文件路径 */
	public static final String EXTRA_DEX_OPTPATH = "extra.dex.optpath";
	
	/** 变量-lib文件路径 */
	public static final String EXTRA_LIB_PATH = "extra.lib.path";
	
	/** 变量-游戏根目录 */
	public static final String EXTRA_GAME_ROOT_PATH = "extra.game.rootpath";
	
	/** 变量-下载取消时是否通知 */
	public static final String EXTRA_TO_NOTIFY_IF_DOWNLOAD_CANCELED = "extra.game.to.notify.if.download.canceled";

	/** 变量-游戏assets的路径 */
	public static final String EXTRA_GAME_ASSETS_PATH = "extra.game.assets";
	
	/** 变量-是否从CocosPlay启动 */
	public static final String EXTRA_START_FORM_COCOSPLAY = "extra.start.form.cocosplay";
	
	/** 变量-游戏方向 **/
	public static final String EXTRA_ORIENTATION = "extra.orientation";
	
	/** 变量-游戏名 */
	public static final String EXTRA_GAME_NAME = "extra.game.name";
	
	/** 变量-游戏模式 */
	public static final String EXTRA_GAME_MODE = "extra.game.mode";
	
	/** 变量-游戏下载完成的标识文件路径 */
	public static final String EXTRA_GAME_DOWNLOAD_COMPLETED_MARK_PATH = "extra.game.download.completed.mark";
	
	/** 变量-游戏版本号 */
	public static final String EXTRA_GAME_VERSION_CODE = "extra.game.version.code";
	
	/** 变量-是否处理游戏退出 */
	public static final String EXTRA_HANDLE_GAME_EXIT = "extra.handle.game.exit";
	
	/** 变量-不兼容dialog内容提示语 */
	public static final String EXTRA_INCOMPATIBLE_DIALOG_CONTENT = "extra.incompatible.dialog.content";
	
	/** 变量-不兼容dialog按钮提示语 */
	public static final String EXTRA_INCOMPATIBLE_DIALOG_BTN_TEXT = "extra.incompatible.dialog.btn.text";
	
	/** 变量-demo结束dialog内容提示语 */
	public static final String EXTRA_DEMO_ENDED_DIALOG_CONTENT = "extra.demo.ended.dialog.content";
	
	/** 变量-demo结束dialog按钮提示语 */
	public static final String EXTRA_DEMO_ENDED_DIALOG_BTN_TEXT = "extra.demo.ended.dialog.btn.text";
	
	/** 校验结果-游戏维护中 */
	public static final int VERIFY_MAINTAINING = 310;
	
	/** 校验结果-游戏不可见 */
	public static final int VERIFY_INVISIBLE = 311;
	
	/** 校验结果-游戏不兼容 */
	public static final int VERIFY_INCOMPATIBLE = 312;
	
	/** 调试模式标识 */
	private static boolean debugEnabled = false;
	
	/**
	 * A public, non-final static that any code can change at run time; nothing in this class reads
	 * it.
	 */
	public static boolean DEBUG_BY_LOCAL_VM = false;
	
	/** 指定路径的标识文件存在时开启调试模式 */
	public static boolean getDebugMode() {
		
		// The file check runs on every call only while the flag is still false. Once the marker
		// file is seen, the flag stays true for the life of the process, even if the file is later
		// deleted. For example, a first call with no file returns false, a later call after the
		// file is created returns true, and every call after that returns true without touching
		// the file system.
		if (!debugEnabled && FileUtils.isExist(CocosPlayPaths.getDebugLogPath())) {
			debugEnabled = true;
		}
		return debugEnabled;
	}
	
}
