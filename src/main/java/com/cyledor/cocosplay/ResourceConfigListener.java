/*
 * Download listener for a scene manifest archive. A size error, a mobile-network confirmation or a
 * retry each restarts downloadSceneManifest with the same arguments. Success unpacks the archive,
 * syncs the manifest version and then either calls the callback or reruns the prerun. A failure
 * only re-enables the loading view on the download listener.
 */
package com.cyledor.cocosplay;

import android.content.Context;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

class ResourceConfigListener implements FileDownloadListener.IListener
{
    private final String cpkName;
    private final String cpkPath;
    private final String sceneDir;

    private final OnCallbackListener callback;
    private final String sceneKey;

    private final Context context;
    private final String packageName2;

    private final int mode;

    private final int version;
    final GamePrerunManager loader;
    private final FileDownloadListener listener;

    ResourceConfigListener(GamePrerunManager loader, String cpkName, String cpkPath, String sceneDir, OnCallbackListener callback, String sceneKey, Context context,
                           String packageName2, int mode, int version, FileDownloadListener listener)
    {
        super();
        this.loader = loader;
        this.cpkName = cpkName;
        this.cpkPath = cpkPath;
        this.sceneDir = sceneDir;
        this.callback = callback;
        this.sceneKey = sceneKey;
        this.context = context;
        this.packageName2 = packageName2;
        this.mode = mode;
        this.version = version;
        this.listener = listener;
    }

    @Override
    public void onDownloadedSizeError()
    {
        // Starts the whole manifest download again with the arguments this listener was built
        // with.
        loader.downloadSceneManifest(context, cpkName, packageName2, sceneKey, mode, version, callback);
    }

    @Override
    public void onFailed()
    {
        // No retry here. The loading view is enabled again and nothing else changes.
        listener.setShowLoadingViewEnabled(true);
    }

    @Override
    public void onPlayGameInMobileNetwork()
    {
        loader.downloadSceneManifest(context, cpkName, packageName2, sceneKey, mode, version, callback);
    }

    @Override
    public void onProgress()
    {
    }

    @Override
    public void onRetry()
    {
        loader.downloadSceneManifest(context, cpkName, packageName2, sceneKey, mode, version, callback);
    }

    @Override
    public void onSuccess(File file)
    {
        // Extraction comes first because the version check below reads the XML inside the unpacked
        // files.
        ZipReader.extractAll(CocosPlayPaths.getDownloadGameDir(cpkName), cpkPath);
        // Skipped when no game info is loaded. Otherwise the "ver" value of "scene_list" is
        // rewritten only when it differs, e.g. file 3 and info 4 gives 4.
        if(GamePrerunManager.gameInfo != null && (GamePrerunManager.gameInfo.mSceneManifestVersion != XmlParser.readManifestVersion(sceneDir, "scene_list", "ver")))
        {
            XmlParser.updateManifestVersion(sceneDir, "scene_list", "ver", GamePrerunManager.gameInfo.mSceneManifestVersion);
        }

        // Set before the archive is deleted and before either continuation runs.
        loader.isInitEngineVersion = true;
        FileUtils.deletePath(cpkPath);

        // A caller-supplied callback replaces the automatic prerun. Without one, the prerun runs
        // with sceneKey.
        if(callback != null)
        {
            callback.onCallBack(true);
        }
        else
        {
            loader.runPrerun(sceneKey);
        }
    }
}
