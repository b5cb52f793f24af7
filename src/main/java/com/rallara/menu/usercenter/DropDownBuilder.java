package com.rallara.menu.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.gamecenter.R;
import com.cymevel.kit.apk.AppUtil;

/**
 * The drop-down of the user center's "more" button: one popup at a time, with the rows of
 * MoreAdapter; its clicks and its dismissal go to the screen that asked for it. The context of the
 * latest getInstance call is used for all later calls.
 */
public class DropDownBuilder {
	private static DropDownBuilder instance;
	private Context mContext;
	private GamePopupWindow mPopupWindow;

	public static DropDownBuilder getInstance(Context context) {
		if (instance == null) {
			instance = new DropDownBuilder(context);
		}
		instance.mContext = context;
		return instance;
	}

	private DropDownBuilder(Context context) {
		mContext = context;
	}

	public <T extends AdapterView.OnItemClickListener & GamePopupWindow.OnDissmissListener> DropDownBuilder getMorePopWindow(T listener) {
		ListView listView = new ListView(mContext);
		listView.setBackgroundResource(R.drawable.qhq_more_view_bg);
		listView.setAdapter(new MoreAdapter(mContext));
		listView.setOnItemClickListener(listener);
		mPopupWindow = new GamePopupWindow(listView, AppUtil.dip2px(mContext, 90), LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
		mPopupWindow.setonDissmissListener(listener);
		return this;
	}

	public void showAsDropDown(View anchor) {
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor);
		}
	}

	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
