package com.rallara.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rallara.menu.usercenter.login.AccountAdapter;
import com.rallara.modle.AccountRecord;

import java.util.ArrayList;

/**
 * The accounts signed in on this device, dropped down under the account field: a tap on one goes to
 * the item listener, and closing it to the dismiss listener. It shows as soon as it is made.
 */
public class AccountPopupWindow {
	private final PopupWindow mPopupWindow;
	private final View mAnchor;

	public AccountPopupWindow(Context context, View anchor, ArrayList<AccountRecord> records,
			AdapterView.OnItemClickListener itemClickListener, PopupWindow.OnDismissListener dismissListener) {
		mAnchor = anchor;
		ListView listView = new ListView(context);
		listView.setAdapter(new AccountAdapter(context, records));
		listView.setOnItemClickListener(itemClickListener);
		mPopupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(dismissListener);
		showPopupWindow();
	}

	public void showPopupWindow() {
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(mAnchor);
		}
	}

	public void dismissPopupWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
