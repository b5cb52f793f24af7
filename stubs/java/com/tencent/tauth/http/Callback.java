package com.tencent.tauth.http;

/** Stand-in for the QQ SDK: the answer of an API call. */
public interface Callback {

	void onSuccess(Object obj);

	void onFail(int ret, String msg);

	void onCancel(int flag);
}
