package com.cyledor.cocosplay.protocol;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * A resumable file download (android-async-http's range handler). When the server answers with
 * its JSON result instead of the file, that text goes to onDownloadFaild and the file is left as it was.
 */
public abstract class RangeFileAsyncHttpResponseHandlerEx extends RangeFileAsyncHttpResponseHandler {

	public RangeFileAsyncHttpResponseHandlerEx(File file) {
		super(file);
	}

	/** The server refused the download; msg is its JSON result. */
	public abstract void onDownloadFaild(String msg);

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		Header type = response.getFirstHeader("Content-Type");
		if (type == null || !type.getValue().contains("json")) {
			super.sendResponseMessage(response);
			return;
		}
		final String msg = EntityUtils.toString(response.getEntity(), "UTF-8");
		postRunnable(new Runnable() {
			@Override
			public void run() {
				onDownloadFaild(msg);
			}
		});
	}
}
