/*
 * Fills grid cells for forum index entries. Each cell's icon is set to a fixed height, and the
 * forum's name, thread count and post count go into text views. getViewHolder looks up the four
 * views in a cell, and setViewData fills them from the NewIndexInfo at that position.
 */
package com.rallara.homecontent.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.NewIndexInfo;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class ForumGrideAdapter extends BaseAdapter<NewIndexInfo> {

	static class ViewHolder implements com.library.ui.adapter.BaseAdapter.Holder {
		ImageView imageView;
		TextView nameTextView;
		TextView subjectTextView;
		TextView countTextView;
	}

	private int width, height;
	/**
	 * A single field reused for every cell; each bind overwrites it with that cell's own layout
	 * params.
	 */
	private ViewGroup.LayoutParams params;

	public ForumGrideAdapter(Context context, ArrayList<NewIndexInfo> mDatas) {
		super(context, mDatas);
		// Half the screen width minus 10dp, with the height at a 125:225 ratio in integer maths.
		// For example, 720 px at density 2 gives width 360 - 20 = 340 and height 42500 / 225 =
		// 188.
		width = AppUtil.getWidth(context) / 2 - AppUtil.dip2px(context, 10);
		height = width * 125 / 225;
		options = DisplayOptions.getDefaultDisplayOptions(R.drawable.game_cateroy_default_bg);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_forum_header_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		NewIndexInfo data = mDatas.get(position);
		// Only the height is forced; the width comes from the cell layout.
		params = aHolder.imageView.getLayoutParams();
		params.height = height;
		aHolder.imageView.setLayoutParams(params);
		imageLoader.displayImage(data.forumIcon, aHolder.imageView, options);
		aHolder.nameTextView.setText(data.forumName);
		// The subject view shows forumThreads and the count view shows forumPosts.
		aHolder.subjectTextView.setText(data.forumThreads);
		aHolder.countTextView.setText(data.forumPosts);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.fl_media_forum_header_icon);
		holder.nameTextView = (TextView) convertView.findViewById(R.id.fl_media_forum_header_text);
		holder.subjectTextView = (TextView) convertView.findViewById(R.id.fl_media_forum_subject_text_color);
		holder.countTextView = (TextView) convertView.findViewById(R.id.fl_media_forum_count_text_color);
		return holder;
	}
}
