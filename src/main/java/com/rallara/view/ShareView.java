package com.rallara.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rallara.gamecenter.R;
import com.library.app.AppToast;
import com.library.third.sina.SinaAPI;
import com.library.third.weixin.ShareResourceInfo;
import com.library.third.weixin.WeixinApi;

/**
 * The share panel of a game, a gift or the app: to a WeChat friend, to the WeChat moments, or as a
 * Sina Weibo post (its text and link), at the bottom of the screen.
 */
public class ShareView implements View.OnClickListener {
	private final Activity mActivity;
	private final ShareResourceInfo mInfo;
	private final Dialog mDialog;

	private ShareView(Activity activity, ShareResourceInfo info) {
		mActivity = activity;
		mInfo = info;
		mDialog = new Dialog(activity, R.style.myDialog);
		mDialog.setContentView(R.layout.share_view_layout);
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.findViewById(R.id.weixin_lay).setOnClickListener(this);
		mDialog.findViewById(R.id.friend_cycle_lay).setOnClickListener(this);
		mDialog.findViewById(R.id.weibo_lay).setOnClickListener(this);
		mDialog.findViewById(R.id.share_view_cancel).setOnClickListener(this);
	}

	/** Shows the panel; with nothing to share yet (info null) only says so. */
	public static void show(Activity activity, ShareResourceInfo info) {
		if (info == null) {
			AppToast.getToast().show(R.string.error_nodata);
			return;
		}
		new ShareView(activity, info).mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_lay:
			new WeixinApi(mActivity).shareWebPageToWX(false, mInfo);
			break;
		case R.id.friend_cycle_lay:
			new WeixinApi(mActivity).shareWebPageToWX(true, mInfo);
			break;
		case R.id.weibo_lay:
			SinaAPI sinaAPI = new SinaAPI(mActivity);
			sinaAPI.initOAuth();
			sinaAPI.sendWeibo(getWeiboText(), null);
			break;
		default:
			break;
		}
		mDialog.dismiss();
	}

	/** The post: name, description and link, the parts that are set. */
	private String getWeiboText() {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { mInfo.name, mInfo.description, mInfo.resUrl }) {
			if (part != null && part.length() > 0) {
				text.append(text.length() > 0 ? " " : "").append(part);
			}
		}
		return text.toString();
	}
}
