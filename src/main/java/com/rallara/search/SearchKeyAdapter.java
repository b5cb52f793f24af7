/*
 * Shows a list of keyword strings, one per row of the keyword list item layout. getViewHolder
 * looks up the row's text view once and keeps it in a ViewHolder, and setViewData puts the string
 * at each position into that view.
 */
package com.rallara.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class SearchKeyAdapter extends BaseAdapter<String> {

	public SearchKeyAdapter(Context aContext, ArrayList<String> mDatas) {
		super(aContext, mDatas);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_search_key_list_item;
	}

	@Override
	protected void setViewData(View aConvertView, Holder aHolder, int aPosition) {
		final ViewHolder aHolder2 = (ViewHolder) aHolder;
		aHolder2.mNameViewOne.setText(getItem(aPosition));
	}

	@Override
	protected Holder getViewHolder(View aConvertView) {
		final ViewHolder aHolder = new ViewHolder();
		aHolder.mNameViewOne = (TextView) aConvertView
				.findViewById(R.id.game_search_key_list_item_name_one);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		TextView mNameViewOne;
	}
}
