/*
 * Lists the signed-in user's box entries page by page. requstBoxList sends the page number and the
 * user's uuid; onResult keeps the returned page and posts message 1001, and loadData then appends
 * it, reports the total to the user-center callback, advances the page and updates BoxListAdapter.
 * An intent flag decides how loading starts: with the title shown, the first page is requested
 * straight away; without it, the screen waits for the view-pager callback at position 1301.
 * Refresh, reload and load-more each send another request.
 */
package com.rallara.game.more.box;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.GrabBoxInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.flgame.grab.GrabBoxListRequest;
import com.rallara.protocal.parse.flgame.grab.GrabBoxListResponse;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BoxListActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack{
	private BoxListAdapter mAdapter;
	
	/**
	 * The latest page from the server, replaced on each response; loadData copies it into mDatas.
	 */
	private ArrayList<GrabBoxInfo> mCopyDatas = new ArrayList<GrabBoxInfo>();
	/**
	 * Accumulated rows given to the adapter; cleared on refresh and otherwise only appended to.
	 */
	private ArrayList<GrabBoxInfo> mDatas = new ArrayList<GrabBoxInfo>();
	/**
	 * Defaults to true when the intent carries no flag, which selects the titled mode that loads
	 * by itself.
	 */
	private boolean isHaveTitle = true;
	private ViewCallBack.UserCenterCallback userCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		// Registers at the fixed position 1301; callBack reacts only to that value.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1301,this);
		userCallback = ViewCallBack.instatnce.getUserCenterCallback();
		init();
	}

	
	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
	}
	

	protected void initData() {
		Intent aIntent =getIntent();
		isHaveTitle = aIntent.getBooleanExtra("com.rallara.gamecenter.usercenter.tab.box", true);
		if (isHaveTitle) {
			title_content.setText("\u5b58\u53f7\u7bb1");
			setTitleRightGone();
			// Only the titled mode requests here; in the untitled mode the first load comes from
			// callBack.
			requstBoxList();
		}else{
			setTopTitleGone();
		}
	}
	
	private void requstBoxList() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		GrabBoxListRequest aRequest = new GrabBoxListRequest(mDataCollection);
		aRequest.page = String.valueOf(mPage);
		// Always the signed-in user's uuid, never an id taken from the intent.
		aRequest.mid =  UserData.getUuid(this);
		aRequest.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(aRequest);// 添加发送数据类
		GrabBoxListResponse aResponse = new GrabBoxListResponse(mDataCollection);
		mDataEngine.setmResponse(aResponse);// 添加解析类别
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}
	
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof GrabBoxListResponse) {
			GrabBoxListResponse aResponseData = (GrabBoxListResponse) aData;
			mCopyDatas = aResponseData.userGrabInfos;
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo){
		super.onError(aErrorInfo);
		// Only a failure of the very first request for this action posts -1, which this class's
		// switch leaves to super.parserMessage.
		if(isFirstRequest && "qianghao3/userqianghao".equals(aErrorInfo.mAction)){
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what){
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
	 * Example: with 10 rows and a 10-item page, not on a refresh, mDatas reaches 20, the callback
	 * receives "20", mPage rises by one and the adapter is notified; an empty page on a refresh
	 * leaves mDatas empty and posts message 0 instead.
	 */
	private void loadData() {
		if (isRefresh) {
			mDatas.clear();
		}
		mDatas.addAll(mCopyDatas);
		if (userCallback != null) {
			userCallback.boxCallback(String.valueOf(mDatas.size()));
		}
		
		if (mDatas.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage += 1;
			loadAdapter();
		}

		// Reached on both branches, so the refresh indicator always stops.
		onRefreshComplete();
	}

	@Override
	public void process(DownTaskInfo taskInfo) {
		
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new BoxListAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadData() {
		requstBoxList();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		requstBoxList();
	}
	
	@Override
	public void loadMore() {
		requstBoxList();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	@Override
	public void callBack(int position) {
		// Requests once per activity, because isLoadData is cleared after the first matching
		// callback.
		if (1301 == position && isLoadData) {
			requstBoxList();
			isLoadData = false;
		}
		
	}


	@Override
	public void refreshData(int position) {
		
	}
}
