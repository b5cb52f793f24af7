/*
 * Handles the download of the bspatch native library, which arrives as a zip at libPath. Success
 * renames it to libbspatch.so.zip in defaultDir, extracts it there, deletes the archive and copies
 * libbspatch.so from the download directory to the bspatch library path before resuming the
 * prerun. Size errors, retries and mobile-network confirmation call downloadBspatchLib again.
 * Failure only re-enables the loading view and does not resume the prerun.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class BsPatchDownloadListener implements FileDownloadListener.IListener {
    private final String defaultDir;
    private final String libPath;
    private final FileDownloadListener listener;
    final GamePrerunManager manager;

    BsPatchDownloadListener(GamePrerunManager gamePrerunManager, String defaultDir, String libPath, FileDownloadListener listener) {
        this.manager = gamePrerunManager;
        this.defaultDir = defaultDir;
        this.libPath = libPath;
        this.listener = listener;
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadedSizeError() {
        this.manager.downloadBspatchLib();
    }

    @Override
    public void onSuccess(File file) {
        String srcLibPath = this.defaultDir + "libbspatch.so" + ".zip";
        // The download is a zip archive; unpack it and install the library
        FileUtils.renameFile(this.libPath, srcLibPath);
        ZipReader.extractAll(this.defaultDir, srcLibPath);
        FileUtils.removeFile(srcLibPath);
        // The copy source is the download directory, not defaultDir, so the extracted library is
        // found only when the two are the same.
        FileUtils.copyFile(CocosPlayPaths.getDownloadDir() + "libbspatch.so", CocosPlayPaths.getBspatchLibPath());
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onFailed() {
        this.listener.setShowLoadingViewEnabled(true);
    }

    @Override
    public void onRetry() {
        this.manager.downloadBspatchLib();
    }

    @Override
    public void onPlayGameInMobileNetwork() {
        this.manager.downloadBspatchLib();
    }
}
