/*
 * Handles the dialog asking whether to download over mobile data.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.view.View;

import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.utils.Utils;

class MobileNetworkDialogListener implements DialogView.OnButtonClickListener {
    final PlayMessageHandler handler;
    private final Context context;

    MobileNetworkDialogListener(PlayMessageHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Declining ends the process only while the loading window is showing; otherwise nothing
     * happens.
     */
    public void onBtnLeftClick(View view) {
        if (SuspensionWindowManager.isLoadingShowing()) {
            Utils.killMyProcess();
        }
    }

    /**
     * Accepting first turns on mobile-network downloads. It then starts the scene package download
     * with the client stub's current root path, extra parameter and asset path.
     */
    public void onBtnRightClick(View view) {
        CocosPlay.setDownloadingInMobileNetworkEnabled(true);
        CocosPlayClientStub.downloadSceneCpk(this.context, CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getExtraParam(), CocosPlayClientStub.getCurrentAssetPath());
    }
}
