/*
 * Runs on the handler's looper and finishes a game hall download. On success it records the new
 * version and launches the hall. On failure or cancel it clears the downloader and shows a toast.
 */
package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Message;

import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

/**
 * 游戏大厅消息处理类
 */
class GameHallMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The arg1 codes are the ones GameHallDownloadCallback sends.
                switch (msg.arg1) {
                    // Writing the version file is what makes needsDownload return false next time.
                    // With hallVersion "2.0" this writes {"version":"2.0"}.
                    case 10: // 下载成功
                        // 1.本地更新版本号
                        FileUtils.writeStringToFile(
                                GameHallManager.rootDir + "game-hall/" + "current_gamehall_version"
                                        + ".json", "{\"version\":\"" + GameHallManager.hallVersion + "\"}");
                        // 2.更新下载器
                        GameHallManager.downloader = null;
                        // 3.启动大厅
                        GameHallManager.launchGameHall(GameHallManager.context);
                        break;
                    case 11: // 下载失败
                        GameHallManager.downloader = null;
                        Utils.showToast(GameHallManager.context, "GameHall下载失败，请重试!");
                        break;
                    case 12: // 下载取消
                        GameHallManager.downloader = null;
                        Utils.showToast(GameHallManager.context, "GameHall下载取消!");
                        break;
                    // An unknown arg1 is only logged and the downloader reference is kept.
                    // Messages whose what is not 0 are ignored.
                    default:
                        Logger.error(GameHallManager.TAG, "下载GameHall内部出错!");
                }
        }
    }
}
