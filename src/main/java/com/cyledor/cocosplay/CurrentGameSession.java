package com.cyledor.cocosplay;

import android.app.Activity;

import com.cyledor.cocosplay.utils.FileUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Static queue of scene cpk names for silent download. downloadIndex points at the next entry, and
 * entries before it are done. Queue operations refuse to run until init has been called.
 */
public final class CurrentGameSession
{
    private static Vector<String> cpkSceneNames = new Vector<String>();
    private static Map<String, String> cpkCheckNames = new HashMap<String, String>();
    private static String sceneName;
    private static int downloadIndex = 0;
    private static boolean downloadRunning = false;
    private static boolean initialized = false;

    private static DownloadRequest downloadListener;
    private static String gameRootPath = null;
    private static Activity hostActivity = null;
    /** The session of the game running in this process, made by init. */
    private static CurrentGameSession current;
    private final String sessionId = String.valueOf(System.currentTimeMillis());

    public static int getQueueSize()
    {
        return cpkSceneNames.size();
    }

    public static void setDownloadIndex(int index)
    {
        downloadIndex = index;
    }

    /**
     * Resets position and running state but keeps the queue contents.
     */
    public static void init(Activity activity, String gameRootPath)
    {
        downloadIndex = 0;
        downloadRunning = false;
        initialized = true;
        CurrentGameSession.gameRootPath = gameRootPath;
        hostActivity = activity;
        current = new CurrentGameSession();
    }

    /** The session of the game running in this process, or null before init and after finish. */
    public static CurrentGameSession getCurrent()
    {
        return current;
    }

    public static String getSessionId()
    {
        return current != null ? current.sessionId : "";
    }

    /** The session whose scene download is under way, or null when none is. */
    public static CurrentGameSession getCurrentDownloadTask()
    {
        return downloadRunning ? current : null;
    }

    /** Puts the scene being downloaded at the front of the queue. */
    public void setPrioritized(boolean prioritized)
    {
        if (prioritized)
        {
            insertDownloadQueue(getCurrentDownCpkName());
        }
    }

    /** Ends the session: the queue stops and, when asked, the download under way is cancelled. */
    public void finish(boolean cancelDownload)
    {
        if (cancelDownload && downloadListener != null)
        {
            downloadListener.cancel(true);
        }
        initialized = false;
        current = null;
    }

    public static void setDownloadListener(DownloadRequest downloadListener)
    {
        CurrentGameSession.downloadListener = downloadListener;
    }

    public static void setSceneName(String sceneName)
    {
        CurrentGameSession.sceneName = sceneName;
    }

    /**
     * Stores both collections as given. checkNames maps each scene name to its file name under the
     * assets dir.
     */
    public static void setQueue(Vector<String> sceneNames, Map<String, String> checkNames)
    {
        cpkSceneNames = sceneNames;
        cpkCheckNames = checkNames;
        Iterator<String> iterator = cpkSceneNames.iterator();
        while(iterator.hasNext())
        {
            String sceneName = iterator.next();
            Logger.debug("quill", sceneName);
            Logger.debug("quill", cpkCheckNames.get(sceneName));
        }
    }

    public static void setDownloadRunning(boolean running)
    {
        downloadRunning = running;
    }

    public static DownloadRequest getDownloadListener()
    {
        return downloadListener;
    }

    /**
     * Places a scene at downloadIndex so it downloads next. It fails when uninitialized, on null,
     * on a name not already queued, or once the queue is finished. Nothing is inserted if the
     * scene is already current while a download runs. Names can repeat: [a,b,c] at index 1,
     * inserting c, gives [a,c,b,c].
     */
    public static boolean insertDownloadQueue(String cpkSceneName)
    {
        if(!initialized)
        {
            Logger.error("quill", "insertDownloadQueue!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return false;
        }

        if(cpkSceneName == null)
        {
            Logger.error("quill", "insertDownloadQueue!!!!!!!!cpkSceneName is null !!!!!!!");
            return false;
        }

        if(cpkSceneNames.indexOf(cpkSceneName) == -1)
        {
            Logger.error("quill", "error cpk isn't found!!!");
            Logger.error("quill", cpkSceneNames.toString());
            return false;
        }

        if(downloadIndex >= cpkSceneNames.size())
        {
            return false;
        }

        if((!(cpkSceneNames.elementAt(downloadIndex)).equals(cpkSceneName)) || (!(downloadRunning)))
        {
            cpkSceneNames.insertElementAt(cpkSceneName, downloadIndex);
            Logger.debug("quill", "insertDownloadQueue success!!!");
            return true;
        }

        return false;

    }

    /**
     * Returns null before init or once every entry is done.
     */
    public static String getCurrentDownCpkName()
    {
        if(!initialized)
        {
            Logger.error("quill", "getCurrentDownCpkName!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return null;
        }

        if(downloadIndex >= cpkSceneNames.size())
        {
            Logger.error("cpk_err", "index out of array size");
            return null;
        }

        return cpkSceneNames.elementAt(downloadIndex);
    }

    /**
     * Places a scene right after the current one. It runs the same checks as insertDownloadQueue,
     * except the one for a running download. For example, [a,b,c] at index 0, adding c, gives [a,c,b,c].
     */
    public static boolean addDownloadQueue(String cpkSceneName)
    {
        if(!initialized)
        {
            Logger.error("quill", "addDownloadQueue!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return false;
        }

        if(cpkSceneName == null)
        {
            Logger.error("quill", "addDownloadQueue!!!!!!!!cpkSceneName is null !!!!!!!");
            return false;
        }

        if(cpkSceneNames.indexOf(cpkSceneName) == -1)
        {
            Logger.error("quill", "error cpk isn't found!!!");
            Logger.error("quill", cpkSceneNames.toString());
            return false;
        }

        if(downloadIndex < cpkSceneNames.size())
        {
            cpkSceneNames.insertElementAt(cpkSceneName, downloadIndex + 1);
            Logger.debug("quill", "addDownloadQueue success!!!");
            return true;
        }

        return false;
    }

    public static int getDownloadIndex()
    {
        return downloadIndex;
    }

    public static boolean isDownloadRunning()
    {
        return downloadRunning;
    }

    public static String getSceneName()
    {
        return sceneName;
    }

    /**
     * Complete means the index is past the end, or the current entry's file already exists in the
     * assets dir.
     */
    public static boolean isDownloadComplete()
    {
        if(downloadIndex >= cpkSceneNames.size())
        {
            Logger.debug("quill", "isDownloadComplete\uff1asDownLoadingIndex >= sCpkSceneNames index = " + downloadIndex);
            return true;
        }

        String cpkFileNameWithpath = CocosPlayPaths.getAssetsDir(gameRootPath) + cpkCheckNames.get(cpkSceneNames.elementAt(downloadIndex));
        if(FileUtils.isExist(cpkFileNameWithpath))
        {
            return true;
        }

        Logger.error("quill", "developer notify: download is not integrality, please check server");
        return false;
    }

    /**
     * Advances while no download runs and checkAsset accepts the current entry. The first rejected
     * entry stays current for the next call.
     */
    public static void startSilentDownload()
    {
        if(!initialized)
        {
            Logger.error("quill", "silentDownloader!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return;
        }

        if(downloadIndex >= cpkSceneNames.size())
        {
            Logger.debug("quill", "download done!!!");
            return;
        }
        String cpkFileNameWithpath = CocosPlayPaths.getAssetsDir(gameRootPath)
                + cpkCheckNames.get(cpkSceneNames.elementAt(downloadIndex));
        Logger.debug("quill", cpkFileNameWithpath);


        while((!(downloadRunning)) && (downloadIndex < cpkSceneNames.size())
                && AssetUpdateManager.getInstance().checkAsset(hostActivity, gameRootPath, CocosPlayPaths.getAssetsDir(gameRootPath)
                + cpkCheckNames.get(cpkSceneNames.elementAt(downloadIndex))))
        {
            Logger.debug("quill", "silentDownloader====sDownLoadingIndex = "
                    + downloadIndex);
            Logger.debug("quill", "silentDownloader====sCpkSceneCheckName = "
                    + cpkCheckNames.get(cpkSceneNames.elementAt(downloadIndex)));
            downloadIndex++;
        }
    }

    /**
     * Does nothing before init.
     */
    public static void showUI()
    {
        if(!initialized)
        {
            Logger.error("quill", "showUI!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return;
        }
        SuspensionWindowManager.restoreLoading();
    }

    public static void hideUI()
    {
        if(!initialized)
        {
            Logger.error("quill", "hideUI!!!!!!!!please init CocosPlaySilentDownloader!!!!!!!");
            return;
        }
        SuspensionWindowManager.dismissLoading();
    }
}
