/*
 * Continues the prerun once engine version data has arrived. Success works out whether a forced
 * game update is needed and updates the manager's pending count with that flag. It then reads the
 * game's version JSON. If prompt_when_update is true there, dialog 9 is shown and an
 * UpdatePromptClickListener carries on later. Otherwise runPrerun is called at once. Failure only
 * logs a warning, and the other callbacks do nothing.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;

class EngineVersionListener implements FileDownloadListener.IListener {
    final GamePrerunManager manager;

    EngineVersionListener(GamePrerunManager gamePrerunManager) {
        this.manager = gamePrerunManager;
    }

    @Override
    public void onDownloadedSizeError() {
    }

    @Override
    public void onFailed() {
        Logger.w("CocosPlayPrerunGame", "Invalid engine version, please make sure it's v2 or v3");
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPlayGameInMobileNetwork() {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onSuccess(File file) {
        boolean forceUpdate = GamePrerunManager.isGameUpdateNeeded();
        this.manager.updatePendingCount(GamePrerunManager.gameInfo.mEngineVersion, forceUpdate);
        JSONObject versionJson = FileUtils.readJsonObject(new File(CocosPlayPaths.getGameVersionJsonPath(GamePrerunManager.gameInfo.mPackageName)));
        // A null JSON result counts as false, so a missing or unreadable version file skips the
        // dialog.
        boolean needShowDialog = versionJson != null ? versionJson.optBoolean("prompt_when_update") : false;
        if (needShowDialog) {
            // Let the user confirm the update before the prerun continues
            SuspensionWindowManager.showDialog(9, new UpdatePromptClickListener(this, forceUpdate));
        } else {
            this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
        }
    }
}
