/*
 * Shows the signed-in user's forum messages as a pull-to-refresh list, loaded one page at a time.
 * The page number in page feeds getDefaultURL, and refresh or loadMore changes it before each
 * request. Each response passes through loadNetData and loadData into mMessageListItemDetails, the
 * same list instance the adapter reads, and loadAdapter then shows either the list or a blank
 * placeholder. A tap picks a detail screen or an external link from the message type.
 */
package com.rallara.newforum.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.MessageItem;
import com.rallara.modle.MessageListItemDetail;
import com.rallara.modle.MessageListResponse;
import com.rallara.newforum.forum.CommentDetailAct;
import com.rallara.newforum.forum.OutLinkThreadAct;
import com.rallara.newforum.forum.PullToRefreshActivityListView;
import com.rallara.newforum.forum.ThreadDetailAct;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/***
 * 消息提醒页面
 * 
 */
public class MessageListAct extends PullToRefreshActivityListView implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.fl_forum_blank_iv)
	protected ImageView blankIv;

	@InjectView(R.id.fl_forum_blank_tv)
	protected TextView blankTv;

	@InjectView(R.id.fl_forum_blank)
	protected RelativeLayout blankLayout;

	MessageListAdapter mAdapter;

	int page = 1;

	ArrayList<MessageListItemDetail> fetchedDetails = new ArrayList<MessageListItemDetail>();

	ArrayList<MessageListItemDetail> mMessageListItemDetails = new ArrayList<MessageListItemDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested after super.onCreate but before setContentView,
		// because window features must be set before content is added.
		super.onCreate(savedInstanceState);
		/** 禁止出现标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_message_list_layout);
		initUI();
		// initData uses mListView, so it must run after initUI.
		initData();
		loadTitle();
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		showProgressHUD(this, "我的消息", true);
		// The loading footer is added as not selectable, so taps on it do not reach onItemClick.
		mListView.addFooterView(mLoadingLayout, null, false);
		mLoadingLayout.setBackgroundColor(getResources().getColor(
				R.color.color_dbdddf));
		// Fetches the first page, with page still 1, from the URL built in getDefaultURL.
		onNetRequest(MessageListResponse.class);
	}

	private void loadTitle() {
		initTitleView();
		title_back.setVisibility(View.VISIBLE);
		title_notice.setVisibility(View.GONE);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		title_content.setText("消息");
	}

	@Override
	public String getDefaultURL() {
		// The page query value comes from the page field, so refresh and loadMore must change page
		// before calling onNetRequest.
		return UrlHandler.getUserMessageListUrl(
				UserData.getForumUuid(this), String.valueOf(page));
	}

	@Override
	protected void loadNetData(Object result) {
		super.loadNetData(result);
		dismissProgressHUD();
		// Results of any other type are ignored, and the progress indicator is still dismissed.
		if (result instanceof MessageListResponse) {
			fetchedDetails = ((MessageListResponse) result).getResult();
			loadData();
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Resets paging so the next request fetches the first page again.
		page = 1;
		onNetRequest(MessageListResponse.class);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Moves to the next page, for example from 2 to 3.
		page = page + 1;
		onNetRequest(MessageListResponse.class);
	}

	private void loadData() {
		// On a refresh the list built from earlier pages is cleared before the new first page is
		// added.
		if (isRefresh) {
			mMessageListItemDetails.clear();
			isRefresh = false;
		}
		// A page with fewer than 10 items is taken as the last one, so load-more is turned off and
		// the footer shows the completion text.
		if (fetchedDetails.size() < 10) {
			isCanLoadMore = false;
			mLoadingLayout.setEmpty(getString(R.string.message_load_complete));
		}

		for (MessageListItemDetail detail : fetchedDetails) {
			// Each item is prepared for display before it joins the shared list.
			detail.dealNote();
			detail.dealReplyContent();
		}
		// The list is changed in place and never reassigned, because the adapter keeps a reference
		// to this same instance.
		mMessageListItemDetails.addAll(fetchedDetails);
		// With fewer than 10 messages in total, for example a single short first page, the footer
		// is hidden.
		if (mMessageListItemDetails.size() < 10) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		loadAdapter();
		onRefreshComplete();
	}

	private void loadAdapter() {
		// isRefresh has already been cleared in loadData, so an empty result after a refresh also
		// shows the blank placeholder.
		if (mMessageListItemDetails.isEmpty() && !isRefresh) {
			blankLayout.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			blankIv.setImageResource(R.drawable.fl_forum_other_null);
			blankTv.setText(R.string.blank_message);
		} else {
			blankLayout.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			if (mAdapter == null) {
				// The adapter is created once. Later updates only need notifyDataSetChanged
				// because it reads the shared list directly.
				mAdapter = new MessageListAdapter(this, mMessageListItemDetails);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list reports positions one higher than the data index, so tapping the first message
		// (position 1) reads index 0.
		MessageListItemDetail mMessageListItemDetail = mMessageListItemDetails
				.get(position - 1);

		if (!TextUtils.isEmpty(mMessageListItemDetail.getType())
				&& mMessageListItemDetail.getType().equals("pcomment")) {// 评论
			Intent intent = new Intent(this, CommentDetailAct.class);
			intent.putExtra("messageItem",
					getMessageItem(mMessageListItemDetail));
			startActivity(intent);
		} else if (!TextUtils.isEmpty(mMessageListItemDetail.getType())
				&& mMessageListItemDetail.getType().equals("post")) {// 回帖
			Intent intent = new Intent(this, ThreadDetailAct.class);
			mMessageListItemDetail.setForumPlateName("主题详情");
			intent.putExtra("messageItem",
					getMessageItem(mMessageListItemDetail));
			startActivity(intent);
		} else if (!TextUtils.isEmpty(mMessageListItemDetail.getType())
				&& mMessageListItemDetail.getType().equals("systemQa")) {// 系统问答
			// A system message with content type "1" opens its URL in the link screen. Any other
			// content type opens thread details. Types other than the three handled here do
			// nothing.
			if (!TextUtils.isEmpty(mMessageListItemDetail.getContentType())
					&& mMessageListItemDetail.getContentType().equals("1")) {
				forwardWebView(mMessageListItemDetail.getUrl());
			} else {
				Intent intent = new Intent(this, ThreadDetailAct.class);
				intent.putExtra("messageItem",
						getMessageItem(mMessageListItemDetail));
				startActivity(intent);
			}
		}
	}

	/*** 外部链接 */
	private void forwardWebView(String mUrl) {
		// Any exception while starting the link screen is caught and ignored, so the tap has no
		// effect.
		try {
			Intent intent = new Intent(this, OutLinkThreadAct.class);
			intent.putExtra("url", mUrl);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private MessageItem getMessageItem(MessageListItemDetail detail) {
		MessageItem mMessageItem = new MessageItem();
		mMessageItem.fid = detail.getFid();
		mMessageItem.tid = detail.getTid();
		// Every item built here carries the fixed origin value "1" and the plate name "主题详情",
		// whatever the message type.
		mMessageItem.from = "1";
		mMessageItem.pid = detail.getPid();
		mMessageItem.forumPlateName = "主题详情";
		mMessageItem.contentId = detail.getContentid();
		return mMessageItem;
	}
}
