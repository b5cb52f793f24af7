/*
 * Runs as a worker task that applies an in-memory patch with Utils.applyPatch, moves the file at
 * diffPath to zipPackage, then reports GamePrerunManager.countMerged() to the callback.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

class BytesPatchRunnable implements Runnable {
    private final OnCallbackListener callback;
    private final String destPath;
    private final String diffPath;
    private final byte[] patch;
    private final String zipPackage;
    final GamePrerunManager manager;

    BytesPatchRunnable(GamePrerunManager gamePrerunManager, String diffPath, String destPath, byte[] patch, String zipPackage, OnCallbackListener callback) {
        this.manager = gamePrerunManager;
        this.diffPath = diffPath;
        this.destPath = destPath;
        this.patch = patch;
        this.zipPackage = zipPackage;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The full length of the byte array is passed, so the whole patch is used.
        Utils.applyPatch(this.diffPath, this.destPath, this.patch, this.patch.length);
        // Creates the parent directory first so the rename has a target. For example, "a/b/c.zip"
        // creates "a/b"; a path with no '/' makes lastIndexOf return -1 and substring throw.
        FileUtils.mkdirsIfAbsent(this.zipPackage.substring(0, this.zipPackage.lastIndexOf("/")));
        FileUtils.renameFile(this.diffPath, this.zipPackage);
        OnCallbackListener onCallbackListener = this.callback;
        onCallbackListener.onCallBack(Integer.valueOf(GamePrerunManager.countMerged()));
    }
}
