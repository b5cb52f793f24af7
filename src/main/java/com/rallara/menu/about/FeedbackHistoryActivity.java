/*
 * Shows the user's feedback conversation as a pull-to-refresh list, with a text box and a send
 * button pinned below it. Opening the screen, reloading or pulling down each call
 * FeedbackPrompt.requestFeedbackList. The reply lands in onResult, which stores the list and posts
 * message 1001; parserMessage then clears the feedback notification, merges the entries into
 * mFeedbacks and hides the keyboard. Sending goes through FeedbackPrompt.requestFeedback, and when
 * the UserFeedbackResponse arrives, message 111 appends a local "just now" entry built from the
 * sent text and allows sending again.
 */
package com.rallara.menu.about;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Feedback;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackReplyResponse;
import com.rallara.protocal.parse.flshare.user.UserFeedbackResponse;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.AppToast;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.melvirex.hpns.PushEngine;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class FeedbackHistoryActivity extends BaseListActivity {
	/**
	 * The last batch received from the server, replaced on each list response.
	 */
	private ArrayList<Feedback> aFeedbacks = new ArrayList<Feedback>();
	/**
	 * The entries shown by the adapter: server batches plus locally appended sent messages.
	 */
	private ArrayList<Feedback> mFeedbacks = new ArrayList<Feedback>();
	private FeedbackAdapter mAdapter;
	private View mViewGroup;
	private TextView mSendButton;
	private EditText mFeedbackEditText;
	private View mView;
	/**
	 * Set when a feedback request is sent and cleared only on message 111, so repeated taps while
	 * waiting send nothing.
	 */
	private boolean isRequest;
	/**
	 * Text of the last send attempt, reused by getFeedbackRequest for the request and by update
	 * for the local entry.
	 */
	private String content = "";
	private TextView titleTextView;
	/**
	 * The user's avatar and gender, taken from the server list by getUserFace and copied into
	 * locally added entries.
	 */
	private String mFace = "";
	private String mGender = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_feedback_history_layout);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		mView = (View) findViewById(R.id.game_comment_add);
		mView.setVisibility(View.VISIBLE);
		mView.setBackgroundResource(R.drawable.fl_game_center_bottom_bar);
		mFeedbackEditText = (EditText) findViewById(R.id.game_recommend_detail_coment_edit);
		mSendButton = (TextView) findViewById(R.id.game_recommend_detail_comment);
		mSendButton.setOnClickListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mViewGroup = getLayoutInflater().inflate(R.layout.game_feedback_group, null);
		mListView.addHeaderView(mViewGroup);
		if (null != mLoadingLayout)
			mLoadingLayout.setVisibility(View.GONE);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		title_content.setText("反馈历史");
		setTitleRightGone();
		mFeedbackEditText.setHint("请输入你的反馈意见");
		FeedbackPrompt.requestFeedbackList(this, this);
		PushEngine.doPushAndWakeAction(this, getIntent().getAction());
	}

	@Override
	protected void reloadData() {
		FeedbackPrompt.requestFeedbackList(this, this);
	}

	@Override
	protected void refresh() {
		super.refresh();
		FeedbackPrompt.requestFeedbackList(this, this);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// The list mode is pull-down only, so a load-more just ends the refresh state.
		onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof UserFeedbackReplyResponse) {
			UserFeedbackReplyResponse response = (UserFeedbackReplyResponse) aData;
			aFeedbacks = response.feedbacks;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof UserFeedbackResponse) {
			this.showToastTips(aData.tips);
			mHandler.sendEmptyMessage(111);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 111:
			update();
			isRequest = false;
			break;
		case 1001:
			NoticeUtil.cleanFeedbackNotice(this);
			loadData();
			AppUtil.hideSoftInput(this,mFeedbackEditText);
			break;
		}
	}

	private void loadData() {
		// On a pull-down refresh the old entries are dropped first, so the new batch replaces them
		// instead of duplicating them; otherwise the batch is appended.
		if (isRefresh) {
			mFeedbacks.clear();
		}
		// Looked up only while no avatar is known; once found, it is kept for the rest of the
		// activity's life.
		if ("".equals(mFace)) {
			getUserFace();
		}
		mFeedbacks.addAll(aFeedbacks);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		loadAdapter();
		onRefreshComplete();
	}

	private void update() {
		mFeedbackEditText.setText("");
		Feedback aFeedback = new Feedback();
		aFeedback.author = "0";
		aFeedback.name = "我";
		aFeedback.content = content;
		aFeedback.time = "刚刚";
		aFeedback.myGender = mGender;
		aFeedback.myUserface = mFace;
		mFeedbacks.add(aFeedback);
		// A send can complete before any list has loaded, so the adapter may still need to be
		// created here.
		if (null == mAdapter) {
			mAdapter = new FeedbackAdapter(this, mFeedbacks);
			if (null != mListView) {
				mListView.setAdapter(mAdapter);
			}
		} else {
			mAdapter.notifyDataSetChanged();
		}
		if (null != mListView) {
			// Selecting the position equal to the count scrolls to the bottom, where the new entry
			// sits.
			mListView.setSelection(mAdapter.getCount());
		}
	}

	private void getUserFace() {
		if (!aFeedbacks.isEmpty()) {
			int size = aFeedbacks.size();
			// Scans every entry without stopping, so the last entry with author "0" wins; for
			// entries authored 0, 1, 0, the face and gender come from the third.
			for (int i = 0; i < size; i++) {
				if ("0".equals(aFeedbacks.get(i).author)) {
					mFace = aFeedbacks.get(i).myUserface;
					mGender = aFeedbacks.get(i).myGender;
				}
			}
		}
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new FeedbackAdapter(this, mFeedbacks);
			mListView.setAdapter(mAdapter);
			mListView.setSelection(mAdapter.getCount());
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_recommend_detail_comment:
			content = mFeedbackEditText.getText().toString();
			if (TextUtil.isEmpty(content)) {
				AppToast.getToast().show("请输入反馈信息！");
			} else {
				// Ignored while an earlier send is still waiting for its response.
				if (!isRequest) {
					FeedbackPrompt.requestFeedback(this, this, getFeedbackRequest());
					isRequest = true;
				}
			}
			break;

		case R.id.game_title_text:
			finish();
			break;
		}
	}

	private FeedbackRequest getFeedbackRequest() {
		FeedbackRequest request = new FeedbackRequest();
		request.content = content;
		// The QQ value comes from FeedbackPrompt's preferences under a fixed key, and contact is
		// always sent empty.
		request.qq = FeedbackPrompt.getCommentContact("key_feedback_qq_key");
		request.contact = "";
		return request;
	}

}
