/*
 * Array adapter that shows InstalledApp entries in rows inflated from game_mygame_list_item.
 * getView inflates a row only when no recycled view is given, and stores the looked-up child views
 * in a ViewHolder kept as the row's tag. setViewData then hides the row's menu and sets its click
 * listeners on every bind. getViewHolder and setViewData pass the holder as Object, so a subclass
 * overriding one must stay consistent with the other.
 */
package com.library.apploader;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<InstalledApp> {

	protected LayoutInflater mLayoutInflater;
	protected Context mContext;
	/**
	 * Records a row only when it is newly inflated, under the position it was first built for;
	 * recycled rows keep that first key, so the map does not follow what a row now shows.
	 */
	protected SparseArray<View> mViewMap = new SparseArray<View>();

	public AppListAdapter(Context context) {
		super(context, 0);
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<InstalledApp> data) {
		// Replaces the whole content, and null data leaves the adapter empty; each add notifies
		// the list by default, once per entry.
		clear();
		if (data != null) {
			for (InstalledApp appEntry : data) {
				add(appEntry);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder aHolder ;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.game_mygame_list_item, null);
			 aHolder = (ViewHolder) getViewHolder(convertView);
			convertView.setTag(aHolder);
			mViewMap.put(position, convertView);
		} else {
			aHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(convertView, aHolder, position);
		return convertView;
	}

	static class ViewHolder {
		ImageView mIconView;
		TextView mNameView;
		TextView mVersionView;
		Button mClearBtn;
		LinearLayout mMenuLay;
		TextView mStartText;
		TextView mToSDText;
	}

	protected Object getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_card_resurce_name);
		aHolder.mVersionView = (TextView) convertView.findViewById(R.id.game_card_resurce_detail_info);
		aHolder.mMenuLay = (LinearLayout) convertView.findViewById(R.id.game_mygame_list_menu_lay);
		aHolder.mStartText = (TextView) convertView.findViewById(R.id.game_mygame_startgame_text);
		aHolder.mToSDText = (TextView) convertView.findViewById(R.id.game_mygame_tosd_text);
		return aHolder;
	}

	protected void setViewData(View convertView, Object viewHolder, int position) {
		final ViewHolder aHolder = (ViewHolder) viewHolder;
		// A recycled row may have been left with its menu open, so each bind hides the menu again;
		// tapping the row toggles it.
		aHolder.mMenuLay.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(aHolder.mMenuLay.isShown())
					aHolder.mMenuLay.setVisibility(View.GONE);
				else
					aHolder.mMenuLay.setVisibility(View.VISIBLE);
			}
		});
		aHolder.mStartText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		aHolder.mToSDText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}
}
