package com.cyledor.cocosplay;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Handler of a plain JSON file (the game hall config): android-async-http's JSON handler.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
}
