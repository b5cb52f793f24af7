package com.cymevel.downplug;

import android.os.Handler;
import android.os.Looper;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.text.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 下载任务: one download, a row of the task table (FinalDbHelper, one row an item id) and a thread
 * of its own while it runs. The file is the store folder plus the MD5 of the URL; a download that
 * stopped goes on from the bytes the file holds, through an HTTP Range request. Each change of
 * status, and the progress every half second, is reported to the notify on the main thread.
 */
public class Task implements TaskInfo {

	private static final int BUFFER_SIZE = 8192;
	private static final long REPORT_INTERVAL = 500;

	// Boxed, so that a Task holding only some values updates only those columns.
	@Id
	private String itemId;
	private String name;
	private String folderType;
	private String url;
	private Boolean isWifiTask;
	private String storeFolder;
	private String storeFileName;
	private String columnId;
	private String pkgName;
	private String iconUrl;
	private Boolean isVisible;
	private String sort;
	private String elementType;
	private String httpTag;
	private String httpRefere;
	private String httpLastModify;
	private Long taskStartTime;
	private Long taskFinishedTime;
	private Long fileSize;
	private Long downloadSize;
	private Integer controlStatus;
	private Integer runningErrorCode;

	/** The row's state as the screens work it out (DownControl.ITEM_STATE_*). */
	public transient int mState;
	private transient TaskStatus status;
	private transient DownloadNotify downloadNotify;
	/** The thread that downloads now; null once paused or deleted. */
	private transient volatile Thread worker;
	/** The last thread started, which may still be stopping. */
	private transient Thread lastWorker;
	private transient volatile boolean deleted;
	private transient volatile long speed;

	public Task() {
	}

	public Task(String aItemId, String aName, String aFolderType, String aUrl, boolean aIsWifiTask) {
		itemId = aItemId;
		name = aName;
		folderType = aFolderType;
		isWifiTask = aIsWifiTask;
		updateDownloadUrl(aUrl);
	}

	public void addMoreInfo(String aColumnId, String aPkgName, String aIconUrl, boolean aIsVisible) {
		columnId = aColumnId;
		pkgName = aPkgName;
		iconUrl = aIconUrl;
		isVisible = aIsVisible;
	}

	public void addSort(String aSort) {
		sort = aSort;
	}

	public void addElementType(String aElementType) {
		elementType = aElementType;
	}

	/** The ETag, referer and Last-Modified of the download, sent again when it goes on. */
	public void addCheckInfo(String aHttpTag, String aHttpRefere, String aHttpLastModify) {
		httpTag = aHttpTag;
		httpRefere = aHttpRefere;
		httpLastModify = aHttpLastModify;
	}

	public void updateProcessInfo(String aStoreFileName, long aFileSize, long aDownloadSize,
			int aControlStatus, int aNotificationId, int aRunningErrorCode) {
		storeFileName = aStoreFileName;
		fileSize = aFileSize;
		downloadSize = aDownloadSize;
		controlStatus = aControlStatus;
		setRunningErrorCode(aRunningErrorCode);
		mirror();
	}

	/** A new URL is a new file. */
	public void updateDownloadUrl(String aUrl) {
		url = aUrl;
		storeFileName = MD5.toMd5(aUrl.getBytes());
		mirror();
	}

	public void resetDownloadSize() {
		downloadSize = 0L;
		mirror();
	}

	/** The live status: what the engine reports, and what the service marks on the task. */
	public synchronized TaskStatus getStatus() {
		if (status == null) {
			status = new TaskStatus(itemId, pkgName, url);
			status.setErrorStatus(runningErrorCode == null ? 0 : runningErrorCode);
			mirror();
		}
		return status;
	}

	private void mirror() {
		if (status != null) {
			status.setUrl(url);
			status.setStoreFolder(storeFolder);
			status.setStoreFileName(storeFileName);
			status.setProgress(getDownloadSize(), getFileSize());
			status.setTaskFinishedTime(getTaskFinishedTime());
		}
	}

	public void setDownloadNotify(DownloadNotify aDownloadNotify) {
		downloadNotify = aDownloadNotify;
	}

	/** Starts the download on a thread of its own, unless it runs already. */
	public synchronized void startDownload(DownloadService aService) {
		if (downloadNotify == null) {
			downloadNotify = aService;
		}
		if (worker != null) {
			return;
		}
		deleted = false;
		setErrorStatus(0);
		getStatus().setRunningStatus(TaskStatus.RUNNING);
		final Thread _previous = lastWorker;
		worker = new Thread("download " + itemId) {
			@Override
			public void run() {
				download(_previous);
			}
		};
		lastWorker = worker;
		worker.start();
		report(getStatus().copy());
	}

	/** A running download stops at its next read and reports the pause; a waiting one is paused now. */
	public synchronized void pauseDownload() {
		if (worker != null) {
			worker = null;
		} else if (getErrorStatus() != 2) {
			setErrorStatus(2);
			report(getStatus().copy());
		}
	}

	/** Waits for a free place: marked and reported as waiting. */
	public synchronized void waitToDownload(DownloadService aService) {
		if (downloadNotify == null) {
			downloadNotify = aService;
		}
		if (worker == null) {
			setErrorStatus(1);
			report(getStatus().copy());
		}
	}

	/** Stops the download without a report and deletes its file. */
	public synchronized void deleteDownload() {
		deleted = true;
		worker = null;
		new File(getFullPath()).delete();
	}

	public boolean isPause() {
		return getStatus().getRunningStatus() != TaskStatus.RUNNING;
	}

	/** The error status, with a download that neither runs nor has another status shown as paused (2). */
	public int getUiStatus() {
		int _status = getErrorStatus();
		return (_status == 0 && isPause()) ? 2 : _status;
	}

	private void download(Thread aPrevious) {
		if (aPrevious != null) {
			try {
				aPrevious.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		int _result = 2;
		File _file = new File(getFullPath());
		HttpURLConnection _connection = null;
		try {
			File _folder = _file.getParentFile();
			if ((!_folder.isDirectory() && !_folder.mkdirs()) || !_folder.canWrite()) {
				_result = 9;
				return;
			}
			long _offset = _file.length();
			_connection = (HttpURLConnection) new URL(url).openConnection();
			_connection.setConnectTimeout(10 * 1000);
			_connection.setReadTimeout(30 * 1000);
			if (!TextUtil.isEmpty(httpRefere)) {
				_connection.setRequestProperty("Referer", httpRefere);
			}
			if (_offset > 0) {
				_connection.setRequestProperty("Range", "bytes=" + _offset + "-");
				// A file changed on the server since is sent whole instead.
				String _validator = TextUtil.isEmpty(httpTag) ? httpLastModify : httpTag;
				if (!TextUtil.isEmpty(_validator)) {
					_connection.setRequestProperty("If-Range", _validator);
				}
			}
			int _code = _connection.getResponseCode();
			if (_code == 416 && _offset > 0) {
				// A new task over a file already whole knows its length from "Content-Range: bytes */N";
				// a file longer than the server's is dropped, so that the next start begins from 0.
				String _range = _connection.getHeaderField("Content-Range");
				if (_offset == getFileSize() || ("bytes */" + _offset).equals(_range)) {
					setProgress(_offset, _offset);
					_result = 4;
				} else {
					_file.delete();
				}
				return;
			}
			if (_code != HttpURLConnection.HTTP_OK && _code != HttpURLConnection.HTTP_PARTIAL) {
				return;
			}
			boolean _append = _code == HttpURLConnection.HTTP_PARTIAL;
			if (!_append) {
				_offset = 0;
			}
			long _length = _connection.getContentLengthLong();
			long _total = _length < 0 ? 0 : _offset + _length;
			httpTag = _connection.getHeaderField("ETag");
			httpLastModify = _connection.getHeaderField("Last-Modified");
			setProgress(_offset, _total);

			InputStream _in = _connection.getInputStream();
			OutputStream _out = new FileOutputStream(_file, _append);
			try {
				byte[] _buffer = new byte[BUFFER_SIZE];
				long _lastTime = System.currentTimeMillis();
				long _lastBytes = _offset;
				int _read;
				while (worker == Thread.currentThread() && (_read = _in.read(_buffer)) != -1) {
					_out.write(_buffer, 0, _read);
					_offset += _read;
					setProgress(_offset, _total);
					long _now = System.currentTimeMillis();
					if (_now - _lastTime >= REPORT_INTERVAL) {
						speed = (_offset - _lastBytes) * 1000 / (_now - _lastTime);
						_lastTime = _now;
						_lastBytes = _offset;
						report(getStatus().copy());
					}
				}
			} finally {
				_out.close();
				_in.close();
			}
			if (worker == Thread.currentThread() && (_total <= 0 || _offset >= _total)) {
				_result = 4;
			}
		} catch (IOException e) {
			// The download stops as paused, to be continued.
		} finally {
			if (_connection != null) {
				_connection.disconnect();
			}
			finish(_result, _file);
		}
	}

	private synchronized void setProgress(long aDownloadSize, long aFileSize) {
		downloadSize = aDownloadSize;
		fileSize = aFileSize;
		getStatus().setProgress(aDownloadSize, aFileSize);
	}

	private void finish(int aResult, File aFile) {
		TaskStatus _report;
		synchronized (this) {
			if (deleted) {
				aFile.delete();
				return;
			}
			if (worker != null && worker != Thread.currentThread()) {
				// paused and started again: the new thread reports
				return;
			}
			worker = null;
			speed = 0;
			if (aResult == 4) {
				taskFinishedTime = System.currentTimeMillis();
			}
			getStatus().setRunningStatus(0);
			setErrorStatus(aResult);
			mirror();
			_report = getStatus().copy();
		}
		report(_report);
	}

	private void report(final TaskStatus aStatus) {
		final DownloadNotify _notify = downloadNotify;
		if (_notify != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					_notify.process(aStatus);
				}
			});
		}
	}

	/** The file: the store folder (ending in "/") and the file name. */
	public String getFullPath() {
		return storeFolder + storeFileName;
	}

	public int getErrorStatus() {
		return getStatus().getErrorStatus();
	}

	public void setErrorStatus(int aErrorStatus) {
		runningErrorCode = aErrorStatus;
		getStatus().setErrorStatus(aErrorStatus);
	}

	public int getRunningErrorCode() {
		return status != null ? status.getErrorStatus() : (runningErrorCode == null ? 0 : runningErrorCode);
	}

	public void setRunningErrorCode(int aRunningErrorCode) {
		runningErrorCode = aRunningErrorCode;
		if (status != null) {
			status.setErrorStatus(aRunningErrorCode);
		}
	}

	@Override
	public long getDownloadSize() {
		return downloadSize == null ? 0 : downloadSize;
	}

	public void setDownloadSize(long aDownloadSize) {
		downloadSize = aDownloadSize;
		mirror();
	}

	@Override
	public long getFileSize() {
		return fileSize == null ? 0 : fileSize;
	}

	public void setFileSize(long aFileSize) {
		fileSize = aFileSize;
		mirror();
	}

	@Override
	public long getSpeed() {
		return speed;
	}

	public long getTaskFinishedTime() {
		return taskFinishedTime == null ? 0 : taskFinishedTime;
	}

	public void setTaskFinishedTime(long aTime) {
		taskFinishedTime = aTime;
		mirror();
	}

	public long getTaskStartTime() {
		return taskStartTime == null ? 0 : taskStartTime;
	}

	public void setTaskStartTime(long aTime) {
		taskStartTime = aTime;
	}

	public int getControlStatus() {
		return controlStatus == null ? 0 : controlStatus;
	}

	public void setControlStatus(int aControlStatus) {
		controlStatus = aControlStatus;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String aItemId) {
		itemId = aItemId;
	}

	public String getName() {
		return name;
	}

	public String getFolderType() {
		return folderType;
	}

	/** The game's type, as the detail screens take it. */
	public String getType() {
		return folderType;
	}

	public String getUrl() {
		return url;
	}

	public boolean getIsWifiTask() {
		return isWifiTask != null && isWifiTask;
	}

	public String getStoreFolder() {
		return storeFolder;
	}

	public void setStoreFolder(String aStoreFolder) {
		storeFolder = aStoreFolder;
		mirror();
	}

	public String getStoreFileName() {
		return storeFileName;
	}

	public void setStoreFileName(String aStoreFileName) {
		storeFileName = aStoreFileName;
		mirror();
	}

	public String getColumnId() {
		return columnId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public boolean getIsVisible() {
		return isVisible == null || isVisible;
	}

	public String getSort() {
		return sort;
	}

	public String getElementType() {
		return elementType;
	}

	public String getHttpTag() {
		return httpTag;
	}

	public String getHttpRefere() {
		return httpRefere;
	}

	public String getHttpLastModify() {
		return httpLastModify;
	}

	/** One task an item. */
	@Override
	public boolean equals(Object aOther) {
		return aOther instanceof Task && String.valueOf(itemId).equals(String.valueOf(((Task) aOther).itemId));
	}

	@Override
	public int hashCode() {
		return String.valueOf(itemId).hashCode();
	}
}
