/*
 * Shows one column's resources as a paged pull-to-refresh list with a download state on each row.
 * requestResourceList asks for the current page of the column id passed in the intent. onResult
 * stores the reply and posts message 1001, so loadData builds rows on the handler, appends them to
 * mDetailResource and advances mPage. Download progress arrives through process, which updates
 * matching rows and posts 111 so the adapter redraws just that row's button. mDetailResource stays
 * the same list object the adapter was built on.
 */
package com.rallara.game.recommend.selected;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.TypeListRequest;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ColumnResourceActivity extends BaseListActivity {

	private SelectedListAdapter mAdapter;
	/**
	 * Holds only the latest reply's resources; each onResult replaces it and loadData turns it
	 * into rows.
	 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	/**
	 * Rows shown by the adapter; pages accumulate here until a refresh clears it.
	 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
	}
	
	@Override
	protected void initData() {
		title_content.setText(this.getIntent().getStringExtra("com.rallara.gamecenter.recommend.name"));
		setTitleRightGone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume fetches a page. Later resumes, when isReloadData() allows, only re-read
		// each row's download task, with no network request.
		if (isLoadData) {
			requestResourceList();
			isLoadData = false;
		} else if (isReloadData()) {
			getReloadData();
		}
	}
	
	protected void getReloadData() {
		for(DetailResource detail :mDetailResource){
			// Looks up the task again by item id and derives the state from it; row count and
			// order are unchanged, so a notify is enough.
			detail.taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
		}
		loadAdapter();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created once on the row list; after that the list changes in place and
		// only needs a notify.
		if (mAdapter == null) {
			mAdapter = new SelectedListAdapter(this, mDetailResource, mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void requestResourceList() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		TypeListRequest request = new TypeListRequest(mDataCollection);
		// getStringExtra gives null when the extra is missing, and that null goes into the
		// request.
		String columnId = this.getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
		request.columnId = columnId;
		request.columnType = "34";
		// Sends the current page: with mPage at 1 the request asks for "1", and a non-empty reply
		// makes the next loadMore ask for "2".
		request.pageNum = String.valueOf(mPage);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		ResourceListResponse response = new ResourceListResponse(mDataCollection);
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
			// Hands the work to the handler, so rows and adapter change on its thread through case
			// 1001 of parserMessage.
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failed first request for this list's action posts -1; the switch below has no
		// case for it, so only super.parserMessage acts on it.
		if (isFirstRequest && "gameCenter/resource".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1001:
			loadData();
			break;
		case 111:
			if (mAdapter != null) {
				mAdapter.updateAdapter((DetailResource) msg.obj);
			}
			break;
		}
	}

	private void loadData() {
		// A refresh empties the rows first, so the new first page replaces them instead of being
		// appended.
		if (isRefresh) {
			mDetailResource.clear();
		}
		// getDetailResourceList appends to and returns the same list, so the adapter's list
		// reference stays valid.
		mDetailResource = getDetailResourceList();
		// An empty page leaves mPage unchanged, so the next loadMore asks for the same page again;
		// message 0 only redraws an existing adapter.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}

	private ArrayList<DetailResource> getDetailResourceList() {
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
			mDetailResource.add(detail);
		}
		return mDetailResource;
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
	public void process(TaskStatus taskStatus) {
		for(DetailResource detail :mDetailResource){
			// Every row with the task's item id is updated, and each match posts its own 111
			// message carrying that row.
			if (DownControl.isItemIdIsSame(taskStatus.getItemId(), detail.mResource.itemId)) {
				detail.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
				Message msg  = mHandler.obtainMessage(111, detail);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId);
	}
}
