/*
 * Shows a paged, pull-to-refresh list of popular game resources for one column, and loads only
 * when the view pager reports position 1200. Requests carry column type "30" and the current page
 * number through NetDataEngine. onResult keeps the returned page and posts message 1001, and
 * parserMessage then runs loadData to append the page as DetailResource rows, each holding its
 * download task and state. The adapter shares mDetailResource, so rows are edited in place.
 * process applies download progress to matching rows and posts message 111 per row.
 */
package com.rallara.game.category.all;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.category.adapter.CategoryAdapter;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.TypeListRequest;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

//热门推荐
public class CategoryPopularActivity extends BaseListActivity implements
		ViewCallBack.ViewPagerCallBack {
	
	/**
	 * Replaced by each response, so only the most recent page is kept here.
	 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	private CategoryAdapter mAdapter;
	/**
	 * Same object the adapter renders; it must not be swapped for a new list or the adapter would
	 * show stale rows.
	 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// 1200: view-pager position of this page
		ViewCallBack.instatnce.setOnViewPagerCallBack(
				1200, this);
		init();
	}
	
	@Override
	protected void initData() {
		
	}
	
	/**
	 * Column id comes from the launching intent and the page from mPage; results arrive later in
	 * onResult or onError.
	 */
	private void requestResourceList() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		TypeListRequest request = new TypeListRequest(mDataCollection);
		request.columnId = getIntent().getStringExtra(
				"com.rallara.gamecenter.game.columnid");
		request.columnType = "30";
		request.pageNum = String.valueOf(mPage);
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
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			mResources = aResponseData.resourceList;
			// Posting 1001 defers row building to parserMessage on mHandler.
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// The error state (message -1) is shown only when the very first resource request fails;
		// later failures leave the current rows.
		if (isFirstRequest
				&& "gameCenter/resource".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		case 0:
			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 111:
			if (null != mAdapter) {
				mAdapter.updateAdapter((DetailResource)msg.obj);
			}
			break;
		}
	}
	
	private void loadData() {
		// Clearing and rebuilding happen under one lock on the list, so process cannot see the
		// list half rebuilt.
		synchronized (mDetailResource) {
			if (isRefresh) {
				mDetailResource.clear();
			}
			mDetailResource = getDetailResourceList();
		}
		// Checks the whole list, so after a refresh that returns nothing message 0 just redraws an
		// empty list and mPage is not advanced.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}
		// Runs in both branches so the pull-to-refresh indicator is always stopped.
		onRefreshComplete();
	}
	
	/**
	 * Runs inside loadData's lock and appends to mDetailResource, returning that same list.
	 */
	private ArrayList<DetailResource> getDetailResourceList() {
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo, detail.mResource);
			mDetailResource.add(detail);
		}
		return mDetailResource;
	}
	
	@Override
	public void callBack(int position) {
		// Reacts only to this page's pager position; other pages' callbacks are ignored.
		if (1200 == position) {
			setDownloadService();
			requestData();
		}
	}
	
	private void requestData() {
		// The first visit fetches page data; afterwards, if isReloadData allows it, only download
		// states are refreshed from the service without a network call.
		if (isLoadData) {
			requestResourceList();
			isLoadData = false;
		} else if (isReloadData()) {
			getReloadData();
		}
	}
	
	protected void getReloadData() {
		for (DetailResource detail : mDetailResource) {
			detail.taskInfo = mDownloadService.getTaskInfo(
					detail.mResource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo, detail.mResource);
		}
		loadAdapter();
	}
	
	@Override
	protected void loadAdapter() {
		// Built once with the shared list and the popular item layout; later calls just notify
		// because rows change in place.
		if (mAdapter == null) {
			mAdapter = new CategoryAdapter(this, mDetailResource,
					mDownloadService, R.layout.game_category_popular_list_item);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void refreshData(int position) {
		
	}
	
	@Override
	protected void reloadData() {
		requestResourceList();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		requestResourceList();
	}
	
	@Override
	public void loadMore() {
		requestResourceList();
	}
	
	@Override
	public void process(DownTaskInfo taskInfo) {
		synchronized (mDetailResource) {
			for (DetailResource detail : mDetailResource) {
				// A task may match several rows; each is updated and gets its own message 111.
				if (DownControl.isItemIdIsSame(taskInfo.m_itemid,
						detail.mResource.itemId)) {
					detail.taskInfo = taskInfo;
					detail.mResourceState = DownControl.getResourceStatus(this,
							detail.taskInfo, detail.mResource);
					Message msg = mHandler.obtainMessage(111, detail);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row is read back from the adapter, and its itemId and columnId open the game
		// detail screen.
		DetailResource aDetailResource = (DetailResource) ((Adapter) parent
				.getAdapter()).getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId,
				aResource.columnId);
	}
}
