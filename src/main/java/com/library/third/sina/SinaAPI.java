/*
 * Connects an Android activity to Sina Weibo: it loads a stored OAuth2 token, runs SSO
 * authorization, posts text or image statuses, and turns the authorized user's profile into a
 * third-party login request. The flow runs initOAuth, then startAuth, then
 * AuthDialogListener.onComplete(Bundle), which saves the token and asks UsersAPI for the profile.
 * The profile's JSON reply is kept in mJSONObject, mapped by getMemberRequest and handed to
 * AccountPrompt with the callback from setDataCallback. accessToken and mSsoHandler are static, so
 * all instances share them, and onActivityResult must be forwarded for SSO to finish.
 */
package com.library.third.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rallara.prompt.AccountPrompt;
import com.rallara.dplug.R;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.library.app.AppToast;
import com.library.third.ThirdWeibo;
import com.library.third.sina.keep.AccessTokenKeeper;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.text.TextUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAPI implements ThirdWeibo, RequestListener {
	private NetDataCallBack mCallback;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey
	private static final String REDIRECT_URL = "http://www.app.example";
	private Weibo mWeibo;
	private static Oauth2AccessToken accessToken;
	private static SsoHandler mSsoHandler;

	private Activity mContext ;
	private JSONObject mJSONObject;
	/**
	 * Built without a Looper argument, so it posts to the thread that constructed SinaAPI; what
	 * 1000 carries the toast text in obj.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				AppToast.getToast().show((String) msg.obj);
				break;
			}
		}
	};
	
	public SinaAPI(Activity context) {
		mContext = context;
	}

	@Override
	public void initOAuth() {
		// 获取微博实例
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		// The token comes from storage; the Wi-Fi flag on Weibo is only updated when that stored
		// session is still valid.
		accessToken = AccessTokenKeeper.readAccessToken(mContext);
		if (accessToken.isSessionValid()) {
			Weibo.isWifi = Utility.isWifi(mContext);
		}
	}

	@Override
	public void startAuth() {
		// 新版本的认证
		mSsoHandler = new SsoHandler(mContext, mWeibo);
		// Needs mWeibo from initOAuth, so initOAuth must run first.
		mSsoHandler.authorize(new AuthDialogListener());
	}
	
	/**
	 * 判断日期是否过期
	 */
	@Override
	public boolean expiresInIsOutOfData(long expiresin){
		// Zero counts as never expiring; otherwise the value is compared with epoch millis, e.g.
		// now 5000 and expiresin 4000 gives true, while expiresin 6000 gives false.
		if(expiresin == 0)
			return false;
		long thisTime = System.currentTimeMillis();
		return expiresin > thisTime ? false : true;
	}
	

	/*** 微博发送 begin **/
	@Override
	public void sendWeibo(String content, String picPath) {
		// When expired, reauthorization replaces the send and the content is not posted.
		long expiresIn = AccessTokenKeeper.readAccessToken(mContext).getExpiresTime();
		if(expiresInIsOutOfData(expiresIn)){
			reStartOAuth();
		}else{
			StatusesAPI api = new StatusesAPI(AccessTokenKeeper.readAccessToken(mContext));
			// Both empty shows a toast, an empty picPath sends a text update, and any picPath
			// uploads the image with the content.
			if(TextUtil.isEmpty(content)&& TextUtil.isEmpty(picPath)){
				showApiToast(mContext.getString(R.string.game_weibo_send_empty));
			}else if(TextUtil.isEmpty(picPath)){
				api.update(content, "", "",this);
			}else{
				api.upload(content, picPath, "", "", this);
			}
		}
	}
	
	/**
	 * Reply to update or upload, which pass this object as their listener.
	 */
	@Override
	public void onComplete(String response) {
		showApiToast(mContext.getString(R.string.game_weibo_send_sucess));
	}
	
	@Override
	public void onIOException(IOException e) {
	}

	@Override
	public void onError(WeiboException e) {
		showApiToast(mContext.getString(R.string.game_weibo_send_failed));
	}
	/*** 微博发送 end **/
	

	/** 微博认证授权回调类 */
	class AuthDialogListener implements WeiboAuthListener,RequestListener {
		@Override
		public void onComplete(Bundle values) {
			// uid goes through Long.valueOf, which throws NumberFormatException if it is missing
			// or not numeric.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			long uid = Long.valueOf(values.getString("uid"));
			accessToken = new Oauth2AccessToken(token, expires_in);
			// Only a valid session is saved and leads to the profile lookup; its reply comes back
			// in onComplete(String) below.
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(mContext, accessToken);
				showApiToast(mContext.getString(R.string.auth_succeed));
				
				UsersAPI api = new UsersAPI(accessToken);
				api.show(uid, this);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			showApiToast("Auth error : " + e.getMessage());
		}

		@Override
		public void onCancel() {
			showApiToast("Auth cancel");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showApiToast("Auth exception : " + e.getMessage());
		}

		//获取新浪微博账号结果
		@Override
		public void onComplete(String response) {
			try {
				// Stored in the shared field because getMemberRequest reads its profile fields
				// from there.
				mJSONObject = new JSONObject(response);
				if (mJSONObject != null) {
					getMemberRequest();
					// Passes whatever callback setDataCallback set, or null if it was never
					// called.
					AccountPrompt.requestThirdAccountLogin(mContext, mCallback,getMemberRequest());// 第三方登陆
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		@Override
		public void onIOException(IOException e) {
		}

		@Override
		public void onError(WeiboException e) {
			showApiToast("Auth exception : " + e.getMessage());
		}
	}

	@Override
	public void showApiToast(String message) {
		// Code 1000 matches the only case mHandler handles.
		Message msg = mHandler.obtainMessage();
		msg.what = 1000;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}


	//===============过期后重新授权============================
	@Override
	public void reStartOAuth() {
		// Reloads the Weibo instance and the stored token before showing authorization again.
		initOAuth();
		startAuth();
	}
	
	//=============用新浪微博账号，向服务器登陆返回给定特定格式数据===================
		@Override
		public MemberRequest getMemberRequest() {
			// Must run after a profile reply has filled mJSONObject. city and province stay empty
			// and sourceid is fixed to "2". A missing key stops the filling at that field, and the
			// partly filled request is still returned.
			MemberRequest aRequest = new MemberRequest();
			try {
				aRequest.city = "";
				aRequest.gender = mJSONObject.getString("gender");
				aRequest.profile_image_url = mJSONObject
						.getString("profile_image_url");
				aRequest.province = "";
				aRequest.screen_name = mJSONObject.getString("screen_name");
				aRequest.sourceid = "2";
				aRequest.unique_identification = mJSONObject.getString("idstr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return aRequest;
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// mSsoHandler is static, so this reaches the handler from the latest startAuth, even
			// if another instance started it.
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

		/**
		 * Must be set before authorization completes, because the login request reads mCallback at
		 * that point.
		 */
		public void setDataCallback(NetDataCallBack aCallback) {
			mCallback = aCallback ;
		}
		

	
}
