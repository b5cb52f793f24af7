/*
 * Holds the state of one download task: identity, source URL and request headers, sizes, storage,
 * status codes, failure count and the worker thread attached to it. DatabaseHelper persists most
 * of these fields, while thread, speed and retry bookkeeping live only in memory. Status checks
 * read two codes together: a control status that must be 0 for any activity, and a running status
 * where 200 means finished and 192 means running. restartTime spaces retries out by a randomized
 * delay that doubles with each failure.
 */
package com.rallara.dplug.downlodInfo;

import com.rallara.dplug.downloadTask.DownloadThread;
import com.rallara.dplug.util.StorePathUtils;
import com.cymevel.kit.file.FileUtil;

/**
 * 下载任务信息
 *
 */
public class DownTaskInfo
{

    public DownTaskInfo()
    {

    }

    public int m_id;
    public String m_itemid;
    public String m_columnid = ""; // columnid是栏目id

    public String mTitle;
    public String mDescript;
    public int mTotalSize;
    public int mDownloadSize; // 下载的字节数
    public String mStorPath;
    public String mHitFileName; // 文件名
    public String mContentType;
    public String mRefere; // reference
    public String mETag; // etag标签，用于判断http资源的唯一性
    public String mUrl; // 下载的url
    public String mCookies = null;
    public String mPkgName; // 应用的包名
    public String mIconUrl; // 应用的图标地址
    public boolean mIsInvisiable = true; // 是否在列表中显示，默认是显示
    public int mNumFailed = 0;//失败次数用作计算退避算法
    public long lastMod;//最后更新时间
    public int redirectCount = 0;//重定向计数
    public boolean noIntegrity = true;//资源是否完整
    public int mSpeed = 0;//当前下载速度

    public volatile boolean hasActiveThread;
    public int mControlStatus;
    public int mRunningStatus;
    public int retryAfter;

    // 当前下载状态
    public int mState;

    public boolean isShow = false; // 是否需要显示

    private DownloadThread mDThread; // TaskInfo附属需要下载的线程

    public long mEndTime; // 结束时间

    public DownloadThread getDownLoadThread()
    {
        return mDThread;
    }

    public void setDownLoadhread(final DownloadThread mDThread)
    {
        this.mDThread = mDThread;
        // Kept in step with the thread reference and volatile so that other threads see when a
        // worker is attached or removed.
        hasActiveThread = mDThread == null ? false : true;
    }


    /**
     * 根据失败次数计算重试时间
     *
     * @return 返回重试时间
     */
    public long restartTime()
    {
        // A positive retryAfter replaces the computed backoff and is added to lastMod unchanged.
        if (retryAfter > 0)
        {
            return lastMod + retryAfter;
        }

        int num = StorePathUtils.randNum.nextInt(1001) + 1000;

        // num is 1000 to 2000, so one failure adds 5000 to 10000 to lastMod, and three failures
        // add 20000 to 40000; the doubling is meant for mNumFailed of at least 1.
        return lastMod + num * 5 * (1 << (mNumFailed - 1));
    }

    public boolean isReadyToStart(final long now)
    {
        // Only the control status decides; every task with control status 0 is ready, whatever its
        // running status and the now argument.
        if (mControlStatus != 0)
        {
            return false;
        }
        else if (mRunningStatus == 0)
        {
            return true;
        }
        return true;
    }

    public boolean isReadyToRestart(final long now)
    {
        if (mControlStatus != 0)
        {
            return false;
        }
        else if (mRunningStatus == 0)
        {
            return true;
        }
        return true;
    }

    public boolean isSucessed()
    {
        // Finished means no control hold and running status 200.
        return mControlStatus == 0 // 控制状态
                && mRunningStatus == 200;
    }

    public void delFile()
    {
        // mHitFileName is used as the file path here.
        if (FileUtil.isEixstsFile(mHitFileName))
        {
            FileUtil.delFile(mHitFileName);
        }
    }

    public boolean isPause()
    {
        // Anything except control status 0 with running status 192 counts as paused, so finished
        // and failed tasks report true as well.
        return (mControlStatus != 0 // 控制状态
                || mRunningStatus != 192); // 执行状态
    }

    public int getType()
    {
        if (mHitFileName != null
                && mHitFileName.toLowerCase().endsWith("apk"))
        {
            return StorePathUtils.APK_TYPE;
        }
        else
        {
            return StorePathUtils.getFileType(mContentType);
        }
    }

    public void copyValue(final DownTaskInfo _info)
    {
        // Copies identity, URL, text, sizes, file name, package, icon and both status codes;
        // storage path, headers, failure count, timing and the thread stay as they were.
        m_id = _info.m_id;
        m_itemid = _info.m_itemid;
        mUrl = _info.mUrl;
        mTitle = _info.mTitle;
        mDescript = _info.mDescript;
        mTotalSize = _info.mTotalSize;
        mDownloadSize = _info.mDownloadSize;
        mHitFileName = _info.mHitFileName;
        mPkgName = _info.mPkgName;
        mIconUrl = _info.mIconUrl;

        mControlStatus = _info.mControlStatus;
        mRunningStatus = _info.mRunningStatus;
    }

}
