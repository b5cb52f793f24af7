package com.cyledor.cocosplay;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The HTTP client of the Cocos Play API: android-async-http's client under the name that the
 * protocol controller and the game hall use. A GET with parameters hands back its request as a
 * DownloadRequest, which the file downloads keep to cancel it.
 */
public class ConfigFetcher extends AsyncHttpClient {

	/** The request that this thread submitted last. */
	private final ThreadLocal<AsyncHttpRequest> lastRequest = new ThreadLocal<AsyncHttpRequest>();

	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		AsyncHttpRequest request = super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType,
				responseHandler, context);
		lastRequest.set(request);
		return request;
	}

	@Override
	public DownloadRequest get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		super.get(url, params, responseHandler);
		return new DownloadRequest(lastRequest.get());
	}
}
