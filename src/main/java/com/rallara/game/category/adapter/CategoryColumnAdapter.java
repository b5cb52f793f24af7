/*
 * Fills cells of game_category_grid_item with each Column's name and its logo, which
 * mAsyncImageLoader loads from logourl. getViewHolder finds the two views once per cell, and
 * setViewData then binds them for the given position.
 */
package com.rallara.game.category.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class CategoryColumnAdapter extends BaseAdapter<Column> {
	
	public CategoryColumnAdapter(Activity context, ArrayList<Column> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_category_grid_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Column aData = mDatas.get(position);
		aHolder.mGameText.setText(aData.name);
		mAsyncImageLoader.setViewImage(mContext,aHolder.mGameImage,aData.logourl);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		// The icon view has the same qhq_header_icon id as the rows of CategoryAdapter.
		aHolder.mGameImage = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
		aHolder.mGameText = (TextView) convertView.findViewById(R.id.game_category_item_name);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mGameImage;
		TextView  mGameText;
	}
}
