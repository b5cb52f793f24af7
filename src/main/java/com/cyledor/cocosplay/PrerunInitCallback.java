package com.cyledor.cocosplay;

import com.cyledor.cocosplay.callback.OnCallbackListener;

/**
 * The end of a game's prerun: with its files in place the downloaded game is launched; otherwise
 * the app's loading-failed listener is told.
 */
public class PrerunInitCallback implements OnCallbackListener<Boolean> {

	@Override
	public void onCallBack(Boolean ready) {
		if (ready) {
			CocosPlay.launchDownloadedGame();
		} else if (CocosPlay.getOnLoadingGameFailedListener() != null) {
			CocosPlay.getOnLoadingGameFailedListener().onFailed();
		}
	}
}
