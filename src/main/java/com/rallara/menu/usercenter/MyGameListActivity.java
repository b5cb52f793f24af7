/*
 * Shows the games list for a member, either the current user or the one whose uuid is passed in.
 * It sends the device's installed apps to the server and turns the returned resources into
 * download-aware rows. A request starts from the 1301 page callback, a pull-down refresh or
 * reloadData; if the app is still scanning installed packages, it waits for onScanOver first. The
 * isLoading flag lets only one request run at a time and is cleared in both onResult and onError.
 * Results reach the UI through handler message 1001, and download progress from process() reaches
 * single rows through message 111.
 */
package com.rallara.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListViewAdapter;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.user.GameListRequest;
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
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

@Deprecated
public class MyGameListActivity extends BaseListActivity implements
		AppListLoader.ScanCallBack, ViewCallBack.ViewPagerCallBack {
	protected App mApp = null;
	private boolean isHaveTitle = false;
	private boolean isSelf = true; // 此表是否为自己的应用
	private String uuid;
	private RankListViewAdapter mMyGameAdapter;
	private TextView mHeadView;
	private String gameCount;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}

	protected void setContentView() {
		setContentView(R.layout.qhq_pull_more_list_with_title);
		// The 1301 callback drives the first load: it sets up the download service and then starts
		// the request.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1301, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		mPullToRefreshListView
				.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mHeadView = (TextView) findViewById(R.id.game_header_text);
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		uuid = getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
		isSelf = getIntent().getBooleanExtra("com.rallara.gamecenter.usercenter.tab.game",
				true);
		// isHaveTitle starts false and nothing here sets it, so the top title is hidden.
		if (isHaveTitle) {
			title_content.setText("我的应用");
			setTitleRightGone();
		} else {
			setTopTitleGone();
		}
		mApp = (App) getApplication();
	}

	private void startRequest() {
		// While a scan is running the installed-app list is incomplete, so the request waits for
		// onScanOver.
		if (mApp.isScan()) {
			mApp.setOnScanCallBack(this);
		} else {
			requestResourceList();
		}
	}

	private void requestResourceList() {
		boolean b = false;
		// Claims the loading flag; if a request is already running, the current data is rebound
		// instead of sending a second request.
		if(!isLoading){
			b = true;
			isLoading = true;
		}

		if (b) {
			final NetDataEngine mDataEngine = new NetDataEngine(this, this);
			DataCollection mDataCollection = new DataCollection(this);
			GameListRequest request = new GameListRequest(mDataCollection);
			// The server receives every installed app as name, version, package and suffix,
			// together with the member id from the intent.
			request.installedResourceList = getInstallResourceList(mApp
					.getUserInstallAppList());
			request.memberId = uuid;
			request.setmUrl(UrlDef.getRallaraUrl());
			mDataEngine.setmRequest(request);
			ResourceListResponse response = new ResourceListResponse(
					mDataCollection);
			mDataEngine.setmResponse(response);
			try {
				mDataEngine.connection();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			loadAdapter();
			onResumeData();
		}
	}

	private ArrayList<InstalledResource> getInstallResourceList(
			ArrayList<AppInfo> appInfos) {
		ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
		for (AppInfo appInfo : appInfos) {
			InstalledResource installedResource = new InstalledResource();
			installedResource.name = appInfo.lable;
			// Version is sent as code and name joined by a slash, e.g. code 12 and name 1.2 give
			// 12/1.2; MyGameListAdapter shows the part after the slash.
			installedResource.version = new StringBuilder().append(
					appInfo.versionCode).append("/").append(appInfo.versionName)
					.toString();
			installedResource.packageName = appInfo.packageName;
			installedResource.suffix = ".apk";
			installedResourceList.add(installedResource);
		}
		return installedResourceList;
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof ResourceListResponse) {
			isLoading = false;
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			// Kept as trimmed text; loadData compares it with "0" to decide whether to show the
			// empty-list header.
			gameCount = aResponseData.gameCounts.toString().trim();
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		isLoading = false;
		// Only a failure on the first request for the myGame action posts message -1; later
		// refresh failures just release the loading flag.
		if (isFirstRequest) {
			if ("gameCenter/myGame".equals(aErrorInfo.mAction)) {
				mHandler.sendEmptyMessage(-1);
			}
		}

	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if (mMyGameAdapter != null) {
				mMyGameAdapter.notifyDataSetChanged();
			}
			break;

		case 1001:
			loadData();
			break;
		case 111:
			DetailResource detailResource = (DetailResource) msg.obj;
			if (mMyGameAdapter != null) {
				mMyGameAdapter.updateAdapter(detailResource, mListView, true);
			}
			break;
		}
	}

	private void loadData() {
		if (isSelf) {
			// The empty-list header is only managed for the user's own list.
			if (gameCount.equals("0")) { // 如果应用的数量为0，提示应用内容为空
				mHeadView.setVisibility(View.VISIBLE);
			} else {
				mHeadView.setVisibility(View.GONE);
			}
		}
		// getDetailResource appends to this same list and returns it, so clearing it first keeps
		// earlier results from piling up; the adapter holds this list and sees the new rows on
		// notifyDataSetChanged.
		mDetailResources.clear();
		mDetailResources = getDetailResource();
		// Reports the row count to the shared view callback as text, e.g. "7" for seven games.
		ViewCallBack.instatnce.doGameCallback(mDetailResources.size() + "");
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		// Runs on both branches so the pull-to-refresh indicator is always released.
		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is built once around mDetailResources; later loads change that list in place
		// and only notify the adapter.
		if (mMyGameAdapter == null) {
			mMyGameAdapter = new RankListViewAdapter(MyGameListActivity.this,
					mDetailResources, mDownloadService);
			mListView.setAdapter(mMyGameAdapter);
		} else {
			mMyGameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected ArrayList<DetailResource> getDetailResource() {
		// Without a download service no rows are built, and the list is returned unchanged.
		if (mDownloadService == null) {
			setDownloadService();
		}
		if (mDownloadService != null) {
			for (Resource aResource : aResources) {
				DetailResource aDetailResources = new DetailResource();
				// Every row gets column id 5050 and a 1-based sort number from its position, so
				// the third resource gets sort 3.
				aResource.columnId = String
						.valueOf(5050);
				aDetailResources.resource = aResource;
				aDetailResources.resource.sort = mDetailResources.size() + 1;
				aDetailResources.status = DownControl.getResourceStatus(
						MyGameListActivity.this, aDetailResources.taskInfo,
						aDetailResources.resource);
				mDetailResources.add(aDetailResources);
			}
			return mDetailResources;
		} else {
			return mDetailResources;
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

	@Override
	public void loadMore() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onScanOver() {
		requestResourceList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DetailResource aDetailResource = (DetailResource) parent.getAdapter()
				.getItem(position);
		final Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(MyGameListActivity.this,
				aResource.itemId, aResource.columnId, aResource.floderType,
				aResource.commentCount, aResource.sayGood,
				aResource.packageName, aResource.hasGift, aResource.hasRaider);
		// Two analytics events are logged per click, one labelled with the item id and one without
		// it.
		TCAgent.onEvent(MyGameListActivity.this, "浏览", "2052:"
				+ aResource.itemId + "-2015");
		TCAgent.onEvent(MyGameListActivity.this, "浏览",
				"2052:" + "-2015");
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Every row whose item id matches the task gets fresh task info and status, and each is
		// posted as message 111 so the row is redrawn from parserMessage rather than from the
		// caller of process.
		for (DetailResource aDetailResource : mDetailResources) {
			final String aItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService
						.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(
						MyGameListActivity.this, aDetailResource.taskInfo,
						aDetailResource.resource);
				Message msg = mHandler.obtainMessage(
						111, aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void callBack(int position) {
		switch (position) {
		case 1301:
			setDownloadService();
			startRequest();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled without reaching the superclass, so the activity's own
		// Back handling does not start from this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
