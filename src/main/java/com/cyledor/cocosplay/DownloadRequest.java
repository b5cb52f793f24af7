package com.cyledor.cocosplay;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;

/**
 * A running Cocos Play API request (android-async-http's request handle), kept by the file
 * downloads and the game session so that they can cancel it.
 */
public class DownloadRequest extends RequestHandle {

	public DownloadRequest(AsyncHttpRequest request) {
		super(request);
	}
}
