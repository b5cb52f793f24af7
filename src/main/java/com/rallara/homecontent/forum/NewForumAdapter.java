/*
 * Binds forum topic summaries (NewTopic) into list rows. The avatar loads through imageLoader with
 * rounded header options, and the author, subject, message, time, view count and reply count go
 * into text views that getViewHolder finds once per row. Only the time string is parsed as HTML;
 * the other text is shown as is.
 */
package com.rallara.homecontent.forum;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NewForumAdapter extends
		BaseAdapter<com.rallara.protocal.parse.raiders.forum.list.NewTopic> {
	public NewForumAdapter(Context context, ArrayList<NewTopic> mDatas) {
		super(context, mDatas);
		this.options = DisplayOptions.getDefaultDisplayOptions(0);
		// Avatar options pass 80, where ForumPostAdapter and NewForumListAdapter pass 50.
		this.headerOptions = DisplayOptions.getRoundedDisplayOptions(
				R.drawable.fl_media_forum_head_image, 80);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_forum_list_item_layout_re;
	}

	
	
	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		// Every field is set on each bind, so a reused row never keeps the previous topic's
		// values.
		ViewHolder aHolder = (ViewHolder) holder;
		NewTopic newTopic = mDatas.get(position);
		imageLoader.displayImage(newTopic.authoravatar, aHolder.headImageView,headerOptions);
		aHolder.nameTextView.setText(newTopic.author);
		aHolder.titleTextView.setText(newTopic.subject);
		aHolder.contentTextView.setText(newTopic.message);
		aHolder.timeTextView.setText(Html.fromHtml(newTopic.cmdate));
		aHolder.scanTextView.setText(newTopic.views);
		aHolder.replayTextView.setText(newTopic.replies);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		// The ids come from fl_media_forum_list_item_layout_re, the layout getResourceId returns;
		// NewForumListAdapter inflates the same layout but binds a different set of its views.
		ViewHolder holder = new ViewHolder();
		holder.headImageView = (ImageView) convertView
				.findViewById(R.id.fl_raiders_forum_item_header);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.fl_raiders_forum_item_name);

		holder.titleTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_title);
		holder.contentTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_content);
		holder.timeTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_time);
		holder.scanTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_scan);
		holder.replayTextView = (TextView) convertView
				.findViewById(R.id.fl_media_forum_item_replay);
		return holder;
	}

	static class ViewHolder implements Holder {
		ImageView headImageView;
		TextView nameTextView;
		TextView titleTextView;
		TextView contentTextView;
		TextView timeTextView;
		TextView scanTextView;
		TextView replayTextView;
	}

	/**
	 * Declared in this class and set only in the constructor; setViewData reads it for every
	 * avatar.
	 */
	protected DisplayImageOptions headerOptions;

}
