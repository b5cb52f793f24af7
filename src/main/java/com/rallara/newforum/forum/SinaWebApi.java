package com.rallara.newforum.forum;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 用新浪微博的开放接口发一条带图片的微博（帖子分享）：status是文字，pic是图片，
 * 结果原样交给RequestListener，出错时给WeiboException。
 */
public class SinaWebApi {

	private Context mContext;
	private RequestListener mRequestListener;

	public SinaWebApi(Context context) {
		mContext = context;
	}

	public void setRequestListener(RequestListener listener) {
		mRequestListener = listener;
	}

	public void sinaWebShare(Oauth2AccessToken token, String text, Bitmap bitmap) {
		new StatusesAPI(token).upload(text, bitmap, null, null, mRequestListener);
	}
}
