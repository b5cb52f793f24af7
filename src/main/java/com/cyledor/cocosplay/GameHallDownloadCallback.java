/*
 * Reports the end of a game hall download to GameHallManager.handler as messages with what 0 and
 * arg1 10, 11 or 12 (success, failure, cancel). GameHallMessageHandler then acts on them. Progress
 * is ignored.
 */
package com.cyledor.cocosplay;

import android.os.Message;

import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

/**
 * 游戏大厅下载回调类
 */
class GameHallDownloadCallback implements CocosDownloader.DownloadCallback {

    /**
     * The temporary file the downloader writes to, separate from the installed apk.
     */
    private final String filePath;

    GameHallDownloadCallback(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onFailed() {
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = 11; // 下载失败
        GameHallManager.handler.sendMessage(message);
    }

    @Override
    public void onProgress(int progress, float speed, int current, int total) {

    }

    @Override
    public void onSuccess(File f) {
        try {
            String filePath1 = GameHallManager.rootDir + "game-hall/" + "CocosPlayGameHall.apk";
            // The old apk is deleted and the temp file renamed into place before the success
            // message is sent, so the handler launches the new file. If either step throws, no
            // message is sent.
            FileUtils.deletePath(filePath1);
            FileUtils.renameFile(filePath, filePath1);
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = 10; // 下载成功
            GameHallManager.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // A cancelled download's partial temp file is removed.
        FileUtils.deletePath(filePath);
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = 12; // 下载取消
        GameHallManager.handler.sendMessage(message);
    }
}
