/*
 * Binds one comment per list row: the author's avatar, gender flag and name, the quoted parent
 * text, the comment body and its time. A reply row toggled by a per-item flag is shown or hidden
 * to match. The base adapter inflates the layout given by getResourceId, asks getViewHolder once
 * per new row view to cache the child views, then calls setViewData for each position.
 */
package com.rallara.game.recommend.comment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.ucenter.CommentInfo;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 推荐资讯的评论列表
 * @see InfoCommentListActivity
 * 
 */
public class InfoCommentAdapter extends BaseAdapter<CommentInfo> {

	public InfoCommentAdapter(Context mContext, ArrayList<CommentInfo> mDatas) {
		super(mContext, mDatas);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_comment_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		// Final so the click listener below can read the row's member uuid.
		final CommentInfo aData = mDatas.get(position);

		// A new listener is set on every bind, so a recycled row opens the profile of its current
		// comment and not of an earlier one.
		aHolder.mUserIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.forwardToUserCenterTabActivity(mContext, aData.member.uuid);
			}
		});

		mAsyncImageLoader.setViewImage(mContext, aHolder.mUserIcon, aData.member.userface);
		ViewUtil.setGenderView(aHolder.mGenderIcon, aData.member.gender);
		// Names, contents and times go through Html.fromHtml, so any markup in them is rendered
		// rather than shown as text.
		aHolder.mUserName.setText(Html.fromHtml(aData.member.nickname));
		
		aHolder.mReplyContent.setText(Html.fromHtml(aData.replyComment.content));
		// The quoted parent text is hidden only for top-level comments, whose parent id is "0"
		// after trimming; for example " 0 " also counts as top level.
		if("0".equals(aData.comment.commentPid.trim())){
			aHolder.mReplyContent.setVisibility(View.GONE);
		}else{
			aHolder.mReplyContent.setVisibility(View.VISIBLE);
		}
		
		aHolder.mContent.setText(Html.fromHtml(aData.comment.content));
		aHolder.mTime.setText(Html.fromHtml(aData.comment.commentTime));
		// isShow on each item decides whether the row's reply view is visible.
		if (aData.isShow) {
			aHolder.mReply.setVisibility(View.VISIBLE);
		}else{
			aHolder.mReply.setVisibility(View.GONE);
		}
	}

	@Override
	protected Holder getViewHolder(View view) {
		ViewHolder aHolder = new ViewHolder();

		aHolder.mUserIcon = (ImageView) view.findViewById(R.id.qhq_header_icon);
		aHolder.mGenderIcon = (ImageView) view.findViewById(R.id.qhq_gender_flag);
		aHolder.mUserName = (TextView) view.findViewById(R.id.game_comment_list_item_name);
		aHolder.mReplyContent = (TextView) view.findViewById(R.id.game_comment_reply_content);
		aHolder.mContent = (TextView) view.findViewById(R.id.game_comment_list_item_content);
		aHolder.mTime = (TextView) view.findViewById(R.id.game_comment_list_item_time);
		aHolder.mReply = view.findViewById(R.id.game_comment_list_item_reply);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mUserIcon;
		ImageView mGenderIcon;
		TextView mUserName;
		TextView mReplyContent;
		TextView mContent;
		TextView mTime;
		View mReply;
	}
}
