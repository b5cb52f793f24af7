/*
 * List adapter for a pop-up menu that shows one string per row from the array it was given. It
 * gives the base adapter the row layout and the holder lookup, and fills each row's text from the
 * array by position.
 */
package com.library.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

/**
 * 点击按钮弹出菜单适配器
 */

public class PopMenuAdapter extends BaseAdapter<String> {
	private String[] mStrRes;

	public PopMenuAdapter(Context aContext, int aTextViewResourceId, String[] aStrRes) {
		// The base list is null, so the row count and row text come only from mStrRes.
		super(aContext, null);
		mStrRes = aStrRes;
	}

	@Override
	public int getCount() {
		// A null array gives an empty menu instead of throwing.
		return mStrRes == null ? 0 : mStrRes.length;
	}

	@Override
	protected Holder getViewHolder(View aView) {
		ViewHolder aHolder = new ViewHolder();
		// Looks up the row's text view once so that recycled rows can reuse it.
		aHolder.mName = (TextView) aView.findViewById(R.id.pop_list_item);
		return aHolder;
	}

	@Override
	protected int getResourceId() {
		return R.layout.pop_menu_list_item;
	}

	@Override
	protected void setViewData(View aView, Holder aHolder, int aPostion) {
		ViewHolder mHolder = (ViewHolder) aHolder;
		// aPostion indexes mStrRes directly, and getCount bounds it.
		mHolder.mName.setText(mStrRes[aPostion]);
	}

	static class ViewHolder implements Holder {
		public TextView mName;
	}
}
