/*
 * Runs the game hall flow through static state. start records the context and root, creates the
 * game-hall folder and fetches the config JSON. GameHallConfigHandler feeds it to parseConfig,
 * which sets the version, URL and size, then either calls startDownload or launches the hall. The
 * download goes to a .temp file, and GameHallDownloadCallback and GameHallMessageHandler finish by
 * writing the version file and launching the activity. start must run first, because the other
 * steps read context and rootDir.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameHallManager {

    public static final String TAG = "GameHallUtils";
    /**
     * These values match the literals that GameHallDownloadCallback sends and
     * GameHallMessageHandler switches on.
     */
    private static final int MSG_WHAT = 0;
    private static final int MSG_SUCCESS = 10;
    private static final int MSG_FAILED = 11;
    private static final int MSG_CANCELLED = 12;

    /**
     * The app directory with a trailing slash, so "game-hall/" is appended directly.
     */
    static String rootDir;

    static Context context;

    static String hallVersion = null;
    private static String hallUrl = null;
    private static int hallSize = 0;
    /**
     * Holds the running download and is cleared by GameHallMessageHandler when it ends.
     */
    static CocosDownloader downloader = null;

    private static ConfigFetcher configFetcher = new ConfigFetcher();

    /**
     * 开始游戏大厅逻辑
     * @param context
     */
    public static void start(Context context) {
        GameHallManager.context = context;
        GameHallManager.rootDir = CocosPlayPaths.getAppDir();
        FileUtils.createDirectories(rootDir + "game-hall");

        fetchConfig();
    }

    /**
     * 解析大厅配置文件
     * @param json json对象
     */
    static void parseConfig(JSONObject json) {
        parseConfigObject(json);
    }

    /**
     * 开始下载游戏大厅
     * @param skipLoadingDialog 是否跳过LoadingDialog
     */
    static void startDownload(boolean skipLoadingDialog) {
        startDownloadTask(skipLoadingDialog);
    }

    static void launchGameHall(Context context) {
        Intent i = new Intent();
        i.setClass(context, GameHallActivity.class);
        // NEW_TASK is needed because the stored context may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    static boolean isGameHallUpdateNeeded() {
        // When debugging on a local VM, the update check is skipped and the existing hall is
        // launched.
        if (CocosConstants.DEBUG_BY_LOCAL_VM) {
            return false;
        } else {
            return needsDownload(rootDir + "game-hall/" + "CocosPlayGameHall.apk",
                    rootDir + "game-hall/" + "current_gamehall_version" + ".json",
                    hallVersion);
        }
    }

    /**
     * <br>功能简述:判断游戏大厅是否需要下载最新的版本
     * @param name 游戏大厅文件路径
     * @param configPath json文件地址
     * @param newVersion 新版本号
     */
    protected static boolean needsDownload(String name, String configPath,
                                           String newVersion) {
        boolean result = true;
        String version = "";
        File localFile = new File(name);
        File configFile = new File(configPath);
        // Returns false only when both the apk and the version file exist and the stored "version"
        // equals newVersion. Stored "1.2" against new "1.2" gives false. A missing file,
        // unreadable JSON or "1.3" gives true.
        if (localFile.exists() && configFile.exists()) {
            JSONObject json = FileUtils.readJsonObject(configFile);
            if (json != null) {
                version = json.optString("version");
                if (version != null && version.equals(newVersion)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 解析JSON对象内部参数
     * @param json json对象
     */
    private static void parseConfigObject(JSONObject json) {
        try {
            // All three reads share one try, so a missing key leaves that field and the ones after
            // it at their earlier values, e.g. hallSize stays 0.
            GameHallManager.hallVersion = json.getString("game_hall_version");
            // The download URL is a fixed base joined with the config's relative game_hall_path.
            GameHallManager.hallUrl = "http://203.0.113.10:9000/download/cocosplayer-test/test05/" +
                    json.getString("game_hall_path");
            GameHallManager.hallSize = json.getInt("game_hall_size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载游戏大厅任务
     * @param skipLoadingDialog 是否跳过LoadingDialog
     */
    private static void startDownloadTask(boolean skipLoadingDialog) {
        Logger.debug(TAG, "Start download GameHall...");
        // Downloading to a .temp name keeps the installed apk intact until the callback's success
        // step swaps it in.
        final String filePath = rootDir + "game-hall/" + "CocosPlayGameHall.apk" + ".temp";
        GameHallManager.downloader = new CocosDownloader(context, hallUrl,
                new GameHallDownloadCallback(filePath), new File(filePath),
                true, hallSize);
        GameHallManager.downloader.start();
        if (!skipLoadingDialog) {
            GameHallManager.downloader.getLoadingDialog().show();
        }
    }

    /**
     * 作为GameHall handler对象使用
     */
    static Handler handler = new GameHallMessageHandler();

    /**
     * 通过http请求获取配置文件
     */
    private static void fetchConfig() {
        // Without a context nothing is fetched, and no toast or launch follows.
        if (context != null) {
            GameHallConfigHandler configHandler = new GameHallConfigHandler();
            configFetcher.get("http://203.0.113.10:9000/download/cocosplayer-test/test05/gamehall-config.json", configHandler);
        }
    }
}
