/*
 * Adapts a range-download HTTP handler to an OnFileDownloadListener, writing into the file given
 * at construction. Start, progress, retry, failure and success events are relayed to the listener.
 * The start event carries the tag given at construction, and success carries the file's absolute
 * path.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.OnFileDownloadListener;
import com.cyledor.cocosplay.protocol.RangeFileAsyncHttpResponseHandlerEx;

import java.io.File;

import org.apache.http.Header;

public class FileDownloadHandler extends RangeFileAsyncHttpResponseHandlerEx{
	
	private final OnFileDownloadListener listener;
	private final String downloadTag;

	public FileDownloadHandler(File file, OnFileDownloadListener listener, String downloadTag) {
		super(file);
		this.listener = listener;
		this.downloadTag = downloadTag;
	}

	@Override
	public void onDownloadFaild(String msg) {
		listener.onDownloadFailed(msg);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
		// HTTP failures report an empty message, while onDownloadFaild passes its own text
		// through.
		listener.onDownloadFailed("");
	}
	@Override
	public void onProgress(int max, int progress) {
		listener.onProgress(max, progress);
	}
	@Override
	public void onRetry(int retryNo) {
		// The listener hears of the retry before the superclass handles it.
		listener.onRetry();
		super.onRetry(retryNo);
	}
	@Override
	public void onStart() {
		super.onStart();
		listener.onDownloadStart(this.downloadTag);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		listener.onDownloadSuccess(file.getAbsolutePath());
	}

}
