/*
 * Drives QQ login through the Tencent Open API: initOAuth registers a broadcast receiver,
 * startAuth opens the login page, and the receiver takes the returned access token and stores it
 * with its expiry through OpenIDKeeper, then requests the openid. When the openid arrives, a
 * background thread saves it into mOpenId and submits a third-party account login built by
 * getMemberRequest. mCallback is passed as it is at that moment, so it is null if setDataCallback
 * was never called. Messages from any thread reach the user as toasts posted through mHandler.
 */
package com.library.third.tencent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.library.app.AppToast;
import com.library.third.ThirdWeibo;
import com.library.third.tencent.keep.OpenIDKeeper;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

public class QQAPI implements ThirdWeibo{
		public QQAPI(Activity mContext) {
            this.mContext = mContext;
        }
		private NetDataCallBack	 mCallback;

		/**
		 * Redirect address handed to logIn as the callback target.
		 */
		private static final String CALLBACK = "auth://tauth.qq.com/";
		public static final int 	PROGRESS = 0;
        public String mAppid="YOUR_QQ_APP_ID";
        public String mOpenId;
        public String mAccessToken;
        /**
         * Raw strings from the last authorization broadcast; mAccessToken is updated only when a
         * token arrived.
         */
        public String access_token;
        public String expires_in;
		private AuthReceiver receiver;
        /**
         * 申请APPID时填入的scope字符串，应用须统一声明该字符串
         */
        private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";

 
        private Activity mContext;

        /**
         * 更新UI需要
         */
        Handler mHandler = new Handler() {
            // Runs on the looper of the thread that built this object, so toasts sent from worker
            // threads are shown there; only what 1000 with a String obj is handled.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        AppToast.getToast().show((String) msg.obj);
                    	break;

                    default:
                    	break;
                }
            }
        };
		@Override
		public void initOAuth() {
			registerIntentReceivers();
		}
		@Override
		public void startAuth() {
			// Passes the current mOpenId, which is null before the first successful fetch, along
			// with the scope list and the callback address.
			TencentOpenAPI2.logIn(mContext, mOpenId, scope, mAppid, "_self", CALLBACK, null, null);
		}
		@Override
		public boolean expiresInIsOutOfData(long expiresin) {
			// Returns true only when a nonzero stored value is later than the current time in
			// milliseconds, e.g. 0 gives false and now plus 60000 gives true.
			if(expiresin == 0){
				return false;
			}else{
				if(expiresin>System.currentTimeMillis())
					return true;
				return false;
			}
		}
		@Override
		public void sendWeibo(String txt, String url) {
				// Restarts authorization only when the stored expiry check returns true.
				if(expiresInIsOutOfData(OpenIDKeeper.readExpiresin(mContext))){
					reStartOAuth();
				}
		}
		@Override
		public void showApiToast(String txt) {
			 // Goes through mHandler because callers include the worker threads started in
			 // AuthReceiver.
			 Message msg = mHandler.obtainMessage();
			 msg.what = 1000;
			 msg.obj = txt;
			 mHandler.sendMessage(msg);
		}
		@Override
		public void reStartOAuth() {
			// The receiver must be registered before the login page broadcasts its result, so the
			// order matters.
			initOAuth();
			startAuth();
		}
		@Override
		public MemberRequest getMemberRequest() {
			// Only the openid and the fixed source id 6 carry data; unique_identification is null
			// until setOpenIdText has run.
			MemberRequest request = new MemberRequest();
			request.city = "";
			request.gender = "";
			request.profile_image_url = "";
			request.province = "";
			request.screen_name = "";
			request.sourceid = "6";
			request.unique_identification = mOpenId;
			return request;
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}
        protected Dialog onCreateDialog(int id)
        {
            Dialog dialog = null;
            // Only PROGRESS yields a dialog; any other id returns null.
            switch (id)
            {
                case PROGRESS:
                    ProgressDialog progDialog = new ProgressDialog(mContext);
                    progDialog.setMessage("请求中,请稍等...");
                    dialog = progDialog;
                    break;
                default:
                    break;
            }
            return dialog;
        }
		public class AuthReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A result may carry a token with expiry or error fields; both branches are
				// checked independently.
				Bundle exts = intent.getExtras();
				access_token = exts.getString("access_token");
				expires_in = exts.getString("expires_in");
				String error_ret = exts.getString("error");
				String error_des = exts.getString("error_description");

				if(access_token != null) { 
					mAccessToken = access_token;
					OpenIDKeeper.keepAccessToken(mContext, access_token);
					// expires_in must be a numeric string, otherwise Long.valueOf throws
					// NumberFormatException before the openid request starts.
					OpenIDKeeper.keepExpiresin(mContext, Long.valueOf(expires_in));
	            	TencentOpenAPI.openid(access_token, new Callback() {
						@Override
						public void onCancel(int flag) {
							
						}
						@Override
						public void onSuccess(final Object obj) {
							// The openid is stored before getMemberRequest reads mOpenId, so the
							// login request carries it.
							new Thread(new Runnable() {
								public void run() {
					            	setOpenIdText(((OpenId)obj).getOpenId());
									getMemberRequest();
									AccountPrompt.requestThirdAccountLogin(mContext, mCallback, getMemberRequest());
								}
							}).start();
						}
						@Override
						public void onFail(int ret, final String msg) {
				             new Thread(new Runnable() {
				                        @Override
				                        public void run() {
				                        	showApiToast(msg);
				                        }
				             }).start();
						}
					});
	            	
				}

				// Shows the error code and description returned with the login result.
				if(error_ret != null) {
					showApiToast("获取access token失败\n" 
							+ "错误码: " + error_ret + "\n"
							+ "错误信息: " + error_des);
				}				
			}
			
		}
	    public void setOpenIdText(String txt) {
	    	mOpenId = txt;
	        // 将openid保存在OpenIDKeeper，以后可以从中直接读取使用
	        OpenIDKeeper.keepOpenID(mContext, mOpenId);
		}
	    /**
	     * 注册接收授权结果的广播接收器
	     */
	    public void registerIntentReceivers() {
	    	// Each call replaces the receiver field, so unregisterIntentReceivers removes only the
	    	// receiver registered last.
	    	receiver = new AuthReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.tencent.auth.BROWSER");
	        
	        // The exported flag exists from Android 13 on; RECEIVER_NOT_EXPORTED limits delivery
	        // to broadcasts from this app, and older versions use the plain overload.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        	mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	        	mContext.registerReceiver(receiver, filter);
	        }
	    }

	    /**
	     * 注销intent
	     */
	    public void unregisterIntentReceivers() {
	    	// Throws IllegalArgumentException if the receiver is not registered with this context.
	    	mContext.unregisterReceiver(receiver);
	    }

		public void setDataCallback(NetDataCallBack mCallback) {
			this.mCallback = mCallback;
		}
}
