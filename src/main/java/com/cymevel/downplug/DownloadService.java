/*
 * Keeps a shared in-memory list of download tasks, loaded from the database on the first bind, and
 * mirrors each change into the database. Clients reach the instance through the binder and call
 * addTask, startTask, pauseTask and delTask. A task starts only while the count of unpaused tasks
 * is within a stored limit; otherwise it waits in a queue. Tasks report back through process,
 * which saves the status and forwards it to up to two observers. On completion (status 4) it
 * removes the task, records its package and, one second later, starts the head of the queue on
 * mHandler.
 */
package com.cymevel.downplug;

import android.app.Service;
import android.base.core.base.BasePrompt;
import android.base.core.base.request.BaseRequest;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.core.download.DownPacket;
import com.core.download.DownPacketCallback;
import com.core.process.DownPacketProcess;
import com.lanviRel.FinalDbHelper;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.usage.UsageStats;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * @title 文件下载服务
 */

public class DownloadService extends Service implements
		DownloadNotify, NetDataCallBack,DownPacketCallback {

	public static final int START_DOWN_LOAD = 100;

	/**
	 * 存放下载任务列表
	 */
	private List<Task> taskList;

	/**
	 * 存放等待下载任务列表
	 */
	private ArrayList<Task> waittingTasks = new ArrayList<Task>();

	/**
	 * Filled only by addDownloadingTask and emptied by clearDownloadingTask; none of the
	 * scheduling code in this class reads it.
	 */
	private ArrayList<Task> downlingTasks = new ArrayList<Task>();

	private DlServiceBinder serviceBinder = new DlServiceBinder();

	/**
	 * Screen-level observer; each setter replaces the previous listener, and updateProgress
	 * notifies this one and mAppliactionNotify whenever they are set.
	 */
	private DownloadNotify mDownloadNotify;

	private DownloadNotify mAppliactionNotify;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the service. Every message goes to parserMessage whatever its what value, and
	 * process uses it to start a queued task one second after a completion.
	 */
	protected final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}

	};

	@Override
	public IBinder onBind(Intent arg0) {
		// taskList stays null until the first bind, so every method that reads it assumes onBind
		// has run; later binds reuse the loaded list instead of rereading the database.
		if (taskList == null) {
			FinalDbHelper _helper = new FinalDbHelper(this);
			taskList = _helper.getDownloadingHisStoryList();
		}
		if (serviceBinder == null) {
			serviceBinder = new DlServiceBinder();
		}
		return serviceBinder;
	}

	public void setObserver(DownloadNotify aDownloadNodify) {
		mDownloadNotify = aDownloadNodify;
	}

	public void setAppObserver(DownloadNotify aDownloadNodify) {
		mAppliactionNotify = aDownloadNodify;
	}

	/**
	 * Returns 1 in every path that completes.
	 */
	public synchronized long addTask(Task aTaskInfo) {
		Task _currentTask = aTaskInfo;
		long _returnId = -1;
		FinalDbHelper _dbHelper = new FinalDbHelper(this);

		if (TextUtil.isEmpty(_currentTask.getStoreFolder())) {
			_currentTask.setStoreFolder(getDefaultStorePath());
		}
		// Membership follows Task equality. A new task is stored, added to the list and announced
		// to the server. For a known task, the list's own instance for that item id takes the new
		// URL and is saved back.
		if (!taskList.contains(aTaskInfo)) {
			// 数据库中插入数据
			_dbHelper.addTask(aTaskInfo);

			_currentTask.resetDownloadSize();
			taskList.add(_currentTask);

			BasePrompt.requestDownloadBegin(this, this,getBaseRequest(_currentTask));

		} else {
			_currentTask = getDownloadingTask(aTaskInfo.getItemId());
			_currentTask.updateDownloadUrl(aTaskInfo.getUrl());
			_currentTask.resetDownloadSize();
			_dbHelper.updateTask(_currentTask);
		}
		// This check uses <=, while startTask uses canAddToDownload with a strict <. With a limit
		// of 3 and 3 unpaused tasks, addTask still starts the task, but startTask would queue it.
		if (getDownloadingeRunningSize() <= getDefaultMaxTaskCnt()) {

			_currentTask.setTaskStartTime(System.currentTimeMillis());

			_currentTask.setDownloadNotify(this);
			final Task tempTask = _currentTask;
			final DownloadService service = this;
			// Posting to the calling thread's looper makes startDownload run after this
			// synchronized method returns; the calling thread needs a looper or the Handler
			// constructor throws.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					tempTask.startDownload(service);
				}
			});
		} else {
			// A queued task is marked with error status 1 and control status 0; startTask reads
			// status 1 so it does not add the same task to the queue twice.
			waittingTasks.add(_currentTask);
			_currentTask.getStatus().setErrorStatus(1);
			_currentTask.setControlStatus(0);
			_currentTask.waitToDownload(this);
		}
		_returnId = 1;
		return _returnId;
	}

	public synchronized boolean startTask(String aItemId) {
		boolean _returnCode = true;

		// Returns true only when a slot is free and the item id is known. Without a slot, a known
		// task is queued (unless its error status is already 1), told to wait, and false is
		// returned.
		final Task _taskInfo = getDownloadingTask(aItemId);
		if (canAddToDownload()) {
			if (_taskInfo != null) {
				_taskInfo.setControlStatus(1);
				_taskInfo.setErrorStatus(0);

				_taskInfo.setDownloadNotify(this);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						_taskInfo.startDownload(DownloadService.this);
					}
				});
			} else {
				_returnCode = false;
			}
		} else {
			if (_taskInfo != null) {
				if (_taskInfo.getErrorStatus() != 1) {
					waittingTasks.add(_taskInfo);
				}
				_taskInfo.waitToDownload(this);
			}
			_returnCode = false;
		}
		return _returnCode;
	}

	public synchronized boolean pauseTask(String aItemId) {
		boolean _returnCode = false;
		for (Task _task : taskList) {
			// Both ids are trimmed and the loop does not stop at the first hit, so every task with
			// that id is paused.
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_task.pauseDownload();
				_returnCode = true;
			}
		}
		// A pause frees a slot, so the head of the queue is started. If it cannot start, it stays
		// queued.
		if (waittingTasks.size() > 0) {
			// The size check matters because startQueueHead removes index 0 and would throw on an
			// empty queue; parserMessage makes the same check before calling it.
			startQueueHead();
		}
		return _returnCode;
	}

	/** Starts the head of the queue and returns it; when it cannot start yet, it stays at the head. */
	private Task startQueueHead() {
		Task _next = waittingTasks.remove(0);
		// If startTask fails after appending the task to the tail (its error status was not 1),
		// contains prevents a second entry and the task stays at the tail. Only a task still
		// marked with status 1 is put back at index 0.
		if (!startTask(_next.getItemId()) && !waittingTasks.contains(_next)) {
			waittingTasks.add(0, _next);
		}
		return _next;
	}

	public synchronized boolean delTask(String aItemId) {
		Task _delTaskInfo = null;
		for (Task _taskInfo : taskList) {
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				// Pausing first may start a queued task in the freed slot; only the first task
				// with a matching id is deleted.
				pauseTask(aItemId);
				_taskInfo.deleteDownload();
				_delTaskInfo = _taskInfo;
				break;
			}
		}
		if (_delTaskInfo != null && waittingTasks.contains(_delTaskInfo)) {
			waittingTasks.remove(_delTaskInfo);
		}

		boolean _returnCode;
		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
			// 删除下载信息
			delDownloadingInDb(aItemId);
			_returnCode = true;
		} else
			_returnCode = false;
		return _returnCode;
	}

	private void delDownloadingInDb(String aItemId) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.delTask(aItemId);
		return;
	}

	/**
	 * Same database call as delDownloadingInDb, but the in-memory list is left as it is.
	 */
	public void delDownloaded(String aItemId) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.delTask(aItemId);
		return;
	}

	public final List<Task> getDownloadinges() {
		return taskList;
	}
	
	public final Task getDownloadingeTask(String packageName){
		for (int i = 0; i < taskList.size(); i++) {
			Task aTaskInfo = taskList.get(i);
			// Exact, untrimmed package-name match; the first hit is returned, or null when none
			// matches.
			if(aTaskInfo.getPkgName().equals(packageName)){
				return aTaskInfo;
			}
		}
		return null;
	}

	/**
	 * Counts tasks whose isPause is false; both admission checks compare this count with the
	 * stored limit.
	 */
	public final int getDownloadingeRunningSize() {
		int _count = 0;
		for (Task aTaskInfo : taskList) {
			if (!aTaskInfo.isPause()) {
				_count++;
			}
		}
		return _count;
	}

	public List<Task> getDownloadedes() {
		FinalDbHelper _helper = new FinalDbHelper(this);
		List<Task> _downloadedList = _helper.getDownloadedList();
		return _downloadedList;
	}

	public Task getTaskInfo(String aItemId) {
		// The id is first cut down by getItemId, then the in-memory task is preferred over the
		// downloaded record in the database.
		String itemId = getItemId(aItemId);
		Task taskInfo = getDownloadingTask(itemId);
		if (taskInfo == null) {
			taskInfo = getDownloadedTask(itemId);
		}
		return taskInfo;
	}

	public static String getItemId(String itemId) {
		if (TextUtil.isEmpty(itemId)) {
			return "";
		}
		// Keeps the text before the first hyphen: "123-456" gives "123", and a string with no
		// hyphen comes back unchanged.
		String[] split = itemId.split("-");
		return split[0];
	}

	public Task getDownloadingTask(String aItemId) {
		Task _returnTask = null;
		// This loop has no break, so with duplicate ids the last match wins; it returns null when
		// nothing matches.
		for (Task _task : taskList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_returnTask = _task;
			}
		}
		return _returnTask;
	}

	public Task getDownloadedTask(String aItemId) {
		Task _taskInfo = null;
		FinalDbHelper _helper = new FinalDbHelper(this);
		// Reads the whole downloaded list from the database on each call and returns the first
		// trimmed-id match, or null.
		List<Task> _downloadedList = _helper.getDownloadedList();

		for (Task _task : _downloadedList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_taskInfo = _task;
				break;
			}
		}
		return _taskInfo;
	}

	public boolean updateStorePath(String aItemId, String aPath,
			String aFileName) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		int _code = _helper.updateDownloadedStorePath(aItemId, aPath, aFileName);
		// True only when the helper reports 0.
		return _code == 0;
	}

	public void doQuitSaveTask() {
		for (Task taskInfo : taskList) {
			taskInfo.pauseDownload();
			TaskStatus aTaskStatus = taskInfo.getStatus();
			// On quit every task is paused and saved with error status 2.
			aTaskStatus.setErrorStatus(2);
			updataDatabase(aTaskStatus);

		}
	}

	@Override
	public void process(TaskStatus aTaskStatus) {
		// Any status of 1 or more is written to the database before branching; 4 is handled as
		// download completion.
		if (1 <= aTaskStatus.getErrorStatus()) {
			updataDatabase(aTaskStatus);
		}
		if (4 == aTaskStatus.getErrorStatus()) {
			// Files flagged by isFlZipDataFile or isFlBaspatchFile go to post-processing with
			// status -3 or -1. In both cases a queue message is sent after one second, and
			// parserMessage ignores it when the queue is empty.
			if (aTaskStatus.isFlZipDataFile()) {
				doPacketUpdate(aTaskStatus, -3);
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}else if (aTaskStatus.isFlBaspatchFile()) {
				doPacketUpdate(aTaskStatus, -1);
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}else {
				try {
					doDownloadedUpdate(aTaskStatus);
					doDownloadEndRequest(aTaskStatus);
					updateProgress(aTaskStatus);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(waittingTasks.size() > 0){
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}
			}
		}else{
			// Other statuses are only forwarded to the observers.
			updateProgress(aTaskStatus);
		}
	}
	
	/**
	 * 下载结束后发送请求到后台
	 * @param aTaskStatus
	 */
	private void doDownloadEndRequest(TaskStatus aTaskStatus) {
		
		// Compares the stored value for this item with a key DateTimeUtil builds from the current
		// time and the item id. Only when nothing is stored or they differ is the key saved and
		// the end request sent, so completions yielding the same key send one request.
		String savedItemId = UsageStats.getItemID(this,aTaskStatus.getItemId());
		String currendItemId = DateTimeUtil.getCurrentCalendarTime(System.currentTimeMillis(),aTaskStatus.getItemId());
		
		if(TextUtil.isEmpty(savedItemId) || !currendItemId.equals(savedItemId)){
			UsageStats.saveItemID(this,aTaskStatus.getItemId(),currendItemId);
			
			// Read from the downloaded database list, because doDownloadedUpdate has already
			// removed the task from memory.
			Task taskInfo = getDownloadedTask(aTaskStatus.getItemId());
			BasePrompt.requestDownloadEnd(this, this,getBaseRequest(taskInfo));
		}
	}

	protected void parserMessage(Message msg) {
		if (null != msg) {
			if (0 == waittingTasks.size()) {
				return;
			}
			// Starts the head of the queue, then logs two analytics events through TCAgent, one
			// with the item id and one without.
			final Task mTask = startQueueHead();
			TCAgent.onEvent(this, "下载",
					mTask.getColumnId() + ":" + mTask.getItemId() + "_" + "开始下载");
			TCAgent.onEvent(this, "下载",
					mTask.getColumnId() + ":" + "_" + "开始下载");
		}
	}
	
	/**
	 * The status is set, saved and sent to observers before doDownloadedUpdate; a negative status
	 * is then copied onto the in-memory task. Last, a DownPacket built from this service is asked
	 * for its install notification.
	 */
	public void doPacketUpdate(TaskStatus aTaskStatus,int status){
		aTaskStatus.setErrorStatus(status);
		updataDatabase(aTaskStatus);
		updateProgress(aTaskStatus);
		doDownloadedUpdate(aTaskStatus);
		DownPacket aDownSuccess = new DownPacket(this, this,this);
		aDownSuccess.doInstallNotify(aTaskStatus);
	}

	private void updataDatabase(TaskStatus aTaskStatus) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.updateStatusInfo(aTaskStatus);
	}

	private void updateProgress(TaskStatus aTaskStatus) {
		if (mDownloadNotify != null) {
			mDownloadNotify.process(aTaskStatus);
		}
		if (mAppliactionNotify != null) {
			mAppliactionNotify.process(aTaskStatus);
		}
	}

	private void doDownloadedUpdate(TaskStatus aTaskStatus) {
		if (4 == aTaskStatus.getErrorStatus()) {
			// The record is read from the database before the task leaves memory; its package name
			// is added to GameListDb only when absent.
			Task taskInfo = getDownloadedTask(aTaskStatus.getItemId());
			removeDownloading(aTaskStatus.getItemId());
			GameListDb dbHelper = new GameListDb(this);
			if (!dbHelper.isHas(taskInfo.getPkgName())) {
				dbHelper.addGame(taskInfo.getPkgName());
			}
		} else {
			updateDownloadingStatus(aTaskStatus);
		}
	}

	private void updateDownloadingStatus(TaskStatus aTaskStatus) {
		for (Task _taskInfo : taskList) {
			// Exact, untrimmed id comparison, unlike the other lookups; only the first match is
			// updated.
			if (_taskInfo.getItemId().equals(aTaskStatus.getItemId())) {
				_taskInfo.setErrorStatus(aTaskStatus.getErrorStatus());
				break;
			}
		}
	}

	private void removeDownloading(String aItemId) {
		Task _delTaskInfo = null;
		for (Task _taskInfo : taskList) {
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				_delTaskInfo = _taskInfo;
				break;
			}
		}
		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
		}
	}
	
	public Task getInstalledTaskInfo(String packageName){
		FinalDbHelper _helper = new FinalDbHelper(this);
		Task aTaskInfo = _helper.getInstalledTaskInfo(packageName);
		return aTaskInfo;
	}

	public void setDefaultStorePath(String aDefaultPath) {
		DownPathUtils.pathUtils
				.setDefaultStorePath(this, aDefaultPath);
	}

	public String getDefaultStorePath() {
		String _storePath = DownPathUtils.pathUtils.getDefaultStorePath(this);
		File _tFile = new File(_storePath);
		// Falls back to FileUtil.getSavePath when the stored path is not writable; the fallback
		// itself is not checked.
		if (!_tFile.canWrite()) {
			_storePath = FileUtil.getSavePath();
		}
		return _storePath;
	}

	public void setDefaultMaxTaskCnt(int aMaxTaskCnt) {
		DownPathUtils.pathUtils.setDefaultMaxTaskCnt(this,
				aMaxTaskCnt);
	}

	public int getDefaultMaxTaskCnt() {
		return DownPathUtils.pathUtils.getDefaultMaxTaskCnt(this);
	}
	
	@Override
	public void onResult(ResponseData aData) {
	}


	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}


	@Override
	public void onProtocolError(ResponseData aData) {
	}
	
	private BaseRequest getBaseRequest(Task taskInfo) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.columnId = taskInfo.getColumnId();
		// The request carries the item id in downloadUrl. sort goes through Integer.parseInt, so a
		// null or non-numeric sort throws NumberFormatException.
		baseRequest.downloadUrl = taskInfo.getItemId();
		baseRequest.sort = Integer.parseInt(taskInfo.getSort());
		return baseRequest;
	}

	/**
	 * Local binder: getService hands out this service instance, getStatusCode always returns 0 and
	 * onTransact only delegates.
	 */
	public class DlServiceBinder extends Binder {

		public int getStatusCode() {
			return 0;
		}

		public DownloadService getService() {
			return DownloadService.this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	}

	@Override
	public void doPacketProcess(TaskStatus aTaskStatus,
			DownPacketProcess aProcess) {
		doDownPackageCallback(aTaskStatus, aProcess);
	}


	@Override
	public void doPacketSuccess(TaskStatus aTaskStatus) {
		doDownPacketUpdate(aTaskStatus, 4);
	}
	
	@Override
	public void doPacketFail(TaskStatus aTaskStatus,DownPacketProcess aError) {
		doDownPackageCallback(aTaskStatus, aError);
	}

	private void doDownPackageCallback(TaskStatus aTaskStatus,
			DownPacketProcess aProcess) {
		// DECOMPRESS and BASPATCH become 4, DECOMPRESS_ERROR -4 and BASPATCH_ERROR -2; any other
		// value leaves the task untouched.
		switch (aProcess) {
		case DECOMPRESS:
		case BASPATCH:
			doDownPacketUpdate(aTaskStatus, 4);
			break;
		case DECOMPRESS_ERROR:
			doDownPacketUpdate(aTaskStatus, -4);
			break;
		case BASPATCH_ERROR:
			doDownPacketUpdate(aTaskStatus, -2);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike doPacketUpdate, this saves and runs doDownloadedUpdate before notifying. With status
	 * 4 it removes the task and records its package, but sends no end request and schedules no
	 * queued task.
	 */
	private TaskStatus doDownPacketUpdate(TaskStatus aTaskStatus, int status) {
		aTaskStatus.setErrorStatus(status);
		updataDatabase(aTaskStatus);
		doDownloadedUpdate(aTaskStatus);
		updateProgress(aTaskStatus);
		return aTaskStatus;
	}

	private boolean canAddToDownload() {
		// Strict comparison: with a limit of 2, a third task is admitted only after one of two
		// running tasks is paused.
		return (getDownloadingeRunningSize() < getDefaultMaxTaskCnt());
	}
	
	public void addDownloadingTask(Task task){
		downlingTasks.add(task);
	}
	
	public void clearDownloadingTask(){
		downlingTasks.clear();
	}
	
	public ArrayList<Task> getDownloadingTask(){
		return downlingTasks;
	}
}
