/*
 * Receives merge progress as an Integer count and forwards an empty string to the optional
 * callback on every report. When the count equals the manager's static patchFileCount, it deletes
 * the diff patch directory, the listed files, the scene patch version file, the optional tempDir
 * and the package temp directory. After that it posts a ScenePatchNotifier holding the lock to the
 * main handler with a 500 ms delay.
 */
package com.cyledor.cocosplay;

import android.text.TextUtils;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.utils.FileUtils;

class PatchMergeCallback implements OnCallbackListener {
    private final OnCallbackListener callback;
    private final Object lock;
    private final String packageName;
    private final String tempDir;
    final GamePrerunManager manager;

    PatchMergeCallback(GamePrerunManager gamePrerunManager, OnCallbackListener callback, String packageName, String tempDir, Object lock) {
        this.manager = gamePrerunManager;
        this.callback = callback;
        this.packageName = packageName;
        this.tempDir = tempDir;
        this.lock = lock;
    }

    public void mergeFinished(Integer count) {
        if (this.callback != null) {
            this.callback.onCallBack("");
        }
        // Clean up only once every patch file has been merged
        if (GamePrerunManager.patchFileCount == count.intValue()) {
            Logger.i("CocosPlayPrerunGame", "sPatchFileCount : " + GamePrerunManager.patchFileCount);
            Logger.i("CocosPlayPrerunGame", "sPatchFileMergedCount : " + count);
            FileUtils.deletePath(CocosPlayPaths.getDiffPatchDir(this.packageName));
            GamePrerunManager.removeListedFiles(this.packageName);
            FileUtils.removeFile(CocosPlayPaths.getScenePatchVersionPath(this.packageName));
            // TextUtils.isEmpty treats null as empty, so a null or empty tempDir skips this
            // removal.
            if (!TextUtils.isEmpty(this.tempDir)) {
                FileUtils.removeFile(this.tempDir);
            }
            FileUtils.deletePath(CocosPlayPaths.getTempDir(this.packageName));
            this.manager.mainHandler.postDelayed(new ScenePatchNotifier(this, this.lock), 500);
        }
    }

    @Override
    public void onCallBack(Object result) {
        // The result must be an Integer. Any other type throws ClassCastException here, and null
        // fails at count.intValue() once the callback has been notified.
        Integer mergeCount = (Integer) result;
        mergeFinished(mergeCount);
    }
}
