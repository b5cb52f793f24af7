/*
 * Returns to the launcher when the view is clicked. It uses the activity held by CocosPlay;
 * onClick does not read the stored loading view.
 */
package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.floatwindow.LoadingView;
import com.cyledor.cocosplay.utils.Utils;

public class BackToLauncherClickListener implements View.OnClickListener {
    final LoadingView loadingView;

    public BackToLauncherClickListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void onClick(View v) {
        Utils.backToLauncher(CocosPlay.getActivity());
    }
}
