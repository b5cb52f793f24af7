/*
 * Starts scene package downloads, or shows the demo-ended screen, in response to messages whose
 * obj is a Context.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyledor.cocosplay.client.CocosPlayClientStub;

public class PlayMessageHandler extends Handler {
	public PlayMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message is cast to Context here, so senders must set obj to a Context or null.
		final Context context = (Context) msg.obj;
		if (msg.what == 100) {
			if (CocosPlayClientStub.DEBUG) {
				CocosPlayClientStub.runBackgroundTask(CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getCurrentAssetPath());
			} else if (CocosPlayClientStub.shouldPromptNetwork()) {
				CocosPlayClientStub.setSilentListener(SuspensionWindowManager.showDialog(3, new MobileNetworkDialogListener(this, context)));
			} else {
				CocosPlayClientStub.downloadSceneCpk(context, CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getExtraParam(), CocosPlayClientStub.getCurrentAssetPath());
			}
		} else if (msg.what == 101) {
			CocosPlayClientStub.showDemoEnded(context);
		}
	}
}
