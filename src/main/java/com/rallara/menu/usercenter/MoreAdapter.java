/*
 * Lists the fixed labels from the game_user_more string array as rows of black text, taking the
 * row count from that array instead of the adapter's data list, which is passed as null.
 */
package com.rallara.menu.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

public class MoreAdapter extends BaseAdapter<String> {

	public String[] text;

	public MoreAdapter(Context context) {
		super(context, null);
		text = context.getResources().getStringArray(R.array.game_user_more);
	}

	@Override
	public int getCount() {
		// No rows when the array is null.
		return text == null ? 0 : text.length;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_more_view_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		aHolder.mName.setText(text[position]);
		aHolder.mName.setTextColor(mContext.getResources().getColor(R.color.black));
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mName = (TextView) convertView.findViewById(R.id.qhq_more_item_text);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		public TextView mName;
	}

}
