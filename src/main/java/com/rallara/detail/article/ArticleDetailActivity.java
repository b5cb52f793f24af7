/*
 * Shows a detail page for one recommended item and loads it in a fixed order. The item id comes
 * from the launching intent, and a detail request is sent for it. Each network response in
 * onResult only stores its data and posts a message code. parserMessage then runs the next step on
 * the handler: the detail response (1001) fills the header and starts the comment request, the
 * comment response (1013) fills the list and starts the vote request, and the vote response (1017)
 * builds the three vote bars. The comment request reads mResource, so it can only run after the
 * detail response has arrived. Keyboard-driven resizes swap the footer background through messages
 * 125 and 126, and the download controller is refreshed on resume and on every task progress
 * callback.
 */
package com.rallara.detail.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.detail.comment.NewGameCommentAdapter;
import com.rallara.gamecenter.R;
import com.rallara.prompt.AttitudePrompt;
import com.rallara.prompt.EditorPrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.entry.flshare.Comment;
import com.rallara.protocal.entry.ucenter.AttitudeInfo;
import com.rallara.protocal.entry.ucenter.CommentInfo;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.flgame.detail.ResDetailResponse;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeAddResponse;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeGetResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentListResponse;
import com.rallara.util.ViewUtil;
import com.rallara.view.attitude.AttitudeEnum;
import com.rallara.view.attitude.AttitudeUtils;
import com.rallara.view.attitude.AttitudeView;
import com.rallara.view.download.DetailDownContraler;
import com.library.download.DownUtil;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.ResizeRelativeLayout;
import com.melvirex.hpns.PushEngine;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registers itself with ViewCallBack in onCreate, so a call to articleFinish from elsewhere closes
 * this screen.
 */
public class ArticleDetailActivity extends BaseActivity implements 
																ResizeRelativeLayout.OnSizeChangeListener, 
																ViewCallBack.finishArticleCallBack{
	private ViewStub mViewStub;
	private ResizeRelativeLayout mRootRelativeLayout;
	private RelativeLayout headerRelativeLayout;
	private View mDownView;
	private View mViewHeader;
	private View mViewFooter;
	private View mStubView;
	private WebView mWebView;
	private Button shareBtn;
	private Button mCommentBtn;
	private ImageView mHeaderView;
	private ImageView mGenderView;
	private TextView mNameView;
	private TextView mSizeView;
	private TextView mDetailBtn;
	private TextView mCommentTitleView;
	private TextView mVoteTitleView;
	private TextView titleTextView;
	private ImageView mVoteImage;
	
	private ListView mListView;
	private NewGameCommentAdapter mAdapter;
	private DetailDownContraler mDownloadView;
	private String mItemId;
	/**
	 * Stays null until the detail response arrives, and setDownLoadResourceData and process do
	 * nothing while it is null.
	 */
	private Resource mResource = null;
	private MemberInfo mMemberInfo;
	/**
	 * Holds at most lengh comments for display, while mCommentInfos holds the full list from the
	 * latest comment response.
	 */
	private ArrayList<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	private ArrayList<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
	private String mCommentId;
	/**
	 * Caps the number of comments copied into mCommentList.
	 */
	private int lengh = 4;
	
	/**
	 * Set from a returning activity's result; when true and comments exist, the list jumps to the
	 * first row after the header.
	 */
	private boolean mSetSelected;
	private int mCommentSize = 0;
	
	private AttitudeInfo mAttitudeInfos;
	private String VoteTotleValue;
	private String hasAttitudeContent;
	/**
	 * Sum of the good, bad and justsoso counts, recomputed on every vote response.
	 */
	private int VoteTotleInteger = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_recommend_detail_layout);
		init();
		ViewCallBack.instatnce.setFinishArticleCallBack(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void setupView() {
		initTitleView();
		mViewStub = (ViewStub) findViewById(R.id.game_recommend_detail_view);
		initStubUI();
	}
	
	private void initStubUI() {
		mRootRelativeLayout = (ResizeRelativeLayout) findViewById(R.id.game_recommend_detail_root_lay);
		// A ViewStub can be inflated only once, because inflate throws once the stub has left its
		// parent, so this must run a single time per activity.
		mStubView = mViewStub.inflate();
		headerRelativeLayout = (RelativeLayout) mStubView.findViewById(R.id.game_news_info_header_view);
		headerRelativeLayout.setVisibility(View.GONE);
		mHeaderView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
		mGenderView = (ImageView) mStubView.findViewById(R.id.qhq_gender_flag);
		mNameView = (TextView) mStubView.findViewById(R.id.game_recommend_detail_name);
		mSizeView = (TextView) mStubView.findViewById(R.id.game_recommend_detail_size);
		mDetailBtn = (TextView) mStubView.findViewById(R.id.game_kaifu_common_btn);
		mDetailBtn.setOnClickListener(this);
		ViewUtil.setViewState(mDetailBtn, View.GONE);
		mDownloadView = new DetailDownContraler(this);
		mDownView = (View) findViewById(R.id.game_detail_bottom_lay);
		mRootRelativeLayout.setOnSizeChangeListener(this);
		shareBtn = (Button) mDownView.findViewById(R.id.game_detail_share_bt);
		shareBtn.setOnClickListener(this);
		mListView = (ListView) mStubView.findViewById(R.id.game_comment_list_view);
		mViewHeader = getLayoutInflater().inflate(R.layout.game_recommend_detail_comment_header_view, null);
		mCommentTitleView = (TextView) mViewHeader.findViewById(R.id.game_comment_title);
		mVoteTitleView = (TextView) mViewHeader.findViewById(R.id.game_vote_title);
		mWebView = (WebView) mViewHeader.findViewById(R.id.game_recommend_detail_content);
		
		mViewFooter = getLayoutInflater().inflate(R.layout.game_recommend_detail_comment_footer_view, null);
		mCommentBtn = (Button) mViewFooter.findViewById(R.id.game_recommend_detail_comment);
		mCommentBtn.setVisibility(View.GONE);
		// The header holds the web content and vote total, so they scroll together with the
		// comments; header and footer are added before any adapter is set, which older platform
		// versions require.
		mListView.addHeaderView(mViewHeader);
		mListView.addFooterView(mViewFooter);
		mVoteImage = (ImageView) findViewById(R.id.game_comment_view);
		titleTextView=(TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Every request on this screen is keyed by this id, either directly or through the loaded
		// resource.
		mItemId = getIntent().getStringExtra("com.rallara.gamecenter.recommend.itemid");
		setTitleRightGone();
		// Starts the chain; the reply comes back through onResult or onError.
		EditorPrompt.requestRecommendDetail(this, this, mItemId);
		PushEngine.doPushAndWakeAction(this, getIntent().getAction());
	}

	@Override
	protected void reloadData() {
		EditorPrompt.requestRecommendDetail(this, this, mItemId);
	}
	
	/**
	 * Builds a request for the first page of type "3" comments, keyed by the resource's
	 * relateItemId, so it throws if called before mResource is set.
	 */
	private CommentRequest getCommentListRequest(){
		CommentRequest request = new CommentRequest();
		request.itemId = mResource.relateItemId;
		request.type = "3";
		request.pageNum =  "1";
		
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof ResDetailResponse){
			ResDetailResponse aResDetailResponse = (ResDetailResponse)aData;
			mResource = aResDetailResponse.resource;
			mResource.columnId = columnId;
			mResource.sort = 3052;
			mMemberInfo = aResDetailResponse.memberInfo;
			mHandler.sendEmptyMessage(1001);
        }else if(aData instanceof InfoCommentListResponse){
        	InfoCommentListResponse aResponseData = (InfoCommentListResponse)aData;
			mCommentInfos = aResponseData.commentInfos;
			mHandler.sendEmptyMessage(1013);
        }else if (aData instanceof AttitudeGetResponse){
        	AttitudeGetResponse aAttitudeData = (AttitudeGetResponse)aData;
        	mAttitudeInfos = aAttitudeData.attitudeInfos;
        	mHandler.sendEmptyMessage(1017);
        }else if(aData instanceof AttitudeAddResponse){
        	AttitudeAddResponse addResponseData = (AttitudeAddResponse)aData;
        	mHandler.sendEmptyMessage(1018);
        	showToastTips(addResponseData.tips);
        }
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		mHandler.sendEmptyMessage(-1);
	}

	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			// The comment request is sent before loadData renders the header, so the comments can
			// load while the page content is drawn.
			EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
			loadData();
			break;
		case 125:
			mViewFooter.setBackgroundResource(R.drawable.qhq_main_bg);
			break;
		case 126:
			mViewFooter.setBackgroundResource(R.drawable.game_comment_edit_bg);
			break;
			
		case 1013:
			mHandler.sendEmptyMessage(1005);
			AttitudePrompt.requestAttitudeGet(this, this, mItemId);
			subCommentListData();
			loadCommentData();
			break;
		case 1018:
			mHandler.sendEmptyMessage(1005);
			AttitudePrompt.requestAttitudeGet(this, this, mItemId);
			break;
		case 1017:
			loadVoteData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With 7 comments, mCommentList is cleared and refilled with items 0 to 3; with 3 comments,
	 * mCommentList becomes the response list itself.
	 */
	private void subCommentListData(){
		mCommentSize = mCommentInfos.size();
		if(mCommentSize < lengh){
			mCommentList = mCommentInfos;
		}else{
			mCommentList.clear();
			for ( int i = 0; i < lengh; i++) {
				mCommentList.add(i, mCommentInfos.get(i));
			}
		}
		
	}
	
	private void loadCommentData(){
		if(mCommentList.isEmpty()){
			mCommentTitleView.setVisibility(View.GONE);
			mListView.setAdapter(new NewGameCommentAdapter(this, getComments()));
			}else{
				mCommentTitleView.setVisibility(View.GONE);
				loadAdapter();
			}
			if(mCommentList.isEmpty()){
				mCommentBtn.setText(R.string.game_comment_add_text);
			}else{
				mCommentBtn.setText(R.string.game_comment_num);
			}
			// Position 0 is the header view, so position 1 is the first comment row.
			if(mSetSelected && !mCommentList.isEmpty()){
				mListView.setSelection(1);
			}
	}
	
	private void loadVoteData(){
		mVoteImage.setVisibility(View.GONE);
		// The counts are parsed from strings, so a non-numeric value throws NumberFormatException;
		// for example good "5", bad "2" and justsoso "1" give a total of 8.
		VoteTotleInteger = Integer.valueOf(mAttitudeInfos.good) + Integer.valueOf(mAttitudeInfos.bad) + Integer.valueOf(mAttitudeInfos.justsoso);
		VoteTotleValue = String.valueOf(VoteTotleInteger);
		hasAttitudeContent = mAttitudeInfos.attitudeContent; 
		setVotehasContent(AttitudeUtils.getVoteStr(hasAttitudeContent));
		AttitudeView good = new AttitudeView(this, this, findViewById(R.id.game_vote_top));
		good.initData(mAttitudeInfos, mMemberInfo,AttitudeEnum.GOOD);
		good.setAttitudeRequestData(mHandler, mItemId);
		AttitudeView justsoso = new AttitudeView(this, this, findViewById(R.id.game_vote_center));
		justsoso.initData(mAttitudeInfos, mMemberInfo,AttitudeEnum.JUSTSOSO);
		justsoso.setAttitudeRequestData(mHandler, mItemId);
		AttitudeView bad = new AttitudeView(this, this, findViewById(R.id.game_vote_bottom));
		bad.initData(mAttitudeInfos, mMemberInfo,AttitudeEnum.BAD);
		bad.setAttitudeRequestData(mHandler, mItemId);
		
		ArrayList<AttitudeView> mVoteViews = new ArrayList<AttitudeView>();
		mVoteViews.add(good);
		mVoteViews.add(justsoso);
		mVoteViews.add(bad);
		// highest vote count first; it gets the highlighted bar
		Collections.sort(mVoteViews, new Comparator<AttitudeView>() {

			@Override
			public int compare(AttitudeView lhs, AttitudeView rhs) {
				// Sorts in descending order; for counts 2, 7 and 4 the order becomes 7, 4, 2.
				// Collections.sort is stable, so ties keep the order good, justsoso, bad.
				return rhs.getAttitude() -lhs.getAttitude();
			}
		});
		AttitudeView aView1 = mVoteViews.get(0);
		AttitudeView aView2 = mVoteViews.get(1);
		AttitudeView aView3 = mVoteViews.get(2);
		// Only the first view after sorting gets the red drawable; on a tie it goes to the earlier
		// of the tied views in the insertion order.
		aView1.setAttitudeData(R.drawable.game_vote_red);
		aView2.setAttitudeData(R.drawable.game_vote_gray);
		aView3.setAttitudeData(R.drawable.game_vote_gray);
	}
	
	 private void setVotehasContent(String attitude){
		 mVoteTitleView.setVisibility(View.VISIBLE);
		 // Shows the total computed in loadVoteData, so it has to be called after VoteTotleValue
		 // is assigned.
		 mVoteTitleView.setText(VoteTotleValue);
	 }
	
	private void loadAdapter(){
		mAdapter = new NewGameCommentAdapter(this, getComments());
		mListView.setAdapter(mAdapter);
	}
	
	private ArrayList<Comment> getComments(){
		ArrayList<Comment> commentList = new ArrayList<Comment>();
				return commentList;
	}
	
	private void loadData(){
		mDownView.setVisibility(View.GONE);
		// title_content and imageLoader come from BaseActivity; Html.fromHtml renders any markup
		// in the name and audition fields.
		title_content.setText(Html.fromHtml(mResource.name));
		imageLoader.displayImage(mMemberInfo.userface, mHeaderView);
		ViewUtil.setGenderView(mGenderView, mMemberInfo.gender);
		mNameView.setText(Html.fromHtml(mResource.audition));
		// An empty size hides the label instead of showing a blank size string.
		if(TextUtil.isEmpty(mResource.size)){
			mSizeView.setVisibility(View.GONE);
		}else{
			mSizeView.setText(getString(R.string.game_recommend_detail_soft_size, mResource.size));
		}
		String webViewContent = ViewUtil.getContentWebView(this,mResource.elementDesc);
		// A null base URL means relative links in the description have no base to resolve against.
		mWebView.loadDataWithBaseURL(null, webViewContent, "text/html", "utf-8",null);
		setDownLoadResourceData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setDownLoadResourceData();
	}
	
	/**
	 * Runs both from loadData and from every onResume; a resume before the detail arrives finds
	 * mResource null and skips it. The download service is fetched lazily the first time a
	 * resource is present.
	 */
	private void setDownLoadResourceData() {
		if (mResource != null) {
			if (null == mDownloadService) {
				setDownloadService();
			}
			if (null != mResource) {
				mDownloadView.setDownloadResourceData(mDownloadService,
						mResource);
				 mDownloadView.setDataType(19);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_detail_share_bt:
			shareTo();
			break;
		case R.id.game_comment_view:
			// Scrolls so that the first comment row sits 385 pixels below the top of the list.
			mListView.setSelectionFromTop(1,385);
			break;
			case R.id.game_title_text:
				// Hides the soft keyboard before finishing, so it does not stay open over the
				// previous screen.
				if(isOpenInputMethod()){
					closeInputMethod();
				}
				finish();
				break;
		default:
			break;
		}
		
	}
	
	private void shareTo(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		// The shared text is the localized share message with fixed platId and c query parameters
		// appended.
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.qhq_share_msg) + "&platId=120&c=2187");
		startActivity(Intent.createChooser(intent, "\u6e38\u620f\u5206\u4eab"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 counts; request codes 12 and 13 take the same refresh path.
		if (1001 == resultCode) {
			if (requestCode == 12) {
				doRequestCommentList(data);
			} else if(requestCode == 13){
				doRequestCommentList(data);
			}
		}
	}

	private void doRequestCommentList(Intent data) {
		// The same flag later decides in loadCommentData whether the list scrolls to the comments.
		mSetSelected = data
				.getBooleanExtra("intent_key_comment_is_refresh", false);
		if (mSetSelected) {	
			EditorPrompt.requestInfoCommentList(this, this, getCommentListRequest());
		}
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Progress events for other downloads are ignored by comparing item ids; the current Task
		// is then read back from the service and passed to the controller.
		if (null != taskStatus && null != mResource
				&& DownUtil.isItemIdIsSame(taskStatus.getItemId(), mResource.itemId)) {
			Task taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
			mDownloadView.update(taskInfo);
		}
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// the layout shrinks when the soft keyboard opens
		int change = 125;
		// For example, h 800 with oldh 1200 sends 126 and sets the comment-edit background, while
		// a growing or unchanged height sends 125 and sets the main background.
		if(h < oldh){
			change = 126;
		}
		mHandler.sendEmptyMessage(change);
	}

	@Override
	public void articleFinish() {
		finish();
	}
}
