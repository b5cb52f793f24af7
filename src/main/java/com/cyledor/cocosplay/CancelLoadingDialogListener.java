/*
 * Handles the buttons of the dialog shown over the loading view; the right button does nothing.
 */
package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.floatwindow.LoadingView;
import com.cyledor.cocosplay.utils.Utils;

public class CancelLoadingDialogListener implements DialogView.OnButtonClickListener {
    final LoadingView loadingView;

    public CancelLoadingDialogListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Marks loading as cancelled and dismisses the window first. Only when the host activity is a
     * game activity are the float window controller told and the process ended.
     */
    public void onBtnLeftClick(View v) {
        CocosPlay.setLoadingCancelled(true);
        LoadingView.getWindowController(this.loadingView).dismiss();
        if (Utils.isGameActivity(LoadingView.getHostActivity(this.loadingView))) {
            FloatWindowController.onLoadingCancelled(LoadingView.getHostActivity(this.loadingView));
            Utils.killMyProcess();
        }
    }

    public void onBtnRightClick(View v) {
    }
}
