package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the older Sina Weibo SDK's user API: the profile of the local account that the
 * sign-in stand-in made, built from its uid.
 */
public class UsersAPI {

	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onError(new WeiboException("{\"error\":\"expired_token\",\"error_code\":21327}"));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", "weibo_" + uid);
			user.put("gender", "n");
			user.put("profile_image_url", "");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
