/*
 * Shows one comment thread: a header post with its replies below, loaded from the comment detail
 * URL built from the intent's message item. Each response's replies are first staged in
 * aCommentInfos. On a normal load the staged replies are converted and moved into mCommentInfos,
 * the list the adapter shows. After the user posts a reply, only the newest staged reply is
 * appended. Replies above a highlighted one are folded in blocks of five into mHisCommentInfos and
 * given back five at a time through the header's view-more bar, while reply taps from rows and
 * from the header come back here to open the reply editor.
 */
package com.rallara.newforum.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.rallara.gamecenter.R;
import com.rallara.modle.CommentDetailResponse;
import com.rallara.modle.CommentHeaderInfo;
import com.rallara.modle.CommentInfo;
import com.rallara.modle.MessageItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.util.UrlHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class CommentDetailAct extends PullToRefreshActivityListView implements
		WriteComment.OnWriteCommentListener, ThreadListMenuListener, View.OnClickListener, CommentDetailHeader.OnViewMoreReplyListener {
	/**
	 * Created on the first normal load and only notified afterwards; it is built over
	 * mCommentInfos, so later changes to that list show after notifyDataSetChanged.
	 */
	CommentDetailAdapter mAdapter;
	MessageItem mMessageItem;
	CommentDetailHeader mCommentDetailHeader;
	CommentHeaderInfo mCommentHeaderInfo;
	ThreadListItemDetail mThreadListItemDetail;
	ArrayList<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Replies folded out of view above the highlighted one, kept oldest first; onViewMoreReply
	 * takes blocks from its end.
	 */
	ArrayList<CommentInfo> mHisCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Scratch list for the one block being restored; cleared after each use.
	 */
	ArrayList<CommentInfo> mtempCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Staging list: every response's comments are appended here before they are shown.
	 */
	ArrayList<CommentInfo> aCommentInfos = new ArrayList<CommentInfo>();
	boolean isFirstRequest = true;
	boolean isWriteSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read first because getDefaultURL dereferences mMessageItem whenever a request URL is
		// built.
		getIntentData();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	// 去掉标题  
		setContentView(R.layout.fl_forum_comment_detail_layout);
		initUI();
		// The header is added before loadAdapter sets the adapter, which older ListView versions
		// require.
		addHeader();
		onNetRequest(CommentDetailResponse.class);
		showProgressHUD();
		loadTitle();
	}
	
	private void getIntentData(){
		mMessageItem = (MessageItem) getIntent().getSerializableExtra("messageItem");
	};
	
	private void addHeader(){
		mCommentDetailHeader = new CommentDetailHeader(this,this,this);
		mListView.addHeaderView(mCommentDetailHeader.getHeaderView());
	};
	
	private void loadTitle() {
		initTitleView();
		title_back.setVisibility(View.VISIBLE);
		title_notice.setVisibility(View.GONE);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		title_content.setText("详情");
	}
	
	@Override
	public String getDefaultURL() {
		return UrlHandler.getCommentDetailUrl(mMessageItem.pid,mMessageItem.contentId);
	}
	
	@Override
	protected void loadNetData(Object response) {
		super.loadNetData(response);
		dismissProgressHUD();
		if (response instanceof CommentDetailResponse) {
			if (response != null) {
				CommentDetailResponse aCommentDetailResponse = (CommentDetailResponse)response;
				aCommentInfos.addAll(aCommentDetailResponse.getResult().getComment());
				// The header post is the first entry of the response's post list.
				if(isFirstRequest){
					loadHeader(aCommentDetailResponse.getResult().getPost().get(0));
				}
				loadData(); 
			}
		}
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		onNetRequest(CommentDetailResponse.class);
	}

	private void loadHeader(CommentHeaderInfo aCommentHeaderInfo) {
		if(aCommentHeaderInfo!=null){
			mCommentHeaderInfo = aCommentHeaderInfo;
			mCommentDetailHeader.updateHeaderView(aCommentHeaderInfo);
		}
	}

	private void loadData() {
		// On a refresh the shown list is left alone and the staged list keeps the fresh response
		// for loadNewCom to read.
		if (!isRefresh) {
			for(CommentInfo aCommentInfo:aCommentInfos){
				aCommentInfo.dealCommandAndConvert();
			}
			mCommentInfos.addAll(aCommentInfos);
			aCommentInfos.clear();
			updateHeadView();
			loadAdapter();
			onRefreshComplete();
		} else {	
			onRefreshComplete();
			if(isWriteSuccess){
				isWriteSuccess = false;
				loadNewCom();
			}
		}
	}
	
	private void loadNewCom() {
		// Appends only the last staged reply, and only when more replies are staged than shown;
		// e.g. 9 staged against 8 shown appends the item at index 8.
		if(aCommentInfos.size()>mCommentInfos.size()){
			CommentInfo aCommentInfo = aCommentInfos.get(aCommentInfos.size()-1);
			aCommentInfo.dealCommandAndConvert();
			mCommentInfos.add(aCommentInfo);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void updateHeadView() {
		// The highlighted reply is the first whose bright field is "1"; with none, index stays 0
		// and nothing is folded.
		int index = 0;
		for(CommentInfo aCommentInfo:mCommentInfos){
			if(!TextUtils.isEmpty(aCommentInfo.getBright()) && aCommentInfo.getBright().equals("1")){
				index = mCommentInfos.indexOf(aCommentInfo);
				break;
			}
		}
		// Folds five at a time until the highlight sits at index 5 or less; e.g. a highlight at 12
		// moves replies 0–4 (index becomes 7), then the next five (index 2), leaving it third in
		// the list.
		while(index>5){
			mHisCommentInfos.addAll(mCommentInfos.subList(0,5));
			mCommentInfos.removeAll(mHisCommentInfos);
			index = index-5;
		}
		if(mHisCommentInfos.size() == 0){
			mCommentDetailHeader.setViewMore(false, mHisCommentInfos);
		}else{
			mCommentDetailHeader.setViewMore(true, mHisCommentInfos);
		}
		// Must follow setViewMore, which finds the header views this call changes.
		mCommentDetailHeader.updateViewMore(true);
	}

	private void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommentDetailAdapter(this, mCommentInfos,this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getActionBarTitle() {
		return 0;
	}
	
	@Override
	public void onClickComment(int position,int containerPosition,boolean isComment) {
		if(isComment ){
			WriteComment aWriteComment = new WriteComment(this, 1,this,WriteComment.COMMENT_TYPE.COMMENT_TYPE_REVIEW);
			CommentInfo aCommentInfo = mCommentInfos.get(position);
			aWriteComment.pid = aCommentInfo.getPid();
			aWriteComment.replyid = aCommentInfo.getAuthorid();
			aWriteComment.replyType = aCommentInfo.getReplyType();
			aWriteComment.contentid = aCommentInfo.getContentid();
			aWriteComment.fid = aCommentInfo.getFid();
			aWriteComment.setInputHint("回复:"+aCommentInfo.getAuthor());
			aWriteComment.showPopMenu(mListView);
			TCAgent.onEvent(this, "doReplyComment",
					aCommentInfo.getFid());
		}else{
			WriteComment aWriteComment = new WriteComment(this, 1,this,WriteComment.COMMENT_TYPE.COMMENT_TYPE_REVIEW);
			aWriteComment.pid = mCommentHeaderInfo.getPid();
			aWriteComment.replyid = mCommentHeaderInfo.getAuthorid();
			aWriteComment.replyType = mCommentHeaderInfo.getReplyType();
			aWriteComment.contentid = mCommentHeaderInfo.getContentid();
			aWriteComment.fid = mCommentHeaderInfo.getFid();
			aWriteComment.setInputHint("回复:"+mCommentHeaderInfo.getAuthor());
			aWriteComment.showPopMenu(mListView);
			TCAgent.onEvent(this, "doReplyComment",
					mCommentHeaderInfo.getFid());
		}
	}
	
	@Override
	public void onClickSetGood(int position) {
	}

	@Override
	public void onWriteSuccess(int position) {
		// The flag tells loadData, when the refresh response arrives, to append the new reply.
		isWriteSuccess = true;
		refresh();
	}
	
	@Override
	public void onClick(View v) {
		// Both the back button and the title finish the screen.
		finish();
	}
	
	private MessageItem getMessageItem(){
		MessageItem aMessageItem = new MessageItem();
		aMessageItem.fid = mMessageItem.fid;
		aMessageItem.tid = mMessageItem.tid;
		aMessageItem.from = "3";		//	区分评论详情跳转还是正常贴子跳转
		aMessageItem.pid = mMessageItem.pid;
		aMessageItem.forumPlateName = mMessageItem.forumPlateName;
		return aMessageItem;
	}

	@Override
	public void onViewMoreReply() {
		// Taking the last five throws if fewer than five replies are hidden. The hidden list only ever
		// fills in fives, so every block taken back is a full one.
		mtempCommentInfos.addAll(mHisCommentInfos.subList(mHisCommentInfos.size() - 5, mHisCommentInfos.size()));
		// Inserted at the front so the restored block keeps its order directly above the replies
		// already shown.
		mCommentInfos.addAll(0, mtempCommentInfos);
		mHisCommentInfos.removeAll(mtempCommentInfos);
		mCommentDetailHeader.setViewMore(true, mHisCommentInfos);
		mtempCommentInfos.clear();
		// After the last block is restored, the bar is hidden and an all-loaded toast is shown.
		if(mHisCommentInfos.isEmpty()){
			mCommentDetailHeader.updateViewMore(false);
		}
		updateAdapter();
	}

	@Override
	public void closeViewMore() {
		// Folds restored replies back into the hidden list by the same highlight rule.
		updateHeadView();
		updateAdapter();
	}
	
	private void updateAdapter(){
		// The HUD stays up for 200 ms, after which the list is refreshed through mHandler.
		showProgressHUD(this, "加载中", false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgressHUD();
				mAdapter.notifyDataSetChanged();
			}
		}, 200);
	}
}
