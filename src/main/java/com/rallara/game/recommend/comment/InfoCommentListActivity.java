/*
 * Shows the paged comment list for one recommended resource and lets the user post a new top-level
 * comment or open a reply screen for a tapped comment. Network results arrive in onResult, which
 * stores the page in a staging list and posts handler messages. parserMessage then merges the page
 * into the adapter's list, or clears the input and refreshes after a post. Login and reply screens
 * are launched with request codes 10 and 12, and their result code 1001 brings control back
 * through onActivityResult. On leaving, the activity returns whether a comment was posted.
 */
package com.rallara.game.recommend.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.rallara.prompt.EditorPrompt;
import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.entry.ucenter.CommentInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentListResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

/**
 * 推荐资讯的评论列表
 * 
 */
public class InfoCommentListActivity extends BaseListActivity {
	private InfoCommentAdapter mAdapter;
	/**
	 * Backing list owned by the adapter; it is cleared or appended to, never replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private ArrayList<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Staging slot for the latest page, written in onResult and merged in loadData.
	 */
	private ArrayList<CommentInfo> mCoypCommentInfos = new ArrayList<CommentInfo>();
	
	private Resource mResource;
	private String mItemId = "";
	private String mCommentId = "";
	private MemberInfo mMemberInfo;
	private EditText mContent;
	private View mCommentView;
	private boolean bShowSoftInput;
	/**
	 * Set once a post succeeds, then returned to the caller in setResult.
	 */
	private boolean isOK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		mCommentView = findViewById(R.id.game_comment_add);
		mContent = (EditText) findViewById(R.id.game_recommend_detail_coment_edit);
	}

	@Override
	protected void initData() {
		title_content.setText("评论详情");
		setTitleRightGone();
		mResource = (Resource) getIntent().getSerializableExtra("com.rallara.gamecenter.recommend.resource");
		mMemberInfo = (MemberInfo) getIntent().getSerializableExtra("com.rallara.gamecenter.recommend.memberinfo");
		bShowSoftInput = getIntent().getBooleanExtra("com.rallara.gamecenter.recommend.show.softinput", false);
		// The resource extra is required; every request uses its related item id.
		mItemId = mResource.relateItemId;
		
		if(bShowSoftInput){
			mCommentView.setVisibility(View.VISIBLE);
		}
		
		EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
	}

	@Override
	public void refresh() {
		super.refresh();
		EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
	}

	@Override
	public void loadMore() {
		EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
	}

	private CommentRequest getCommentListRequest() { // 生成评论列表请求
		CommentRequest request = new CommentRequest();
		request.itemId = mItemId;
		request.type = "3";
		// mPage is read here and advanced in loadData only after a non-empty page: page 1 is
		// requested, it returns rows, mPage becomes 2, and loadMore asks for page 2.
		request.pageNum = String.valueOf(mPage);
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof InfoCommentListResponse) {
			InfoCommentListResponse aResponseData = (InfoCommentListResponse) aData;
			mCoypCommentInfos = aResponseData.commentInfos;
			// Message 1001 defers the merge to parserMessage instead of doing it in this callback.
			mHandler.sendEmptyMessage(1001);
		}else if(aData instanceof InfoCommentAddResponse){
			InfoCommentAddResponse aResponseData = (InfoCommentAddResponse) aData;
			mHandler.sendEmptyMessage(1005);
			showToastTips(aResponseData.tips);
			isOK=true;
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failed first load of the comment list sends -1; this class leaves -1 to the base
		// parserMessage.
		if (isFirstRequest && "gameCenter/getComment".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void reloadData() {
		EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);

		switch (msg.what) {
		case 0: {
			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 1001: {
			loadData();
			break;
		}
		// After a successful post: empty the box, hide the keyboard, then reload the list.
		case 1005: {
			initCommentData();
			AppUtil.hideSoftInput(this, mContent);
			refresh(); // 刷新列表
			break;
		}
		default:
			break;
		}
	}

	private void loadData() {
		// A refresh replaces the list, while a load-more appends to it.
		if (isRefresh) {
			mCommentInfos.clear();
		}

		mCommentInfos.addAll(mCoypCommentInfos);

		// An empty page leaves mPage unchanged, keeps the list and the comment box as they were,
		// and still ends the pull-to-refresh state.
		if (!mCommentInfos.isEmpty()) {
			mCommentView.setVisibility(View.VISIBLE);
			mPage++;
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created once around mCommentInfos; later loads only notify it.
		if (null == mAdapter) {
			mAdapter = new InfoCommentAdapter(this, mCommentInfos);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("rawtypes")
		CommentInfo mCommentInfo = (CommentInfo) ((Adapter) parent
				.getAdapter()).getItem(position);
		
		// The tapped comment's id becomes the parent id that the reply screen posts under.
		mCommentId = mCommentInfo.comment.id;
		IntentUtil.forwardToReplayCommentActivity(this,mMemberInfo,mCommentId,mItemId);
	}

	private void initCommentData() {
		mContent.setText("");
		mContent.setHint(getString(R.string.game_comment_hint_add));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_recommend_detail_comment:
			doCommentAction();
			break;
		case R.id.game_title_icon_back:
			setResult();
			break;
		default:
			break;
		}
		// The base click handling still runs after the back icon has finished this activity.
		super.onClick(v);
	}
	
	private void setResult(){
		Intent aIntent = new Intent();
		aIntent.putExtra("intent_key_comment_is_refresh", isOK);
		this.setResult(1001, aIntent);
		finish();
	}
	
	private void doCommentAction() {
		// Length is measured after trimming, so "abcd" or "  ab  " is rejected with a toast before
		// any login check.
		if (getCommentContent().length()<5) {
			showToastTips(getString(R.string.game_comment_text_length));
		} else {
			if (UserData.isLogged(this)) {
				// Message 1004 is sent to the handler just before the add request goes out.
				mHandler.sendEmptyMessage(1004);
				EditorPrompt.requestInfoCommentAdd(this, this, getCommentAddRequest());
			} else {
				// Request code 10 makes onActivityResult retry this action after a successful
				// login.
				IntentUtil.forwardToLoginActivity(this, 10);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 counts as success; after login (10) the post is retried, and after
		// request 12 the list reloads.
		if (1001 == resultCode) {
			switch (requestCode) {
			case 10: // 登录成功后，上传评论
				doCommentAction();
				break;
			case 12:
				refresh();
				break;
			default:
				break;
			}
		}
	}

	private CommentRequest getCommentAddRequest() { // 生成添加评论请求
		CommentRequest request = new CommentRequest();
		// An empty parent id makes this a top-level comment on the item, and type "3" matches the
		// list request.
		request.commentPid = "";
		request.content = getCommentContent();
		request.elementId = "";
		request.itemId = mItemId;
		request.level = "";
		request.logourl = mMemberInfo.userface;
		request.name = mMemberInfo.nickname;
		request.type = "3";
		request.uuid = UserData.getUuid(this);
		return request;
	}
	
	private String getCommentContent() {
		return mContent.getText().toString().trim();
	}

	@Override
	public void process(TaskStatus taskStatus) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first delivers the posted flag and finishes, then the base key handling still
			// runs.
			setResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
