/*
 * Shows one forum thread, with the opening post in a list header, the replies as list rows and an
 * input bar for posting a reply. Every fetch goes through ForumPrompt with the thread's fid, tid
 * and the current offset. onResult stores the page and posts message 1001, and parserMessage then
 * runs parserData, loadHeaderData and loadData in that order. A reply result posts 134, which
 * re-fetches from offset 0 and clears the input. offset, mTopics, headerData and position are
 * shared by these steps, so each request reads whatever the previous step left there.
 */
package com.rallara.homecontent.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.image.FinalBitmap;
import com.core.bitmap.core.BitmapDisplayConfig;
import com.core.bitmap.core.FileNameGenerator;
import com.rallara.gamecenter.R;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.add.NewForumReplyResponse;
import com.rallara.protocal.parse.raiders.forum.detail.NewForumDetailTopicResponse;
import com.rallara.protocal.parse.raiders.forum.detail.OnShowPhotoListener;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.protocal.parse.raiders.response.NewForumDetail;
import com.rallara.util.ActionData;
import com.rallara.util.ButtonUtils;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

public class ForumDetailActivity extends BaseListActivity implements OnShowPhotoListener, android.view.View.OnTouchListener, AbsListView.OnScrollListener {
	private ForumPostAdapter mAdapter;
	/**
	 * Rows shown by the adapter. The adapter is built over this same list object, so it is changed
	 * in place with clear and addAll and is never reassigned.
	 */
	private ArrayList<NewForumDetail> mTopics = new ArrayList<NewForumDetail>();
	/**
	 * Holds only the latest page; onResult replaces it with the response's list on every detail
	 * response.
	 */
	private ArrayList<NewForumDetail> aTopics = new ArrayList<NewForumDetail>();
	private View mView, headerView;
	private TextView mCommitBtn;
	private ActionData mActionData;
	private EditText mContent;
	/**
	 * The opening post, taken out of mTopics by parserData. loadHeaderData and requestLatestData
	 * read it.
	 */
	private NewForumDetail headerData;
	private TextView loginTip1, loginTip2, titleView;
	protected FinalBitmap mFinalBitmap;
	protected BitmapDisplayConfig config;
	private ImageView headImageView;
	private DisplayImageOptions headerOptions;
	private TextView nameTextView, timeTextView, titleTextView, viewCount, commentCnt, contentTextView;
	private RelativeLayout pictureLayout;
	/**
	 * Start index sent with each detail request. refresh sets it to 0, loadData adds 20 for each
	 * non-empty result, and requestLatestData may set it to the row count plus one.
	 */
	private int offset = 0;
	/**
	 * Row that loadAdapter scrolls to when the load was not a load-more; requestLatestData sets it
	 * from the reply count.
	 */
	private int position;
	/**
	 * Target size for inline post images, which are cropped to it: screen width minus 16dp, and
	 * 60% of that for height. For example, a 1080 px screen at density 3 gives 1080 - 48 = 1032
	 * wide and (int) 619.2 = 619 high.
	 */
	private int width;
	private int height;
	private LinearLayout llcontentTextView;
	private ImageView emptyImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhq_pull_more_fourm_detail_list_with_title);
		init();
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.game_cateroy_default_bg);
	}

	@Override
	protected void setupView() {
		super.setupView();

		initTitleView();
		initHeaderView();

		titleView = (TextView) findViewById(R.id.game_title_text);
		titleView.setOnClickListener(this);

		// headerView is created by initHeaderView a few lines up, so it must be inflated before
		// this call.
		mListView.addHeaderView(headerView);
		// Row clicks are switched off, and onItemClick is empty as well.
		mListView.setOnItemClickListener(null);

		mView = findViewById(R.id.fl_media_forum_add_lay);
		mView.setVisibility(View.VISIBLE);
		mCommitBtn = (TextView) mView.findViewById(R.id.game_recommend_detail_comment);
		mCommitBtn.setOnClickListener(this);
		mContent = (EditText) mView.findViewById(R.id.game_recommend_detail_coment_edit);
	}

	private void initHeaderView() {

		headerView = View.inflate(this, R.layout.fl_gc_forum_detail_layout, null);
		headImageView = (ImageView) headerView.findViewById(R.id.fl_media_base_header_layout);
		emptyImageView = (ImageView) headerView.findViewById(R.id.game_img_empty);
		nameTextView = (TextView) headerView.findViewById(R.id.fl_media_forum_item_mumber_name);
		timeTextView = (TextView) headerView.findViewById(R.id.fl_media_forum_item_time);
		titleTextView = (TextView) headerView.findViewById(R.id.fl_media_forum_item_title);
		viewCount = (TextView) headerView.findViewById(R.id.fl_media_forum_item_scan);
		commentCnt = (TextView) headerView.findViewById(R.id.fl_media_forum_item_replay);
		contentTextView = (TextView) headerView.findViewById(R.id.fl_media_forum_item_content);

		loginTip1 = (TextView) headerView.findViewById(R.id.login_tip);
		loginTip1.setOnClickListener(this);
		loginTip2 = (TextView) headerView.findViewById(R.id.login_tip2);
		loginTip2.setOnClickListener(this);

		llcontentTextView = (LinearLayout) headerView.findViewById(R.id.ll_fl_media_forum_item_content);
		pictureLayout = (RelativeLayout) headerView.findViewById(R.id.fl_media_pictrue_layout);
	}

	@Override
	public void run() {
		super.run();
		setView();
	}

	public void setView() {
		// This class's parserMessage has no case for this message, so only the base class handling
		// applies.
		mHandler.sendEmptyMessage(0x00000088);
	}

	@Override
	protected void initData() {
		title_content.setText("帖子详情");
		setTitleRightGone();
		setDownloadService();
		mFinalBitmap = FinalBitmap.create(this, ConstUtil.DEFAULT_STORE_PATH, 0.4f);
		config = mFinalBitmap.getDisplayConfig();
		width = AppUtil.getWidth(this) - AppUtil.dip2px(this, 16);
		height = (int) (width * 0.6);
		// Every request reads fid and tid from this object, so the activity must be started with
		// this extra.
		mActionData = (ActionData) getIntent().getSerializableExtra("com.rallara.gamecenter.forum.itme.topic.id");
		headerOptions = DisplayOptions.getRoundedDisplayOptions(R.drawable.fl_media_forum_head_image, 50);
		requestData();
		// The login tips are hidden when hasUserNameAndUuid is true and shown otherwise, and
		// onActivityResult repeats the same test.
		if (UserData.hasUserNameAndUuid(this)) {
			loginTip1.setVisibility(View.GONE);
			loginTip2.setVisibility(View.GONE);
		} else {
			loginTip1.setVisibility(View.VISIBLE);
			loginTip2.setVisibility(View.VISIBLE);
		}
	}

	private void requestData() {
		// isLoadData comes from the base class. When it is false, no detail request is made and
		// onResumeData runs instead.
		if (isLoadData) {
			Log.d("shuanxin", "b");
			ForumPrompt.requestForumNewDetail(this, this, mActionData.fid,
					mActionData.tid, offset);
		} else {
			onResumeData();
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		// The offset is reset so the request asks for the first page; parserData then clears
		// mTopics because isRefresh is set.
		offset = 0;
		ForumPrompt.requestForumNewDetail(this, this, mActionData.fid,
				mActionData.tid, offset);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Uses the offset that loadData already moved past the rows on screen.
		ForumPrompt.requestForumNewDetail(this, this, mActionData.fid,
				mActionData.tid, offset);
	}

	@Override
	protected void reloadData() {
		ForumPrompt.requestForumNewDetail(this, this, mActionData.fid, mActionData.tid, offset);
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof NewForumDetailTopicResponse) {
			NewForumDetailTopicResponse response = (NewForumDetailTopicResponse) aData;
			// The old list is cleared before the field is pointed at the response's list.
			aTopics.clear();
			aTopics = response.forumDetails;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof NewForumReplyResponse) {
			// A code of 0 counts as success. Both outcomes log an event, show the server's tips
			// and post 134 to reload the thread.
			if (aData.code == 0) {
				TCAgent.onEvent(this, "评论", "5015:" + mActionData.fid + "_" + mActionData.tid + "_" + UserData.getUuid(this));
				TCAgent.onEvent(this, "评论", "5015:__");
			} else {
				TCAgent.onEvent(this, "评论", "5016:" + mActionData.fid + "_" + mActionData.tid + "_" + UserData.getUuid(this));
				TCAgent.onEvent(this, "评论", "5016:__");
			}
			showToastTips(aData.tips);
			mHandler.sendEmptyMessage(134);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Only the first failed request is acted on: it posts 151, which shows a toast and closes
		// the screen. Later errors are ignored here.
		if (isFirstRequest) {
			isFirstRequest = false;
			mHandler.sendEmptyMessage(151);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isOpenInputMethod()) {
			closeInputMethod();
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			// parserData must run first, because it sets headerData for loadHeaderData and fills
			// mTopics, which loadData tests.
			parserData();
			loadHeaderData();
			loadData();
			break;
		case 134:
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			resetView();
			break;
		case 151:
			showToastTips("该贴已删除");
			finish();
			break;
		}
	}

	public void resetView() {
		// The thread is re-fetched from offset 0 so the reply just posted shows up.
		refresh();
		resetPicView();
		mContent.setText("");
	}

	private void parserData() {
		// A refresh replaces the rows; any other load appends the new page to the end.
		if (isRefresh) {
			mTopics.clear();
		}
		mTopics.addAll(aTopics);
		// Only the row at index 0 of the combined list is tested. On the first page the opening
		// post, whose first is "1", moves to headerData. On later pages index 0 is already a
		// reply, so nothing is moved.
		if (!mTopics.isEmpty() && isFirstPost()) {
			headerData = mTopics.get(0);
			mTopics.remove(0);
		}
	}

	private boolean isFirstPost() {
		return "1".equals(mTopics.get(0).first);
	}

	private void loadHeaderData() {
		imageLoader.displayImage(headerData.authoravatar, headImageView, headerOptions);
		nameTextView.setText("楼主:" + headerData.author);
		timeTextView.setText(Html.fromHtml(headerData.cmdate));
		titleTextView.setText(Html.fromHtml(headerData.subject));
		viewCount.setText(headerData.views);
		commentCnt.setText(headerData.replies);
		// Splitting on "<img" leaves the text before the first image in element 0. Each later
		// element starts with one tag's attributes and continues with the text that follows it.
		String[] strArray = headerData.message.split("<img");
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		if (strArray.length > 1) {
			contentTextView.setText(Html.fromHtml(strArray[0]));
			llcontentTextView.removeAllViewsInLayout();
			for (int i = 1; i < strArray.length; i += 1) {
				if (this == null) {
					return;
				}
				// For the element ` src="a.jpg" />hello`: srcStart = 1, the value starts at 6,
				// srcEnd = 11, imagePath = "a.jpg", index = 13, and the text shown is "hello".
				// Each element must contain src=" followed by a closing quote, or substring
				// throws.
				int index = strArray[i].indexOf("/>");
				int srcStart = strArray[i].indexOf("src=\"");
				int srcEnd = strArray[i].indexOf("\"", srcStart + "src=\"".length());
				String imagePath = strArray[i].substring(srcStart + "src=\"".length(), srcEnd);
				ImageView iv = new ImageView(this);
				// The same file name the image cache would use. If that file exists it is decoded
				// from disk; otherwise the image is downloaded.
				String fromPath = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + FileNameGenerator.generate(imagePath);
				if (FileUtil.isEixstsFile(fromPath)) {
					setScaledData(iv, imagePath, fromPath);
				} else {
					setImageData(iv, imagePath);
				}
				TextView tv = new TextView(this);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(Html.fromHtml(strArray[i].substring(index + "/>".length())));
				// Each image is added before the text that follows it, so the post keeps its
				// original order.
				llcontentTextView.addView(iv);
				llcontentTextView.addView(tv);
			}
		} else {
			contentTextView.setText(Html.fromHtml(headerData.message));
		}
		pictureLayout.setVisibility(View.GONE);
		headImageView.setOnClickListener(this);
		headImageView.setOnTouchListener(this);
	}

	private void setScaledData(final ImageView imageView, final String imageUrl, String fromPath) {
		Bitmap bitmap = null;
		try {
			// An OutOfMemoryError leaves bitmap null, which sends the image to the download path
			// below.
			bitmap = BitmapFactory.decodeFile(fromPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		if (bitmap == null) {
			setImageData(imageView, imageUrl);
		} else {
			// A cropped copy is shown, and the decoded original is recycled after the copy is set.
			imageView.setImageBitmap(BitmapScale.createScaledBitmap(bitmap,
					width, height, BitmapScale.ScalingLogic.CROP));
			BitmapUtils.recycleBitmap(bitmap);
		}
	}

	private void setImageData(final ImageView imageView, String imageUrl) {
		// The start and fail callbacks do nothing, so on failure the view keeps whatever the
		// display options put there.
		imageLoader.displayImage(imageUrl, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Downloaded images are cropped to the same width and height as the ones
						// read from the cache.
						imageView.setImageBitmap(BitmapScale.createScaledBitmap(loadedImage, width,
								height, BitmapScale.ScalingLogic.CROP));
					}
				});
	}

	private void loadData() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		// An empty page marks loading as finished in the footer.
		if (aTopics.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}
		// With fewer than 20 rows there is no further page to show a loader for.
		if(mTopics.size() < 20) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		if (mTopics.isEmpty()) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			emptyImageView.setVisibility(View.VISIBLE);
			loadAdapter();
		} else {
			// offset grows only when there are rows. After three pages it is 60, which is over 40,
			// so the list is moved 100 px relative to the current top row.
			offset += 20;
			loadAdapter();
			if (offset > 40) {
				mListView.setSelectionFromTop(mListView.getFirstVisiblePosition(), mListView.getChildAt(0).getTop() - 100);
			}
			emptyImageView.setVisibility(View.GONE);
		}
		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is built once over mTopics; later loads only notify it of the change.
		if (mAdapter == null) {
			mAdapter = new ForumPostAdapter(this, this, mTopics, mPullToRefreshListView);
			mAdapter.setOnShowPhotoListener(this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// After a refresh or a first load the list jumps to position; during load-more the scroll
		// is left alone.
		if (!isLoadMore) {
			mListView.setSelection(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_tip:
		case R.id.login_tip2:
			TCAgent.onEvent(this, "浏览", "2045-2024");
			IntentUtil.forwardToLoginWithTitleActivity(this);
			break;
		case R.id.game_recommend_detail_comment:
			// When hasUserNameAndUuid is false the user is sent to the login screen before any
			// content check.
			if (!UserData.hasUserNameAndUuid(this)) {
				TCAgent.onEvent(this, "浏览", "2045-2024");
				IntentUtil.forwardToLoginWithTitleActivity(this);
				return;
			}
			if (TextUtil.isEmpty(getContent())) {
				AppToast.getToast().show(getString(R.string.fl_meida_forum_post_content_tips));
				return;
			}
			// isFastDoubleClick drops taps that come too close together, so a double tap does not
			// post the reply twice.
			if (!ButtonUtils.isFastDoubleClick()) {
				doCommitAction();
			}
			break;
		case R.id.game_title_text:
			finish();
			break;
		}
	}

	private String getContent() {
		return mContent.getText().toString();
	}

	private void doCommitAction() {
		requestFourmAdd();
	}

	public void requestFourmAdd() {
		// Message 1004 is sent before the request; this class has no case for it, so the base
		// class handles it.
		mHandler.sendEmptyMessage(1004);
		ForumPrompt.requestFourmAddNew(this, this, getPosts());
	}

	private NewPosts getPosts() {
		// The reply carries the thread's fid and tid and the text as it was typed.
		NewPosts posts = new NewPosts();
		posts.fid = mActionData.fid;
		posts.tid = mActionData.tid;
		posts.content = getContent();
		return posts;
	}
	
	private void resetPicView() {

	}

	public void requestLatestData() {
		// With fewer than 19 rows, position is aimed at the reply count and the next page is
		// loaded from the current offset. Otherwise the offset becomes size + 1; for example, 25
		// rows give an offset of 26. replies must be a numeric string for parseInt.
		int size = mTopics.size();
		if (size < 19) {
			if (headerData.replies == "0") {
				position = 0;
			} else {
				position = Integer.parseInt(headerData.replies);
			}
			loadMore();
		} else {
			position =  Integer.parseInt(headerData.replies);
			offset = size + 1;
			Log.d("shuanxin", "a");
			ForumPrompt.requestForumNewDetail(this, this, mActionData.fid,
					mActionData.tid, offset);
		}
	}

	@Override
	public void onShowPhotoCallBack(int position) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (UserData.hasUserNameAndUuid(this)) {
			loginTip1.setVisibility(View.GONE);
			loginTip2.setVisibility(View.GONE);
		} else {
			loginTip1.setVisibility(View.VISIBLE);
			loginTip2.setVisibility(View.VISIBLE);
		}
	}

	public void changeLight(View imageView, int brightness) {
		ColorMatrix cMatrix = new ColorMatrix();
		// Adds brightness to the red, green and blue channels and leaves alpha unchanged. At -50,
		// a red value of 200 becomes 150; 0 gives back the original colours.
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		// The cast needs an ImageView; the only view given this touch listener is headImageView.
		ImageView imageViewtemp = (ImageView) imageView;
		imageViewtemp.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeLight(view, -50);
			break;
		case MotionEvent.ACTION_UP:
			changeLight(view, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			changeLight(view, 0);
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same view
		// still fires.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// canRefreshUI is a base-class flag: set while the list is idle, cleared while it is
			// being dragged, and left unchanged during a fling.
			canRefreshUI = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			canRefreshUI = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is the one just before the end. For example, first = 10,
		// visible = 9 and total = 20 gives 19 == 19. It loads more only when there are more than
		// 10 rows.
		if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
			if (mTopics.size() > 10) {
				onPullUpToRefresh();
			}
		}
	}

}
