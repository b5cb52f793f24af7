/*
 * Shows a list of image URL strings as pager pages, one image per page. getViewHolder finds the
 * ImageView in the gallery item layout, and setViewData loads the string at each position into
 * that view through the inherited image loader and display options.
 */
package com.rallara.detail.game;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rallara.base.BasePagerDataAdapter;
import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class DetailPhotoAdapter extends BasePagerDataAdapter<String> {

	public DetailPhotoAdapter(Activity activity, ArrayList<String> advs) {
		super(activity, advs);
		// The bigger game header drawable is registered with the base class as this adapter's
		// default drawable.
		setDefaultDrawable(R.drawable.game_header_default_bigger);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_detail_gallery_item_view;
	}

	@Override
	protected void setViewData(View itemView, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		String aData = mDatas.get(position);
		imageLoader.displayImage(aData, aHolder.mIconView, options);
	}

	@Override
	protected com.library.ui.adapter.BaseAdapter.Holder getViewHolder(View itemView) {
		ViewHolder holder = new ViewHolder();
		holder.mIconView = (ImageView) itemView.findViewById(R.id.game_detail_gallery_item_image);
		return holder;
	}

	static class ViewHolder implements com.library.ui.adapter.BaseAdapter.Holder {
		ImageView mIconView;
	}
}
