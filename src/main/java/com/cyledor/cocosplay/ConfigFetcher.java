package com.cyledor.cocosplay;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The HTTP client of the Cocos Play API: android-async-http's client under the name that the
 * protocol controller and the game hall use.
 */
public class ConfigFetcher extends AsyncHttpClient {
}
