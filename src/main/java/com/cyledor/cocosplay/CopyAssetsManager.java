/*
 * Prepares a running game's assets. startCopy removes a leftover temporary assets directory on a
 * background thread. When the host carries the game's assets separately and the completion marker
 * file is absent, it also starts CopyAssetsService with the assets directory and marker path as
 * extras. stopCopy undoes both and drops the singleton.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.Intent;

import com.cyledor.cocosplay.client.CopyAssetsService;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;
import com.cyledor.cocosplay.utils.FileUtils;

public final class CopyAssetsManager {
    private static final String TAG = "CopyAssetsManager";
    private static CopyAssetsManager instance;
    private Intent intent;
    private Thread copyThread;

    public static CopyAssetsManager getInstance() {
        if (instance == null) {
            instance = new CopyAssetsManager();
        }
        return instance;
    }

    public void startCopy() {
        Activity activity = CocosPlay.getActivity();
        String gamePkg = CocosPlay.getRunningGamePackageName();
        String markerFilePath = AssetPathUtils.getSceneCompletedFlagPath(gamePkg);

        // The cleanup thread runs alongside the service start; startCopy does not wait for it.
        if (FileUtils.isExist(CocosPlayPaths.getAssetsTempDir(gamePkg))) {
            this.copyThread = new Thread(new ClearGameRunnable(this, gamePkg));
            this.copyThread.start();
        }

        if (CocosPlayHostUtils.isAloneAssetsInHost(activity) && !FileUtils.isExist(markerFilePath)) {
            this.intent = new Intent(activity, CopyAssetsService.class);
            this.intent.putExtra("extra.game.assets", CocosPlayPaths.getAssetsDir(gamePkg));
            this.intent.putExtra("extra.game.download.completed.mark", markerFilePath);
            activity.startService(this.intent);
        }
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager, so this run's intent and
     * thread are not reused.
     */
    public void stopCopy() {
        if (this.intent != null) {
            CocosPlay.getActivity().stopService(this.intent);
        }
        if (this.copyThread != null) {
            this.copyThread.interrupt();
            this.copyThread = null;
        }
        instance = null;
    }
}
