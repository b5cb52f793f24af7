package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

/**
 * Stand-in for the QQ SDK's API: openid answers for the token that the sign-in stand-in
 * (TencentOpenAPI2) handed out in this run, and refuses any other.
 */
public class TencentOpenAPI {

	public static void openid(String accessToken, Callback callback) {
		String openId;
		synchronized (TencentOpenAPI2.class) {
			openId = accessToken != null && accessToken.equals(TencentOpenAPI2.signedInToken)
					? TencentOpenAPI2.signedInOpenId : null;
		}
		if (openId == null) {
			callback.onFail(100016, "access token check failed");
		} else {
			callback.onSuccess(new OpenId(openId));
		}
	}
}
