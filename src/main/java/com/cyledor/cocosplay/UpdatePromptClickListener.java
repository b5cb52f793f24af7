/*
 * Handles the update prompt dialog. The left button does nothing. The right button writes the
 * game's version name and version code with a false flag, updates the pending count with the
 * forceUpdate value captured when the dialog was created, and resumes the prerun.
 */
package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.DialogView;

class UpdatePromptClickListener implements DialogView.OnButtonClickListener {
    private final boolean forceUpdate;
    final EngineVersionListener parent;

    UpdatePromptClickListener(EngineVersionListener engineVersionListener, boolean forceUpdate) {
        this.parent = engineVersionListener;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onBtnLeftClick(View v) {
    }

    @Override
    public void onBtnRightClick(View v) {
        GamePrerunManager.writeVersionInfo(GamePrerunManager.gameInfo.mPackageName, GamePrerunManager.gameInfo.mGameVersion, GamePrerunManager.gameInfo.mGameVersionCode, false);
        this.parent.manager.updatePendingCount(GamePrerunManager.gameInfo.mEngineVersion, this.forceUpdate);
        this.parent.manager.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }
}
