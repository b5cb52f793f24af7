package com.rallara.modle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The forum's thread types, dropped down under the type field of a new thread: a tap on one goes to
 * the item listener, and closing it to the dismiss listener. It shows as soon as it is made.
 */
public class WriteThreadTypePopupWindow {
	private final PopupWindow mPopupWindow;
	private final View mAnchor;
	private final ThreadTypeAdapter mAdapter;

	public WriteThreadTypePopupWindow(Context context, View anchor, ArrayList<ForumTypeId> types,
			AdapterView.OnItemClickListener itemClickListener, PopupWindow.OnDismissListener dismissListener) {
		mAnchor = anchor;
		mAdapter = new ThreadTypeAdapter(context, types);
		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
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

	/** The type list changed (the caller's own list, which the adapter shows). */
	public void notifyAdapteDateChange() {
		mAdapter.notifyDataSetChanged();
	}
}
