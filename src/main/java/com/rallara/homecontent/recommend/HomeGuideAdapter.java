/*
 * Fills pager pages with icon drawables from a TypedArray supplied by the caller, each page
 * holding a single image view. setViewData picks the drawable at the page's position.
 */
package com.rallara.homecontent.recommend;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.rallara.base.BasePagerDataAdapter;
import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class  HomeGuideAdapter extends BasePagerDataAdapter<String>{
	/**
	 * Read on every bind, so the caller must not recycle this TypedArray while pages are still
	 * being shown.
	 */
	private TypedArray mIcon;

	public HomeGuideAdapter(Activity activity, ArrayList<String> datas,TypedArray icon) {
		super(activity, datas);
		mIcon=icon;
	}
	
	@Override
	protected int getResourceId() {
		return R.layout.home_guide_image_item_layout;
	}

	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder)holder;
		// Position indexes straight into mIcon, so it needs an entry for every page position; for
		// example, four pages need at least four drawables.
		aHolder.imageView.setImageDrawable(mIcon.getDrawable(position));
	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder autoScrollViewHolder = new ViewHolder();
		autoScrollViewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.fl_media_picture_image);
		return autoScrollViewHolder;
	}
	static class ViewHolder implements BaseAdapter.Holder{
		ImageView imageView;
	}
	
}
