/*
 * Manages the app's download tasks: an in-memory map, keyed by item id, of tasks being handled,
 * backed by a database of task records, with a DownloadThread per running task. On creation it
 * restores the default store path and starts a thread for every task the database reports as
 * downloading. New tasks are written to the database, put in the map, reported to observers and
 * started, and the server is sent a download/begin request for each new task and a download/end
 * request when one finishes. Threads get this service as their observer, and process forwards each
 * report to up to two observers and drops a task from the map once its running status is 200.
 * Clients reach the service object through DlServiceBinder.getService.
 */
package com.rallara.dplug;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.rallara.dplug.downloadTask.DownloadThread;
import com.rallara.dplug.downlodInfo.DatabaseHelper;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.dplug.util.ApnUtils;
import com.rallara.dplug.util.StorePathCfgEngine;
import com.rallara.dplug.util.StorePathUtils;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.download.DownloadBeginResponse;
import com.rallara.protocal.parse.fldownload.download.DownloadEndResponse;
import com.rallara.protocal.parse.fldownload.download.DownloadRequest;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 下载管理服务
 * 
 */
public class DownloadService extends Service implements DownloadObserver,
	NetDataCallBack {
    boolean LOGV = true;
    private int statusCode = 0;
    /**
     * Set by setObserver; told only about tasks still in mDownTaskInfos.
     */
    private DownloadObserver observer;
    /**
     * Set by setAppObserver; told about every task that process receives, in the map or not.
     */
    private DownloadObserver mAppliactionBoserver;
    /**
     * Tasks the service is handling, keyed by m_itemid; built in onCreate, so the public methods
     * that read it rely on onCreate having run.
     */
    private HashMap<String, DownTaskInfo> mDownTaskInfos = null;
    private DlServiceBinder serviceBinder = new DlServiceBinder();
    /**
     * Created lazily by each database method, closed after each use and reused by the next call.
     */
    private DatabaseHelper dbHelper = null;

    @Override
    public void onCreate() {
	initDefaultStorePath();
	mDownTaskInfos = getDownTaskInfo();
    }

    /**
     * Each task the database reports as downloading is marked as having a thread, given a new
     * DownloadThread and put in the map; onCreate then assigns the same map to the field again.
     */
    private HashMap<String, DownTaskInfo> getDownTaskInfo() {
	mDownTaskInfos = new HashMap<String, DownTaskInfo>();
	Vector<DownTaskInfo> taskInfos = getAllDownloadingTask();
	for (DownTaskInfo downTaskInfo : taskInfos) {
	    downTaskInfo.hasActiveThread = true;
	    startDownThread(downTaskInfo);
	    mDownTaskInfos.put(downTaskInfo.m_itemid, downTaskInfo);
	}
	return mDownTaskInfos;
    }

    public final Vector<DownTaskInfo> getAllDownloadingTask() {
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	Vector<DownTaskInfo> _result = dbHelper.getAllDownTaskInfo();
	dbHelper.close();
	return _result;
    }

    public int getDownTaskSize() {
	return mDownTaskInfos.size();
    }

    /**
     * A non-empty saved path replaces the shared default subdirectory; with none saved, the
     * current default is saved so later starts find it.
     */
    private void initDefaultStorePath() {
	String pathTmp = StorePathCfgEngine.getStorePath(this);
	if (pathTmp.length() > 0) {
	    StorePathUtils.DEFAULT_DL_SUBDIR = pathTmp;
	} else {
	    StorePathCfgEngine.putStorePath(this, StorePathUtils.DEFAULT_DL_SUBDIR);
	}
    }

    public String getDefaultStorePath() {
	return StorePathUtils.DEFAULT_DL_SUBDIR;
    }

    /**
     * An empty path is refused with false; otherwise it becomes the shared default and is
     * persisted.
     */
    public boolean setDefaultStorePath(String path) {
	if (path.length() == 0) {
	    return false;
	} else {
	    StorePathUtils.DEFAULT_DL_SUBDIR = path;
	    StorePathCfgEngine.putStorePath(this, path);
	    return true;
	}
    }

    @Override
    public IBinder onBind(Intent intent) {
	if (serviceBinder == null) {
	    serviceBinder = new DlServiceBinder();
	}
	return serviceBinder;
    }

    public final Vector<DownTaskInfo> getAllDownloaded() {
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	Vector<DownTaskInfo> _result = dbHelper.getAllHasDownTaskInfo();
	dbHelper.close();
	return _result;
    }

    public void delAlldownloaded() {
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	dbHelper.delAllHasDownTaskInfo();
	dbHelper.close();
    }

    /**
     * Tasks in memory take priority; otherwise the database record is looked up by the same key.
     */
    public final DownTaskInfo getTaskInfo(String itemIdOrUrl) {
	return mDownTaskInfos.containsKey(itemIdOrUrl) ? mDownTaskInfos.get(itemIdOrUrl) : getTaskInfoFormDB(itemIdOrUrl);
    }

    private DownTaskInfo getTaskInfoFormDB(String itemIdOrUrl) {
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	DownTaskInfo _result = dbHelper.getTaskInfo(itemIdOrUrl);
	dbHelper.close();
	return _result;
    }

    /**
     * 设置处理下载通知消息
     * 
     * @param observer
     */
    public void setObserver(DownloadObserver observer) {
	this.observer = observer;
    }

    public void setAppObserver(DownloadObserver abserver) {
	this.mAppliactionBoserver = abserver;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// START_STICKY asks the system to recreate the service after it has been killed.
	return START_STICKY;
    }

    /**
     * Lets an in-process client that binds to the service get this service object directly and
     * call its public methods.
     */
    public class DlServiceBinder extends Binder {

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
		int flags) throws RemoteException {
	    return super.onTransact(code, data, reply, flags);
	}

	public int getStatusCode() {
	    return statusCode;
	}

	public DownloadService getService() {
	    // Return this service instance so clients can call public methods
	    return DownloadService.this;
	}
    }

    public boolean isTaskExists(DownTaskInfo taskInfo) {
	// A null task counts as absent; only the map is checked, not the database.
	return taskInfo != null && mDownTaskInfos.containsKey(taskInfo.m_itemid);
    }

    /**
     * A known task is paused in place; a new one is stored, announced and started by
     * addDownTaskToDB and then paused at once, so it is recorded but not left running. Only a null
     * task or an empty item id returns false.
     */
    public boolean addPauseTask(DownTaskInfo taskInfo) {
	if (taskInfo == null || TextUtil.isEmpty(taskInfo.m_itemid)) {
	    return false;
	}
	if (mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    DownTaskInfo mTaskInfo = mDownTaskInfos.get(taskInfo.m_itemid);
	    pauseTask(mTaskInfo);
	} else {
	    if (addDownTaskToDB(taskInfo)) {
		requestDownloadBegin(taskInfo);
		pauseTask(taskInfo);
	    }
	}
	return true;
    }

    /**
     * A task already in the map is restarted; a new one is stored and started, and download/begin
     * is sent only when that succeeds. Returns true on every path.
     */
    public boolean addTask(DownTaskInfo taskInfo) {
	if (mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    DownTaskInfo mTaskInfo = mDownTaskInfos.get(taskInfo.m_itemid);
	    startTask(mTaskInfo);
	} else {
	    if (addDownTaskToDB(taskInfo)) {
		requestDownloadBegin(taskInfo);
	    }
	}
	return true;
    }

    /**
     * Any older record with the same item id is deleted before the insert, so the database holds
     * one record per id. An insert id of -1 returns false, and so does finding the id already in
     * the map, which leaves the map entry unchanged.
     */
    private boolean addDownTaskToDB(DownTaskInfo taskInfo) {
	boolean z = false;
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	DownTaskInfo _info = dbHelper.getTaskInfo(taskInfo.m_itemid);
	if (_info != null) {
	    dbHelper.deleteDownTaskInfo(taskInfo.m_itemid);
	}
	long _id = dbHelper.addDownTaskInfo(taskInfo);
	dbHelper.close();
	if (_id != -1) {
	    // The check and the put share the map's lock, so two adds running through here at once put
	    // only one entry.
	    synchronized (mDownTaskInfos) {
		if (mDownTaskInfos.containsKey(taskInfo.m_itemid))
		    return false;
		mDownTaskInfos.put(taskInfo.m_itemid, taskInfo);
	    }
	    process(taskInfo);
	    startTask(taskInfo);
	    z = true;
	}
	return z;
    }

    /**
     * Only tasks in the map are started: control status becomes 0 and running status 192 under the
     * task's lock. A thread starts only when the network is available, isReadyToRestart(now)
     * allows it and no thread is marked active; without network the running status is set to 496
     * instead.
     */
    public void startTask(DownTaskInfo taskInfo) {
	if (taskInfo == null) {
	    return;
	}
	long now = System.currentTimeMillis();
	if (mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    DownTaskInfo mTaskInfo = mDownTaskInfos.get(taskInfo.m_itemid);
	    synchronized (mTaskInfo) {
		mTaskInfo.mControlStatus = 0;
		mTaskInfo.mRunningStatus = 192;
	    }

	    // hasActiveThread is set before the thread starts, so a second startTask call finds it set
	    // and starts no second thread for the same task.
	    if (ApnUtils.networkIsAvailable(this)) {
		if (mTaskInfo.isReadyToRestart(now) && !mTaskInfo.hasActiveThread) {
		    mTaskInfo.hasActiveThread = true;
		    startDownThread(mTaskInfo);
		}
	    } else {
		// no network available
		mTaskInfo.mRunningStatus = 496;
	    }
	}
    }

    /**
     * Sets control status 1 and running status 490, then pauses the task's current thread if it
     * has one; tasks not in the map are ignored.
     */
    public void pauseTask(DownTaskInfo taskInfo) {
	if (mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    DownTaskInfo mTaskInfo = mDownTaskInfos.get(taskInfo.m_itemid);
	    synchronized (mTaskInfo) {
		mTaskInfo.mControlStatus = 1;
	    }
	    mTaskInfo.mRunningStatus = 490;
	    pauseDownThread(mTaskInfo);
	}
    }

    /**
     * Looks the id or URL up in the database first; a task still in memory goes through
     * removeDownTask, which also pauses it and drops it from the map.
     */
    public void removeHasDownTask(String itemIdOrUrl) {
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	DownTaskInfo downTaskInfo = dbHelper.getTaskInfo(itemIdOrUrl);
	dbHelper.close();
	// Nothing is done when the id or URL is not in the database; tasks no longer held in memory are
	// deleted directly.
	if (downTaskInfo == null) {
	    return;
	}
	if (mDownTaskInfos.containsKey(downTaskInfo.m_itemid)) {
	    removeDownTask(downTaskInfo);
	} else {
	    deleteTask(downTaskInfo);
	}
    }

    /**
     * Under the task's lock it marks control status 2, pauses its thread, deletes its record and
     * file, and removes it from the map.
     */
    public void removeDownTask(DownTaskInfo taskInfo) {
	if (mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    DownTaskInfo mTaskInfo = mDownTaskInfos.get(taskInfo.m_itemid);
	    synchronized (mTaskInfo) {
		mTaskInfo.mControlStatus = 2;
		mTaskInfo.mRunningStatus = 490;
		pauseTask(mTaskInfo);
		deleteTask(mTaskInfo);
		mDownTaskInfos.remove(mTaskInfo.m_itemid);
	    }
	}
    }

    /**
     * The thread's observer is cleared first so its later reports no longer reach process; then
     * the record and the task's file are deleted.
     */
    private void deleteTask(DownTaskInfo taskInfo) {
	DownloadThread _thread = taskInfo.getDownLoadThread();
	if (_thread != null) {
	    _thread.setObserver(null);
	}
	if (dbHelper == null) {
	    dbHelper = new DatabaseHelper(this);
	}
	dbHelper.deleteDownTaskInfo(taskInfo.m_itemid);
	dbHelper.close();
	taskInfo.delFile();
    }

    /**
     * Each call creates a new thread that reports to this service; callers set hasActiveThread
     * first.
     */
    private void startDownThread(DownTaskInfo taskInfo) {
	DownloadThread _dThread = new DownloadThread(this, taskInfo);
	_dThread.setObserver(this);
	_dThread.start();
    }

    private void pauseDownThread(DownTaskInfo taskInfo) {
	DownloadThread _thread = taskInfo.getDownLoadThread();
	if (_thread != null) {
	    _thread.pause();
	}
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
	// The client observer hears only about tasks still in the map, while the application observer
	// hears about all of them.
	if (observer != null&&mDownTaskInfos.containsKey(taskInfo.m_itemid)) {
	    observer.process(taskInfo);
	}
	if (mAppliactionBoserver != null) {
	    mAppliactionBoserver.process(taskInfo);
	}

	// Running status 200 ends tracking: the task leaves the map and download/end is sent, after
	// both observers have seen it.
	if (taskInfo.mRunningStatus == 200) {
	    mDownTaskInfos.remove(taskInfo.m_itemid);
	    requestDownloadEnd(taskInfo);
	}
    }

    /**
     * Sends the task's item id as downloadUrl together with its column id; the reply reaches the
     * empty onResult.
     */
    private void requestDownloadBegin(DownTaskInfo taskInfo) {
	NetDataEngine mDataEngine = new NetDataEngine(this, this);
	DataCollection mDataCollection = new DataCollection(this);
	DownloadRequest request = new DownloadRequest(mDataCollection, "download/begin");
	request.downloadUrl = taskInfo.m_itemid;
	request.columnId = taskInfo.m_columnid;
	request.setmUrl(UrlDef.getRallaraUrl());
	mDataEngine.setmRequest(request);
	DownloadBeginResponse response = new DownloadBeginResponse(mDataCollection);
	mDataEngine.setmResponse(response);
	try {
	    mDataEngine.connection();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Same as requestDownloadBegin but with the download/end path and its own response type.
     */
    private void requestDownloadEnd(DownTaskInfo taskInfo) {
	NetDataEngine mDataEngine = new NetDataEngine(this, this);
	DataCollection mDataCollection = new DataCollection(this);
	DownloadRequest request = new DownloadRequest(mDataCollection, "download/end");
	request.downloadUrl = taskInfo.m_itemid;
	request.columnId = taskInfo.m_columnid;
	request.setmUrl(UrlDef.getRallaraUrl());
	mDataEngine.setmRequest(request);
	DownloadEndResponse response = new DownloadEndResponse(mDataCollection);
	mDataEngine.setmResponse(response);
	try {
	    mDataEngine.connection();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Replies to download/begin and download/end are not handled, and their errors are ignored.
     */
    @Override
    public void onResult(ResponseData aData) {
    }

    @Override
    public void onProtocolError(ResponseData aData) {
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
    }

    @Override
    public void onDestroy() {
	// Pauses every task still in the map as the service is destroyed; the map itself is left
	// unchanged.
	Iterator<Map.Entry<String, DownTaskInfo>> iterator = mDownTaskInfos.entrySet().iterator();
	while (iterator.hasNext()) {
	    Map.Entry<String, DownTaskInfo> entry = iterator.next();
	    pauseTask(entry.getValue());
	}
    }
}
