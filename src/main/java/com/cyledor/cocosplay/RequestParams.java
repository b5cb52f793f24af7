package com.cyledor.cocosplay;

/**
 * Query parameters of a Cocos Play API call: android-async-http's parameters, the base of
 * RequestParamsEx.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
