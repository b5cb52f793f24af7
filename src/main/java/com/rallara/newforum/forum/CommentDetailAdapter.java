/*
 * Binds each reply of the detail list to a row showing "author:content", its time and a highlight
 * state. Row taps go to the ThreadListMenuListener with the row position, so the host opens a
 * reply to that comment. Each row comes from one layout; getViewHolder finds its views once, and
 * setViewData refills them whenever the row is reused.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.CommentInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.StringUtils;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class CommentDetailAdapter extends BaseAdapter<CommentInfo> {
	/**
	 * Receives row taps; the host uses the position to pick the comment being replied to.
	 */
	ThreadListMenuListener mThreadListMenuListener;

	public CommentDetailAdapter(Context context, ArrayList<CommentInfo> mDatas,ThreadListMenuListener aThreadListMenuListener) {
		super(context, mDatas);
		mThreadListMenuListener = aThreadListMenuListener;
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_comment_detail_list_item_layout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		final CommentInfo aCommentInfo =mDatas.get(position);
		CommentDetailHodler aHodler = (CommentDetailHodler)holder;
		StringBuilder buider = new StringBuilder();
		buider.append(aCommentInfo.getAuthor());
		buider.append(":");
		buider.append(aCommentInfo.getSpannableString());
		int color = mContext.getResources().getColor(R.color.color_3466b1);
		// On SDK above 10 the span runs from 0 to the author length plus one, covering the name
		// and the colon; e.g. author "Amy" gives 0 to 4. Older versions get the plain conversion.
		if(Build.VERSION.SDK_INT>10){
			aHodler.mTitle.setText(StringUtils.getSpannableStyle(color,buider.toString(), 0, aCommentInfo.getAuthor().length()+1, 0, 0, 0, false));
		}else{
			aHodler.mTitle.setText(StringUtils.convertNormalStringToSpannableString(buider.toString()));
		}
		// LinkMovementMethod lets links inside the text respond to taps.
		aHodler.mTitle.setMovementMethod(LinkMovementMethod.getInstance());
		aHodler.mtime.setText(aCommentInfo.getNormalDateline());
		aHodler.mlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login instead of the reply editor.
				if(UserData.isLogged(mContext)){
					mThreadListMenuListener.onClickComment(position, 0, true);	
				}else{
					forwordToLogin();
				}
			}
		});
		// Both branches set the background and divider because a reused row may still carry the
		// other state.
		if(!TextUtils.isEmpty(aCommentInfo.getBright()) && aCommentInfo.getBright().equals("1")){
			aHodler.mDevideLine.setVisibility(View.GONE);
			aHodler.mlayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_fffdec));
		}else{
			aHodler.mDevideLine.setVisibility(View.VISIBLE);
			aHodler.mlayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
		}
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		CommentDetailHodler aCommentDetailHodler = new CommentDetailHodler();
		aCommentDetailHodler.mlayout = (RelativeLayout)convertView.findViewById(R.id.comment_detail_layout);
		aCommentDetailHodler.mTitle = (TextView) convertView
				.findViewById(R.id.comment_content);
		aCommentDetailHodler.mtime = (TextView) convertView
				.findViewById(R.id.comment_time);
		aCommentDetailHodler.mDevideLine = (ImageView) convertView.findViewById(R.id.comment_devide_line);
		return aCommentDetailHodler;
	}

	/**
	 * Holds the row views found once when a row is inflated.
	 */
	public static class CommentDetailHodler implements Holder {
		public ImageView mDevideLine;
		public RelativeLayout mlayout;
		public TextView mTitle;
		public TextView mtime;
	}
}
