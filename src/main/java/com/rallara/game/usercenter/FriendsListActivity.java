/*
 * Shows a paged list of friends fetched from the server, each wrapped with its download task
 * state. requestRankList sends a page request; onResult stores the parsed resources and posts
 * message 1001, which parserMessage turns into loadData. loadData wraps the resources, appends
 * them to the shared row list, advances the page, and then creates or refreshes the adapter.
 * refresh and loadMore both reissue the request.
 */
package com.rallara.game.usercenter;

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
import com.rallara.protocal.parse.flgame.resource.RankListRequest;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FriendsListActivity extends BaseListActivity {

	private FriendsListAdapter mAdapter;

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
	}

	@Override
	protected void initData() {
		title_content.setText("我的好友");

		setTitleRight("编辑");
		requestRankList();
	}

	private void requestRankList() {

		// A fresh engine and request are built on each call. pageNum comes from mPage, which
		// loadData advances after each non-empty result, so a later loadMore asks for the
		// following page.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		RankListRequest request = new RankListRequest(mDataCollection);
		request.pageNum = String.valueOf(mPage);

		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		ResourceListResponse response = new ResourceListResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the stack trace is printed and the method simply returns.
			e.printStackTrace();
		}

	}

	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);
		if (data instanceof ResourceListResponse) {
			ResourceListResponse responseData = (ResourceListResponse) data;
			// The field is replaced, not appended to; accumulation across pages happens later in
			// getResourceList.
			mResources = responseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}

	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		}
	}


	private void loadData() {
		// On a refresh the old rows are dropped and the adapter is notified before the new page is
		// added, so stale rows don't stay on screen.
		if (isRefresh) {
			mDetailResource.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		mDetailResource = getResourceList();
		// The check sees the whole accumulated list, not only the latest page.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			if (mAdapter == null) {
				mAdapter = new FriendsListAdapter(this, mDetailResource);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
		onRefreshComplete();
	}

	public void refresh() {
		super.refresh();
		requestRankList();
	}

	public void loadMore() {
		requestRankList();
	} 

	/**
	 * Appends to mDetailResource and returns that same list, so the assignment in loadData keeps
	 * the field pointing at the list the adapter was built with. For each resource, the download
	 * task is looked up by itemId, and its state is derived from that task and the resource.
	 */
	private ArrayList<DetailResource> getResourceList() {
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService
					.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo, detail.mResource);
			mDetailResource.add(detail);
		}

		return mDetailResource;
	}


	@Override
	protected void reloadData() {

	}

	@Override
	protected void loadAdapter() {
		
	}

	@Override
	public void process(TaskStatus taskStatus) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's member opens in the user center.
		IntentUtil.forwardToUserCenterTabActivity(this,
				((DetailResource) parent.getAdapter().getItem(position)).mResource.uuid);
	}

}
