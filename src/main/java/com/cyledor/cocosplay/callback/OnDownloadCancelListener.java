/*
 * Single no-argument callback, onCancel, for a cancelled download.
 */
package com.cyledor.cocosplay.callback;

public interface OnDownloadCancelListener {
	public void onCancel();
}
