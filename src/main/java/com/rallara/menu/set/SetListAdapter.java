/*
 * Binds each settings row to a name text and a button whose background shows the checked state. A
 * click on the button flips the row's flag, stores it through SetUtils under the key for that
 * position and redraws the list. The last row's button is hidden.
 */
package com.rallara.menu.set;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.ViewUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class SetListAdapter extends BaseAdapter<SettingInfo>{

	public SetListAdapter(Activity context, ArrayList<SettingInfo> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_set_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder,
			final int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		final SettingInfo info = getItem(position);
		aHolder.mNameView.setText(info.name);
		// Only the last row hides its button; the click listener below is still attached to it.
		if(getCount() - 1 == position) {
			aHolder.mCheckBox.setVisibility(View.GONE);
		}
		if(info.isChecked) {
			aHolder.mCheckBox.setBackgroundResource(R.drawable.game_check_on);
		} else {
			aHolder.mCheckBox.setBackgroundResource(R.drawable.game_check_off);
		}
		// Storing under ViewUtil.getKeyUtil(position) matches the key SetListActivity reads, so a
		// toggle holds after the list is rebuilt.
		aHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				info.isChecked  = !info.isChecked;
				SetUtils.putBoolean(ViewUtil.getKeyUtil(position), info.isChecked);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mNameView = (TextView) v.findViewById(R.id.game_set_list_item_name);
		aHolder.mCheckBox = (Button) v.findViewById(R.id.game_set_list_item_checkbox);
		return aHolder;
	}
	
	
	static class ViewHolder implements Holder{
		TextView mNameView;
		Button mCheckBox;
	}

}
