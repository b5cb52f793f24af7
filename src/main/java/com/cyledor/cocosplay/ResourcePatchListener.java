/*
 * Download listener for a scene patch. A size error, a mobile-network confirmation or a retry each
 * restarts downloadScenePatch. A failure counts the patch as finished and continues with the
 * prerun. Success starts ExtractRunnable on a new thread, which parses the patch and then posts
 * the engine reload.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class ResourcePatchListener implements FileDownloadListener.IListener
{
    private final String cpkName;
    private final String cpkPath;
    private final String packageName;

    private final FileDownloadListener listener;

    final GamePrerunManager loader;

    ResourcePatchListener(GamePrerunManager loader, String cpkName, String cpkPath, FileDownloadListener listener, String packageName)
    {
        super();
        this.loader = loader;

        this.cpkName = cpkName;
        this.cpkPath = cpkPath;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void onDownloadedSizeError()
    {
        loader.downloadScenePatch();
    }

    @Override
    public void onFailed()
    {
        // A failed patch still counts as finished, so the run continues without it.
        loader.incrementFinishedCount();
        listener.setShowLoadingViewEnabled(false);
        // Continues with the current engine version, without the patch.
        loader.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }

    @Override
    public void onPlayGameInMobileNetwork()
    {
        loader.downloadScenePatch();
    }

    @Override
    public void onProgress()
    {
    }

    @Override
    public void onRetry()
    {
        loader.downloadScenePatch();
    }

    @Override
    public void onSuccess(File file)
    {
        FileUtils.renameFile(cpkName, cpkPath);
        // The thread is kept in loader.patchThread. Parsing then runs off the calling thread, and
        // the reload comes back through mainHandler.
        loader.patchThread = new Thread(new ExtractRunnable(this, packageName, cpkPath));
        loader.patchThread.start();
    }
}
