/*
 * Applies one file-based patch to its asset. It maps the .patch path from the diff-patch directory
 * to the assets directory, moves the current asset aside as .temp, writes the patched result back
 * to the asset path, deletes the temp file and reports the merged count.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

class PatchApplyRunnable implements Runnable {
    private final OnCallbackListener callback;
    private final String diffPath;
    private final String packageName;
    final GamePrerunManager manager;

    PatchApplyRunnable(GamePrerunManager gamePrerunManager, String diffPath, String packageName, OnCallbackListener callback) {
        this.manager = gamePrerunManager;
        this.diffPath = diffPath;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // For example, "<diffDir>/x/y.js.patch" becomes "<assetsDir>/x/y.js". Both replace calls
        // change every occurrence in the path.
        String output = this.diffPath.replace(CocosPlayPaths.getDiffPatchDir(this.packageName), CocosPlayPaths.getAssetsDir(this.packageName)).replace(".patch", "");
        String srcDiffPath = output + ".temp";
        // Move the old file aside and write the patched result in its place
        FileUtils.renameFile(output, srcDiffPath);
        Utils.applyPatch(srcDiffPath, output, this.diffPath);
        // The temp copy is removed only after applyPatch returns.
        FileUtils.removeFile(srcDiffPath);
        OnCallbackListener onCallbackListener = this.callback;
        // The callback fires before the completion log line.
        onCallbackListener.onCallBack(Integer.valueOf(GamePrerunManager.countMerged()));
        Logger.i("CocosPlayPrerunGame", "merge complete");
    }
}
