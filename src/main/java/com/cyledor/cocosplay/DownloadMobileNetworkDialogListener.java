package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.protocol.FileDownloadListener;

/**
 * The buttons of the mobile-network dialog that stopped a download: accepting starts the
 * download again over the mobile network, declining closes the loading window.
 */
public class DownloadMobileNetworkDialogListener implements DialogView.OnButtonClickListener {

	private final FileDownloadListener listener;

	public DownloadMobileNetworkDialogListener(FileDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBtnLeftClick(View v) {
		SuspensionWindowManager.dismissLoading();
	}

	@Override
	public void onBtnRightClick(View v) {
		if (listener.listener != null) {
			listener.listener.onPlayGameInMobileNetwork();
		}
	}
}
