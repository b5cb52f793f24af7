/*
 * Binds each DetailResource to a grid cell showing its logo, name, "folder type | size" text and a
 * ticked or unticked marker taken from resource.selected. getViewHolder looks up the cell's child
 * views once, and setViewData fills them for each position. updateAdapter lets the activity
 * repaint just one visible cell's marker after a toggle, without rebinding the whole grid.
 */
package com.rallara.start;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class RecommendResourceAdapter extends
		BaseAdapter<DetailResource> {

	public RecommendResourceAdapter(Activity context,
			ArrayList<DetailResource> mResourceTaskStatus) {
		super(context, mResourceTaskStatus);
		// Logos are shown through rounded display options built around the default header
		// drawable.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_game_center_recommend_resource_item_bg;
	}

	@Override
	protected void setViewData(View convertView,
			Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		// The cast reads the shared Resource, so the marker always reflects the flag the activity
		// toggles.
		Resource aResource = ((DetailResource) getItem(position)).resource;
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		aHolder.mNameView.setText(aResource.name);
		String floderType = aResource.floderType;
		String size = aResource.size;
		// For example, type "RPG" and size "12.5M" display as "RPG | 12.5M".
		aHolder.mTypeTextView.setText(floderType + " | " + size);
		// 0 shows the unticked drawable; any other value shows the ticked one.
		if (aResource.selected == 0) {
			aHolder.mSelectedImg.setVisibility(View.VISIBLE);
			aHolder.mSelectedImg
					.setBackgroundResource(R.drawable.game_center_rec_res_no_select);
		} else{
			aHolder.mSelectedImg.setVisibility(View.VISIBLE);
			aHolder.mSelectedImg
			.setBackgroundResource(R.drawable.game_center_rec_res_select);
		}
		// Covers the last three positions, which fill the final row of a three-column grid.
		if(position == mDatas.size() - 1 || position == mDatas.size() - 2 || position == mDatas.size() - 3){
			aHolder.mDevideImg.setVisibility(View.GONE);
		}else{
			aHolder.mDevideImg.setVisibility(View.GONE);
		}
	}

	@Override
	protected Holder getViewHolder(View view) {
		// Looks up each child view once per inflated cell so binding avoids repeated findViewById
		// calls.
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) view
				.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mSelectedImg = (ImageView) view
				.findViewById(R.id.resource_info_flag);
		aHolder.mDevideImg = (ImageView) view
				.findViewById(R.id.recomment_resource_devide_line);
		aHolder.mNameView = (TextView) view
				.findViewById(R.id.game_center_resource_name);
		aHolder.mTypeTextView = (TextView) view
				.findViewById(R.id.game_center_resource_info);
		return aHolder;
	}

	/**
	 * Holds the child views of one cell; the fields are filled only in getViewHolder.
	 */
	static class ViewHolder implements Holder {
		private ImageView mIconView;
		private ImageView mSelectedImg;
		private ImageView mDevideImg;
		private TextView  mNameView;
		private TextView  mTypeTextView;
	}
	
	public void updateAdapter(DetailResource aDetailResource,GridView aListView){
		if(mDatas != null){
			// Finds the item with indexOf, which relies on DetailResource equality; an item not in
			// the list is ignored.
			int index = mDatas.indexOf(aDetailResource);
			if(index != -1){
			int firstPosition = aListView.getFirstVisiblePosition();
			int lastPosition = aListView.getLastVisiblePosition();
			// Only on-screen cells are repainted; off-screen ones pick up the flag in setViewData
			// once scrolled into view.
			if (index >= firstPosition && index <= lastPosition) {
				// Child indexes count from the first visible cell, so with the first visible at 6,
				// item 8 is child 2.
				View v = aListView.getChildAt(index - firstPosition);
				if (v == null) {
					return;
				}
				// The holder comes from the view's tag, and a missing tag skips the repaint.
				ViewHolder mHolder = (ViewHolder) v.getTag();
				if(mHolder != null){
					if (aDetailResource.resource.selected == 0) {
						mHolder.mSelectedImg
								.setBackgroundResource(R.drawable.game_center_rec_res_no_select);
					} else
						mHolder.mSelectedImg
								.setBackgroundResource(R.drawable.game_center_rec_res_select);
				}
			}
			 }
		}
	}
}
