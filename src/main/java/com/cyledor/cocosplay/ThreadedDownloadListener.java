/*
 * Handles the game package download. Success starts a new thread that runs an ExtractTask over
 * srcZipPath into defaultDir. Size errors, retries and mobile-network confirmation call
 * downloadGameApk again for the same package. Progress and failure do nothing.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;

import java.io.File;

class ThreadedDownloadListener implements FileDownloadListener.IListener {
    private final String defaultDir;
    private final FileDownloadListener listener;
    private final String packageName;
    private final String srcZipPath;
    final GamePrerunManager manager;

    ThreadedDownloadListener(GamePrerunManager gamePrerunManager, FileDownloadListener listener, String packageName, String defaultDir, String srcZipPath) {
        this.manager = gamePrerunManager;
        this.listener = listener;
        this.packageName = packageName;
        this.defaultDir = defaultDir;
        this.srcZipPath = srcZipPath;
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadedSizeError() {
        this.manager.downloadGameApk(this.packageName);
    }

    @Override
    public void onSuccess(File file) {
        new Thread(new ExtractTask(this, this.defaultDir, this.srcZipPath)).start();
        // The loading view is hidden right after the thread starts, so extraction may still be
        // running when it disappears.
        this.listener.setShowLoadingViewEnabled(false);
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onRetry() {
        this.manager.downloadGameApk(this.packageName);
    }

    @Override
    public void onPlayGameInMobileNetwork() {
        this.manager.downloadGameApk(this.packageName);
    }
}
