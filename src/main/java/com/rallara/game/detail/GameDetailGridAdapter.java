/*
 * Shows one group of recommended games in the detail page's grid; each cell has the game's logo,
 * loaded from its logourl, and its name. Cells use a fixed layout; getViewHolder looks up the icon
 * and name views once per holder, and setViewData fills them for the resource at each position.
 */
package com.rallara.game.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 游戏详情 Adapter
 * 
 */
public class GameDetailGridAdapter extends BaseAdapter<Resource> {

	/**
	 * @param context
	 * @param objects
	 */
	public GameDetailGridAdapter(Activity context, ArrayList<Resource> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_detail_grid_item_layout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Resource aData = mDatas.get(position);
		// The logo loads asynchronously from the url, while the name is set right away.
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, aData.logourl);
		aHolder.mNameView.setText(aData.name);
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) v.findViewById(R.id.game_detail_load_item_name);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
	}
}
