/*
 * Screen that fetches one game's details and fills an inflated stub layout with them. reloadData
 * sends the request. onResult stores the game, its resource list and its article, then posts
 * message 1001, and parserMessage answers it by running loadData on the handler. loadData fills
 * the header, the collapsible description, the news row, a random recommendation grid, the
 * screenshot gallery and the download bar. Clicks open sharing, expand or collapse the
 * description, or open the article. Item clicks open a big preview or another game's detail.
 * Download progress reaches process, and the registered callback number 1500 drives callBack.
 */
package com.rallara.detail.game;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.entry.flgame.GameResArticleInfo;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponseNew;
import com.rallara.search.RankResAdapter;
import com.rallara.util.IntentUtil;
import com.rallara.view.ShareView;
import com.rallara.view.download.DetailDownContraler;
import com.library.download.DownUtil;
import com.library.image.AsyncImageLoader;
import com.library.third.weixin.ShareResourceInfo;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.MImageGallery;
import com.library.ui.widget.MInstructionsView;
import com.library.ui.widget.MNoScrollGridView;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectExtra;

public class GameDetailActivity extends BaseActivity implements ViewCallBack.ViewPagerCallBack,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	/**
	 * Read from the launching Intent's extras. The item id and column id go into every detail
	 * request; sayGoodCnt only drives the rating-count label.
	 */
	@InjectExtra("com.rallara.gamecenter.game.itemid")
	protected String mItemId;
	@InjectExtra("com.rallara.gamecenter.game.columnid")
	protected String columnId;
	@InjectExtra("com.rallara.gamecenter.game.saygood_cnt")
	protected String sayGoodCnt;

	private View mStubView;
	private ViewStub mViewStub;
	private Button shareBtn;
	private MImageGallery mGallery;
	private MInstructionsView mPointView;
	private ImageView mIconView, mRecommendStateImg, mDescArrowView;
	private TextView mDetailInfo, mDateView, mDescPartView, mSyaGoodCntTextView;
	private RatingBar mRatingBar;
	/**
	 * True while the description is expanded; openAndClose flips it, and onClick reads it first to
	 * choose the event label.
	 */
	private boolean isOpen = false;
	/**
	 * Collapsed description height, three text lines, computed in loadData and restored by
	 * openAndClose.
	 */
	private int threeLineHeith = 0;

	private MNoScrollGridView rankResourceView;
	private ArrayList<Resource> resourceList;
	private RankResAdapter mRankResAdapter;

	protected AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
	private GameDetailGalleryAdapter mGalleryAdapter;
	private DetailDownContraler mdownloadView;
	private GameInfo mGameInfo = new GameInfo();
	private GameResArticleInfo resArticleInfo = new GameResArticleInfo();
	private RelativeLayout newsLayout, mResourceDownLay;
	private TextView newsTitle;

	/**
	 * Share data built by getResInfo during loadData; the share button passes this object, so it
	 * holds the last loaded game.
	 */
	private ShareResourceInfo resInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_game_stub_layout);
		setDefaultDrawable(R.drawable.qhq_header_default);
		// Registers under 1500, the same number callBack checks before acting.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1500, this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mStubView must already be inflated by initStubUI here; each return to the screen scrolls
		// back to the top and rebinds the download bar to the current game.
		mStubView.scrollTo(0, 0);
		setDownLoadResourceData();
	}

	@Override
	protected void setupView() {
		initTitleView();
		setTitleRightGone();
		setTopTitleGone();
		initStubUI();
	}

	private void initStubUI() {
		mViewStub = (ViewStub) findViewById(R.id.game_detail_content_stub);
		mStubView = mViewStub.inflate();
		mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
		mRecommendStateImg = (ImageView) mStubView.findViewById(R.id.resource_info_flag);
		mDetailInfo = (TextView) mStubView.findViewById(R.id.game_detail_type);
		mDateView = (TextView) mStubView.findViewById(R.id.game_detail_size);
		mRatingBar = (RatingBar) mStubView.findViewById(R.id.game_card_game_ratingbar);
		mSyaGoodCntTextView = (TextView) mStubView.findViewById(R.id.game_say_good_num);

		mGallery = (MImageGallery) mStubView.findViewById(R.id.game_detail_galley);
		mPointView = (MInstructionsView) mStubView.findViewById(R.id.game_detail_points);

		newsLayout = (RelativeLayout) mStubView.findViewById(R.id.game_detail_news_title_lay);
		newsLayout.setOnClickListener(this);
		newsTitle = (TextView) mStubView.findViewById(R.id.game_detail_news_title);

		mResourceDownLay = (RelativeLayout) findViewById(R.id.game_detail_bottom_lay);
		mdownloadView = new DetailDownContraler(this);
		shareBtn = (Button) mResourceDownLay.findViewById(R.id.game_detail_share_bt);
		shareBtn.setOnClickListener(this);
		rankResourceView = (MNoScrollGridView) findViewById(R.id.game_search_hot_game);
		rankResourceView.setOnItemClickListener(this);
		mDescPartView = (TextView) mStubView.findViewById(R.id.top_textview);
		mDescArrowView = (ImageView) mStubView.findViewById(R.id.bottom_image);
		mDescArrowView.setOnClickListener(this);
		mDescPartView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		title_content.setText(R.string.game_game_detail_title);
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestGameDetailRes(this, this, mItemId, columnId);
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Only the detail response is handled. The view work is posted as message 1001 so that
		// loadData runs on the handler rather than inside this callback.
		if (aData instanceof GameDetailResponseNew) {
			GameDetailResponseNew aResponseData = (GameDetailResponseNew) aData;
			this.mGameInfo = aResponseData.gameInfo;
			resourceList = mGameInfo.resourceList;
			resArticleInfo = mGameInfo.resArticleInfo;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// The error message is sent only for the first request; parserMessage here handles only
		// 1001 and leaves -1 to the base class.
		if (isFirstRequest) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001: {
			loadData();
		}
			break;
		default:
			break;
		}
	}

	private void loadData() {
		mViewStub.setVisibility(View.VISIBLE);
		ViewCallBack.instatnce.doUpdateTitleCallback(getResInfo(mGameInfo));
		rankResourceView.setFocusable(false);
		mStubView.scrollTo(0, 0);
		mAsyncImageLoader.setViewImage(this, mIconView, mGameInfo.icon);
		// Keeps the text after the first "】", or the whole name if there is none. For example,
		// "【Hot】Racer" splits into "【Hot" and "Racer", showing "Racer". For "【x】" the trailing
		// empty part is dropped, leaving one part, so "【x" is shown.
		String[] nameParts = TextUtil.nameBeforeVersion(mGameInfo.name).split("】");
		mDetailInfo.setText(nameParts.length > 1 ? nameParts[1] : nameParts[0]);
		mDateView.setText(String.valueOf(mGameInfo.floderType) + " | " + mGameInfo.size);
		mRatingBar.setRating(AppUtil.getTextToInteger(mGameInfo.level));

		// The count label is hidden when the extra is empty or exactly "0"; for "12" it reads
		// "(12人评分)".
		if (TextUtil.isEmpty(sayGoodCnt) || "0".equals(sayGoodCnt)) {
			mSyaGoodCntTextView.setVisibility(View.GONE);
		} else {
			mSyaGoodCntTextView.setVisibility(View.VISIBLE);
			mSyaGoodCntTextView.setText("(" + sayGoodCnt + "人评分)");
		}

		// Only states 3 and 4 show the flag, each with its own drawable; 0, 1, 2 and any other
		// value hide it.
		switch (AppUtil.getTextToInteger(mGameInfo.recommedState)) {
		case 0:
			mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 1:
			mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 2:
			mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 3:
			mRecommendStateImg.setVisibility(View.VISIBLE);
			mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
			break;
		case 4:
			mRecommendStateImg.setVisibility(View.VISIBLE);
			mRecommendStateImg.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
			break;
		default:
			mRecommendStateImg.setVisibility(View.GONE);
			break;
		}

		mDescPartView.setText(Html.fromHtml(mGameInfo.description));
		// The description starts collapsed at three line heights. The arrow stays only when the
		// text has at least four lines, since fewer already fit.
		threeLineHeith = mDescPartView.getLineHeight() * 3;
		mDescPartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				threeLineHeith));
		if (mDescPartView.getLineCount() < 4) {
			mDescArrowView.setVisibility(View.GONE);
		}

		// The news row appears only when the article has a non-empty title.
		if (TextUtil.isEmpty(resArticleInfo.title)) {
			newsLayout.setVisibility(View.GONE);
		} else {
			newsLayout.setVisibility(View.VISIBLE);
			newsTitle.setText(resArticleInfo.title);
		}
		setRecommendedResource();
		setGamePictureGallery();
		setDownLoadResourceData();
	}

	/**
	 * Builds the share data from the game and also stores it in resInfo for the share button; the
	 * share link comes from a string resource formatted with the game's item id.
	 */
	public ShareResourceInfo getResInfo(GameInfo gameInfo) {
		resInfo = new ShareResourceInfo();
		resInfo.name = gameInfo.name;
		resInfo.icon = gameInfo.icon;
		resInfo.description = gameInfo.shareText;
		resInfo.resUrl = this.getString(R.string.fl_media_share_text, gameInfo.itemId);
		return resInfo;
	}

	/**
	 * 为你推荐.
	 */
	private void setRecommendedResource() {
		rankResourceView.setVisibility(View.VISIBLE);
		// The adapter is created and attached on the first call only; later calls just ask the
		// existing adapter to refresh.
		ArrayList<Resource> tempArrayList = getRandomResource();
		if (mRankResAdapter == null) {
			mRankResAdapter = new RankResAdapter(this, tempArrayList);
			rankResourceView.setAdapter(mRankResAdapter);
		} else {
			mRankResAdapter.notifyDataSetChanged();
		}
	}

	private ArrayList<Resource> getRandomResource() {
		ArrayList<Resource> resourceList = this.resourceList;
		ArrayList<Resource> tempArrayList = new ArrayList<Resource>();
		Resource resource = null;
		// Picks up to 4 indices from the range 0 to 9, limited to the entries resourceList holds.
		// The chosen Resource objects are changed in place and are not copied.
		int count = Math.min(resourceList.size(), 10);
		// An empty list returns before randomArray is asked for a range from 0 to -1.
		if (count == 0) {
			return tempArrayList;
		}
		// For 25 resources, count is 10 and this asks for 4 indices between 0 and 9. For 3
		// resources, it asks for 3 indices between 0 and 2.
		int[] index = AppUtil.randomArray(0, count - 1, Math.min(4, count));
		for (int i = 0; i < index.length; i++) {
			resource = resourceList.get(index[i]);
			// The fixed column id travels with the item, because onItemClick forwards each clicked
			// resource's columnId to the next detail screen.
			resource.columnId = String.valueOf(5003);
			tempArrayList.add(resource);
		}
		return tempArrayList;
	}

	private void setGamePictureGallery() {
		// The dot indicator gets one dot per preview image; onItemSelected later moves the
		// highlight to the selected position.
		mPointView.loadPositionImage(mGameInfo.previewLis.size());
		mGalleryAdapter = new GameDetailGalleryAdapter(this, R.layout.game_detail_gallery_item_layout,
				mGameInfo.previewLis);
		mGallery.setAdapter(mGalleryAdapter);
		// Starts in the middle of the gallery; for example, a count of 5 selects position 2.
		mGallery.setSelection(mGallery.getCount() / 2);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);
	}

	private void setDownLoadResourceData() {
		// Creates the download service on demand, then hands the controller a fresh Resource
		// copied from the current game. onResume, loadData and callBack all call this.
		if (mGameInfo != null) {
			if (mDownloadService == null) {
				setDownloadService();
			}
			mdownloadView.setDownloadResourceData(mDownloadService, getResource());
		}
	}

	/**
	 * Copies the fields the download controller needs, so it does not hold the GameInfo itself.
	 * The column id comes from the launching intent, not from the response.
	 */
	private Resource getResource() {
		Resource resource = new Resource();
		resource.name = mGameInfo.name;
		resource.downloadUrl = mGameInfo.downUrl;
		resource.itemId = mGameInfo.itemId;
		resource.columnId = columnId;
		resource.sort = 3050;
		resource.packageName = mGameInfo.packageName;
		resource.size = mGameInfo.size;
		resource.reservation = "1";
		resource.version = mGameInfo.version;
		resource.floderType = mGameInfo.floderType;
		return resource;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_detail_share_bt:
			// Logs the share event with column and item id, then opens the share view with the
			// data from the last getResInfo call.
			TCAgent.onEvent(this, "分享", columnId + ":" + mGameInfo.itemId);
			ShareView.show(this, resInfo);
			break;
		case R.id.top_textview:
		case R.id.bottom_image: {
			// The event label reflects the state before toggling: "关闭" is logged when an open
			// description is about to close.
			if (isOpen) {
				TCAgent.onEvent(this, "游戏详情", "简介关闭");
			} else {
				TCAgent.onEvent(this, "游戏详情", "简介打开");
			}
			openAndClose();
			break;
		}
		case R.id.game_detail_news_title_lay: {
			TCAgent.onEvent(this, "浏览", "2016-2066");
			TCAgent.onEvent(this, "浏览", "2016" + "-" + mItemId + "-" + columnId + "-2066");
			// Opens the article using the article's own item id together with this screen's column
			// id.
			IntentUtil.forwardArticleDetailActivity(this, resArticleInfo.itemid, columnId);
			break;
		}
		}
	}

	private void openAndClose() {
		// Collapsing restores the stored three-line height. Expanding lets the text fill its
		// parent, swaps the arrow image and scrolls the stub by its height.
		if (isOpen) {
			isOpen = false;
			mDescArrowView.setBackgroundResource(R.drawable.fl_gc_resource_detail_open_img);
			mDescPartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					threeLineHeith));
		} else {
			isOpen = true;
			mDescArrowView.setBackgroundResource(R.drawable.fl_gc_resource_detail_close_img);
			mDescPartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			mViewStub.scrollTo(0, mViewStub.getHeight());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.game_detail_galley: {
			TCAgent.onEvent(this, "浏览", "2016-2021");
			// A tap on any screenshot opens the big preview list, previewListBig, rather than the
			// smaller previewLis shown in the gallery.
			IntentUtil.forwardToDetailPreImg(this, mGameInfo.previewListBig);
			DataEngine.getInstance(this).saveUserAction(17, 11);
			break;
		}
		case R.id.game_search_hot_game: {
			// Opens another detail screen for the tapped recommendation, passing the fields of
			// that Resource.
			Resource aRankResource = (Resource) ((Adapter) parent.getAdapter()).getItem(position);
			TCAgent.onEvent(this, "浏览", "2016:" + aRankResource.itemId + "-2015");
			TCAgent.onEvent(this, "浏览", "2016:-2015");
			IntentUtil.forwardGameDetailActivity(this, aRankResource.itemId, aRankResource.columnId,
					aRankResource.floderType, aRankResource.commentCount, aRankResource.sayGood,
					aRankResource.packageName, aRankResource.hasGift, aRankResource.hasRaider);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Gallery selection moves the dot indicator; a selection in any other list plays the
		// zoom-in animation on the selected view.
		if (parent.getId() == R.id.game_detail_galley) {
			mPointView.changePositionImage(position);
		} else {
			view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_enter));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void process(TaskStatus taskStatus) {
		if (taskStatus != null && mGameInfo != null) {
			// Updates arrive for all tasks; only those whose item id matches this game refresh the
			// bar, using the task state read back from the service.
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), mGameInfo.itemId)) {
				Task taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				mdownloadView.update(taskInfo);
			}
		}
	}

	@Override
	public void callBack(int position) {
		// While isLoadData is true, the callback sends a new detail request and clears the flag.
		// Later callbacks only rebind the download bar, and only once the controller exists.
		if (1500 == position) {
			if (!isLoadData && mdownloadView != null) {
				setDownloadService();
				setDownLoadResourceData();
			}
			if (isLoadData) {
				setDownloadService();
				GamePrompt.requestGameDetailRes(this, this, mItemId, columnId);
				isLoadData = false;
			}
		}
	}
}
