/*
 * Binds Comment entries to list rows showing author, text, device model with date, and a round
 * avatar. The base adapter inflates the layout from getResourceId, builds a holder once per view
 * with getViewHolder, and calls setViewData for each position. refresh replaces the backing list
 * and redraws; the activity passes its own accumulated list.
 */
package com.rallara.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.image.FinalBitmap;
import com.core.bitmap.core.BitmapDisplayConfig;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.flshare.Comment;
import com.rallara.protocal.parse.raiders.response.RePlyPost;
import com.rallara.util.ActionData;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class NewGameCommentAdapter extends BaseAdapter<Comment> implements AdapterView.OnItemClickListener{

	protected FinalBitmap mFinalBitmap;
	protected BitmapDisplayConfig config;
	private int width;
	private int height;
	protected DisplayImageOptions headerOptions;

	public NewGameCommentAdapter(Context context, ArrayList<Comment> mDatas) {
		super(context, mDatas);
		setDefaultDrawable(R.drawable.qhq_header_default);
		mFinalBitmap = FinalBitmap.create(mContext,
				ConstUtil.DEFAULT_STORE_PATH, 0.4f);
		config = mFinalBitmap.getDisplayConfig();
		width = AppUtil.getWidth(context) - AppUtil.dip2px(context, 16);
		height = width * 230 / 400;
		// Avatars load rounded with radius 80, using the forum head image as the placeholder.
		headerOptions = DisplayOptions.getRoundedDisplayOptions(R.drawable.fl_media_forum_head_image, 80);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_resource_detail_comment_itme_lay;
	}

	static class ViewHolder implements Holder{

		ImageView headerImageView;
		TextView authorTextView;
		TextView contentTextView;
		TextView timeTextView;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final Comment data = mDatas.get(position);
		aHolder.authorTextView.setText(data.name);
		aHolder.contentTextView.setText(data.content);
		
		String model = data.model;
		// Keeps only the text before the first space of commentTime, so a "date time" stamp shows
		// just the date part.
		String s = data.commentTime.split(" ")[0];
		aHolder.timeTextView.setText(model + " | " + s);
		
		aHolder.headerImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Without an avatar URL, any pending load for this recycled view is cancelled first, so an
		// earlier row's image cannot land here later; then the default head image is shown.
		if(TextUtils.isEmpty(data.logourl)){
			imageLoader.cancelDisplayTask(aHolder.headerImageView);
			aHolder.headerImageView.setImageDrawable(null);
			aHolder.headerImageView.setBackgroundResource(R.drawable.fl_media_forum_head_image);
		}else{
			imageLoader.displayImage(ViewUtil.getMemberAvatar(data.logourl), aHolder.headerImageView, headerOptions);
		}
	}
	
	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.headerImageView = (ImageView) convertView.findViewById(R.id.fl_raiders_forum_item_header);
		aHolder.authorTextView = (TextView) convertView.findViewById(R.id.fl_raiders_forum_item_res_name);
		aHolder.contentTextView = (TextView) convertView.findViewById(R.id.fl_raiders_forum_item_content);
		aHolder.timeTextView = (TextView) convertView.findViewById(R.id.fl_raiders_forum_item_time);
		return aHolder;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final RePlyPost rePlyPost = (RePlyPost) parent.getAdapter().getItem(
				position);
		ActionData data = ViewUtil.getReplyPostActionData(mContext, rePlyPost.fid, rePlyPost.tid, rePlyPost.pid);
		IntentUtil.forwardToSendPostActivity((Activity)mContext, data);
	}

	/**
	 * Stores the given list reference and redraws, so later changes the caller makes to that list
	 * show up on the next notify.
	 */
	public void refresh(ArrayList<Comment> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

}
