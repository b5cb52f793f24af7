package com.library.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 网络请求的统一接口：一个界面提供地址、请求头、请求体和响应处理，由execute发出请求
 */
public interface BaseInterface {

	/** The parsed response, handed over from the request's thread. */
	void onNetSuccess(int statusCode, Object response);

	void addRequestHandle(RequestHandle handle);

	Header[] getRequestHeaders();

	List<RequestHandle> getRequestHandles();

	HttpEntity getRequestEntity();

	void setAsyncHttpClient(AsyncHttpClient asyncHttpClient);

	AsyncHttpClient getAsyncHttpClient();

	String getDefaultURL();

	boolean isRequestHeadersAllowed();

	boolean isRequestBodyAllowed();

	int getActionBarTitle();

	void onCancelRequest();

	/** Sends the request; the handle it returns can cancel it. */
	RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler);

	ResponseHandlerInterface getResponseHandler();

	/** Starts a request whose body is parsed into aResponseClass. */
	void onNetRequest(Class<?> aResponseClass);
}
