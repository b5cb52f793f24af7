package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Message;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.protocol.FileDownloadListener;

/**
 * The delayed steps of a failed download: after a size mismatch the download starts again
 * (message 1); after a failure the network-error dialog offers a retry while loading shows
 * (message 2).
 */
public class DownloadProgressHandler extends Handler {

	private final FileDownloadListener listener;

	public DownloadProgressHandler(FileDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (listener.listener != null) {
				listener.listener.onDownloadedSizeError();
			}
		} else if (msg.what == 2) {
			if (SuspensionWindowManager.isLoadingShowing()) {
				SuspensionWindowManager.showDialog(DialogView.MODE_TYPE_NETWORK_ERROR, listener.buttonClickListener);
			}
		}
	}
}
