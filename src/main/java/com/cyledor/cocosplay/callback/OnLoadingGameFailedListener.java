/*
 * Single no-argument callback, onFailed, for a game load that failed.
 */
package com.cyledor.cocosplay.callback;

public interface OnLoadingGameFailedListener {
	public void onFailed();
}
