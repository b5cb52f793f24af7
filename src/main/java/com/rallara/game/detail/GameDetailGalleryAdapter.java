/*
 * Binds a list of preview image urls to a gallery, one ImageView per item, with the item layout
 * chosen by the caller. getResourceId supplies that layout, getViewHolder finds the image view in
 * it, and setViewData loads the url at each position into that view through the shared async image
 * loader.
 */
package com.rallara.game.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallara.dplug.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 游戏详情 Adapter
 */
public class GameDetailGalleryAdapter extends BaseAdapter<String> {

	private int mResId;

	/**
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public GameDetailGalleryAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, objects);
		// The caller's layout must contain the gallery item image id, or the holder's view is
		// null.
		mResId = textViewResourceId;
	}

	@Override
	protected int getResourceId() {
		return mResId;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		String aData = mDatas.get(position);
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, aData);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView
				.findViewById(R.id.game_detail_gallery_item_image);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
	}

}
