/*
 * Shows one image per URL string in a Gallery; each cell starts with a fixed placeholder icon and
 * is handed to an AsyncImageLoader together with the URL at its position.
 */
package com.rallara.game.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rallara.dplug.R;
import com.library.image.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GamePopGalleryAdapter extends ArrayAdapter<String> {
	private Context 		mContext;
	private ArrayList<String> mDatas;
	AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
	public GamePopGalleryAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		// The list passed in must be an ArrayList, or this cast throws ClassCastException.
		mDatas = (ArrayList<String>) objects;
	}

	@Override
	public int getCount() {
		// A null list gives an empty gallery.
		return (null == mDatas ? 0 : mDatas.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is never reused, so each cell
		// carries its own loader request.
		ImageView aImageView = new ImageView(mContext);
		aImageView.setImageResource(R.drawable.game_detail_gallery_item_icon);
		mAsyncImageLoader.setViewImage(mContext, aImageView, mDatas.get(position));
		aImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each cell fills the Gallery's cell, and FIT_XY stretches the image to that size without
		// keeping its aspect ratio.
		aImageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return aImageView;
	}
}
