package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the older Sina Weibo SDK's status API: no Weibo server is reached; a post with a
 * valid token is handed to the listener as sent, as the status it makes.
 */
public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		if (!new File(file).isFile()) {
			listener.onError(new WeiboException("{\"error\":\"file not found\",\"error_code\":20006}"));
			return;
		}
		post(content, file, listener);
	}

	private void post(String content, String file, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onError(new WeiboException("{\"error\":\"expired_token\",\"error_code\":21327}"));
			return;
		}
		try {
			JSONObject status = new JSONObject();
			status.put("created_at", new Date().toString());
			status.put("text", content);
			if (file != null) {
				status.put("original_pic", file);
			}
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
