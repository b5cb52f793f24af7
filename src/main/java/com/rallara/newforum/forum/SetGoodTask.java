/*
 * Sends a recommend request for one thread and reports the outcome through toasts and an optional
 * listener. The constructor already puts a non-cancelable progress HUD on screen, and start()
 * shows it again before issuing an asynchronous GET built from the user's forum uuid and the
 * thread id. The handler dismisses the HUD on both success and failure. When the body parses to a
 * successful BaseBean, the listener receives the position given at construction.
 */
package com.rallara.newforum.forum;

import android.content.Context;

import com.rallara.modle.BaseBean;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;
import com.rallara.view.ProgressHUD;
import com.google.gson.Gson;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

public class SetGoodTask {

	Context mContext;
	ProgressHUD mProgressHUD;
	String mTid;
	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	SetGoodResultListener mSetGoodResultListener;
	/**
	 * List position handed back to the listener on success; it stays 0 when the four-argument
	 * constructor is used.
	 */
	int Position;
	
	public SetGoodTask(Context context,String fid,String tid,SetGoodResultListener setGoodResultListener)
	{
		mContext = context;
		mTid = tid;
		mSetGoodResultListener = setGoodResultListener;
		mProgressHUD = ProgressHUD.show(context, "正在点赞", false, null);
	}
	
	public SetGoodTask(Context context,String fid,String tid,SetGoodResultListener setGoodResultListener,int position)
	{
		mContext = context;
		mTid = tid;
		mSetGoodResultListener = setGoodResultListener;
		Position = position;
		mProgressHUD = ProgressHUD.show(context, "正在点赞", false, null);
	}
	
	public void start()
	{
		mProgressHUD.show();
		// No request params are passed, so everything the server needs travels in the URL; the
		// headers come from NetHelper.
		mAsyncHttpClient.get(mContext, UrlHandler.getRecommendUrl(UserData.getForumUuid(mContext),mTid), NetHelper.getRequestHeaders(), null, getResponseHandler());
	}
	
	public ResponseHandlerInterface getResponseHandler()
	{
		return new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try{
				// Dismissed before decoding so the HUD goes away even when decoding or parsing
				// throws into the catch below.
				mProgressHUD.dismiss();
				String jsonString = new String(response, "utf-8");
				BaseBean info = new Gson().fromJson(jsonString, BaseBean.class);
				// Gson returns null for an empty body, which lands in this branch.
				if(info == null)
				{
					AppToast.getToast().show("点赞异常");
				}else
				{
					if(info.isSuccess())
					{
						AppToast.getToast().show(info.getTips());
						// The server's tips are toasted whether or not a listener is set; only a
						// successful result reaches the listener.
						if(mSetGoodResultListener != null)
							mSetGoodResultListener.onSetGoodSuccess(Position);
					}else
					{
						AppToast.getToast().show(info.getTips());
					}
				}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable e) {
				mProgressHUD.dismiss();
				AppToast.getToast().show("点赞失败");
			}
		};
	}
	
	public interface SetGoodResultListener
	{
		public void onSetGoodSuccess(int postion);
	}
	
}
