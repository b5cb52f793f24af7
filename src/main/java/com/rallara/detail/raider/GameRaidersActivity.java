/*
 * Shows a paged list of raiders for one game, chosen by the injected itemId, with a fixed download
 * bar and share button for that game underneath. Network replies reach onResult, which stores them
 * in fields and posts a code to mHandler: 1001 for a list page, 148 for game detail, -1 on error.
 * parserMessage then applies them. Each list page lands in aGameRaiders and is appended to
 * mGameRaiders, which backs the adapter. The download bar is bound only once mGameInfo has
 * arrived. process() forwards download task updates for that game to the bar.
 */
package com.rallara.detail.raider;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponseNew;
import com.rallara.protocal.parse.flgame.detail.GameRaiderListResponse;
import com.rallara.protocal.parse.raiders.response.GameRaider;
import com.rallara.util.IntentUtil;
import com.rallara.view.ShareView;
import com.rallara.view.download.DetailDownContraler;
import com.library.download.DownUtil;
import com.library.third.weixin.ShareResourceInfo;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 游戏攻略列表
 */
public class GameRaidersActivity extends BaseListActivity
		implements ViewCallBack.ViewPagerCallBack,
		NetDataCallBack {

	@InjectExtra("com.rallara.gamecenter.game.itemid")
	protected String itemId;

	/** 运营位信息的唯一码 */
	@InjectExtra("com.rallara.gamecenter.game.columnid")
	protected String columnId;

	/**
	 * Accumulated rows across all loaded pages; this is the list handed to the adapter.
	 */
	private ArrayList<GameRaider> mGameRaiders = new ArrayList<GameRaider>();

	/**
	 * Only the most recent page from onResult; each list response replaces it.
	 */
	private ArrayList<GameRaider> aGameRaiders = new ArrayList<GameRaider>();

	private GameRaiderListAdapter mAdapter;

	/** 下方固定的下载栏 */
	@InjectView(R.id.game_detail_bottom_lay)
	private RelativeLayout mResourceDownLay;

	/** 分享按钮 */
	@InjectView(R.id.game_detail_share_bt)
	private Button shareBtn;

	private DetailDownContraler mdownloadView;

	private GameInfo mGameInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registers this activity under key 1502, the only key callBack reacts to.
		ViewCallBack.instatnce.setOnViewPagerCallBack(
				1502, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		mResourceDownLay.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);
		mdownloadView = new DetailDownContraler(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void callBack(int position) {
		if (1502 == position) {
			// If data was already requested and the bar exists, only the download bar is rebound.
			// Otherwise the current list page and the game detail are fetched, and isLoadData is
			// cleared so later callbacks take the rebind branch.
			if (!isLoadData && mdownloadView != null) {
				// 设置下载监听
				setDownloadService();
				// 下载的资源信息
				setDownLoadResourceData();
			} else {
				GamePrompt.requestRaiderList(this, this,
						String.valueOf(mPage), itemId);
				GamePrompt.requestGameDetailRes(this, this,
						itemId, columnId);
				isLoadData = false;
			}
		}
	}

	/**
	 * On the first call isLoadData is set, so the current page is fetched and the flag is cleared.
	 * On later calls it goes to onResumeData instead.
	 */
	protected void requestData() {
		if (isLoadData) {
			GamePrompt.requestRaiderList(this, this,
					String.valueOf(mPage), itemId);
			isLoadData = false;
		} else {
			onResumeData();
		}
	}

	@Override
	protected void reloadData() {
		// Reloads both requests, the game detail for the bar and page mPage for the list.
		GamePrompt.requestGameDetailRes(this, this, itemId,
				columnId);
		GamePrompt.requestRaiderList(this, this,
				String.valueOf(mPage), itemId);
	}

	@Override
	public void refresh() {
		super.refresh();
		GamePrompt.requestRaiderList(this, this,
				String.valueOf(mPage), itemId);
	}

	@Override
	public void loadMore() {
		GamePrompt.requestRaiderList(this, this,
				String.valueOf(mPage), itemId);
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof GameRaiderListResponse) {
			GameRaiderListResponse aResponseData = (GameRaiderListResponse) aData;
			// The page is only stored here and merged later in loadData, through message 1001.
			aGameRaiders = aResponseData.raiderListTopics;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof GameDetailResponseNew) {
			GameDetailResponseNew aResponseData = (GameDetailResponseNew) aData;
			// Code 148 makes parserMessage bind the download bar with this game info.
			mGameInfo = aResponseData.gameInfo;
			mHandler.sendEmptyMessage(148);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		super.onProtocolError(aData);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// This class's parserMessage has no case for -1; only super.parserMessage can act on it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		case 0:
			// Code 0 is posted by loadData when no raiders exist at all. It hides the download bar
			// and refreshes the adapter if one was created.
			mResourceDownLay.setVisibility(View.GONE);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 148:
			setDownLoadResourceData();
			break;
		default:
			break;
		}
	}

	private void loadData() {

		// An empty page puts the load-complete text on the loading layout.
		if (aGameRaiders.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}
		// On refresh, the old rows are dropped and mPage is reset to 1 before the new page is
		// appended.
		if (isRefresh) {
			mPage = 1;
			mGameRaiders.clear();
		}
		mGameRaiders.addAll(aGameRaiders);

		// Fewer than 20 accumulated rows hides the loading layout. For example, 15 rows after one
		// page hides it, while 20 rows keeps it shown.
		if (mGameRaiders.size() < 20) {
			mLoadingLayout.setVisibility(View.GONE);
		}

		if (mGameRaiders.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);

			// mPage grows by one only after a non-empty merge, so the next loadMore asks for the
			// following page; after page 1 merges, mPage is 2.
			mPage++;
			loadAdapter();
		}

		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created on the first non-empty page and attached to mListView. Later
		// pages only notify it.
		if (mAdapter == null) {
			mAdapter = new GameRaiderListAdapter(this,
					mGameRaiders);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The raider is read through the parent's adapter at the clicked position. Two browse
		// events are logged, then the detail screen opens with that raider's URL and title plus
		// this game's itemId and columnId.
		GameRaider gameRaider = (GameRaider) parent
				.getAdapter().getItem(position);
		TCAgent.onEvent(this, "浏览", "2018:" + itemId + "-" + "2022");
		TCAgent.onEvent(this, "浏览", "2018:" + "-" + "2022");
		IntentUtil.forwardRaiserDetailActivity(this,
				gameRaider.detailUrl, gameRaider.raiderTitle,
				itemId, columnId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the download bar whenever the screen returns to the foreground.
		setDownLoadResourceData();
	}

	/** 设置游戏详细信息列表中的下载资源 */
	private void setDownLoadResourceData() {
		// Does nothing until game detail has arrived. The download service is set up lazily on
		// first use.
		if (mGameInfo != null) {
			if (mDownloadService == null) {
				setDownloadService();
			}
			mdownloadView.setDownloadResourceData(
					mDownloadService, getResource());
		}
	}

	private Resource getResource() {
		// Builds a new Resource from mGameInfo on each call. mGameInfo must be non-null, which the
		// caller checks.
		Resource resource = new Resource();
		resource.name = mGameInfo.name;
		resource.downloadUrl = mGameInfo.downUrl;
		resource.itemId = mGameInfo.itemId;
		resource.columnId = columnId;
		resource.sort = 3053;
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
			// Opens the share view with the info built from the current game detail.
			ShareView.show(this, getResInfo(mGameInfo));
			break;
		}
	}

	/** 获取分享需要的资源信息 */
	public ShareResourceInfo getResInfo(GameInfo gameInfo) {
		ShareResourceInfo resInfo;
		// Returns null while no game info is loaded. Otherwise resUrl is formatted from the share
		// string with the game's itemId.
		if (gameInfo == null) {
			resInfo = null;
		} else {
			resInfo = new ShareResourceInfo();
			resInfo.name = gameInfo.name;
			resInfo.icon = gameInfo.icon;
			resInfo.description = gameInfo.shareText;
			resInfo.resUrl = getString(
					R.string.fl_media_share_text,
					gameInfo.itemId);
		}
		return resInfo;
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Status updates are ignored until game info exists and are kept only when their itemId
		// matches this game. The full Task is then read from mDownloadService and shown on the
		// bar.
		if (taskStatus != null && mGameInfo != null) {
			// 根据唯一标识,筛选
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(),
					mGameInfo.itemId)) {
				Task taskInfo = mDownloadService
						.getTaskInfo(taskStatus.getItemId());
				mdownloadView.update(taskInfo);
			}
		}
	}

}
