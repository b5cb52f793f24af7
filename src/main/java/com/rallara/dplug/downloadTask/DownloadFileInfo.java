package com.rallara.dplug.downloadTask;

import java.io.FileOutputStream;

/**
 * The file a download is saved in, as StorePathUtils chooses it: its path (null when none could be
 * made), a stream on it when one is open, and the download status to end with when there is no file.
 */
public class DownloadFileInfo {
	public String filename;
	public FileOutputStream stream;
	public int status;

	public DownloadFileInfo(String filename, FileOutputStream stream, int status) {
		this.filename = filename;
		this.stream = stream;
		this.status = status;
	}
}
