/*
 * Shows the installed-apps tab. It sends the user's installed apps to GamePrompt.requestMyAppList
 * as InstalledResource entries. It keeps only those resources in the returned ResourceListResponse
 * whose download status is 3, and shows them through a RankListAdapter. If App is still scanning,
 * the request waits until onScanOver. isLoadData lets only one request run at a time: it is
 * cleared when a request is sent and set again when message 1001 is handled. onResume, refresh,
 * reloadData and the view-pager callback for code 1900 all start a request through startRequest.
 * Progress from process() reaches the adapter as message 111 on mHandler.
 */
package com.rallara.menu.appmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListAdapter;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.app.loader.AppListLoader;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * "已安装"列表
 * */
public class MyAppListActivityInstalled extends BaseListActivity implements AppListLoader.ScanCallBack, ViewCallBack.ViewPagerCallBack {

	// 游戏数量、uuid
	private String gameCount, uuid;
	// 适配器
	private RankListAdapter mMyGameAdapter;
	private TextView mHeadView;
	private boolean isSelf = true;
	// 应用对象
	protected App mApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// Registers under code 1900, the code the tab host sends for the first tab.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1900, this);
	}

	protected void setContentView() {
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mHeadView = (TextView) findViewById(R.id.game_header_text);
	}

	@Override
	protected void initData() {
		setTitleRightGone();
		uuid = getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
		// isSelf defaults to true when the extra is missing; only in that case does loadData
		// toggle the header text.
		this.isSelf = getIntent().getBooleanExtra("com.rallara.gamecenter.usercenter.tab.game", true);
		title_content.setText("应用管理");
		this.mApp = (App) getApplication();
		setDownloadService();
		startRequest();
	}

	private void startRequest() {
		// While a scan is running, the request is left to onScanOver, which calls
		// requestResourceList.
		if (mApp.isScan()) {
			mApp.setOnScanCallBack(this);
		} else {
			requestResourceList();
		}
	}

	private void requestResourceList() {
		// When a request is already pending, the flag is false and the call does nothing.
		if (isLoadData) {
			isLoadData = false;
			GamePrompt.requestMyAppList(this, this, getInstallResourceList(mApp.getUserInstallAppList()), uuid);
		}
	}

	private ArrayList<InstalledResource> getInstallResourceList(ArrayList<AppInfo> appInfos) {
		ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
		for (AppInfo appInfo : appInfos) {
			InstalledResource installedResource = new InstalledResource();
			installedResource.name = appInfo.lable;
			// Joins the version code and name, e.g. code 12 and name "1.2.0" give "12/1.2.0".
			installedResource.version = appInfo.versionCode + "/" + appInfo.versionName;
			installedResource.packageName = appInfo.packageName;
			installedResource.suffix = ".apk";
			installedResourceList.add(installedResource);
		}
		return installedResourceList;
	}

	@Override
	public void onResult(ResponseData aData) {
		// Responses of any other type are ignored, so no 1001 message is sent.
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			// Stored as trimmed text and compared to "0" in loadData.
			gameCount = aResponseData.gameCounts.toString().trim();
			// The list is built in the handler through message 1001, not in this callback.
			mHandler.sendEmptyMessage(1001);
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
		case 0:
			if (null != mMyGameAdapter) {
				mMyGameAdapter.notifyDataSetChanged();
			}
			break;
		case 111:
			if (mMyGameAdapter != null) {
				mMyGameAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
			}
			break;
		case 1001:
			// Re-arms the gate so that the next startRequest can send a new request.
			isLoadData = true;
			loadData();
			break;
		}
	}

	private void loadData() {
		mLoadingLayout.setVisibility(View.GONE);
		if (isSelf) {
			// The header view is shown only on the user's own list and only when the server
			// reports zero games.
			if (gameCount.equals("0")) {
				mHeadView.setVisibility(View.VISIBLE);
			} else {
				mHeadView.setVisibility(View.GONE);
			}
		}
		// getDetailResource appends to mDetailResources, so it is cleared first to avoid duplicate
		// rows on reload.
		mDetailResources.clear();
		mDetailResources = getDetailResource();
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			// 填充数据
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		onRefreshComplete();
	}

	@Override
	protected ArrayList<DetailResource> getDetailResource() {
		if (null == mDownloadService) {
			setDownloadService();
		}
		if (mDownloadService != null) {
			for (Resource aResource : aResources) {
				DetailResource aDetailResources = new DetailResource();
				aDetailResources.resource = aResource;
				aDetailResources.status = DownControl.getResourceStatus(this, aDetailResources.taskInfo, aDetailResources.resource);
				// Only resources with status 3 are kept. sort is the entry's index in the kept
				// list, so the third kept resource gets 2.
				if (aDetailResources.status == 3) {
					aDetailResources.resource.sort = mDetailResources.size();
					mDetailResources.add(aDetailResources);
				}
			}
			// Returns the same list object it filled; if no service can be bound, the list is
			// returned unchanged.
			return mDetailResources;
		} else {
			return mDetailResources;
		}
	}

	@Override
	protected void loadAdapter() {
		if (mMyGameAdapter == null) {
			// The adapter gets the hosting parent activity as its context, together with the
			// inherited columnId.
			mMyGameAdapter = new RankListAdapter(getParent(), mDetailResources, mDownloadService, columnId);
			mListView.setAdapter(mMyGameAdapter);
		} else {
			mMyGameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadData() {
		startRequest();
	}

	@Override
	public void refresh() {
		super.refresh();
		startRequest();
	}

	/**
	 * Left empty: the whole list arrives in one response, and the list is set to pull-down refresh
	 * only.
	 */
	@Override
	public void loadMore() {

	}

	@Override
	public void onScanOver() {
		requestResourceList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType, aResource.commentCount, aResource.sayGood,
				aResource.packageName, aResource.hasGift, aResource.hasRaider);
		// Sends two "浏览" events: one naming the item id and one without it.
		TCAgent.onEvent(this, "浏览", "2060:" + aResource.itemId + "-2015");
		TCAgent.onEvent(this, "浏览", "2060:-2015");
	}

	@Override
	public void process(TaskStatus taskStatus) {
		for (int i = 0; i < mDetailResources.size(); i++) {
			DetailResource resourceInfo = mDetailResources.get(i);
			String aItemId = resourceInfo.resource.itemId;
			// 判断是否为同一资源
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				resourceInfo.taskInfo = mDownloadService.getTaskInfo(aItemId);
				resourceInfo.status = DownControl.getResourceStatus(this, resourceInfo.taskInfo, resourceInfo.resource);
				Message msg = mHandler.obtainMessage(111, resourceInfo);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Does not call super, so no instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume tries a new request; the isLoadData gate drops it while an earlier one is
		// still pending.
		startRequest();
	}

	@Override
	public void callBack(int position) {
		// Responds only to code 1900, the code registered in onCreate.
		if (1900 == position) {
			setDownloadService();
			startRequest();
		}
	}

}
