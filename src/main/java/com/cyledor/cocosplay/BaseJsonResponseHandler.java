package com.cyledor.cocosplay;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Base of the Cocos Play API's JSON answer handlers: android-async-http parses the body and calls
 * onSuccess or onFailure with the JSON object.
 */
public class BaseJsonResponseHandler extends JsonHttpResponseHandler {
}
