/*
 * A paged topic list screen: it shows one column's resources with download state and adds up to
 * two top-advert images as a list header. Requests go through GamePrompt, first when ViewCallBack
 * fires id 1700 and later on load-more. onResult stores the reply and posts message 1001, and
 * parserMessage then builds the header once and loads the page into the adapter. Download progress
 * arrives in process, which updates the matching resources and posts message 111 so the adapter
 * refreshes that resource. The fields width, height, mPage and isAddHeaderView are shared state
 * across these steps.
 */
package com.rallara.column;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.ButtonUtils;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 专题
 *
 */
public class ColumnActivityWithDetail extends BaseListActivity implements
		ViewCallBack.ViewPagerCallBack {

	private TextView titleTextView;
	/**
	 * headview
	 */
	private RelativeLayout headerView;
	private RelativeLayout headerViewOne;

	private ImageView headerImageone;
	private ImageView headerImagetwo;
	private ImageView headerOneImage;

	private ArrayList<TopAdv> mTopAdvs = new ArrayList<TopAdv>();

	private ColumnTopicAdapter mAdapter;

	private int width, height;
	private boolean canRefresh = true;
	/**
	 * 是否添加header
	 */
	private boolean isAddHeaderView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registers this screen under id 1700. callBack reacts only to that id, so 1700 here and
		// in callBack must stay equal.
		ViewCallBack.instatnce.setOnViewPagerCallBack(
				1700, this);
		init();
		setDownloadService();
	}

	@Override
	protected void initData() {
		// width starts as half the screen width, and height is 21/45 of that. A 1080px screen
		// gives width 540 and height 540*21/45 = 252. Both values are used when the two-image
		// header is sized.
		width = AppUtil.getWidth(this);
		width = width / 2;
		height = width * 21 / 45;
		columnId = getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
	}

	@Override
	protected void setupView() {
		super.setupView();
		headerView = (RelativeLayout) View.inflate(this,
				R.layout.game_center_column_headerview, null);
		headerViewOne = (RelativeLayout) View.inflate(this,
				R.layout.game_center_column_headerview_one, null);
		headerImageone = (ImageView) headerView
				.findViewById(R.id.fl_game_center_headview_image_one);
		headerImagetwo = (ImageView) headerView
				.findViewById(R.id.fl_game_center_headview_image_two);
		headerOneImage = (ImageView) headerViewOne
				.findViewById(R.id.fl_game_center_headview_oneimage);
		headerImageone.setOnClickListener(this);
		headerImagetwo.setOnClickListener(this);
		headerOneImage.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof ResourceListResponse){
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			// Top adverts are taken only from the first response, so later pages never replace the
			// header data.
			if (isFirstRequest) {
				mTopAdvs = aResponseData.topAdvList;
			}
			aResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only an error on the first request for action "gameCenter/resource" is reported. The
		// switch in parserMessage has no case for -1, so only super.parserMessage can act on it.
		if (isFirstRequest) {
			String action = aErrorInfo.mAction;
			if ("gameCenter/resource".equals(action)) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:// 数据返回，加载头部和列表
			loadHeadView();
			loadData();
			break;
		case 111:// 刷新单个资源的下载状态
			DetailResource aDetailResource = (DetailResource) msg.obj;
			// canRefreshUI is checked so that download progress does not refresh rows while it is
			// false. isAddHeaderView tells updateAdapter whether a header row was added to the
			// list.
			if (null != mAdapter && canRefreshUI) {
				mAdapter.updateAdapter(aDetailResource, mListView, isAddHeaderView);
			}
			break;
		case 0:// 无数据
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void loadData() {
		// An empty page hides the loading footer, sets canRefresh to false and shows the
		// all-loaded toast. The rest of the method still runs.
		if (aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setVisibility(View.GONE);
			canRefresh = false;
			AppToast.makeText(this, "全部加载完成", 0).show();
		}
		if (isRefresh) {
			mDetailResources.clear();
		}
		mDetailResources = getDetailResource();
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// mPage only advances when this load produced resources, so the next request repeats
			// the same page number after an empty result.
			mPage++;
			loadAdapter();
		}
		// Fewer than 10 loaded resources hides the loading footer.
		if (mDetailResources.size() < 10) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		onResumeData();
		onRefreshComplete();
	}

	private void loadHeadView() {
		// The header is added at most once, and only when adverts exist. The flag also stops the
		// width doubling below from happening twice.
		if (mTopAdvs.isEmpty() || isAddHeaderView){
			return;
		}
		if (mTopAdvs.size() == 1) {
			// With one advert, width is doubled back to the full screen width and then kept. On a
			// 1080px screen that gives height 1080*23/45 = 552 and an image width of 1080 minus
			// 10dp in pixels, with no margins.
			width = width * 2;
			height = width * 23 / 45;
			int w = width - AppUtil.dip2px(this, 10);
			setImageViewParams(headerOneImage, w, height, 0, 0);
			imageLoader.displayImage(mTopAdvs.get(0).logourl, headerOneImage,
					options);
			mListView.addHeaderView(headerViewOne, null, false);
			isAddHeaderView = true;
		} else {
			// With two or more adverts, only the first two are shown. Each is half the screen
			// width minus 10dp, uses the 21/45 height from initData, and has a 14px left margin.
			int w = width - AppUtil.dip2px(this, 10);
			setImageViewParams(headerImagetwo, w, height, 14, 0);
			imageLoader.displayImage(mTopAdvs.get(1).logourl, headerImagetwo,
					options);
			setImageViewParams(headerImageone, w, height, 14, 0);
			imageLoader.displayImage(mTopAdvs.get(0).logourl, headerImageone,
					options);
			mListView.addHeaderView(headerView, null, false);
			isAddHeaderView = true;
		}
	}

	/**
	 * 设置headview的图像的参数
	 * 
	 * @param imageView
	 *            图像
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	private void setImageViewParams(ImageView imageView, int width, int height,
			int leftMargin, int topMargin) {
		// The existing params object is changed and set back, which assumes the image sits inside
		// a RelativeLayout in the header layout.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = width;
		params.height = height;
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		imageView.setLayoutParams(params);
	}

	@Override
	public void callBack(int position) {
		// Each 1700 callback sets up the download service again before requesting or refreshing
		// data.
		if (1700 == position) {
			setDownloadService();
			requestData();
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData(){
		// isLoadData allows only one network request from this path. After it is cleared, later
		// callbacks just call onResumeData on the data already loaded.
		if(isLoadData){
			GamePrompt.requestRecommendedGame(this,this,
					String.valueOf(mPage),columnId,"");
			isLoadData = false;
		}else{
			onResumeData();
		}
	}

	/**
	 * 加载ColumnTopicAdapter adapter
	 */
	@Override
	protected void loadAdapter() {
		if (mAdapter == null){
			mAdapter = new ColumnTopicAdapter(this, 
					mDetailResources, mDownloadService, columnId);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * 重新加载数据
	 */
	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGame(this,this,String.valueOf(mPage),
				columnId,"");
	}

	@Override
	public void refresh() {
		onRefreshComplete();
	}

	@Override
	public void loadMore() {
		GamePrompt.requestRecommendedGame(this,this,String.valueOf(mPage),
				columnId,"");
		// Load-more requests the current mPage, which loadData has already moved forward after the
		// last non-empty page.
		DataEngine.getInstance(this).saveUserAction(15, 11);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fl_game_center_headview_image_one:
		case R.id.fl_game_center_headview_oneimage:
			// Fast repeated taps are dropped. The left image and the single-advert image both open
			// advert 0, and each tap sends two TCAgent events before forwarding to that advert's
			// skip action.
			if (ButtonUtils.isFastDoubleClick()){
				return;
			}
			TCAgent.onEvent(ColumnActivityWithDetail.this, "浏览",
					"2020:"+mTopAdvs.get(0).columnId + "-5013:"
					+mTopAdvs.get(0).itemId + "-2073-2015");
			TCAgent.onEvent(this, "浏览",
					"2020::-2073-2015");
			skipUtilInstance.forward(skipUtilInstance.getSkipAction(mTopAdvs
					.get(0)));
			break;
		case R.id.fl_game_center_headview_image_two:
			if (ButtonUtils.isFastDoubleClick())
				return;
			TCAgent.onEvent(ColumnActivityWithDetail.this, "浏览",
					"2020:"+mTopAdvs.get(1).columnId + "-5013:"
					+mTopAdvs.get(1).itemId + "-2074-2015");
			TCAgent.onEvent(this, "浏览",
					"2020::-2074-2015");
			skipUtilInstance.forward(skipUtilInstance.getSkipAction(mTopAdvs
					.get(1)));
			break;
		case R.id.game_title_text:
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void process(TaskStatus taskStatus) {
		// Every resource whose item id matches the task gets fresh taskInfo and status. Each match
		// posts its own message 111, so the row refresh runs through parserMessage.
		for (DetailResource aDetailResource : mDetailResources) {
			String aTaskItemId = taskStatus.getItemId();
			String aResourceItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(aTaskItemId,
					aResourceItemId)) {
				aDetailResource.taskInfo = mDownloadService
						.getTaskInfo(aResourceItemId);
				aDetailResource.status = DownControl.getResourceStatus(this,
								aDetailResource.taskInfo, aDetailResource.resource);
				Message msg = mHandler
						.obtainMessage(
								111,
								aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter, not from mAdapter. With a header added,
		// ListView wraps the adapter so that getItem(position) accounts for the header row in the
		// position.
		Adapter aAdapter = (Adapter)parent.getAdapter();
		DetailResource aDetailResource = (DetailResource)aAdapter.getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId,
				aResource.columnId, aResource.floderType, aResource.commentCount,
				aResource.sayGood, aResource.packageName, aResource.hasGift,
				aResource.hasRaider);
		DataEngine.getInstance(this).saveUserAction(15, 19);
		TCAgent.onEvent(this, "浏览",
				"2020:"+aResource.columnId+":"+aResource.itemId
				+"-2015");
		TCAgent.onEvent(this, "浏览",
				"2020::-2015");
	}

}
