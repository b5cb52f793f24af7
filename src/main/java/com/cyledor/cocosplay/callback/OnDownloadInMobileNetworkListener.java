/*
 * Reports whether the user accepted or rejected downloading over a mobile network.
 */
package com.cyledor.cocosplay.callback;

public interface OnDownloadInMobileNetworkListener {
	public void onAccept();
	public void onReject();
}
