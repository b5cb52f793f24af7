/*
 * Handles the background image download into a temporary local file. Progress shows the loading
 * bar once at least 1 KB has arrived. Success renames the temporary file to the target image,
 * copies it to background.jpg under the root directory and resumes the prerun. Size errors,
 * retries and the mobile-network prompt all restart the download through the manager. Failure
 * lowers the manager's pending count, clears showBgImage, hides the loading view and resumes the
 * prerun without the image.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class BackgroundImageDownloadListener implements FileDownloadListener.IListener {
    private final FileDownloadListener listener;
    private final String localFile;
    private final String targetImage;
    final GamePrerunManager manager;

    BackgroundImageDownloadListener(GamePrerunManager gamePrerunManager, String localFile, String targetImage, FileDownloadListener listener) {
        this.manager = gamePrerunManager;
        this.localFile = localFile;
        this.targetImage = targetImage;
        this.listener = listener;
    }

    @Override
    public void onProgress() {
        File file = new File(this.localFile);
        // The file must exist and hold at least 1024 bytes before the progress view is shown, so
        // an empty or tiny partial file leaves it hidden.
        if (file.exists() && file.length() >= 1024) {
            this.listener.setLoadingProgressVisible(true);
        }
    }

    @Override
    public void onDownloadedSizeError() {
        // The partial file is deleted before downloadBackground is called again, so the new
        // attempt starts from nothing.
        FileUtils.deletePath(this.localFile);
        this.manager.downloadBackground();
    }

    @Override
    public void onSuccess(File file) {
        FileUtils.renameFile(this.localFile, this.targetImage);
        FileUtils.copyFile(this.targetImage, CocosPlayPaths.getRootDir() + "background.jpg");
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onFailed() {
        // The pending count is lowered before runPrerun is called again, because this item will
        // never complete.
        this.manager.decrementPendingCount();
        this.manager.showBgImage = false;
        this.listener.setShowLoadingViewEnabled(false);
        FileUtils.deletePath(this.localFile);
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onRetry() {
        this.manager.downloadBackground();
    }

    @Override
    public void onPlayGameInMobileNetwork() {
        this.manager.downloadBackground();
    }
}
