/*
 * Finishes a downloaded game archive. In the two 2x modes it unpacks the archive and deletes it.
 * Otherwise it renames it to the patch archive path. It then reports completion to the notifier,
 * the game-downloaded listener and, while loading shows, the CocosPlay handler.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.FileUtils;

class ExtractTask implements Runnable
{
    private final String extractDir;
    private final String cpkPath;
    final ThreadedDownloadListener downloader;

    ExtractTask(ThreadedDownloadListener downloader, String cpkPath, String extractDir)
    {
        super();
        this.downloader = downloader;
        this.cpkPath = cpkPath;
        this.extractDir = extractDir;
    }

    @Override
    public void run()
    {
        if((GamePrerunManager.gameMode == GameModeEnum.FULL_FOR_2X.getMode()) || (GamePrerunManager.gameMode == GameModeEnum.STANDALONE_FOR_2X.getMode()))
        {
            // The archive must be fully extracted before prepareJarPath runs and before the file
            // is removed.
            ZipReader.extractAll(CocosPlayPaths.getGameDir(GamePrerunManager.gameInfo.mPackageName), cpkPath);
            CocosPlayPaths.prepareJarPath(extractDir);
            FileUtils.removeFile(cpkPath);
        }
        else
        {
            // Other modes keep the archive whole under GamePrerunManager.patchArchivePath.
            FileUtils.renameFile(cpkPath, GamePrerunManager.patchArchivePath);
        }

        DownloadNotifier.getInstance().showComplete();

        if(CocosPlay.getOnGameDownloadedListener() != null)
        {
            CocosPlay.getOnGameDownloadedListener().onCallBack(true);
        }

        if(SuspensionWindowManager.isLoadingShowing())
        {
            // The handler is poked with message 0 only while the loading window is showing.
            CocosPlay.getHandler().sendEmptyMessage(0);
        }
    }
}
