/*
 * Shows hot forum topics in a list that loads itself: the constructor requests the topic list, the
 * callback stores it and posts message 1001, and the handler binds or refreshes the adapter.
 * Tapping a row logs an analytics event and opens the topic's detail screen.
 */
package com.rallara.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.homecontent.forum.NewForumAdapter;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.util.ActionData;
import com.rallara.util.IntentUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MyListView extends ListView implements NetDataCallBack,
		AdapterView.OnItemClickListener {
	private Context mActivity;
	private NewForumAdapter mAdapter;

	private ArrayList<NewTopic> mTopics = new ArrayList<NewTopic>();

	public MyListView(Context context) {
		super(context);
		mActivity = context;
		initUI();
		initData();
	}

	private void initUI() {
		setSelector(R.color.transparent);
		setOnItemClickListener(this);
	}

	protected void initData() {
		ForumPrompt.requestHotForumNewList(mActivity, this);
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof NewForumListResponse) {
			NewForumListResponse response = (NewForumListResponse) aData;
			// Replaces mTopics with the response's list rather than adding to it.
			mTopics = response.forumListTopics;
			// Posting to mHandler moves adapter work onto the handler's thread.
			mHandler.sendEmptyMessage(1001);
		}

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1001:

			loadData();
			break;

		default:
			break;
		}
	}

	private void loadData() {
		if (mTopics.isEmpty()) {
			// Message 0 has no case in parserMessage, so an empty result leaves the list as it
			// was.
			mHandler.sendEmptyMessage(0);
		} else {
			loadAdapter();
		}
	}

	protected void loadAdapter() {
		if (mAdapter == null) {
			// Created only on the first non-empty result; later results only call
			// notifyDataSetChanged on this adapter.
			mAdapter = new NewForumAdapter(mActivity, mTopics);
			setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Takes the row from the parent's adapter rather than mTopics, so the tapped item is
		// whatever that adapter reports at this position.
		NewTopic topic = (NewTopic) parent.getAdapter().getItem(position);
		ActionData dataTopic = new ActionData();
		dataTopic.fid = topic.fid;
		dataTopic.tid = topic.tid;

		// For fid "7" and tid "99" the label is "2043:7_99-2045".
		TCAgent.onEvent(mActivity, "浏览", "2043:" + topic.fid + "_" + topic.tid
				+ "-2045");

		IntentUtil.forwardForumDetaiActivity(mActivity, dataTopic);
	}

}
