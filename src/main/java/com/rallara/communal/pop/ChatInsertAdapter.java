/*
 * Fills a popup list with labels from a string-array resource. A tap first dismisses the popup
 * through the DropDownBuilder that created the adapter, then opens a screen chosen only by the
 * row's position. Row views are recycled, and each keeps its Holder in the view tag.
 */
package com.rallara.communal.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.menu.box.BoxListActivity;
import com.rallara.game.more.mygame.MyGameListActivity;

public class ChatInsertAdapter extends BaseAdapter{
	private DropDownBuilder dropDownBuilder;
	private Context mContext;
	public String[] text;
	public ChatInsertAdapter(Context context,DropDownBuilder dropDownBuilder){
		this.dropDownBuilder = dropDownBuilder;
		mContext = context;
		text = context.getResources().getStringArray(R.array.game_usercenter_chat_insert_pops);
	}

	@Override
	public int getCount() {
		return text == null ? 0 : text.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label; callers that need the text read the public
		// text array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder aHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.game_more_view_item, null);
			aHolder = getViewhHolder(convertView);
			convertView.setTag(aHolder);
		}else {
			aHolder = (Holder) convertView.getTag();
		}
		aHolder.mName.setText(text[position]);
		// The listener is set on every bind, not only at inflation, so a recycled row acts for the
		// position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownBuilder.dismiss();
				doForwardAction(position);
			}
		});
		return convertView;
	}

	private Holder getViewhHolder(View v){
		Holder aHolder = new Holder();
		aHolder.mName = (TextView) v.findViewById(R.id.qhq_more_item_text);
		return aHolder;
	}
	private void doForwardAction(int position) {
		// Position 1 starts MyGameListActivity for a result with request code 10, which requires
		// the context to be an Activity. Position 2 opens the same screen with no result, and any
		// position above 2 does nothing.
		switch (position) {
		case 0:
			mContext.startActivity(new Intent(mContext,BoxListActivity.class));
			break;
		case 1:
			((Activity)mContext).startActivityForResult(new Intent(mContext,MyGameListActivity.class), 10);
			break;
		case 2:
			mContext.startActivity(new Intent(mContext,MyGameListActivity.class));
			break;
		}
	}
	static class Holder{
		public TextView mName;
	}
}
