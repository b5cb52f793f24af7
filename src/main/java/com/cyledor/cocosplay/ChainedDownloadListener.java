/*
 * Handles an engine library download that either passes its result to a wrapped listener or, when
 * none is given, unpacks the library itself. Without a wrapped listener, success renames the file
 * at srcLibPath to the suffix plus .zip in defaultDir, extracts it there, deletes the archive and
 * resumes the prerun. Size errors and retries call ensureEngineLib with the same package and
 * wrapped listener, so the new attempt is chained in the same way.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class ChainedDownloadListener implements FileDownloadListener.IListener {
    private final String defaultDir;
    private final FileDownloadListener.IListener listener;
    private final FileDownloadListener loadingListener;
    private final String packageName;
    private final String srcLibPath;
    private final String suffix;
    final GamePrerunManager manager;

    ChainedDownloadListener(GamePrerunManager gamePrerunManager, FileDownloadListener.IListener listener, String defaultDir, String suffix, String srcLibPath, FileDownloadListener loadingListener, String packageName) {
        this.manager = gamePrerunManager;
        this.listener = listener;
        this.defaultDir = defaultDir;
        this.suffix = suffix;
        this.srcLibPath = srcLibPath;
        this.loadingListener = loadingListener;
        this.packageName = packageName;
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadedSizeError() {
        this.manager.ensureEngineLib(this.packageName, this.listener);
    }

    @Override
    public void onSuccess(File file) {
        // Hand the result on if a listener was given, otherwise unpack the library here
        if (this.listener != null) {
            this.listener.onSuccess(file);
            return;
        }
        // For example, with suffix "libengine" the archive becomes defaultDir + "libengine.zip"
        // before extraction.
        String libpath = this.defaultDir + this.suffix + ".zip";
        FileUtils.renameFile(this.srcLibPath, libpath);
        ZipReader.extractAll(this.defaultDir, libpath);
        FileUtils.removeFile(libpath);
        this.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
        // The loading view is re-enabled on every failure, whether or not a wrapped listener was
        // told.
        this.loadingListener.setShowLoadingViewEnabled(true);
    }

    @Override
    public void onRetry() {
        this.manager.ensureEngineLib(this.packageName, this.listener);
    }

    @Override
    public void onPlayGameInMobileNetwork() {
        // A wrapped listener is told of success with a null file here, so it must accept null.
        // Without one, the download is requested again.
        if (this.listener != null) {
            this.listener.onSuccess(null);
        } else {
            this.manager.ensureEngineLib(this.packageName, this.listener);
        }
    }
}
