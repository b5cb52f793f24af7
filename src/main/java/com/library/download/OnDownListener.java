package com.library.download;

/**
 * Told of a screen's game download: running, finished, deleted.
 */
public interface OnDownListener {

	void onDownloading();

	void onFinish();

	void onDelete();
}
