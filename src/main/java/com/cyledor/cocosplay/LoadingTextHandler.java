/*
 * Rotates the loading view's text on the main thread. Each message 0 shows the next string and
 * schedules another, so one message keeps the rotation going.
 */
package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyledor.cocosplay.floatwindow.LoadingView;

public class LoadingTextHandler extends Handler {
    final LoadingView loadingView;

    public LoadingTextHandler(LoadingView loadingView, Looper mainLooper) {
        super(mainLooper);
        this.loadingView = loadingView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Cycle to the next loading text every five seconds.
                LoadingView.setTextIndex(this.loadingView, LoadingView.getTextIndex(this.loadingView) + 1);
                // Wraps after the last entry. With three texts, index 2 becomes 3, which is above
                // 2, so it resets to 0.
                if (LoadingView.getTextIndex(this.loadingView) > LoadingView.getLoadingTexts(this.loadingView).length - 1) {
                    LoadingView.setTextIndex(this.loadingView, 0);
                }
                LoadingView.getTextView(this.loadingView).setText(LoadingView.getLoadingTexts(this.loadingView)[LoadingView.getTextIndex(this.loadingView)]);
                LoadingView.getTextHandler(this.loadingView).sendEmptyMessageDelayed(0, 5000);
            default:
        }
    }
}
