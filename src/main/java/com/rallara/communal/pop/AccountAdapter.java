/*
 * Lists saved account records in a drop-down, one username per row. Tapping a row closes the popup
 * through the shared DropDownBuilder and copies that username into the bound EditText with the
 * feedback background.
 */
package com.rallara.communal.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.ucenter.Record;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter<Record> {
	private DropDownBuilder dropDownBuilder;
	private EditText mEditText;
	public AccountAdapter(Context context,DropDownBuilder dropDownBuilder,ArrayList<Record> mRecords,EditText mText){
		super(context, mRecords);
		this.dropDownBuilder = dropDownBuilder;
		this.mEditText = mText;
	}
	@Override
	protected int getResourceId() {
		return R.layout.game_simple_list_item_1;
	}
	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.text1);
		return holder;
	}
	/**
	 * The last row, or the only row, gets the bottom background and every other row gets the
	 * middle one. With three records, positions 0 and 1 get game_drop_down_item_m and position 2
	 * gets game_drop_down_item_b.
	 */
	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		final Record mRecord = getItem(position);
		aHolder.text.setText(mRecord.username);
		if (getCount() == 1) {
			aHolder.text.setBackgroundResource(R.drawable.game_drop_down_item_b);
		}else {
			if (position == getCount() - 1) {
				aHolder.text.setBackgroundResource(R.drawable.game_drop_down_item_b);
			}else {
				aHolder.text.setBackgroundResource(R.drawable.game_drop_down_item_m);
			}
		}
		// Padding is set again after the background because setting a background resource can
		// replace a view's padding. The 5 dp is converted to pixels for the context on each bind.
		aHolder.text.setPadding(AppUtil.dip2px(mContext, 5), 0, AppUtil.dip2px(mContext, 5), 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownBuilder.dismiss();
				mEditText.setText(mRecord.username);
				mEditText.setBackgroundResource(R.drawable.game_feedback_bg);
			}
		});
	}
	static class ViewHolder implements BaseAdapter.Holder{
		TextView text;
	}
}
