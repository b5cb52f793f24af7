/*
 * Fills grid cells with a forum icon and name from IndexInfo, using the same cell layout and the
 * same image-height sizing as the forum grid adapter. Icons load with rounded display options, and
 * the adapter sets a default drawable. getViewHolder finds the image and text views, and
 * setViewData fills them for a position.
 */
package com.rallara.homecontent.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.IndexInfo;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class ForumHeaderAdapter extends BaseAdapter<IndexInfo> {

	static class ViewHolder implements com.library.ui.adapter.BaseAdapter.Holder {
		ImageView imageView;
		TextView textView;
	}

	private int width, height;
	private ViewGroup.LayoutParams params;

	public ForumHeaderAdapter(Context context, ArrayList<IndexInfo> mDatas) {
		super(context, mDatas);
		setDefaultDrawable(R.drawable.qhq_header_default);
		// Width is worked out only to get the height: half the screen minus 10dp, times 125 / 225
		// in integer division.
		width = AppUtil.getWidth(context) / 2 - AppUtil.dip2px(context, 10);
		height = width * 125 / 225;
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.game_cateroy_default_bg);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_forum_header_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		IndexInfo data = mDatas.get(position);
		// Only the icon height is changed per cell; the layout decides the width.
		params = aHolder.imageView.getLayoutParams();
		params.height = height;
		aHolder.imageView.setLayoutParams(params);
		imageLoader.displayImage(data.forumIcon, aHolder.imageView, options);
		aHolder.textView.setText(data.forumName);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.fl_media_forum_header_icon);
		holder.textView = (TextView) convertView.findViewById(R.id.fl_media_forum_header_text);
		return holder;
	}

}
