package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's status API: no Weibo server is reached; a post with a valid
 * token is handed to the listener as sent, as the status it makes.
 */
public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onWeiboException(new WeiboException("{\"error\":\"expired_token\",\"error_code\":21327}"));
			return;
		}
		try {
			JSONObject status = new JSONObject();
			status.put("created_at", new Date().toString());
			status.put("text", content);
			status.put("pic", bitmap != null);
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
