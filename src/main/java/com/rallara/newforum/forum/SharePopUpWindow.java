/*
 * Shows a full-width popup below the status bar with three share targets and sends the tapped
 * target down the matching share path. Weixin chat and friend-circle shares go through WeixinApi
 * with the ShareResourceInfo, guarded by an installed-app check. The Weibo share needs a valid
 * stored access token; otherwise it starts a SinaLogin with the caller's auth listener. Every tap
 * dismisses the popup. A host that starts the Weibo login must forward onActivityResult here, and
 * an optional ShowLoadingListener brackets the Weibo upload.
 */
package com.rallara.newforum.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.thirdlogin.sina.SinaLogin;
import com.rallara.modle.ShareResourceInfo;
import com.rallara.modle.SinaShareInfo;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.library.app.AppToast;
import com.library.third.weixin.WeixinApi;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.cymevel.kit.apk.AppUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * InflateParams is suppressed because initUI inflates the share layout with a null parent.
 */
@SuppressLint("InflateParams")
public class SharePopUpWindow implements OnClickListener{

	Context mContext;
	View view;
	View mView;
	PopupWindow mPopupWindow;
	RelativeLayout weixinLayout, friendCycleLayout, weiboLayout;
	
	ShareResourceInfo mShareResourceInfo;
	private WeiboAuthListener mAuthListener;
	private SinaShareInfo mSinaShareInfo;
	private SinaLogin mSinaLogin;
	
	/**
	 * Builds the popup right away, but nothing appears until show() is called.
	 */
	public SharePopUpWindow(Context context,View view,ShareResourceInfo shareResourceInfo,WeiboAuthListener authListener,SinaShareInfo sinaShareInfo,IWeiboShareAPI weiboShareAPI)
	{
		this.mContext = context;
		this.view = view;
		this.mShareResourceInfo = shareResourceInfo;
		this.mAuthListener = authListener;
		this.mSinaShareInfo = sinaShareInfo;
		initUI();
	}
	
	private void initUI()
	{
		mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_share_view, null);
		// Width is the screen width from AppUtil, and height wraps the inflated share layout.
		mPopupWindow = new PopupWindow(mView, AppUtil.getWidth(mContext), LayoutParams.WRAP_CONTENT);
		weixinLayout = (RelativeLayout) mView.findViewById(R.id.weixin_lay);
		friendCycleLayout = (RelativeLayout) mView.findViewById(R.id.friend_cycle_lay);
		weiboLayout = (RelativeLayout) mView.findViewById(R.id.weibo_lay);
		weixinLayout.setOnClickListener(this);
		friendCycleLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
	}
	
	public void show()
	{
		// A background drawable is set so that the outside-touchable flag takes effect and a touch
		// outside closes the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// The offset from the top is the status bar height plus 48dp; for example, a 72 px status
		// bar on a 3x screen gives 72 + 144 = 216 px.
		mPopupWindow.showAtLocation(view, Gravity.TOP, 0,AppUtil.getStatusBarHeight(mContext) + AppUtil.dip2px(mContext, 48));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_lay:
			if(hasWeixinInstalled() && mShareResourceInfo != null)
			{
				WeixinApi weixinApi = new WeixinApi(mContext);
				weixinApi.shareWebPageToWX(mShareResourceInfo);
			}else {
				AppToast.getToast().show(mContext.getString(R.string.net_error));
			}
			break;
		case R.id.friend_cycle_lay:
			if(hasWeixinInstalled() && mShareResourceInfo != null)
			{
				WeixinApi weixinApi = new WeixinApi(mContext);
				weixinApi.shareWebPageToFriendCycle(mShareResourceInfo);
			}else {
				AppToast.getToast().show(mContext.getString(R.string.net_error));
			}
			break;
		case R.id.weibo_lay:
			// With no share resource, a Weibo tap does nothing and shows no toast.
			if(mShareResourceInfo != null)
			{
				sinaShare();
			}
			break;
		default:
			break;
		}
		
		// Runs after every case, including default, so any tap on the popup closes it.
		mPopupWindow.dismiss();
		
	}
	
	private void sinaShare()
	{
		// Share text and URL are joined with no separator; mSinaShareInfo must be non-null here,
		// because only mShareResourceInfo is checked before this call.
		String	text = mSinaShareInfo.getShareText() + mSinaShareInfo.getUrl();
		Bitmap mBitmap = mSinaShareInfo.getmBitmap();
		Oauth2AccessToken token = SinaTokenKeeper.readAccessToken(mContext);//获取access_token
		// Without a valid session, the login outcome goes to the caller's auth listener, and
		// sinaShare must be reached again to post.
		if(token != null && token.isSessionValid())
		{
			if(mShowLoadingListener != null)
				mShowLoadingListener.showLoading();
			SinaWebApi webApi = new SinaWebApi(mContext);
			webApi.setRequestListener(mListener);
			webApi.sinaWebShare(token, text, mBitmap);
		}else
		{
			mSinaLogin = new SinaLogin(mContext, mAuthListener);
			mSinaLogin.onClickLogin();
		}
	}
	
	/**
	 * Handles the Weibo post result, dismissing the loading indicator first in both outcomes.
	 */
	private RequestListener mListener = new RequestListener(){
		@Override
		public void onComplete(String response) {
			if(mShowLoadingListener != null)
				mShowLoadingListener.dismissLoading();
			if (!TextUtils.isEmpty(response)) {
				// A body starting with a created_at field counts as a posted status; any other
				// non-empty body is toasted raw, and an empty one shows nothing.
				if (response.startsWith("{\"created_at\"")) {
					// 分享成功
					AppToast.getToast().show(mContext.getString(R.string.share_success));
				} else {
					AppToast.getToast().show(response);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if(mShowLoadingListener != null)
				mShowLoadingListener.dismissLoading();
			// The exception message is parsed as an error body, and its string form is toasted.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			AppToast.getToast().show(info.toString());
		}
	};
	
	private boolean hasWeixinInstalled()
	{
		// A new API object is created for each installed check.
		IWXAPI weixinApp = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID");
		return weixinApp.isWXAppInstalled();
	}
	
	// SSO 授权回调 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // Stays null until a Weibo tap finds no valid token, so results arriving before that are
        // ignored.
        if(mSinaLogin != null)
        	mSinaLogin.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Optional; every use is null-checked.
	 */
	private ShowLoadingListener mShowLoadingListener;
	public void setShowLoadingListener(ShowLoadingListener loadingListener)
	{
		mShowLoadingListener = loadingListener;
	}
	
	public interface ShowLoadingListener
	{
		public void showLoading();
		public void dismissLoading();
	}
}
