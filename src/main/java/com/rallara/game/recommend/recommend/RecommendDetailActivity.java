/*
 * Shows one recommended item: a header with the poster's avatar, gender and name, an HTML
 * description in a WebView, a short comment preview and download controls. Loading runs in a fixed
 * order. initData requests the item detail, onResult stores it and posts 1001, and parserMessage
 * then loads the views and requests the comment list. When that list arrives it posts 1013, which
 * trims it for the preview. Resize events and results from comment screens go through the same
 * handler, and download progress reaches the download bar through process.
 */
package com.rallara.game.recommend.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.prompt.EditorPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.recommend.comment.InfoCommentAdapter;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.entry.ucenter.CommentInfo;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.flgame.detail.ResDetailResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentListResponse;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.rallara.view.DownDetailContraler;
import com.library.download.DownControl;
import com.library.ui.activity.BaseActivity;
import com.library.ui.widget.ResizeRelativeLayout;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

public class RecommendDetailActivity extends BaseActivity 
						implements AdapterView.OnItemClickListener, ResizeRelativeLayout.OnSizeChangeListener{
	
	private String mItemId;
	private String mUuid;
	private String mCommentId;
	
	private ViewStub mViewStub;
	private View mStubView;
	private ImageView mHeaderView;
	private ImageView mGenderView;
	private TextView mNameView;
	private TextView mSizeView;
	private TextView mDetailBtn;
	private View mDownView;
	private DownDetailContraler mDownloadView;
	
	private ListView mListView;
	private WebView mWebView;
	private View mViewHeader;
	private View mViewFooter;
	private TextView mCommentTitleView;
	private Button mCommentBtn;
	
	private Resource mResource = null;
	private InfoCommentAdapter mAdapter;
	private MemberInfo mMemberInfo;
	private String columnId ="";
	
	/**
	 * Rows the ListView shows; holds at most lengh entries taken from mCommentInfos, the full list
	 * from the last comment response.
	 */
	private ArrayList<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	private ArrayList<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Set from the result of a comment screen; when true, the next comment load scrolls to the
	 * first comment row.
	 */
	private boolean mSetSelected;
	/**
	 * Maximum number of comments shown in the preview.
	 */
	private int lengh = 4;
	
	private ResizeRelativeLayout mRootRelativeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_recommend_detail_layout);
		init();
	}
	@Override
	protected void setupView() {
		initTitleView();
		mViewStub = (ViewStub)findViewById(R.id.game_recommend_detail_view);
		initStubUI();
	}
	
	private void initStubUI() {
		mRootRelativeLayout = (ResizeRelativeLayout)findViewById(R.id.game_recommend_detail_root_lay);
		mStubView = mViewStub.inflate();
		mHeaderView = (ImageView)mStubView.findViewById(R.id.qhq_header_icon);
		mHeaderView.setOnClickListener(this);
		mGenderView = (ImageView)mStubView.findViewById(R.id.qhq_gender_flag);
		mNameView = (TextView)mStubView.findViewById(R.id.game_recommend_detail_name);
		mSizeView = (TextView)mStubView.findViewById(R.id.game_recommend_detail_size);
		mDetailBtn = (TextView)mStubView.findViewById(R.id.game_kaifu_common_btn);
		mDetailBtn.setOnClickListener(this);
		// Hidden until the detail arrives; loadData makes it visible again.
		mDetailBtn.setVisibility(View.GONE);
		ViewUtil.setViewState(mDetailBtn, View.GONE);
		mDownloadView = new DownDetailContraler(this);
		mDownView = findViewById(R.id.game_detail_bottom_lay);
		mRootRelativeLayout.setOnSizeChangeListener(this);
		
		mListView = (ListView)mStubView.findViewById(R.id.game_comment_list_view);
		mListView.setOnItemClickListener(this);
		
		LayoutInflater aInflater = LayoutInflater.from(this);
		mViewHeader = aInflater.inflate(R.layout.game_recommend_detail_comment_header_view, null);
		mViewFooter = aInflater.inflate(R.layout.game_recommend_detail_comment_footer_view, null);
		
		// Header and footer are added before any adapter is set, so comment rows start at list
		// position 1.
		mListView.addHeaderView(mViewHeader);
		mListView.addFooterView(mViewFooter);
		
		mCommentTitleView = (TextView)mViewHeader.findViewById(R.id.game_comment_title);
		mWebView = (WebView)mViewHeader.findViewById(R.id.game_recommend_detail_content);
		mCommentBtn = (Button)mViewFooter.findViewById(R.id.game_recommend_detail_comment);
	}

	@Override
	protected void initData() {
		Intent aIntent = getIntent();
		mItemId = aIntent.getStringExtra("com.rallara.gamecenter.recommend.itemid");
		mUuid = aIntent.getStringExtra("com.rallara.gamecenter.recommend.uuid");
		columnId = aIntent.getStringExtra("com.rallara.gamecenter.game.columnid");
		setTitleRightGone();
		
		EditorPrompt.requestRecommendDetail(this, this, mItemId);
	}
	
	@Override
	protected void reloadData() {
		EditorPrompt.requestRecommendDetail(this, this, mItemId);
	}
	
	/**
	 * Only valid once mResource is set, which happens in onResult before 1001 is posted; it always
	 * asks for page 1 with type "3".
	 */
	private CommentRequest getCommentListRequest(){
		CommentRequest request = new CommentRequest();
		request.itemId = mResource.relateItemId;
		request.type = "3";
		request.pageNum = "1";
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof ResDetailResponse) {
			ResDetailResponse aResDetailResponse = (ResDetailResponse)aData;
			mResource = aResDetailResponse.resource;
			// The column id comes from the launching intent, not the response, and is kept on the
			// resource for the game-detail button.
			mResource.columnId = columnId;
			mMemberInfo = aResDetailResponse.memberInfo;
			mHandler.sendEmptyMessage(1001);
		}else if(aData instanceof InfoCommentListResponse) {
			InfoCommentListResponse aResponseData = (InfoCommentListResponse)aData;
			mCommentInfos = aResponseData.commentInfos;
			mHandler.sendEmptyMessage(1013);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failed detail request posts -1; a failed comment request is left to the base
		// class alone.
		if("gameCenter/resDetail".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 125:	// layout grew: keyboard hidden
			mDownView.setVisibility(View.VISIBLE);
			mViewFooter.setBackgroundResource(R.drawable.qhq_main_bg);
			break;
		case 126:	// layout shrank: keyboard shown
			mDownView.setVisibility(View.GONE);
			mViewFooter.setBackgroundResource(R.drawable.game_comment_edit_bg);
			break;
		case 1001:
			// The comment request needs mResource.relateItemId, so it can only start after the
			// detail response has been stored.
			EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
			loadData();
			break;
		case 1013:
			// Posts 1005, which this switch leaves to the base class, before the comment views are
			// rebuilt.
			mHandler.sendEmptyMessage(1005);
			subCommentListData();
			loadCommentData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the first lengh comments. With 7 comments the list is cleared and refilled with items
	 * 0 to 3. With 3 comments, fewer than 4, the response list itself becomes mCommentList.
	 */
	private void subCommentListData(){
		int size = mCommentInfos.size();
		if(size < lengh){
			mCommentList = mCommentInfos;
		}else{
			mCommentList.clear();
			for(int i=0;i<lengh;i++){
				mCommentList.add(i, mCommentInfos.get(i));
			}
		}
	}
	
	private void loadCommentData(){
		// With no comments the title is hidden, but an adapter is still set so the header and
		// footer stay in the list.
		if(mCommentList.isEmpty()){
			mCommentTitleView.setVisibility(View.GONE);
			mListView.setAdapter(new InfoCommentAdapter(this, mCommentList));
		}else{
			mCommentTitleView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		
		// The button text changes between adding a first comment and showing the comment count.
		if(mCommentList.isEmpty()){
			mCommentBtn.setText(R.string.game_comment_add_text);
		}else{
			mCommentBtn.setText(R.string.game_comment_num);
		}
		
		if(mSetSelected && !mCommentList.isEmpty()){
			// Position 1 is the first comment, just below the single header view.
			mListView.setSelection(1);
		}
	}
	
	private void loadAdapter() {
		mAdapter = new InfoCommentAdapter(this, mCommentList);
		mListView.setAdapter(mAdapter);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// ListView wraps the adapter when headers or footers are added, and header and footer
		// positions then give a null item, so the null check ignores taps on them.
		CommentInfo mCommentInfo = (CommentInfo)((Adapter)parent.getAdapter()).getItem(position);
		if(mCommentInfo != null){
			mCommentId = mCommentInfo.comment.id;
			IntentUtil.forwardToReplayCommentActivity(this, mMemberInfo,
					mCommentId, mResource.relateItemId);
		}
	}

	private void loadData() {
		ViewUtil.setViewState(mDetailBtn, View.VISIBLE);
		// Name and audition text may hold HTML markup and are rendered with Html.fromHtml.
		title_content.setText(Html.fromHtml(mResource.name));
		mAsyncImageLoader.setViewImage(this, mHeaderView,mMemberInfo.userface);
		setGengerView(mMemberInfo.gender);
		mNameView.setText(Html.fromHtml(mResource.audition));
		mSizeView.setText(getString(R.string.game_recommend_detail_soft_size,mResource.size));
		// The description is placed between the begin and end template strings to make a full
		// page, then loaded with no base URL as UTF-8.
		String html = new StringBuilder(getString(R.string.game_html_template_begin))
									.append(mResource.elementDesc)
									.append(getString(R.string.game_html_template_end)).toString();
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		mDownloadView.setDownloadResourceData(mDownloadService, mResource);
	}
	
	private void setGengerView(String gender){
		// Only "f" picks the female icon; any other value, including null, shows the male icon.
		if("f".equals(gender)){
			mGenderView.setImageResource(R.drawable.game_user_female);
		}else{
			mGenderView.setImageResource(R.drawable.game_user_male);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_recommend_detail_comment:
			// Tells the comment list screen whether there are no comments yet: true when the
			// preview is empty, false otherwise.
			if(mCommentList.isEmpty()){
				IntentUtil.forwardToInfoCommentListActivity(this,mResource,mMemberInfo,true);
			}else{
				IntentUtil.forwardToInfoCommentListActivity(this,mResource,mMemberInfo,false);
			}
			break;
		case R.id.game_kaifu_common_btn:
			IntentUtil.forwardGameDetailActivity(this, mResource.itemId, mResource.columnId);
			break;
		case R.id.qhq_header_icon:
			// This activity closes before the editor detail screen opens for mUuid.
			finish();
			IntentUtil.forwardEditorDetailActivity(this, mUuid);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 12 and 13 are handled the same way, and only when the result code is 1001.
		if(1001 == resultCode){
			if(requestCode == 12){
				doRequestCommentList(data);
			}else if(requestCode == 13){
				doRequestCommentList(data);
			}
		}
	}
	
	private void doRequestCommentList(Intent data ){
		// The comment list is fetched again only when the returned screen reports a refresh; the
		// same flag then drives the scroll in loadCommentData.
		mSetSelected = data.getBooleanExtra("intent_key_comment_is_refresh", false);
		if(mSetSelected){
			EditorPrompt.requestInfoCommentList(RecommendDetailActivity.this,
					RecommendDetailActivity.this,getCommentListRequest());
		}
	}

	@Override
	public void process(DownTaskInfo taskInfo) {
		// Ignores updates until the resource is loaded and ignores tasks for other items.
		if(taskInfo != null && mResource != null && 
				DownControl.isItemIdIsSame(taskInfo.m_itemid, mResource.itemId)){
			// The first matching task object is kept; later updates copy their values into it, so
			// the bar always gets the same instance.
			if(mDownTaskInfo == null){
				mDownTaskInfo = taskInfo;
			}else{
				mDownTaskInfo.copyValue(taskInfo);
			}
			mDownloadView.update(mDownTaskInfo);
		}
	}
	
	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		int change = 125;
		// For example, a height going from 800 to 500 posts 126. Equal or larger heights post 125.
		if(h < oldh){
			change = 126;
	    }
	    mHandler.sendEmptyMessage(change);
	}
}
