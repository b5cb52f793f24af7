/*
 * Renders the Active part of each message as a row with a title, a time and a description, all
 * parsed as HTML. Each row also has a details button that forwards through SkipUtil using the
 * title, operation and column id. Both notice activities use it for their rows.
 */
package com.rallara.game.msg.notice;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Active;
import com.rallara.protocal.entry.flgame.MessageInfo;
import com.rallara.util.SkipUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 活动通知适配器
 *
 */
public class ActiveNoticeAdapter extends BaseAdapter<MessageInfo>{

	public ActiveNoticeAdapter(Context context, ArrayList<MessageInfo> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_msg_active_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final MessageInfo aData = mDatas.get(position);
		// Every message is expected to carry an Active object; a null one would fail on the next
		// line.
		final Active active = aData.active;
		aHolder.mTitleView.setText(Html.fromHtml(active.title));
		// Selecting the title lets a marquee-style TextView scroll, since a marquee only runs
		// while its view is selected.
		aHolder.mTitleView.setSelected(true);
		aHolder.mTimeView.setText(Html.fromHtml(active.activityTime));
		aHolder.mContentView.setText(Html.fromHtml(active.description));
		aHolder.mBtn.setText(mContext.getString(R.string.game_downloaded_detail_text));
		aHolder.mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the Active captured for this row, so each button forwards to its own
				// notice.
				SkipUtil.getInstance(mContext).forward(active.title, active.operation, active.columnId);
			}
		});
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		// The views are looked up once for each inflated row and kept in the holder for reuse.
		ViewHolder aHolder = new ViewHolder();
		aHolder.mTitleView = (TextView) convertView.findViewById(R.id.game_active_title);
		aHolder.mTimeView = (TextView) convertView.findViewById(R.id.game_active_time);
		aHolder.mContentView = (TextView) convertView.findViewById(R.id.game_active_content);
		aHolder.mBtn = (Button) convertView.findViewById(R.id.game_active_btn);
		return aHolder;
	}
	
	
	static class ViewHolder implements Holder{
		TextView mTitleView;
		TextView mTimeView;
		TextView mContentView;
		Button mBtn;
	}

}
