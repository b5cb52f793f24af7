/*
 * Supplies rows for the top "more" menu from a string-array resource. Inflation and recycling are
 * left to the library BaseAdapter through getResourceId and getViewHolder. A tap dismisses the
 * shared popup, then opens feedback, share or about according to the row position.
 */
package com.rallara.communal.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.menu.about.AboutActivity;
import com.rallara.game.more.feedback.FeedBackActivity;
import com.rallara.util.IntentUtil;
import com.library.ui.adapter.BaseAdapter;

public class MoreAdapter extends BaseAdapter<String> {
	private DropDownBuilder dropDownBuilder;
	public String[] text;
	public MoreAdapter(Context context,DropDownBuilder dropDownBuilder){
		// The base list is passed as null, so getCount is overridden to take the row count from
		// the string array.
		super(context, null);
		this.dropDownBuilder = dropDownBuilder;
		text = context.getResources().getStringArray(R.array.game_blade_qhq_more);
	}
	@Override
	public int getCount() {
		return text == null ? 0 : text.length;
	}
	@Override
	protected int getResourceId() {
		return R.layout.game_more_view_item;
	}
	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		aHolder.mName.setText(text[position]);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownBuilder.dismiss();
				doForwardAction(position);
			}
		});
	}
	private void doForwardAction(int position) {
		// The cases follow the order of the string array: 0 is feedback, 1 is share and 2 is
		// about. Any other position does nothing.
		switch (position) {
		case 0:
			IntentUtil.forwardToActivity(mContext, FeedBackActivity.class);
			break;
		case 1:
			IntentUtil.forwardToShare(mContext);
			break;
		case 2:
			IntentUtil.forwardToActivity(mContext, AboutActivity.class);
			break;
		}
	}
	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mName = (TextView) convertView.findViewById(R.id.qhq_more_item_text);
		return aHolder;
	}
	static class ViewHolder implements BaseAdapter.Holder{
		public TextView mName;
	}
}
