/*
 * Shows a pull-to-refresh list of forum topics, first filled from a topic list passed in the
 * launching intent and later replaced by the server's user-topic response. Pulling down calls
 * refresh, which requests the current user's topics, and onResult swaps in the new list and posts
 * message 144. parserMessage sends both the first fill and each refresh through loadData and
 * loadAdapter. Tapping a row opens that topic's detail screen.
 */
package com.rallara.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.homecontent.forum.NewForumAdapter;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserTopicResponse;
import com.rallara.util.ActionData;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.protocolbase.ResponseData;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

@Deprecated
public class MyPostListActivity extends BaseListActivity {
	/**
	 * Replaced as a whole rather than edited in place, both in initData and in onResult.
	 */
	private ArrayList<NewTopic> mTopics=new ArrayList<NewTopic>();
	private NewForumAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		init();
	}
	@Override
	protected void setupView() {
		super.setupView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		if(mLoadingLayout!=null){
			mLoadingLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initData() {
		mTopics =(ArrayList<NewTopic>) getIntent().getSerializableExtra("com.rallara.gamecenter.usercenter.tab.post");
		// A non-empty list posts 1001, which loads it at once; an empty one posts 0, which this
		// class's switch does not handle.
		if(!mTopics.isEmpty()){
			mHandler.sendEmptyMessage(1001);
		}else{
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 144:
			// The adapter still holds the list object that onResult replaced, so
			// notifyDataSetChanged would not show the new topics; clearing it makes loadAdapter
			// build a new adapter around the current mTopics.
			mAdapter=null;
			loadData();
			break;
		case 1001:
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void reloadData() {}
	@Override
	protected void refresh() {
		super.refresh();
		ForumPrompt.requestUserTopic(this, this, UserData.getUuid(this));
	}

	@Override
	protected void loadAdapter() {
		if(mAdapter==null){
			mAdapter=new NewForumAdapter(this, mTopics);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof UserTopicResponse){
			UserTopicResponse response=(UserTopicResponse)aData;
			mTopics=response.userTopics;
			mHandler.sendEmptyMessage(144);
		}
	}
	
	private void loadData(){
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		loadAdapter();
		// Stops the refresh indicator after every load, including the first fill from the intent.
		onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		NewTopic topic=(NewTopic) ((Adapter) parent.getAdapter()).getItem(position);
		// Only the topic's fid and tid are passed on to the detail screen.
		ActionData dataTopic=new ActionData();
		dataTopic.fid=topic.fid;
		dataTopic.tid=topic.tid;
		IntentUtil.forwardForumDetaiActivity(this, dataTopic);
		// The first event carries the topic's fid and tid; the second logs the same view with both
		// left empty.
		TCAgent.onEvent(this, "浏览", "2051:"+topic.fid+"_"+topic.tid+"-2045");
		TCAgent.onEvent(this, "浏览", "2051:_-2045");
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // The back key is not handled here
		if(keyCode == KeyEvent.KEYCODE_BACK)
		    return false;
    	return super.onKeyDown(keyCode, event);
    }
}
