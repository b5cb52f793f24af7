/*
 * Lists a member's games, built by sending the device's installed apps to the server and merging
 * each returned Resource with its local download state. Loading starts in callBack(1300), which is
 * registered with ViewCallBack or called directly when there is no parent activity. refresh and
 * reloadData also lead into startRequest, which waits for the app's scan through onScanOver when a
 * scan is running. Responses reach onResult, which hands off through message 1001 to loadData,
 * getResourceList and a new adapter. process() updates single rows through message 111. A
 * gameCount of "0" switches rows from expandable menus to opening the game detail.
 */
package com.rallara.game.more.mygame;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.dplug.R;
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
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 *	功能 ： 我的游戏列表界面
 */
public class MyGameListActivity extends BaseListActivity implements AppListLoader.ScanCallBack,ViewCallBack.ViewPagerCallBack{
	/**
	 * The adapter is given this same list instance, and getResourceList appends into it.
	 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
	/**
	 * Replaced in onResult with the server's list and read by getResourceList.
	 */
	private ArrayList<Resource> mCopyResources = new ArrayList<Resource>();
	private MyGameListAdapter mMyGameAdapter;
	private TextView mHeadView;
	
	protected App mApp = null;
	private boolean isHaveTitle = false;
	/**
	 * Read from the intent, defaulting to true; only when true does loadData show or hide the
	 * header.
	 */
	private boolean isSelf = true;
	//用于请求返回时的标志位，目的是为了控制只有获取到数据了才刷新,防止快速点击
	private boolean isLoading = false;
	
	private String uuid;
	/**
	 * The server's count as a trimmed string, compared with "0" in loadData, onItemClick and the
	 * adapter.
	 */
	private String gameCount;
	/**
	 * Receives the number of loaded rows, as a string, after each load.
	 */
	private ViewCallBack.UserCenterCallback userCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}
	
	protected void setContentView() {
		setContentView(R.layout.qhq_pull_more_list_with_title);
		// Registers this activity under key 1300 so a host can start loading through
		// callBack(1300).
		ViewCallBack.instatnce.setOnViewPagerCallBack(1300, this);
		userCallback = ViewCallBack.instatnce.getUserCenterCallback();
		init();
		// opened on its own (the chat's game picker), no tab host calls 1300: it loads at once
		if (getParent() == null) {
			callBack(1300);
		}
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mHeadView = (TextView)findViewById(R.id.game_header_text);
	}
	@Override
	protected void initData() {
		// Sent as memberId; it stays null if the intent carries no such extra.
		uuid = getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
        isSelf = getIntent().getBooleanExtra("com.rallara.gamecenter.usercenter.tab.game", true);
		if(isHaveTitle) {
			title_content.setText("我的游戏");
			setTitleRightGone();
		}else {
			setTopTitleGone();
		}
		mApp = (App)getApplication();
	}
	private void startRequest() {
		// While a scan runs, this waits for onScanOver so the installed-app list sent to the
		// server is complete.
		if (mApp.isScan()) {
			mApp.setOnScanCallBack(this);
		} else {
			requestResourceList();
		}
	}
	
	private void requestResourceList() {
		// Cleared only by message 1001 or onError. Until one of them arrives, later calls return
		// without sending anything.
		if (!isLoading) {
			isLoading = true;
			NetDataEngine mDataEngine = new NetDataEngine(this, this);
			DataCollection mDataCollection = new DataCollection(this);
			GameListRequest request = new GameListRequest(mDataCollection);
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
		}
	}
	
	private ArrayList<InstalledResource> getInstallResourceList(ArrayList<AppInfo> appInfos) {
		ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
		for (AppInfo appInfo : appInfos) {
			InstalledResource installedResource = new InstalledResource();
			installedResource.name = appInfo.lable;
			// Joins code and name, e.g. versionCode 12 and versionName "1.2" give "12/1.2".
			installedResource.version = appInfo.versionCode+"/"+appInfo.versionName;
			installedResource.packageName = appInfo.packageName;
			installedResource.suffix = ".apk";
			installedResourceList.add(installedResource);
		}
		return installedResourceList;
	}
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse)aData;
			mCopyResources = aResponseData.resourceList;
			// Trimmed so that a padded value still compares equal to "0".
			gameCount = aResponseData.gameCounts.toString().trim();
			// List building runs from the handler; isLoading is reset there.
			mHandler.sendEmptyMessage(1001);
		}
	}
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Reset here so that a later refresh can send a new request.
		isLoading = false;
		// Message -1 is posted only on the first request and only for the myGame action.
		if(isFirstRequest && "gameCenter/myGame".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch(msg.what) {
			// 数据返回
			case 1001:
				isLoading = false;
				loadData();
				break;
			// 刷新列表
			case 0:
				// Only notifies an existing adapter; no adapter is created here.
				if(mMyGameAdapter != null)
					mMyGameAdapter.notifyDataSetChanged();
				break;
			// 更新单项下载状态
			case 111:
				if(mMyGameAdapter != null)
				   mMyGameAdapter.updateAdapter((DetailResource)msg.obj);
		      break;
		}
	}
	private void loadData() {
		if(isSelf){
			// The header shows only on the member's own list when the server reports zero games.
			if(gameCount.equals("0")){
				mHeadView.setVisibility(View.VISIBLE);
			}else{
				mHeadView.setVisibility(View.GONE);
			}
		}
		// Clearing and then refilling the same instance means an adapter already holding this list
		// sees the new rows.
		mDetailResource.clear();
		mDetailResource = getResourceList();
		if(userCallback != null){
			// Reports the built row count, not the server's gameCount.
			userCallback.gameCallback(""+mDetailResource.size());
		}
		
		if(mDetailResource.isEmpty()){
			// An empty result only refreshes the existing adapter (message 0), so the now-cleared
			// list is redrawn.
			mHandler.sendEmptyMessage(0);
		}else{
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		onRefreshComplete();
	}

	private ArrayList<DetailResource> getResourceList() {
		for (Resource resource : mCopyResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			// The task is looked up by itemId, and DownControl derives the row state from that
			// task and the resource.
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo, detail.mResource);
			mDetailResource.add(detail);
		}
		return mDetailResource;
	}
	
	@Override
	protected void loadAdapter() {
		// A new adapter is made on every non-empty load so it receives the latest gameCount.
		mMyGameAdapter = new MyGameListAdapter(this, mDetailResource, mDownloadService,gameCount);
		mListView.setAdapter(mMyGameAdapter);
	}

	@Override
	protected void reloadData() {
		startRequest();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {}
	
	@Override
	public void loadMore() {
	}
	@Override
	public void refresh() {
		super.refresh();
		startRequest();
	}
	@Override
	public void onScanOver() {
		requestResourceList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With games present, a tap toggles that row's menu and collapses every other one. The
		// list position is shifted by one, treating position 0 as a header: tapping position 3
		// toggles row 2, and a second tap on it closes it.
		if(!gameCount.equals("0")){
			int listIndex = position - 1;
			int size = mDetailResource.size();
			for (int index = 0; index < size; index++) {
				DetailResource detailResource = mDetailResource.get(index);
				if (index == listIndex) {
					detailResource.mResource.isShow = !detailResource.mResource.isShow;
				}else {
					detailResource.mResource.isShow = false;
				}
			}
			mMyGameAdapter.notifyDataSetChanged();
		}else{
			// With a count of "0", the row is fetched from the parent's adapter at the raw
			// position and its detail screen is opened.
			DetailResource aDetailResource = (DetailResource) ((AdapterView<Adapter>)parent).getAdapter().getItem(position);
			Resource aResource = aDetailResource.mResource;
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId,aResource.columnId);
		}
	}
	@Override
	public void process(TaskStatus taskStatus) {
		// Matching rows get a fresh task and state, and the row redraw is posted as 111 with the
		// row as obj.
		for (DetailResource detail : mDetailResource) {
			if (DownControl.isItemIdIsSame(taskStatus.getItemId(),
					detail.mResource.itemId)) {
				detail.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				detail.mResourceState = DownControl.getResourceStatus(this,
						detail.taskInfo, detail.mResource);
				Message msg = mHandler.obtainMessage(
						111, detail);
				mHandler.sendMessage(msg);
			}
		}
	}
	public void refreshData(int position) {
		
	}
	@Override
	public void callBack(int position) {
		// The download service is set before startRequest because getResourceList reads
		// mDownloadService.
		if(1300 == position){
			setDownloadService();
			startRequest();
		}
	}
}
