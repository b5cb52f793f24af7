/*
 * Feeds the guide pager one full-page image per list entry, taking the drawables from a resource
 * TypedArray.
 */
package com.rallara.guideactivity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.rallara.base.BasePagerDataAdapter;
import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class SimpleGuideAdapter extends BasePagerDataAdapter<String> {
	private TypedArray mIcon;

	public SimpleGuideAdapter(Activity context, ArrayList<String> advs,
			TypedArray icons) {
		super(context, advs);
		mIcon = icons;
	}

	@Override
	protected int getResourceId() {
		return R.layout.home_guide_image_item_layout;
	}

	@Override
	protected void setViewData(View itemView, BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		// The page position indexes the typed array, so the array needs at least as many drawables
		// as the list has entries.
		aHolder.imageView.setImageDrawable(mIcon.getDrawable(position));

	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View itemView) {
		// Finds the image view once per inflated page, so setViewData only swaps its drawable.
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) itemView
				.findViewById(R.id.fl_media_picture_image);
		return holder;
	}

	static class ViewHolder implements BaseAdapter.Holder {
		ImageView imageView;

	}
}
