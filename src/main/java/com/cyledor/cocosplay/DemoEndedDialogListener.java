package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;

/**
 * The buttons of the mobile-network prompt shown before a game's download: accepting requests the
 * game and downloads it, declining closes the loading window.
 */
public class DemoEndedDialogListener implements DialogView.OnButtonClickListener {

	private final String gameKey;
	private final CocosPlay.DemoGameEndedListener listener;

	public DemoEndedDialogListener(String gameKey, CocosPlay.DemoGameEndedListener listener) {
		this.gameKey = gameKey;
		this.listener = listener;
	}

	@Override
	public void onBtnLeftClick(View v) {
		SuspensionWindowManager.dismissLoading();
	}

	@Override
	public void onBtnRightClick(View v) {
		CocosPlay.requestGameInfoAndDownload(gameKey, listener);
	}
}
