/*
 * Events of one download: start with a type tag, byte progress, then success, failure, cancel or
 * retry.
 */
package com.cyledor.cocosplay.protocol;

public interface OnFileDownloadListener {

	public void onProgress(long downloaded, long total);

	public void onDownloadFailed(String failedMsg);

	public void onDownloadSuccess(String file);

	public void onDownloadCancel();

	public void onRetry();

	public void onDownloadStart(String type);
}
