/*
 * Shows one game forum's thread list below a header card, pages through threads 20 at a time, and
 * sends taps on to the thread detail, external link, new thread, comment and like flows. The forum
 * item comes from the intent and is held in a static field that the header, title, request URL and
 * message builder all read. Responses arrive in loadNetData, are kept in resultList, and a
 * runnable posted to mHandler merges them into mDatas and updates the adapter. Taps subtract 2
 * from the list position to index mDatas, and child screens report back through request codes 100,
 * 101 and 102.
 */
package com.rallara.newforum.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.MessageItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.modle.ThreadListResponse;
import com.rallara.newforum.writethread.WriteThreadAct;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class GameForumActivity extends PullToRefreshActivityListView implements
        AdapterView.OnItemClickListener, ThreadListMenuListener,
        SetGoodTask.SetGoodResultListener, WriteComment.OnWriteCommentListener,View.OnClickListener,BlankOnClickListener,SignInOnClickListener {
    /**
     * The adapter receives this same list object, so changing it and calling notifyDataSetChanged
     * is enough to update the rows.
     */
    ArrayList<ThreadListItemDetail> mDatas = new ArrayList<ThreadListItemDetail>();
    /**
     * Static, so every instance of this screen shares it; getDefaultURL, initTitle and
     * getMessageItem read it.
     */
    static GameForumItem mGameForumItem;
    ThreadListAdapter mThreadListAdapter;
    WriteComment mWriteComment;
    /**
     * Offset of the first thread to request: 0 for the first page, then 20, 40 and so on.
     */
    int offset = 0;
    /**
     * Last page received; written in loadNetData and read later by loadData inside the posted
     * runnable.
     */
    ArrayList<ThreadListItemDetail> resultList;
    @InjectView(R.id.refresh_bt)
    ImageView refreshImageView;
    Animation mAnimation;
    GameInfoHeader mGameInfoHeader;
    /**
     * Position taken from the intent; it is passed to the header and sent back as the result for
     * request 102.
     */
    int position;
    /**
     * Set only by the refresh button, so loadData knows to stop the spinning icon and end the auto
     * refresh.
     */
    boolean autoRefreshFlag = false;
    @InjectView(R.id.fl_forum_refresh_layout)
    RelativeLayout mRefreshLayout;
    boolean showLine;
    ImageView pushSettingImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate and setContentView; it creates the header and reads the forum
    	// item that initData and initTitle use later.
    	getIntentData();
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fl_forum_game_forum_list_layout);
        initUI();
        initData();
    	initTitle();
    	mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// The forum item is shared by all instances, so this screen's own item is set again when it returns.
    	mGameForumItem = (GameForumItem) getIntent().getSerializableExtra("game_forum");
    }
    
    private void getIntentData() {
    	mGameInfoHeader = new GameInfoHeader(this);
    	mGameInfoHeader.setmSignInOnClickListener(this);
    	mGameForumItem = (GameForumItem) getIntent().getSerializableExtra("game_forum");
    	position = getIntent().getIntExtra("position", 0);
    	if(mGameForumItem != null){
    		mGameInfoHeader.setGameForumItem(mGameForumItem);
    		// The same itemid status "1" also makes the header show the gift entry.
    		if("1".equals(mGameForumItem.getItemidStatus())){
    			showLine = true;
    		}else {
    			showLine = false;
    		}
    		mGameInfoHeader.updateHeaderView(position);
    	}
    }
    
    @Override
	protected void initData() {
    	startLoad();
    	// The header and footer are added here, before loadAdapter sets the adapter.
    	mListView.addHeaderView(mGameInfoHeader.getHeaderView(), null, false);
    	mListView.addFooterView(mLoadingLayout, null, false);
    	onNetRequest(ThreadListResponse.class);
    	mRefreshLayout.setOnClickListener(this);
    }
    
    private void initTitle(){
    	initTitleView();
    	title_back.setVisibility(View.VISIBLE);
    	title_content.setText(mGameForumItem.getForumname());
    	title_notice.setBackgroundResource(R.drawable.fl_forum_send_post_bt);
    	title_notice.setOnClickListener(this);
    	title_back.setOnClickListener(this);
    	title_content.setOnClickListener(this);
    }

	@Override
	public String getDefaultURL() {
		return UrlHandler.getForumListUrl(mGameForumItem.getForumid(), String.valueOf(offset), UserData.getForumUuid(this));
	}
	
	@Override
	protected void loadMore() {
		super.loadMore();
		// Incremented after super.loadMore and before the request, so the URL asks for the next
		// page; for example, the second call requests offset 40.
		offset += 20;
		onNetRequest(ThreadListResponse.class);
	}
	
	public void pullrefresh() {
		mPullRefreshListView.setAutoRefresh();
		refresh();
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		// Going back to offset 0 refetches the first page; loadData then clears the old rows
		// because isRefresh is set.
		offset = 0;
		onNetRequest(ThreadListResponse.class);
	}
	
	@Override
	protected void loadNetData(Object response) {
		super.loadNetData(response);
		if(response instanceof ThreadListResponse){
			ThreadListResponse threadListResponse = (ThreadListResponse) response;
			// getResult is looped over without a null check, so every ThreadListResponse is
			// expected to carry a list, even an empty one.
			for (ThreadListItemDetail iDetail : threadListResponse.getResult()){
				iDetail.dealCommand();
			}
			resultList = threadListResponse.getResult();
			// The list and the adapter are changed only inside this posted runnable, on mHandler's
			// thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					loadData();
				}
			});
			return ;
		}
	}
	
	private void loadData() {
		// On a refresh the old rows are dropped before the new page is added, so the page replaces
		// the list instead of being appended to it.
		if (isRefresh) {
			mDatas.clear();
			isRefresh = false;
		}
		if (!resultList.isEmpty()) {
			for (ThreadListItemDetail item : resultList) {
				item.dealCommandAndConvert();
				item.dealTitleConvert();
			}
			mDatas.addAll(resultList);
		} else {
			// An empty page ends paging, and the footer shows the load-complete text.
			this.setIsCanLoadMore(false);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}
		// This tests the total row count, not the page size: a first page of 15 threads stops
		// paging and hides the footer, while 20 + 15 = 35 rows does not.
		if (mDatas.size() < 20) {
			isCanLoadMore = false;
			mLoadingLayout.setVisibility(View.GONE);
		}
		loadAdapter();
		showLoadOver();
		onRefreshComplete();
		mRefreshLayout.setVisibility(View.VISIBLE);
		// A pull refresh leaves the flag false, so only the button path stops the spinning icon
		// and the auto refresh.
		if (this.autoRefreshFlag) {
			refreshImageView.clearAnimation();
			this.setAutoRefreshFlag(false);
			mPullRefreshListView.stopAutoRefersh();
		}
	}
	
	private void loadAdapter() {
		// isRefresh was already cleared in loadData, so an empty list gets one placeholder row
		// marked isBlank; onItemClick ignores it, and mDatas.clear on the next refresh removes it.
		if (mDatas.isEmpty() && !isRefresh) {
			ThreadListItemDetail mDetail = new ThreadListItemDetail();
			mDetail.isBlank = true;
			mDatas.add(mDetail);
		}
		// The adapter is built only once, around mDatas; later pages just notify it.
		if (mThreadListAdapter == null) {
			mThreadListAdapter = new ThreadListAdapter(this,mDatas,mListView);
			mThreadListAdapter.setThreadListMenuListener(this);
			mThreadListAdapter.setShowLine(showLine);
			mThreadListAdapter.setBlankOnClickListener(this);
			mListView.setAdapter(mThreadListAdapter);
		} else {
			mThreadListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is 2 higher than the mDatas index; for example, position 2 is
		// mDatas[0].
		if(!mDatas.get(position-2).isBlank){
		String url = mDatas.get(position-2).getAcUrl();
		// An empty acUrl opens the thread detail screen with request code 101; any other URL opens
		// it in a web page, with no result expected back.
		if(TextUtils.isEmpty(url)){
			Intent intent = new Intent(this, ThreadDetailAct.class);
			intent.putExtra("messageItem", getMessageItem(mDatas.get(position-2)));
			// The raw list position is sent rather than the index, and onActivityResult subtracts
			// 2 when it comes back.
			intent.putExtra("position", position);
			startActivityForResult(intent, 101);
			TCAgent.onEvent(this, "浏览", "2044:" + mDatas.get(position-2).getFid() + "_" + mDatas.get(position-2).getTid() + "-" + "2045");//论坛帖子详情
		}else {
			Intent intent = new Intent(this, OutLinkThreadAct.class);
			intent.putExtra("url", url);
			startActivity(intent);
			TCAgent.onEvent(this, "浏览", "2044:" + mDatas.get(position-2).getFid() + "_" + mDatas.get(position-2).getAcUrl() + "-" + "2078");//论坛帖子外链
		}
		}
	}
	
	private MessageItem getMessageItem(ThreadListItemDetail item) {
		MessageItem messageItem = new MessageItem();
		messageItem.fid = item.getFid();
		messageItem.tid = item.getTid();
		messageItem.pid = item.getPid();
		messageItem.replyCnt = item.getReplies();
		messageItem.from = "0";
		messageItem.forumPlateName = mGameForumItem.getForumname();
		return messageItem;
	}

	@Override
	public void onWriteSuccess(int position) {
		// Negative indexes are skipped; for example, a result with no position extra becomes 0 - 2
		// = -2.
		if (position >= 0) {
			mDatas.get(position).addOnComment();
			mThreadListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSetGoodSuccess(int position) {
		mDatas.get(position).setiRecommend("1");
		mThreadListAdapter.refreshData(mDatas);
		if (position >= 0) {
			mDatas.get(position).addOneHeadt();
			mThreadListAdapter.notifyDataSetChanged();
			// Adding 2 turns the mDatas index back into a list row for the animation.
			mThreadListAdapter.doZanAnimation(this, mListView, position + 2);
		}
	}
	
	@Override
	public void onClickComment(int position, int x, boolean bool) {
		TCAgent.onEvent(this, "doComment", mDatas.get(position).getFid());// comment
		// A new WriteComment is made for each tap and kept in a field, so onActivityResult can
		// pass results on to it.
		mWriteComment = new WriteComment(this, position, this);
		ThreadListItemDetail item = mDatas.get(position);
		mWriteComment.fid = item.getFid();
		mWriteComment.tid = item.getTid();
		mWriteComment.showPopMenu(mListView);
	}

	@Override
	public void onClickSetGood(int position) {
		TCAgent.onEvent(this, "setGood", mDatas.get(position).getFid());// zan
		// SetGoodTask reports back through onSetGoodSuccess with the same index.
		new SetGoodTask(this,mDatas.get(position).getFid(), mDatas.get(position).getTid(), this, position).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 comes from the new-thread screen; result 200 reloads the list from the first
		// page.
		if (requestCode == 100 && resultCode == 200) {
            refresh();
		}
		// Code 101 comes from the detail screen: result 201 reports a like and 202 a comment, each
		// for the list position sent when the screen was opened.
		if (requestCode == 101 && resultCode == 201) {
			int position = data.getIntExtra("position", 0);
			onSetGoodSuccess(position-2);
		}
		if (requestCode == 101 && resultCode == 202) {
			int position = data.getIntExtra("position", 0);
			onWriteSuccess(position-2);
		}
		// Every result is passed on to the last comment popup, whatever its request code.
		if (mWriteComment != null) {
			mWriteComment.onActivityResult(requestCode, resultCode, data);
		}
		// Sets this screen's result to 1001 with its own position, so its caller receives the
		// code; the screen itself stays open.
		if (requestCode == 102 && resultCode == 1001) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(1001, intent);
			}
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_forum_refresh_layout:
			doButtonRefresh();
			break;
		case R.id.game_title_icon_notice:
			// A user who is not logged in is sent to the login screen instead of the new-thread
			// screen.
			if(UserData.isLogged(this)){
			Intent intent = new Intent(this, WriteThreadAct.class);
			intent.putExtra("fid", mGameForumItem.getForumid());
			startActivityForResult(intent, 100);
			TCAgent.onEvent(this, "浏览", "2044:" + mGameForumItem.getForumid() + "-" + "2068");//发表帖子
			} else {
				forwordToLogin();
			}
			break;
		case R.id.game_title_icon_back:
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			finish();
			break;
		case R.id.game_title_text:
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the flag first, so loadData knows to stop the spinner, then scrolls to the top and
	 * refetches the first page.
	 */
	private void doButtonRefresh() {
		mPullRefreshListView.setAutoRefresh();
		this.setAutoRefreshFlag(true);
		doRefreshAnimation();
		mListView.setSelection(0);
		refresh();
		TCAgent.onEvent(this, "listrefresh");
	}
	
	private void setAutoRefreshFlag(boolean autoRefreshFlag) {
		this.autoRefreshFlag = autoRefreshFlag;
	}
	
	private void doRefreshAnimation() {
		// Built once and reused: one full turn every 500 ms around the icon's centre, repeating
		// until loadData clears it.
		if (mAnimation == null) {
			Interpolator interpolator = new LinearInterpolator();
			mAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			mAnimation.setInterpolator(interpolator);
			mAnimation.setDuration(500);
			mAnimation.setRepeatCount(-1);
			mAnimation.setRepeatMode(Animation.RESTART);
		}
		refreshImageView.startAnimation(mAnimation);
	}

	@Override
	public void signInOnclick(TextView tv, ImageView iv) {
		tv.setText(R.string.sign_in_loading);
		iv.setImageResource(R.drawable.fl_forum_sign_in_loading);
		// 1 is Animation.RELATIVE_TO_SELF and repeat mode 1 is Animation.RESTART: the icon turns
		// around its centre every 600 ms, without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		rotateAnimation.setDuration(600L);
		rotateAnimation.setRepeatMode(1);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		iv.startAnimation(rotateAnimation);
	}

	@Override
	public void signInFailed(TextView tv, ImageView iv, LinearLayout mLayout) {
		tv.setText(R.string.sign_in_normal);
		iv.setImageResource(R.drawable.fl_forum_sign_in_normal);
		iv.clearAnimation();
		// Making the layout clickable again lets the user retry the sign-in.
		mLayout.setClickable(true);
	}

	@Override
	public void signInSuccess(TextView tv, ImageView iv, LinearLayout mLayout) {
		iv.clearAnimation();
		tv.setText(R.string.sign_in_pressed);
		iv.setImageResource(R.drawable.fl_forum_sign_in_complete);
		// Sign-in is done, so further taps are turned off.
		mLayout.setClickable(false);
		mLayout.setBackgroundColor(0);
	}

	/**
	 * Taps on the blank placeholder row do nothing.
	 */
	@Override
	public void onClick() {
	}
}
