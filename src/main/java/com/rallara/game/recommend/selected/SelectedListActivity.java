/*
 * Shows the recommended resource list as a paged pull-to-refresh list with a download state on
 * each row. Loading starts when ViewCallBack calls callBack with key 1001, registered in onCreate.
 * The first call fetches a page; later calls only re-read download tasks. Replies go to onResult,
 * which posts 1001 so loadData builds rows on the handler. Download progress comes through
 * process, which posts 111 so the adapter updates one row's button. mDetailResource is locked
 * whenever rows are added or cleared or process walks them, and it stays the list object the
 * adapter was built on.
 */
package com.rallara.game.recommend.selected;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.downplug.Task;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.RecommendListRequest;
import com.rallara.util.IntentUtil;
import com.rallara.util.SkipUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 精选页面
 */
public class SelectedListActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {

	private SelectedListAdapter mAdapter;
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// The key 1001 is checked again in callBack, so the two must change together; handler
		// message 1001 is a separate use of the same number.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1001, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
	}

	@Override
	protected void initData() {
	}

	private void requestResourceList() {

		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		RecommendListRequest request = new RecommendListRequest(mDataCollection);
		
		request.pageNum = String.valueOf(mPage);
		// No column id is sent; the list is selected by the request type and this column type.
		request.columnType = "1000";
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
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			mResources = aResponseData.resourceList;
			// Row building is moved to the handler's thread through case 1001 of parserMessage.
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// -1 reaches only super.parserMessage; the switch below has no case for it.
		if (isFirstRequest && "gameCenter/recommend".equals(aErrorInfo.mAction)) {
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
		// A refresh clears the rows under the list's lock, so the new first page replaces them
		// instead of being appended.
		if (isRefresh) {
			synchronized (mDetailResource) {
				mDetailResource.clear();
			}
		}
		// getResourceList appends to and returns the same list, so the adapter keeps seeing it.
		mDetailResource = getResourceList();
		

		// An empty page leaves mPage unchanged, so the next loadMore asks for the same page again.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}

	private ArrayList<DetailResource> getResourceList() {
		
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
			// The lock is taken once per row, not for the whole loop, so process can run between
			// additions and see a partly filled page.
			synchronized (mDetailResource) {
				mDetailResource.add(detail);
			}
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
		// Runs off the handler thread; the view update is posted as message 111 so it happens on
		// the handler's thread. The list's lock keeps a refresh or a new page from changing it meanwhile.
		synchronized (mDetailResource) {
			for (DetailResource detail : mDetailResource) {
				if (DownControl.isItemIdIsSame(taskStatus.getItemId(), detail.mResource.itemId)) {
					detail.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
					detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
					Message msg = mHandler.obtainMessage(111, detail);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	@Override
	public void callBack(int position) {
		if (1001 == position) {
			// The download service is set first because both row building and getReloadData read
			// task info from it.
			setDownloadService();
			requestData();
		}
	}
	
	private void requestData(){
		// The first call fetches a page; later calls only refresh the download state of existing
		// rows when isReloadData() allows.
		if (isLoadData) {
			requestResourceList();
			isLoadData = false;
		} else if (isReloadData()) {
			getReloadData();
		}
	}
	
	protected void getReloadData() {
		for (DetailResource detail : mDetailResource) {
			// Re-reads each row's task without the lock and with no network request; row count is
			// unchanged, so loadAdapter's notify redraws them.
			Task taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
			detail.taskInfo = taskInfo;
			detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
		}
		loadAdapter();
	}

	public void refreshData(int position) {
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectedListAdapter(this, mDetailResource, mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.mResource;
		// An element type of "10", after trimming spaces, goes through SkipUtil with the
		// resource's name, download url and column; any other type opens the game detail screen.
		if ("10".equals(aResource.elementType.trim())) {
			SkipUtil.getInstance(this).forward(aResource.name, aResource.downloadUrl, aResource.columnId);
		} else {
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so this activity's own back handling never
		// starts and the key is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
