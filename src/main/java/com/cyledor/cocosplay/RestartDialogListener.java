/*
 * The left button restarts the game download with the activity, game key, background and listener
 * stored on CocosPlay; the right button does nothing.
 */
package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;

class RestartDialogListener implements DialogView.OnButtonClickListener {
    final GameMessageHandler parent;

    RestartDialogListener(GameMessageHandler owner) {
        this.parent = owner;
    }

    public void onBtnLeftClick(View v) {
        CocosPlay.startGameDownload(CocosPlay.activity, CocosPlay.downloadingGameKey, CocosPlay.bgDrawable, CocosPlay.demoGameEndedListener);
    }

    public void onBtnRightClick(View v) {
    }
}
