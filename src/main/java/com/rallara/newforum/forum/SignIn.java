/*
 * Sends a forum sign-in request and drives the caller's sign-in views through a listener. start()
 * issues an asynchronous GET whose URL carries the user uuid, the forum uuid and the given forum
 * id. When the request begins, the listener's click hook receives the text and image views. The
 * outcome then calls signInSuccess or signInFailed with those views plus the layout. The views are
 * only passed through and are not changed here.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.modle.BaseBean;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;

import org.apache.http.Header;

public class SignIn {

	private Context mContext;
	private LinearLayout mLayout;
	private ImageView iv;
	private TextView tv;
	private SignInOnClickListener mSignInOnClickListener;
	
	/**
	 * One client per SignIn; repeated start() calls reuse it.
	 */
	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	public SignIn(Context context,LinearLayout layout,ImageView iv,TextView tv,SignInOnClickListener signInOnClickListener)
	{
		this.mContext = context;
		this.mLayout = layout;
		this.iv = iv;
		this.tv = tv;
		this.mSignInOnClickListener = signInOnClickListener;
	}
	
	public void start(String fid)
	{
		mAsyncHttpClient.get(mContext, UrlHandler.getSignInUrl(UserData.getUuid(mContext),UserData.getForumUuid(mContext),fid), NetHelper.getRequestHeaders(), null, getResponseHandler());
	}
	
	public AsyncHttpResponseHandler getResponseHandler()
	{
		return new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				// Fires as the request starts, before any response arrives, so the caller can
				// update the views at once.
				if(mSignInOnClickListener != null)
					mSignInOnClickListener.signInOnclick(tv, iv);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try{
				String jsonString = new String(response, "utf-8");
				BaseBean info = new Gson().fromJson(jsonString, BaseBean.class);
				// An empty body parses to null and is handled like a rejected sign-in.
				if(info == null)
				{
					AppToast.getToast().show("签到异常");
					if(mSignInOnClickListener != null)
						mSignInOnClickListener.signInFailed(tv, iv, mLayout);
					
				}else
				{
					if(info.isSuccess())
					{
						AppToast.getToast().show(info.getTips());
						if(mSignInOnClickListener != null)
							mSignInOnClickListener.signInSuccess(tv, iv, mLayout);
					}else
					{
						AppToast.getToast().show(info.getTips());
						if(mSignInOnClickListener != null)
							mSignInOnClickListener.signInFailed(tv, iv, mLayout);
					}
				}
				}catch(Exception e)
				{
					// A decoding or parsing exception is only printed, so neither listener outcome
					// is called.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable e) {
				// Network and HTTP errors also end in signInFailed, matching the null and
				// unsuccessful parse paths.
				AppToast.getToast().show("签到失败");
				if(mSignInOnClickListener != null)
					mSignInOnClickListener.signInFailed(tv, iv, mLayout);
				
			}
		};
	}
	
	
	
}
