/*
 * Shows a paged ranking of games fetched from the server. On the first resume, requestRankList
 * sends a RankListRequest for page mPage. onResult then stores the parsed resources and posts
 * 1001, and loadData on the handler wraps them as DetailResource rows, advances mPage and binds
 * the adapter. Later resumes, when isReloadData allows it, only re-read each existing row's
 * download task and state. process updates rows when a download status changes and posts 111, so
 * the adapter redraws that row's button. onItemClick opens the detail screen for the tapped game.
 */
package com.rallara.game.rank;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.RankListRequest;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 排行列表
 */
public class RankListActivity extends BaseListActivity {

	private RankListAdapter mAdapter;

	/**
	 * Holds only the most recently received page; loadData appends it to mDetailResource.
	 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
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
	};

	@Override
	protected void initData() {
		title_content.setText("排行");
		setTitleLeftImageGone();
	}

	private void requestRankList() {
		// The activity itself is passed to the engine, and the parsed ResourceListResponse is
		// handled in onResult below.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		RankListRequest request=new RankListRequest(mDataCollection);
		// Requests whatever page mPage currently holds; loadData advances mPage after each page it
		// shows.
		request.pageNum=String.valueOf(mPage);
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

	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			mResources =aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	};

	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Message -1 has no case in this class's switch, so any handling of it comes from
		// super.parserMessage.
		if (isFirstRequest && "gameCenter/top".equals(aErrorInfo.mAction)) {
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
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 111:
			if (mAdapter != null) {
				mAdapter.updateAdapter((DetailResource) msg.obj);
			}
			break;
		}
	}

	private void loadData() {
		// A refresh clears the rows before the new page is appended, while a load-more keeps
		// earlier pages and appends after them.
		if (isRefresh) {
			mDetailResource.clear();
		}
		mDetailResource = getResourceList();
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// mPage advances only when the list holds rows. After page 1 is shown, the next
			// loadMore therefore asks for page 2.
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

	protected void requestData() {
		// The network request runs only once, on the first resume, because the flag is then
		// cleared. Later resumes take the reload branch instead.
		if (isLoadData) {
			requestRankList();
			isLoadData = false;
		} else if (isReloadData()) {
			getReloadData();
		}
	}

	/**
	 * Re-reads each existing row's task and state from the download service without contacting the
	 * server, then rebinds.
	 */
	protected void getReloadData() {
		for (DetailResource detailResource : mDetailResource) {
			detailResource.taskInfo = mDownloadService
					.getTaskInfo(detailResource.mResource.itemId);
			detailResource.mResourceState = DownControl.getResourceStatus(this, detailResource.taskInfo,
					detailResource.mResource);
		}
		loadAdapter();
	};

	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResource,
					mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super.onKeyDown; returning false reports it as unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void reloadData() {
		requestRankList();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestRankList();
	}

	@Override
	public void loadMore() {
		// Unlike refresh, this does not call super and does not clear the rows, so the next page
		// is appended.
		requestRankList();
	}

	/**
	 * Appends to mDetailResource and returns that same list, so the adapter keeps seeing the
	 * accumulated rows.
	 */
	private ArrayList<DetailResource> getResourceList() {
		for (Resource resource : mResources) {
			DetailResource detailResource = new DetailResource();
			detailResource.mResource = resource;
			detailResource.taskInfo = mDownloadService
					.getTaskInfo(resource.itemId);
			detailResource.mResourceState = DownControl.getResourceStatus(this, detailResource.taskInfo,
					detailResource.mResource);
			mDetailResource.add(detailResource);
		}
		return mDetailResource;
	}

	@Override
	public void process(TaskStatus taskStatus) {
		for (DetailResource detailResource : mDetailResource) {
			if (DownControl.isItemIdIsSame(taskStatus.getItemId(),
					detailResource.mResource.itemId)) {
				// The task info is re-read from the download service by item id, not taken from
				// taskStatus directly.
				detailResource.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				detailResource.mResourceState = DownControl.getResourceStatus(this, detailResource.taskInfo,
						detailResource.mResource);
				Message msg = mHandler.obtainMessage(111,
						detailResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is taken from the adapter at the clicked position, and its itemId and columnId
		// select the detail screen.
		DetailResource aDetailResource = (DetailResource) parent.getAdapter()
				.getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId);
	}
}
