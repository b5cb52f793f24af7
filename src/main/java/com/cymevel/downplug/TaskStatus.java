package com.cymevel.downplug;

import java.util.Locale;

/**
 * 下载任务状态: what the engine reports of a task. Error status: 0 downloading, 1 waiting, 2
 * paused (or stopped by a network error), 4 downloaded, 9 no storage to write to; -1/-2 a patch
 * being applied / failed, -3/-4 a data package being unpacked / failed. Running status is RUNNING
 * while a download runs.
 */
public class TaskStatus {

	public static final int RUNNING = 3;

	private String itemId;
	private String pkgName;
	private String url;
	private String storeFolder;
	private String storeFileName;
	private int errorStatus;
	private int runningStatus;
	private long downloadSize;
	private long fileSize;
	private long taskFinishedTime;

	public TaskStatus(String aItemId, String aPkgName, String aUrl) {
		itemId = aItemId;
		pkgName = aPkgName;
		url = aUrl;
	}

	/** The values as they are now, apart from this live status. */
	public synchronized TaskStatus copy() {
		TaskStatus _copy = new TaskStatus(itemId, pkgName, url);
		_copy.storeFolder = storeFolder;
		_copy.storeFileName = storeFileName;
		_copy.errorStatus = errorStatus;
		_copy.runningStatus = runningStatus;
		_copy.downloadSize = downloadSize;
		_copy.fileSize = fileSize;
		_copy.taskFinishedTime = taskFinishedTime;
		return _copy;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPkgName() {
		return pkgName;
	}

	void setUrl(String aUrl) {
		url = aUrl;
	}

	void setStoreFolder(String aStoreFolder) {
		storeFolder = aStoreFolder;
	}

	/** The downloaded file. */
	public String getFullPath() {
		return storeFolder + storeFileName;
	}

	public String getStoreFileName() {
		return storeFileName;
	}

	void setStoreFileName(String aStoreFileName) {
		storeFileName = aStoreFileName;
	}

	public synchronized int getErrorStatus() {
		return errorStatus;
	}

	public synchronized void setErrorStatus(int aErrorStatus) {
		errorStatus = aErrorStatus;
	}

	public synchronized int getRunningStatus() {
		return runningStatus;
	}

	synchronized void setRunningStatus(int aRunningStatus) {
		runningStatus = aRunningStatus;
	}

	public synchronized long getDownloadSize() {
		return downloadSize;
	}

	public synchronized long getFileSize() {
		return fileSize;
	}

	synchronized void setProgress(long aDownloadSize, long aFileSize) {
		downloadSize = aDownloadSize;
		fileSize = aFileSize;
	}

	public synchronized long getTaskFinishedTime() {
		return taskFinishedTime;
	}

	synchronized void setTaskFinishedTime(long aTime) {
		taskFinishedTime = aTime;
	}

	/** A game's data package (a .zip), unpacked once downloaded. */
	public boolean isFlZipDataFile() {
		return urlPath().endsWith(".zip");
	}

	/** A patch (a .patch) to the installed version's apk, applied once downloaded. */
	public boolean isFlBaspatchFile() {
		return urlPath().endsWith(".patch");
	}

	private String urlPath() {
		return url == null ? "" : url.split("\\?")[0].toLowerCase(Locale.ENGLISH);
	}
}
