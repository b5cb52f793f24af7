/*
 * Gallery adapter that shows a list of image URL strings. getViewHolder finds the item ImageView,
 * and setViewData loads the string at each position into it through the inherited async image
 * loader and context.
 */
package com.rallara.detail.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class GameDetailGalleryAdapter extends BaseAdapter<String> {

	/**
	 * The item layout id chosen by the caller and returned by getResourceId; the detail screen
	 * passes game_detail_gallery_item_layout.
	 */
	private int mResId;

	public GameDetailGalleryAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, objects);
		this.mResId = textViewResourceId;
	}

	@Override
	protected int getResourceId() {
		return mResId;
	}

	@Override
	protected void setViewData(View convertView, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {
		final GameDetailGalleryAdapter.ViewHolder aHolder = (GameDetailGalleryAdapter.ViewHolder) holder;
		final String aData = mDatas.get(position);
		// The string at this position is the image URL passed to the loader.
		mAsyncImageLoader.setViewImage(mContext,aHolder.mIconView,aData);
	}

	@Override
	protected com.library.ui.adapter.BaseAdapter.Holder getViewHolder(View convertView) {
		final GameDetailGalleryAdapter.ViewHolder aHolder = new GameDetailGalleryAdapter.ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.game_detail_gallery_item_image);
		return aHolder;
	}

	static class ViewHolder implements com.library.ui.adapter.BaseAdapter.Holder {
		ImageView mIconView;
	}
}
