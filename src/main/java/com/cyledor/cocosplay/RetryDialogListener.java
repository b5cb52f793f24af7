package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.protocol.FileDownloadListener;

/**
 * The buttons of the network-error dialog shown when a download failed: the left one tries the
 * download again; the right one (network settings) leaves it to the user.
 */
public class RetryDialogListener implements DialogView.OnButtonClickListener {

	private final FileDownloadListener listener;

	public RetryDialogListener(FileDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBtnLeftClick(View v) {
		if (listener.listener != null) {
			listener.listener.onRetry();
		}
	}

	@Override
	public void onBtnRightClick(View v) {
	}
}
