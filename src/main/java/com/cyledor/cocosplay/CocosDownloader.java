package com.cyledor.cocosplay;

import android.content.Context;
import android.widget.TextView;

import com.cyledor.cocosplay.floatwindow.LoadingView;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;

import java.io.File;

/**
 * Downloads one file (the game hall package) into place with the loading window's progress, and
 * reports to its DownloadCallback; CocosDownloadListener does the bookkeeping.
 */
public class CocosDownloader {

	/** What the owner of a download is told. */
	public interface DownloadCallback {
		/** The download failed and may be started again. */
		void onFailed();

		void onProgress(int percent, float speed, int current, int total);

		void onSuccess(File file);

		void onCancel();
	}

	final DownloadCallback callback;
	/** The size to expect when the server gives none. */
	final int expectedSize;
	final LoadingView loadingView;
	final TextView percentText;
	private final String url;
	private final File file;
	private final SuspensionWindow loadingDialog;
	long startTime;
	long downloadedSize;
	float progress;
	boolean windowClosed;

	/**
	 * @param showProgress whether the loading window's percent text follows the download
	 * @param expectedSize the size to expect when the server gives none
	 */
	public CocosDownloader(Context context, String url, DownloadCallback callback, File file,
			boolean showProgress, int expectedSize) {
		this.url = url;
		this.callback = callback;
		this.file = file;
		this.expectedSize = expectedSize;
		this.loadingDialog = SuspensionWindowManager.ensureLoading();
		this.loadingView = loadingDialog != null ? (LoadingView) loadingDialog.getView() : null;
		this.percentText = (showProgress && loadingView != null) ? loadingView.getPercentText() : null;
	}

	public void start() {
		startTime = System.currentTimeMillis();
		downloadedSize = 0;
		windowClosed = false;
		CocosProtocolControllerV2.downloadFile(url, file.getAbsolutePath(), new CocosDownloadListener(this));
	}

	public SuspensionWindow getLoadingDialog() {
		return loadingDialog;
	}
}
