/*
 * Shows one forum thread as a pull-to-refresh list: the first item of the first page becomes a
 * header post, and the remaining items are replies that page in by an offset of 20. Each server
 * page is collected in a staging list, then merged by loadData into the list that backs the
 * adapter; the isRefresh, firstRequest and offset flags decide whether the list is replaced or
 * extended. The bottom bar likes or comments on the thread and keeps its own counters. The title
 * bar can toggle an author-only filter and share to WeChat or Sina Weibo. On closing, the screen
 * reports likes or comments back to the caller.
 */
package com.rallara.newforum.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.core.FileNameGenerator;
import com.rallara.gamecenter.R;
import com.rallara.modle.HtmlItem;
import com.rallara.modle.MessageItem;
import com.rallara.modle.ShareResourceInfo;
import com.rallara.modle.SinaShareInfo;
import com.rallara.modle.ThreadDetailCommentItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.modle.ThreadListResponse;
import com.rallara.newforum.home.HomeForumListAct;
import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.IntentUtil;
import com.rallara.util.UrlHandler;
import com.rallara.util.pref.SelectedTipsUtils;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.library.app.AppToast;
import com.library.third.weixin.Constants;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ThreadDetailAct extends PullToRefreshActivityListView implements
		View.OnClickListener, SetGoodTask.SetGoodResultListener,
		WriteComment.OnWriteCommentListener, ThreadListMenuListener,
		WeiboAuthListener, RequestListener,
		SharePopUpWindow.ShowLoadingListener, BlankOnClickListener {

	public interface WriteCommentListener {
		public void onCommentSuccess();
	}

	ThreadDetailAdapter mAdapter;
	@InjectView(R.id.comment_layout)
	View mCommentLayout;
	@InjectView(R.id.comment_num_text)
	TextView mCommentNumText;
	/**
	 * Thread identity passed in by the caller; finish reads its from field to choose the result or
	 * the next screen.
	 */
	MessageItem mMessageItem;

	// 刷新按钮
	@InjectView(R.id.fl_forum_refresh_layout)
	RelativeLayout mRefreshLayout;
	/**
	 * mThreadHeaderData is the header post taken from the first page. mThreadListItemDetail
	 * carries fid, tid and pid from the intent, plus the like and reply counters shown in the
	 * bottom bar.
	 */
	ThreadDetailHeader mThreadDetailHeader;
	ThreadListItemDetail mThreadHeaderData;
	ThreadListItemDetail mThreadListItemDetail;

	@InjectView(R.id.zan_icon)
	ImageView mZanIcon;

	@InjectView(R.id.zan_layout)
	View mZanLayout;

	@InjectView(R.id.zan_num_text)
	TextView mZanNumText;
	private SharePopUpWindow mSharePopUpWindow;

	// 新浪分享接口
	private IWeiboShareAPI mWeiboShareAPI;
	private WriteComment mWriteComment;
	String titleString;
	/**
	 * mThreadListItemDetails backs the adapter. aThreadListItemDetails holds only the latest
	 * response and is emptied after each merge.
	 */
	ArrayList<ThreadListItemDetail> mThreadListItemDetails = new ArrayList<ThreadListItemDetail>();
	ArrayList<ThreadListItemDetail> aThreadListItemDetails = new ArrayList<ThreadListItemDetail>();
	/**
	 * Paging offset in steps of 20; reset to 0 by refresh, by the author-only toggle and by
	 * getDefaultURL when isRefresh is set.
	 */
	int offset = 0;
	private boolean firstRequest = true;
	private boolean isOnlyLz = false;
	/**
	 * isZanSuc and isCommentSuc record a like or comment made here, so finish can return a result
	 * to the caller.
	 */
	private boolean isZanSuc = false;
	private boolean isCommentSuc = false;
	@InjectView(R.id.refresh_bt)
	ImageView refreshImageView;
	/**
	 * The caller's list position, returned in the result intent; -1 or below suppresses that
	 * result.
	 */
	int position = 0;

	Animation mAnimation;
	boolean autoRefreshFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before anything else so that mThreadListItemDetail exists with fid and tid;
		// getDefaultURL needs them when the first request is built.
		getIntentData();
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_thread_detail_layout);
		initSinaApi();
		initUI();
		addHeader();
		onNetRequest(ThreadListResponse.class);
		startLoad();

		loadTitle();
	}

	/**
	 * 初始化新浪微博接口
	 */
	private void initSinaApi() {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
	}

	/**
	 * 设置界面控件数据和事件
	 */
	private void setUIViewDataAndListener() {
		mCommentLayout.setOnClickListener(this);
		mZanLayout.setOnClickListener(this);
		// Counts arrive as strings. "0" shows the word label instead of a number, and iRecommend
		// "1" shows the already-liked icon.
		if (mThreadHeaderData != null) {
			if (!(TextUtils.isEmpty(mThreadHeaderData.getReplies()))
					&& mThreadHeaderData.getReplies().equals("0")) {
				mCommentNumText.setText(getString(R.string.comment));
			} else {
				mCommentNumText.setText(mThreadHeaderData.getReplies());
			}

			if (!TextUtils.isEmpty(mThreadHeaderData.getHeats())
					&& mThreadHeaderData.getHeats().equals("0")) {
				mZanNumText.setText(getString(R.string.zan));
			} else {
				mZanNumText.setText(mThreadHeaderData.getHeats());
			}

			if (!TextUtil.isEmpty(mThreadHeaderData.getiRecommend())
					&& mThreadHeaderData.getiRecommend().equals("1")) {
				mZanIcon.setBackgroundResource(R.drawable.fl_forum_icon_zan_ed);
			} else {
				mZanIcon.setBackgroundResource(R.drawable.fl_forum_icon_zan);
			}
			// Seeds the local counters with the server values, so that later increments in
			// onSetGoodSuccess and onWriteSuccess start from them.
			mThreadListItemDetail.setReplies(mThreadHeaderData.getReplies());
			mThreadListItemDetail.setHeats(mThreadHeaderData.getHeats());
		}
	}

	private void addHeader() {
		mThreadDetailHeader = new ThreadDetailHeader(this);
		mListView.addHeaderView(mThreadDetailHeader.getHeaderView());
		// The loading footer is added as not selectable. loadData later shows or hides it.
		mListView.addFooterView(mLoadingLayout, null, false);
	}

	private void getIntentData() {
		mMessageItem = (MessageItem) getIntent().getSerializableExtra(
				"messageItem");
		// Defaults to 0 when the caller passes no position.
		position = Integer.valueOf(getIntent().getIntExtra("position", 0));
		mThreadListItemDetail = new ThreadListItemDetail();
		if (mMessageItem != null) {
			titleString = mMessageItem.forumPlateName;
			mThreadListItemDetail.setFid(mMessageItem.fid);
			mThreadListItemDetail.setTid(mMessageItem.tid);
			mThreadListItemDetail.setPid(mMessageItem.pid);
		}
	}

	private void loadTitle() {
		initTitleView();
		title_back.setVisibility(View.VISIBLE);
		title_notice.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		title_content.setText(titleString);
		title_notice.setBackgroundResource(R.drawable.fl_forum_menu_btn_share);
		title_notice.setOnClickListener(this);
		islouzhu.setVisibility(View.VISIBLE);
		islouzhu.setOnClickListener(this);
	}

	@Override
	public String getDefaultURL() {
		if (isRefresh) {
			offset = 0;
		}
		return UrlHandler.getThreadDetailUrl(String.valueOf(offset),
				mThreadListItemDetail.getFid(),
				mThreadListItemDetail.getTid(), isOnlyLz,
				UserData.getForumUuid(this));
	}

	@Override
	public int getActionBarTitle() {
		return 0;
	}

	private void loadHeaderData() {
		// Requires the first page to hold at least one item. The header post is removed from the
		// staging list so that it is not also shown as a reply.
		mThreadHeaderData = aThreadListItemDetails.get(0);
		aThreadListItemDetails.remove(0);
		mThreadHeaderData.getHtmlItems();
		mThreadDetailHeader.updateHeaderView(mThreadHeaderData);
		setUIViewDataAndListener();

	}

	@Override
	protected void loadNetData(Object response) {
		super.loadNetData(response);
		if (response instanceof ThreadListResponse) {
			aThreadListItemDetails
					.addAll(((ThreadListResponse) response).getResult());
			dismissProgressHUD();
			showLoadOver();
			// The header is taken only on the first non-refresh response; a refresh keeps the
			// header already shown.
			if (firstRequest && !isRefresh) {
				loadHeaderData();
			}
			loadData();
		}
	}

	private void loadData() {
		if (isRefresh) {
			// A refresh page starts with the header post again, so its first item is dropped here
			// and the displayed list is replaced instead of extended.
			if (!aThreadListItemDetails.isEmpty() && mThreadHeaderData != null) {
				aThreadListItemDetails.remove(0);
			}
			mThreadListItemDetails.clear();
			isRefresh = false;
		}
		// A full page holds 20 items. On the first page the header has already been removed, so 19
		// is the threshold. Example: 20 items arrive, the header leaves 19, and load-more stays
		// enabled; 15 arrive and load-more stops with the completion text.
		if (firstRequest) {
			if (aThreadListItemDetails.size() < 19) {
				firstRequest = false;
				this.setIsCanLoadMore(false);
				mLoadingLayout.setEmpty(getString(R.string.load_complete));
			} else {
				firstRequest = false;
			}
		} else {
			if (aThreadListItemDetails.size() < 20) {
				this.setIsCanLoadMore(false);
				mLoadingLayout.setEmpty(getString(R.string.load_complete));
			}

		}
		// Each item converts its own content before display, and only the staging items are
		// converted, so earlier pages are not processed twice.
		for (ThreadListItemDetail threadDetail : aThreadListItemDetails) {
			threadDetail.dealCommandAndConvert();
		}
		mThreadListItemDetails.addAll(aThreadListItemDetails);
		aThreadListItemDetails.clear();

		if (mThreadListItemDetails.size() < 19) {
			mLoadingLayout.setVisibility(View.GONE);
		} else {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		// Set only by the refresh button. It stops the spinning icon and the list's auto-refresh
		// state once data arrives.
		if (autoRefreshFlag) {
			refreshImageView.clearAnimation();
			setAutoRefreshFlag(false);
			mPullRefreshListView.stopAutoRefersh();
		}
		mRefreshLayout.setVisibility(View.VISIBLE);
		mRefreshLayout.setOnClickListener(this);
		loadAdapter();
		onRefreshComplete();
	}

	private void loadAdapter() {
		// An empty thread gets a single placeholder item flagged isBlank, which the adapter shows
		// as a blank page. This is skipped while a refresh is still marked.
		if (mThreadListItemDetails.isEmpty() && !isRefresh) {
			/** 加载空白页 */
			ThreadListItemDetail mDetail = new ThreadListItemDetail();
			mDetail.isBlank = true;
			mThreadListItemDetails.add(mDetail);
		}
		// The adapter is built once, on the first response, over the shared list. Later merges
		// only notify it.
		if (mAdapter == null) {
			// 显示刷新
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mAdapter = new ThreadDetailAdapter(this, mThreadListItemDetails,
					this, mListView);
			mAdapter.setBlankOnClickListener(this);
			mAdapter.setOnlyLz(isOnlyLz);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callback with no view, registered through setBlankOnClickListener; it opens the reply popup
	 * over the list.
	 */
	@Override
	public void onClick() {
		//回复
		getWriteComment().showPopMenu(mListView);
	}

	@Override
	protected void refresh() {
		super.refresh();
		offset = 0;
		// Makes loadData apply the first-page threshold of 19 again.
		firstRequest = true;
		onNetRequest(ThreadListResponse.class);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Moves to the next page of 20 before the request URL is built.
		offset += 20;
		onNetRequest(ThreadListResponse.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_forum_refresh_layout:
			doButtonRefresh();
			break;
		case R.id.zan_layout:
			setGood();
			break;
		case R.id.comment_layout:
			doComment();
			break;
		case R.id.game_title_icon_back:
		case R.id.game_title_text:
			finish();
			break;
		case R.id.game_title_icon_notice:
			onClickShare();

			break;
		case R.id.game_title_icon_louzhu:
			// Switching the author-only filter restarts paging. isRefresh makes loadData drop the
			// repeated header and replace the list. The request is sent 1000 ms after the progress
			// dialog appears.
			offset = 0;
			isRefresh = true;
			firstRequest = true;
			this.setIsCanLoadMore(true);
			if (isOnlyLz) {
				isOnlyLz = false;
				showProgressHUD(this,
						getString(R.string.cancle_see_louzhu_only), true);
				islouzhu.setBackgroundResource(R.drawable.fl_forum_menu_btn_louzhu);
				delayNetRequest(ThreadListResponse.class, 1000);
				TCAgent.onEvent(this, "seelouzhu");
			} else {
				isOnlyLz = true;
				showProgressHUD(this, getString(R.string.see_louzhu_only), true);
				islouzhu.setBackgroundResource(R.drawable.fl_forum_menu_btn_louzhu_pressed);
				delayNetRequest(ThreadListResponse.class, 1000);
				TCAgent.onEvent(this, "cancleseelouzhu");
			}
			// mAdapter is created by loadAdapter on the first response, which applies the flag then.
			if (mAdapter != null) {
				mAdapter.setOnlyLz(isOnlyLz);
			}
			break;
		}

	}

	/**
	 * 点击分享
	 */
	private void onClickShare() {
		TCAgent.onEvent(this, "sharethread");
		mSharePopUpWindow = new SharePopUpWindow(this, mCommentLayout,
				getShareResourceInfo(), this, getShareInfo(), mWeiboShareAPI);
		mSharePopUpWindow.setShowLoadingListener(this);
		mSharePopUpWindow.show();

	}

	private ShareResourceInfo getShareResourceInfo() {
		String title = titleString;

		ShareResourceInfo info = null;

		// Returns null before the header post has loaded, since the subject and description come
		// from it.
		if (mThreadHeaderData == null) {
			return info;
		} else {
			String subject = mThreadHeaderData.getSubject();
			Bitmap mBitmap;
			// Uses the header's image when it has one; otherwise it uses a thumbnail built from
			// the game icon cached for this forum title.
			if (mThreadDetailHeader.getmBitmap() == null) {
				mBitmap = getThumbBitmap(
						Constants.IMAGE_PATH,
						SelectedTipsUtils.getGameIcon(this, title));
			} else {
				mBitmap = mThreadDetailHeader.getmBitmap();
			}
			ClientInfo mClientInfo = new ClientInfo(this);
			String subCoopId = mClientInfo.getSubCoopID();
			String shareId = "49943";
			// Line breaks in the description are turned into spaces so that the share text stays
			// on one line.
			info = ShareInfoProvider.getThreadShareInfoToWX(
					mThreadListItemDetail,
					getDesc(title).replace('\n', ' ').replace('\r', ' '),
					subject, mBitmap, title, subCoopId, shareId);

			return info;
		}
	}

	private String getDesc(String title) {
		ArrayList<HtmlItem> aData = mThreadHeaderData.getHtmlItems();
		String desc = "";
		// Takes the first non-image block only. Text longer than 30 characters is cut to its first
		// 29; for example, 40 characters give 29 and 30 characters stay whole. With no text block,
		// the forum title is used.
		for (HtmlItem htmlItem : aData) {
			if (!htmlItem.isImageType()) {
				desc = htmlItem.getSpannableString().toString();
				desc = desc.substring(0, desc.length() > 30 ? 29 : desc.length());
				break;
			}
		}
		if (TextUtils.isEmpty(desc)) {
			desc = title;
		}
		return desc;
	}

	protected Bitmap getThumbBitmap(String fileDir, String imageUrl) {
		Bitmap bmp;
		if (TextUtils.isEmpty(imageUrl)) {
			bmp = drawBgBitmap(-1,
					BitmapFactory.decodeResource(getResources(),
							com.rallara.parser.R.drawable.ic_launcher));
		} else {
			// The cache file is fileDir followed by the generated name of the URL and ".0". When
			// the URL is empty or the file is absent, the launcher icon is used instead.
			String pathName = new StringBuilder(String.valueOf(fileDir)).append(
					FileNameGenerator.generate(imageUrl)).append(".0")
					.toString();
			if (FileUtil.isEixstsFile(pathName)) {
				bmp = BitmapFactory.decodeFile(pathName);
				bmp = drawBgBitmap(-1, bmp);
			} else {
				bmp = drawBgBitmap(-1,
						BitmapFactory.decodeResource(getResources(),
								com.rallara.parser.R.drawable.ic_launcher));
			}
		}
		return bmp;
	}

	/**
	 * 构造新浪微博对象
	 */
	private SinaShareInfo getShareInfo() {
		SinaShareInfo mInfo = new SinaShareInfo();
		StringBuilder builder = new StringBuilder();

		// Returns null before the header has loaded. Otherwise the text reads "#forum title#" then
		// the subject and a fixed suffix, and the link is built from fid and tid.
		if (mThreadHeaderData == null) {
			return null;
		} else {
			builder.append("#").append(titleString).append("#")
					.append(mThreadHeaderData.getSubject())
					.append(getString(R.string.fl_share_text));
			mInfo.setShareText(builder.toString());
			ClientInfo mClientInfo = new ClientInfo(this);
			String subCoopId = mClientInfo.getSubCoopID();
			String shareId = "745";
			String urlString = UrlHandler.getShareUrl(
					mThreadListItemDetail.getFid(),
					mThreadListItemDetail.getTid(), subCoopId, shareId);
			mInfo.setUrl(urlString);
			Bitmap mBitmap = mThreadDetailHeader.getmBitmap();
			mInfo.setmBitmap(mBitmap);
			mInfo.setFid(mThreadListItemDetail.getFid());
			mInfo.setTid(mThreadListItemDetail.getTid());
		}
		return mInfo;

	}

	private void setGood() {
		// Liking requires a logged-in user; otherwise the login screen opens. The result arrives
		// through onSetGoodSuccess.
		if (UserData.isLogged(this)) {
			TCAgent.onEvent(this, "setGood", mThreadHeaderData.getFid());
			new SetGoodTask(this, mThreadHeaderData.getFid(),
					mThreadHeaderData.getTid(), this).start();
		} else {
			forwordToLogin();
		}
	}

	private void doComment() {
		if (UserData.isLogged(this)) {
			TCAgent.onEvent(this, "doComment", mThreadHeaderData.getFid());
			getWriteComment().showPopMenu(mListView);
		} else {
			forwordToLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are offered to the comment helper and, if a share window was opened, to that
		// window before the base class.
		getWriteComment().onActivityResult(requestCode, resultCode, data);
		if (mSharePopUpWindow != null) {
			mSharePopUpWindow.onActivityResult(
					requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created lazily with the header post's fid and tid; later calls reuse that instance and its
	 * ids.
	 */
	private WriteComment getWriteComment() {
		if (null == mWriteComment) {
			mWriteComment = new WriteComment(this, 1, this);
			mWriteComment.fid = mThreadHeaderData.getFid();
			mWriteComment.tid = mThreadHeaderData.getTid();
		}
		return mWriteComment;
	}

	/**
	 * Marks the thread liked locally and adds one to the heat counter, then plays the scale
	 * animation on the icon.
	 */
	@Override
	public void onSetGoodSuccess(int position) {
		isZanSuc = true;
		mZanIcon.setBackgroundResource(R.drawable.fl_forum_icon_zan_ed);
		mThreadListItemDetail.addOneHeadt();
		mZanNumText.setText(mThreadListItemDetail.getHeats());

		mZanIcon.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.zan_scale));

	}

	@Override
	public void onWriteSuccess(int position) {
		// The thread item decides whether a new comment should reload the list.
		if (mThreadListItemDetail.isNeedAutoRefreshAfaterComment()) {
			refresh();
		}
		// Only a non-negative position updates the reply counter and marks isCommentSuc for
		// finish.
		if (position >= 0) {
			isCommentSuc = true;
			mThreadListItemDetail.addOnComment();
			mCommentNumText.setText(mThreadListItemDetail.getReplies());
		}

	}

	@Override
	public void onClickSetGood(int position) {

	}

	@Override
	public void onClickComment(int position, int index, boolean isComment) {
		TCAgent.onEvent(this, "doReplyComment", mThreadHeaderData.getFid());
		// isComment true replies to the index-th sub-comment of the post at position; no popup
		// opens if that post has no sub-comments. Otherwise it replies to the post itself. Both
		// use the author's name as the input hint.
		if (isComment) {
			WriteComment aWriteComment = new WriteComment(this, -1, this,
					WriteComment.COMMENT_TYPE.COMMENT_TYPE_REVIEW);
			ThreadListItemDetail aThreadListItemDetail = mThreadListItemDetails
					.get(position);
			ArrayList<ThreadDetailCommentItem> commentList = aThreadListItemDetail
					.getCommentList();
			if (!commentList.isEmpty()) {
				ThreadDetailCommentItem aThreadDetailCommentItem = commentList
						.get(index);
				aWriteComment.pid = aThreadDetailCommentItem.getPid();
				aWriteComment.replyid = aThreadDetailCommentItem.getAuthorid();
				aWriteComment.replyType = aThreadDetailCommentItem
						.getReplyType();
				aWriteComment.contentid = aThreadDetailCommentItem
						.getContentid();
				aWriteComment.fid = aThreadDetailCommentItem.getFid();
				aWriteComment.setInputHint("回复:"
						+ aThreadDetailCommentItem.getAuthor());
				aWriteComment.showPopMenu(mListView);
			}

		} else {
			WriteComment aWriteComment = new WriteComment(this, -1, this,
					WriteComment.COMMENT_TYPE.COMMENT_TYPE_REVIEW);
			ThreadListItemDetail aThreadListItemDetail = mThreadListItemDetails
					.get(position);
			aWriteComment.pid = aThreadListItemDetail.getPid();
			aWriteComment.replyid = aThreadListItemDetail.getAuthorid();
			aWriteComment.replyType = aThreadListItemDetail.getReplyType();
			aWriteComment.contentid = aThreadListItemDetail.getContentid();
			aWriteComment.fid = aThreadListItemDetail.getFid();
			aWriteComment.setInputHint("回复:"
					+ mThreadListItemDetails.get(position).getAuthor());
			aWriteComment.showPopMenu(mListView);
		}
	}

	@Override
	public void finish() {
		if (mMessageItem == null) {
			super.finish();
			return;
		}
		// Only callers marked "0" with a valid position get a result. If both a like and a comment
		// happened, the later setResult wins, so 202 is returned.
		if (mMessageItem.from.equals("0") && position >= 0) {
			if (isZanSuc) {
				Intent aIntent = new Intent();
				aIntent.putExtra("position", position);
				setResult(201, aIntent);
			}
			if (isCommentSuc) {
				Intent aIntent = new Intent();
				aIntent.putExtra("position", position);
				setResult(202, aIntent);
			}
		}
		// Callers marked "2", "3" or "4" are sent to the forum home list before this screen
		// closes.
		if (mMessageItem.from.equals("2")||mMessageItem.from.equals("4")) {
			IntentUtil.forwardToActivity(this, HomeForumListAct.class);
		}
		if (mMessageItem.from.equals("3")) {
			IntentUtil.forwardToActivity(this, HomeForumListAct.class);
		}
		super.finish();

	}

	/**
	 * Sina authorization callback: stores a valid token, then posts the share text with the link
	 * appended and the header image through SinaWebApi. This object receives the reply.
	 */
	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(values);
		if (accessToken != null && accessToken.isSessionValid()) {
			SinaTokenKeeper
					.writeAccessToken(getApplicationContext(), accessToken);
			SinaShareInfo mInfo = getShareInfo();
			String shareText = mInfo.getShareText() + mInfo.getUrl();
			Bitmap mBitmap = mInfo.getmBitmap();
			showLoading();
			SinaWebApi mSinaWebApi = new SinaWebApi(this);
			mSinaWebApi.setRequestListener(this);
			mSinaWebApi.sinaWebShare(accessToken, shareText, mBitmap);

		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		dismissLoading();
		AppToast.getToast().show(e.getMessage());
	}

	@Override
	public void onCancel() {
		AppToast.getToast().show(getString(R.string.cancle_sina_authorize));

	}

	/**
	 * A reply beginning with a created_at JSON field counts as a successful post. Any other
	 * non-empty reply is shown as it is, and an empty one only closes the loading dialog.
	 */
	@Override
	public void onComplete(String response) {
		dismissLoading();
		if (!TextUtils.isEmpty(response)) {
			if (response.startsWith("{\"created_at\"")) {
				AppToast.getToast().show(getString(R.string.share_success));
			} else {
				AppToast.getToast().show(response);
			}
		}

	}

	@Override
	public void showLoading() {
		showProgressHUD(this, getString(R.string.share_loading), true);

	}

	@Override
	public void dismissLoading() {
		dismissProgressHUD();
	}

	/**
	 * 刷新按钮点击
	 */
	private void doButtonRefresh() {
		// Puts the list into auto-refresh and spins the refresh icon. It scrolls to the top and
		// starts the refresh 200 ms later; loadData stops the icon when the data arrives.
		mPullRefreshListView.setAutoRefresh();
		setAutoRefreshFlag(true);
		doRefreshAnimation();
		mListView.setSelection(0);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 200);
		TCAgent.onEvent(this, "detailrefresh");
	}

	private void setAutoRefreshFlag(boolean autoRefreshFlag) {
		this.autoRefreshFlag = autoRefreshFlag;
	}

	/**
	 * 刷新按钮点击动画
	 */
	private void doRefreshAnimation() {
		// One rotation is built once and reused: a full turn about its centre every 500 ms,
		// repeated until cleared in loadData.
		if (mAnimation == null) {
			Interpolator interpolator = new LinearInterpolator(); // 设置插值器
			mAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mAnimation.setInterpolator(interpolator);
			mAnimation.setDuration(500); // 设置动画执行的时间
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation
					.setRepeatMode(android.view.animation.Animation.RESTART); // 设置重复的方式
		}
		refreshImageView.startAnimation(mAnimation); // 启动动画
	}

	/**
	 * Paints the whole canvas with color, then draws the source on top, so transparent pixels take
	 * that colour; -1 as an ARGB int is opaque white. The result has the source's size and config.
	 */
	public Bitmap drawBgBitmap(int color, Bitmap mBitmap) {
		Paint mPaint = new Paint();
		mPaint.setColor(color);
		Bitmap aBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
				mBitmap.getHeight(), mBitmap.getConfig());
		Canvas mCanvas = new Canvas(aBitmap);
		mCanvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mPaint);
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		return aBitmap;
	}
}
