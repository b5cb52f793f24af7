/*
 * Lists resources for the member whose uuid arrives in the intent, one page per request. A request
 * carries the current page number and that uuid. onResult keeps the returned page and posts
 * handler message 1001, so the list work runs in parserMessage. There loadData pairs each resource
 * with its download task state, appends it to the list shown by BookListAdapter, reports the total
 * to the user-center callback and advances the page. initData issues nothing: requests come from
 * the view-pager callback for this activity's position, or from refresh, reload or load-more.
 */
package com.rallara.game.more.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.BookListRequest;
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

public class BookListActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack{

	/**
	 * Holds only the latest page from the server and is replaced by each response, never
	 * accumulated.
	 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	
	
	/**
	 * Rows gathered across pages, each with its download state; cleared only when loadData runs
	 * during a refresh.
	 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
	private BookListAdapter mAdapter;
	private String uuid;
	/**
	 * The position this activity answers to in callBack: 1302 when UserData.isSelfByUuid accepts
	 * the intent's uuid, otherwise 1301.
	 */
	private int callBackPosition ;
	private ViewCallBack.UserCenterCallback userCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		Intent aIntent =getIntent();
		uuid =aIntent.getStringExtra("com.rallara.gamecenter.editor.uuid");
		if(UserData.isSelfByUuid(this, uuid)){
			callBackPosition = 1302;
		}else{
			callBackPosition = 1301;
		}
		// Registers at the chosen position; callBack below uses the same value to start the first
		// request.
		ViewCallBack.instatnce.setOnViewPagerCallBack(callBackPosition,this);
		userCallback = ViewCallBack.instatnce.getUserCenterCallback();
		init();
	}

	

	@Override
	protected void initData() {
		
	}
	
	private void requestResourceList(){
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		
		BookListRequest aRequest = new BookListRequest(mDataCollection);
		// mPage is read as it stands now; loadData raises it only when the accumulated list is
		// non-empty, so a failed first page is asked for again with the same number.
		aRequest.pageNum = String.valueOf(mPage);
		aRequest.memberId = uuid ;
		aRequest.setmUrl(UrlDef.getRallaraUrl());
		
		mDataEngine.setmRequest(aRequest);
		
		ResourceListResponse mListResponse = new ResourceListResponse(mDataCollection);
		mDataEngine.setmResponse(mListResponse);
	
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the page and defers handling to the handler through message 1001, so loadData runs
	 * from parserMessage and not from this callback.
	 */
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			mResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo){
		super.onError(aErrorInfo);
		// Only a failure of the very first request for this list's action posts -1; this class's
		// switch has no case for it, so any handling lies in super.parserMessage.
		if(isFirstRequest && "gameCenter/bookGameList".equals(aErrorInfo.mAction)){
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what){
		// Posted by loadData when there are no rows: shows the empty view and notifies an adapter
		// that already exists.
		case 0:
			showWhiteEmpty();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1001:
			loadData();
			break;
		default:
				break;
		}
	}
	
	/**
	 * Example: on a refresh with 3 earlier rows and a 5-item page, the list is cleared and
	 * refilled to 5, the callback receives "5", mPage goes up by one and the adapter is created or
	 * notified.
	 */
	private void loadData() {
		if (isRefresh) {
			mDetailResource.clear();
		}
			// getDetailResourceList appends to this same list and returns it, so the assignment
			// keeps the list object the adapter was built with.
			mDetailResource = getDetailResourceList();
			if (userCallback != null) {
				userCallback.bookCallback(String.valueOf(mDetailResource.size()));
			}
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage +=1;
			loadAdapter();
		}

		// Reached on both the empty and the non-empty path, so the pull-to-refresh indicator is
		// dismissed either way.
		onRefreshComplete();
	}
	
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new BookListAdapter(this, mDetailResource,mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}
	
	private ArrayList<DetailResource> getDetailResourceList() {
		for (Resource resource : mResources) {
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			// Each resource is looked up by itemId in the download service, and DownControl
			// combines that task info with the resource to set the row's state.
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl
					.getResourceStatus(this, detail.taskInfo, detail.mResource);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are read back from the list's own adapter, so the cast to DetailResource matches
		// what BookListAdapter holds.
		Adapter aAdapter = (Adapter) parent.getAdapter();
		DetailResource aDetailResource = (DetailResource) aAdapter.getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId,aResource.columnId);
	}
	
	@Override
	public void process(TaskStatus taskStatus) {
		
	}

	@Override
	public void callBack(int position) {
		// Fetches only once: isLoadData is cleared after the first matching callback, so later
		// switches to this position do not reload.
		if (callBackPosition== position && isLoadData) {
			requestResourceList();
			isLoadData = false;
		}
		
	}

	public void refreshData(int position) {
		
	}

}
