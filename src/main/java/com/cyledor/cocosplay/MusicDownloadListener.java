/*
 * Handles the background music download into a temporary local file. Progress shows the loading
 * bar once at least 1 KB has arrived. Success renames the file to the target music path, copies it
 * to music.mp3 under the root directory and resumes the prerun. Size errors, retries and the
 * mobile-network prompt call downloadMusic again. Failure lowers the pending count, clears
 * showMusic, hides the loading view, deletes the partial file and resumes the prerun without
 * music.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class MusicDownloadListener implements FileDownloadListener.IListener {
    private final FileDownloadListener listener;
    private final String localFile;
    private final String targetMusic;
    final GamePrerunManager manager;

    MusicDownloadListener(GamePrerunManager gamePrerunManager, String localFile, String targetMusic, FileDownloadListener listener) {
        this.manager = gamePrerunManager;
        this.localFile = localFile;
        this.targetMusic = targetMusic;
        this.listener = listener;
    }

    @Override
    public void onProgress() {
        File file = new File(this.localFile);
        // Nothing is shown until the file exists and has reached 1024 bytes.
        if (file.exists() && file.length() >= 1024) {
            this.listener.setLoadingProgressVisible(true);
        }
    }

    @Override
    public void onDownloadedSizeError() {
        // The partial file is removed first so the retried download does not build on a bad one.
        FileUtils.deletePath(this.localFile);
        this.manager.downloadMusic();
    }

    @Override
    public void onSuccess(File file) {
        FileUtils.renameFile(this.localFile, this.targetMusic);
        FileUtils.copyFile(this.targetMusic, CocosPlayPaths.getRootDir() + "music.mp3");
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onFailed() {
        // The prerun is resumed with one fewer pending item, since this download has given up.
        this.manager.decrementPendingCount();
        this.manager.showMusic = false;
        this.listener.setShowLoadingViewEnabled(false);
        FileUtils.deletePath(this.localFile);
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onRetry() {
        this.manager.downloadMusic();
    }

    @Override
    public void onPlayGameInMobileNetwork() {
        this.manager.downloadMusic();
    }
}
