/*
 * Binds a list of HTML strings to rows of the dynamic list item layout, one row per string. The
 * base adapter calls getViewHolder to look up a row's two text views once, then calls setViewData
 * to fill them for each position.
 */
package com.rallara.game.usercenter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter<String> {

	public DynamicAdapter(Activity context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_usercenter_dynamic_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// The row's own string feeds only the name view; the time view gets the same literal text
		// on every row.
		String data = mDatas.get(position);
		viewHolder.mNameView.setText(Html.fromHtml(data));
		String timeText = "今天 12:26";
		viewHolder.mTimeView.setText(Html.fromHtml(timeText));
	}
	
	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mNameView = (TextView) convertView.findViewById(R.id.game_usercenter_dynamic_list_item_name);
		viewHolder.mTimeView = (TextView) convertView.findViewById(R.id.game_usercenter_dynamic_list_item_count);
		return viewHolder;
	}
	
	static class ViewHolder implements Holder {
		TextView mNameView;
		TextView mTimeView;
	}
}
