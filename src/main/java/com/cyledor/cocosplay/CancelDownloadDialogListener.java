package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.protocol.FileDownloadListener;

/**
 * The buttons of a dialog that ends a download the server refused (game hidden, incompatible or
 * under maintenance): either button cancels the download.
 */
public class CancelDownloadDialogListener implements DialogView.OnButtonClickListener {

	private final FileDownloadListener listener;

	public CancelDownloadDialogListener(FileDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBtnLeftClick(View v) {
		listener.cancel();
	}

	@Override
	public void onBtnRightClick(View v) {
		listener.cancel();
	}
}
