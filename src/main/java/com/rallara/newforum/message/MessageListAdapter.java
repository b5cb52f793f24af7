/*
 * Binds message entries to the rows of the message list. getResourceId and getViewHolder give the
 * row layout and look up its views once per row view. setViewData then fills a holder for one
 * position. Each row has two sets of views, one for replies and one for system questions. The
 * message type decides which set is visible, and every view's visibility is set on each bind,
 * because a reused row keeps its state from the previous entry.
 */
package com.rallara.newforum.message;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.UserInfoActWithTitle;
import com.rallara.modle.HonorIdUrl;
import com.rallara.modle.HonorInfoPromt;
import com.rallara.modle.MessageListItemDetail;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

/***
 * 消息提醒适配器
 * 
 */
public class MessageListAdapter extends
		BaseAdapter<MessageListItemDetail> {

	public MessageListAdapter(Context context,
			ArrayList<MessageListItemDetail> mDatas) {
		super(context, mDatas);
		// Avatar images use display options built from the default placeholder image.
		options = DisplayOptions
				.getDefaultDisplayOptions(DefaultImage.getImageDefault1());
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_message_list_item_layout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final MessageListItemDetail detail = mDatas.get(position);
		final MessageListHodler listHodler = (MessageListHodler) holder;
		// The level or group label is filled from the entry itself.
		DisplayUserTitleDetail.setLevelWithGroudId(listHodler.userGroupId,
				detail);
		ImageLoader.getInstance().displayImage(detail.getAuthoravatar(),
				listHodler.mUserIocnView, options);
		listHodler.mNickName.setText(detail.getAuthor());
		// 回帖
		listHodler.mReplyContent.setText(detail.getSpannableString());
		// 系统
		listHodler.systemContentText.setText(detail.getSpannableString());
		// The forum name and the time are joined with three spaces in the reply layout. The system
		// layout shows the time alone.
		listHodler.mTime.setText(detail.getForumName() + "   "
				+ detail.getNormalDateline());
		listHodler.systemTimeText.setText(detail.getNormalDateline());
		listHodler.mThreadContent.setText(detail.getContentSpannableString());
		// When the content text contains both the "{:" and ":}" markers, the top padding is 8 px
		// instead of 16 px. The values are raw pixels, not dp.
		if (detail.getContentSpannableString().toString().contains("{:")
				&& detail.getContentSpannableString().toString().contains(":}")) {
			listHodler.mThreadContent.setPadding(8, 8, 4, 0);
		} else {
			listHodler.mThreadContent.setPadding(8, 16, 4, 0);
		}
		
		listHodler.mUserIocnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user profile opens only for a non-empty user id other than "0". The avatar
				// and nickname listeners do the same thing.
				if (!TextUtil.isEmpty(detail.getFluuid())&&!detail.getFluuid().equals("0")) {
					Intent intent = new Intent(mContext,
							UserInfoActWithTitle.class);
					intent.putExtra("fluid", detail.getFluuid());
					intent.putExtra("forum","other");
					if (detail.getFluuid() != null) {
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		listHodler.mNickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtil.isEmpty(detail.getFluuid())&&!detail.getFluuid().equals("0")) {
					Intent intent = new Intent(mContext,
							UserInfoActWithTitle.class);
					intent.putExtra("fluid", detail.getFluuid());
					intent.putExtra("forum","other");
					if (detail.getFluuid() != null) {
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		// Rows are reused, so the old honor icons are removed first; otherwise icons from earlier
		// entries would pile up.
		listHodler.mHonorLayout.removeAllViews();
		if (!detail.getHonorIcon().isEmpty()) {
			for (final HonorIdUrl honorIdUrl : detail.getHonorIcon()) {
			ImageView honorIconImageView = new ImageView(mContext);
			// Each honor icon is a 16 dp square, centred vertically, with a 12 px left margin.
			LinearLayout.LayoutParams poiLp = new LinearLayout.LayoutParams(
					AppUtil.dip2px(mContext, 16.0F), AppUtil.dip2px(mContext, 16.0F));
			poiLp.setMargins(12, 0, 0, 0);
			poiLp.gravity = Gravity.CENTER_VERTICAL;
			honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			honorIconImageView.setLayoutParams(poiLp);
			ImageLoader.getInstance().displayImage(
					honorIdUrl.getUrl(),
					honorIconImageView,
					DisplayOptions.getDefaultDisplayOptions(DefaultImage
							.getImageHonorDefault()));
			honorIconImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap asks for the details of this honor, using the entry's user id and the
					// honor id.
					new HonorInfoPromt(mContext, detail.getFluuid())
							.requestHonorInfo(honorIdUrl.getId());
				}
			});
			listHodler.mHonorLayout.addView(honorIconImageView);
			}
		}

		// System question rows show the system time, content and "view more" views, and hide the
		// reply and thread views. All other types get the reverse.
		if (!TextUtil.isEmpty(detail.getType())
				&& detail.getType().equals("systemQa")) {// 系统问答
			listHodler.systemTimeText.setVisibility(View.VISIBLE);
			listHodler.systemViewMoreText.setVisibility(View.VISIBLE);
			listHodler.systemContentText.setVisibility(View.VISIBLE);
			listHodler.mTime.setVisibility(View.GONE);
			listHodler.mThreadContent.setVisibility(View.GONE);
			listHodler.mReplyContentLay.setVisibility(View.GONE);
			listHodler.mReplyContent.setVisibility(View.GONE);
		} else {
			listHodler.systemTimeText.setVisibility(View.GONE);
			listHodler.systemContentText.setVisibility(View.GONE);
			listHodler.systemViewMoreText.setVisibility(View.GONE);
			listHodler.mTime.setVisibility(View.VISIBLE);
			listHodler.mThreadContent.setVisibility(View.VISIBLE);
			listHodler.mReplyContentLay.setVisibility(View.VISIBLE);
			listHodler.mReplyContent.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected Holder getViewHolder(View view) {
		// All row views are looked up once here and reused on every later bind of the same row
		// view.
		MessageListHodler messageListHodler = new MessageListHodler();
		messageListHodler.mUserIocnView = (CircleImageView) view
				.findViewById(R.id.user_icon);
		messageListHodler.mNickName = (TextView) view
				.findViewById(R.id.user_name);
		messageListHodler.mReplyContent = (TextView) view
				.findViewById(R.id.thread_short_msg);
		messageListHodler.mThreadContent = (TextView) view
				.findViewById(R.id.thread_thread_content);
		messageListHodler.mHonorLayout = (LinearLayout) view
				.findViewById(R.id.honor_layout);
		messageListHodler.mTime = (TextView) view
				.findViewById(R.id.thread_reply_time);
		messageListHodler.userGroupId = (TextView) view
				.findViewById(R.id.user_group_id);
		messageListHodler.systemTimeText = (TextView) view
				.findViewById(R.id.system_msg_time);
		messageListHodler.systemViewMoreText = (TextView) view
				.findViewById(R.id.system_view_more_text);
		messageListHodler.systemContentText = (TextView) view
				.findViewById(R.id.system_thread_short_msg);
		messageListHodler.mReplyContentLay = (RelativeLayout) view
				.findViewById(R.id.thread_thread_content_lay);
		return messageListHodler;
	}

	/**
	 * The fields form two groups. The reply group is used for normal messages and the system group
	 * for system questions. setViewData shows only one group at a time.
	 */
	public static class MessageListHodler implements Holder {
		public CircleImageView mUserIocnView;
		public RelativeLayout mReplyContentLay;
		public TextView mNickName,
				// 回帖
				mReplyContent, mThreadContent, mTime, userGroupId,
				// 系统
				systemTimeText, systemViewMoreText, systemContentText;
		public LinearLayout mHonorLayout;
	}
}
