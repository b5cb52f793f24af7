/*
 * Binds each GameRaider to one row of the raider list layout: getViewHolder looks up the title,
 * summary and time views once per inflated row, and setViewData fills them from the item at the
 * given position.
 */
package com.rallara.detail.raider;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.GameRaider;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 游戏攻略列表
 */
public class GameRaiderListAdapter extends
		BaseAdapter<GameRaider> {
	public GameRaiderListAdapter(Activity context,
                                 ArrayList<GameRaider> mGameRaider) {
		super(context, mGameRaider);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_raider_list_item_lay;
	}

	static class ViewHolder implements Holder {
		TextView mNameView;

		TextView mTime;

		TextView mContent;
	}

	@Override
	protected void setViewData(View convertView,
                               Holder holder, int position) {
		// The holder passed in must be the ViewHolder built by getViewHolder, or this cast throws
		// ClassCastException.
		ViewHolder aHolder = (ViewHolder) holder;
		GameRaider aGameRaider = getItem(position);
		aHolder.mNameView
				.setText(aGameRaider.raiderTitle);
		// The summary is capped at three lines on every bind, so every row shows at most three
		// lines of summary whatever its length.
		aHolder.mContent.setMaxLines(3);
		aHolder.mContent.setText(aGameRaider.summary);
		aHolder.mTime.setText(aGameRaider.createTime);
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mNameView = (TextView) v
				.findViewById(R.id.raider_title);
		vh.mContent = (TextView) v
				.findViewById(R.id.raider_connent);
		vh.mTime = (TextView) v.findViewById(R.id.raider_time);
		return vh;
	}

}
