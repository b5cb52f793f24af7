/*
 * Shows one column's game list in pages, with one or two banner images above it. The list waits
 * for 1700 through ViewCallBack; callBack then sets the download service and sends the first page
 * request. onResult keeps the banners from the first response and the resources of each page, then
 * posts 1001. parserMessage handles that message by adding the header view and then letting
 * loadData turn the resources into DetailResource rows and set or refresh the ColumnAdapter.
 * Download progress arrives in process, which updates the matching items and posts 111 so only
 * their visible rows are redrawn.
 */
package com.rallara.column;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 *	C频道
 */
public class ColumnListActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {
	
	private ImageView headerImageone;
	private ImageView headerImagetwo;
	private ImageView headerOneImage;
	private TextView titleTextView;
	private RelativeLayout headerView;
	private RelativeLayout headerViewOne;
	private ColumnAdapter mAdapter;
	private int width;
	private int height;
	private int margin;
	/**
	 * Set false once an empty page arrives, after which refresh stops sending requests.
	 */
	private boolean canRefresh = true;
	/**
	 * Keeps the header from being added twice, and tells updateAdapter to shift row positions by
	 * one more.
	 */
	private boolean isAddHeaderView = false;
	/**
	 * Holds banners from the first response only; later pages never replace them.
	 */
	private ArrayList<TopAdv> mTopAdvs = new ArrayList<TopAdv>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// 1700 is the id that callBack checks before it loads anything.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1700, this);
		init();
		setDownloadService();
	}

	@Override
	protected void initData() {
		// Banner size: half the screen width, with height at 21/45 of that. A 1080px screen gives
		// width 540 and height 252.
		width 		= AppUtil.getWidth(this);
		width 	   /= 2;
		height 		= width * 21 / 45;
		
		// ColumnTabActivity puts this extra on the intent it builds for this screen.
		columnId = getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		headerView 			= (RelativeLayout)View.inflate(	this,	   	R.layout.game_center_column_headerview,	 null);
		headerViewOne 		= (RelativeLayout)View.inflate(	this, 		R.layout.game_center_column_headerview_one, null);
		headerImageone 		= (ImageView) 	  headerView.	findViewById( R.id.fl_game_center_headview_image_one );
		headerImagetwo 		= (ImageView) 	  headerView.	findViewById( R.id.fl_game_center_headview_image_two );
		headerOneImage 		= (ImageView) 	  headerViewOne.findViewById( R.id.fl_game_center_headview_oneimage );
		// The three banner images and the title all route their clicks to onClick.
		headerImageone.setOnClickListener(this);
		headerImagetwo.setOnClickListener(this);
		headerOneImage.setOnClickListener(this);
		titleTextView 		= (TextView)  findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse)aData;
			if(isFirstRequest) {
				this.mTopAdvs = aResponseData.topAdvList;
			}
			this.aResources 			 = aResponseData.resourceList;
			// Binding goes through the handler, which runs parserMessage with 1001.
			mHandler.sendEmptyMessage( 1001 );
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failed first request for the resource action posts -1. It has no case in this
		// class's switch, so only super.parserMessage can act on it, and failures of later pages
		// post nothing.
		if (isFirstRequest) {
			if ("gameCenter/resource".equals(aErrorInfo.mAction)) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			case 0:
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}
				break;

			case 111:
				if (null != mAdapter && canRefreshUI) {
					mAdapter.updateAdapter((DetailResource)msg.obj, mListView, isAddHeaderView);
				}
				break;

			case 1001:
				// The header is added before loadData can call setAdapter for the first time,
				// because older ListView versions do not allow addHeaderView after an adapter is
				// set.
				loadHeadView();
				loadData();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 添加HeadView
	 */
	private void loadHeadView() {
		if(!mTopAdvs.isEmpty() && !isAddHeaderView) {
			// With one banner, width is doubled back to full screen and height becomes 23/45 of
			// it, so a 1080px screen gives height 552. The doubling happens only once because
			// isAddHeaderView is then true. Both layouts take 10dp off the width, and the
			// two-banner layout also gives each image a 14px left margin.
			if(mTopAdvs.size() == 1) {
				width *= 2;
				height = width * 23 / 45;
				int w = width -	AppUtil.dip2px(this, 10.0f);
				setImageViewParams(headerOneImage, w, height, 0, 0);
				imageLoader.displayImage(mTopAdvs.get(0).logourl, headerOneImage, options);
				mListView.addHeaderView(headerViewOne, null, false);
				isAddHeaderView = true;
			} else {
				int w = width -	AppUtil.dip2px(this, 10.0f);
				setImageViewParams(headerImageone, w, height, 14, 0);
				imageLoader.displayImage(mTopAdvs.get(0).logourl, headerImageone, options);
				setImageViewParams(headerImagetwo, w, height, 14, 0);
				imageLoader.displayImage(mTopAdvs.get(1).logourl, headerImagetwo, options);
				
				mListView.addHeaderView(headerView, null, false);
				isAddHeaderView = true;
			}
		}
	}
	
	/**
	 * 设置控件的参数
	 * @param imageView
	 * @param width
	 * @param height
	 * @param leftMargin
	 * @param topMargin
	 */
	private void setImageViewParams(ImageView imageView, int width, int height, int leftMargin, int topMargin) {
		// The cast needs the image's parent to be a RelativeLayout. All values are in pixels.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.width 		= width;
		params.height 		= height;
		params.leftMargin 	= leftMargin;
		params.topMargin	= topMargin;
		imageView.setLayoutParams(params);
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// An empty page marks the end: the loading footer is hidden, refresh is turned off and a
		// toast is shown. The steps below still run, so the list is rebuilt anyway.
		if(aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setVisibility(View.GONE);
			canRefresh = false;
			AppToast.makeText(this, "全部加载完成", Toast.LENGTH_SHORT).show();
		}
		// A refresh drops the old rows, and getDetailResource then supplies the list to show.
		if (isRefresh) {
			mDetailResources.clear();
		}
		mDetailResources = getDetailResource();
		if(mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// The page number only advances when rows came back, so after an empty page loadMore
			// asks for the same page again.
			mPage++;
			loadAdapter();
		}
		if (mDetailResources.size() < 10) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		onResumeData();
		onRefreshComplete();
	}
	
	@Override
	public void callBack(int position) {
		if (1700 == position) {
			setDownloadService();
			requestData();
		}
	}
	
	private void requestData() {
		// isLoadData lets only the first callback send a request; later callbacks call
		// onResumeData.
		if (isLoadData) {
			GamePrompt.requestRecommendedGameTest(this, this, String.valueOf(mPage), columnId, "");
			isLoadData = false;
		} else {
			onResumeData();
		}
	}
	
	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new ColumnAdapter(this, mDetailResources, mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGameTest(	this, this, String.valueOf(mPage), columnId, "");
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Refetches only when more than 10 rows are loaded and the end has not been reached, and
		// it uses the current mPage. Otherwise the refresh completes at once.
		if (mDetailResources.size() > 10 && canRefresh) {
			GamePrompt.requestRecommendedGameTest(this, this, String.valueOf(mPage), columnId, "");
		} else {
			onRefreshComplete();
		}
	}
	
	@Override
	public void loadMore() {
		GamePrompt.requestRecommendedGameTest(this, this, String.valueOf(mPage), columnId, "");
		DataEngine.getInstance(this).saveUserAction(15, 11);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fl_game_center_headview_image_one:
				// Fast double clicks are ignored. Each accepted click sends two TCAgent events,
				// one with the banner's column and item ids and one without, then forwards to the
				// banner's skip action. The single-banner image forwards without events.
				if(!ButtonUtils.isFastDoubleClick()) {
					TCAgent.onEvent(this, "浏览", "2020:" + mTopAdvs.get(0).columnId + "-5013:" + mTopAdvs.get(0).itemId + "-2073-2015");
					TCAgent.onEvent(this, "浏览", "2020::" + "-2073-2015");
					skipUtilInstance.forward(skipUtilInstance.getSkipAction(mTopAdvs.get(0)));
				}
				break;
				
			case R.id.fl_game_center_headview_image_two:
				if(!ButtonUtils.isFastDoubleClick()) {
					TCAgent.onEvent(this, "浏览", "2020:" + mTopAdvs.get(1).columnId + "-5013:" + mTopAdvs.get(1).itemId + "-2074-2015");
					TCAgent.onEvent(this, "浏览", "2020::" + "-2074-2015");
					skipUtilInstance.forward(skipUtilInstance.getSkipAction(mTopAdvs.get(1)));
				}
				break;
				
			case R.id.fl_game_center_headview_oneimage:
				if(!ButtonUtils.isFastDoubleClick()) {
					skipUtilInstance.forward(skipUtilInstance.getSkipAction(mTopAdvs.get(0)));
				}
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
		// Every item whose id matches the task gets new task info and status, and each one posts
		// its own 111 message for updateAdapter.
		for (DetailResource aDetailResource : mDetailResources) {
			String aItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(this,	aDetailResource.taskInfo, aDetailResource.resource);
				Message msg = mHandler.obtainMessage(111, aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's adapter is used so that the position counts the header row. Once headers
		// are added, ListView wraps the adapter, and the wrapper's getItem subtracts the header
		// count.
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;
		
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
		DataEngine.getInstance(this).saveUserAction(15, 19);
		TCAgent.onEvent(this, "浏览", "2020:" + aResource.columnId + ":" + aResource.itemId + "-2015");
		TCAgent.onEvent(this, "浏览", "2020::" + "-2015");
	}
}
