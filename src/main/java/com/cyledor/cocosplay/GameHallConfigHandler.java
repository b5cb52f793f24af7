/*
 * Handles the reply to the game hall config request. A failure only shows a toast. A success
 * stores the config in GameHallManager, then either downloads the hall without the loading dialog
 * or, when the local copy is current, launches it right away.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.utils.Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 通过加载游戏大厅json文件以获得相关数据
 */
class GameHallConfigHandler extends JsonResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Utils.showToast(GameHallManager.context, "加载大厅失败...");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        Utils.showToast(GameHallManager.context, "Get game hall succeed!");
        GameHallManager.parseConfig(json);

        if (GameHallManager.isGameHallUpdateNeeded()) {
            Utils.showToast(GameHallManager.context, "Downloading Game Hall ...");
            // Passing true skips the loading dialog, so only the toast above signals the download.
            GameHallManager.startDownload(true);
        } else {
            GameHallManager.launchGameHall(GameHallManager.context);
        }
    }
}
