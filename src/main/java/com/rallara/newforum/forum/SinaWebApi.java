package com.rallara.newforum.forum;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.Header;

/**
 * 用新浪微博的开放接口发一条带图片的微博（帖子分享）：status是文字，pic是图片，
 * 结果原样交给RequestListener，出错时给WeiboException。
 */
public class SinaWebApi {

	private static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";

	private Context mContext;
	private RequestListener mRequestListener;
	private AsyncHttpClient mClient = new AsyncHttpClient();

	public SinaWebApi(Context context) {
		mContext = context;
	}

	public void setRequestListener(RequestListener listener) {
		mRequestListener = listener;
	}

	public void sinaWebShare(Oauth2AccessToken token, String text, Bitmap bitmap) {
		RequestParams params = new RequestParams();
		params.put("access_token", token.getToken());
		params.put("status", text);
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			params.put("pic", new ByteArrayInputStream(out.toByteArray()), "pic.jpg", "image/jpeg");
		}
		mClient.post(mContext, UPLOAD_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (mRequestListener != null) {
					mRequestListener.onComplete(response == null ? "" : new String(response));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				if (mRequestListener != null) {
					mRequestListener.onWeiboException(new WeiboException(response != null
							? new String(response) : String.valueOf(e != null ? e.getMessage() : statusCode)));
				}
			}
		});
	}
}
