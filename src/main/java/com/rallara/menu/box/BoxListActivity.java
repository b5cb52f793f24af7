/*
 * Lists the current user's grabbed boxes page by page through GamePrompt.requestMyBoxList, and
 * lets the user copy an entry's number, open its details, start its game or delete it. Network
 * callbacks only store data and post codes to mHandler, and parserMessage acts on them: 1001
 * appends the new page through loadData, 111 removes the deleted entry and 0 redraws.
 * BoxListAdapter reads mGrabBoxInfo, so each step edits that list and then notifies the adapter.
 * Each entry's isInstalled flag is recomputed from installed packages when a page arrives and
 * again in run.
 */
package com.rallara.menu.box;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxDelRequest;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxDelResponse;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxListResponse;
import com.rallara.protocal.parse.flqhq.response.GrabBoxInfo;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.download.SoftHandler;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 我的宝箱列表
 */
public class BoxListActivity extends BaseListActivity{

	/**
	 * Holds only the latest page from the server; getGrabBoxInfo copies its entries into
	 * mGrabBoxInfo.
	 */
	private ArrayList<GrabBoxInfo> aGrabBoxInfo = new ArrayList<GrabBoxInfo>();
	/**
	 * The list the adapter reads; loadData reassigns it to the same object, so it keeps one
	 * identity once the adapter exists.
	 */
	private ArrayList<GrabBoxInfo> mGrabBoxInfo = new ArrayList<GrabBoxInfo>();
	private BoxListAdapter mAdapter;
	private boolean isHaveTitle = true;
	private RelativeLayout commentAddlay;
	/**
	 * Index into mGrabBoxInfo read by the copy, detail, start-up and delete steps; it starts at
	 * -1.
	 */
	private int mPosition = -1; 
	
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
		commentAddlay = (RelativeLayout) findViewById(R.id.top_title);
		commentAddlay.setVisibility(View.GONE);
		if(mLoadingLayout != null){
			mLoadingLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initData() {
		columnId = String.valueOf(5012);
		// When the extra is false, the title bar is hidden and no request is made here.
		isHaveTitle = getIntent().getBooleanExtra("com.rallara.gamecenter.usercenter.tab.box", true);
		if(isHaveTitle){
			title_content.setText(getString(R.string.fl_game_box_title));
			setTitleRightGone();
			requestData();
		}else{
			setTopTitleGone();
		}
	}

	@Override
	protected void reloadData() {
		// Each of reloadData, refresh and loadMore requests page mPage; loadData advances mPage
		// after a non-empty page.
		GamePrompt.requestMyBoxList(this, this,
				String.valueOf(mPage),UserData.getUuid(this));
	}

	@Override
	public void refresh() {
		super.refresh();
		GamePrompt.requestMyBoxList(this, this,
				String.valueOf(mPage),UserData.getUuid(this));
	}

	@Override
	public void loadMore() {
		GamePrompt.requestMyBoxList(this, this,
				String.valueOf(mPage),UserData.getUuid(this));
	}
	
	/**
	 * Deletes the entry at mPosition by its qid and mbid; the reply reaches onResult as a
	 * GrabBoxDelResponse, and an encoding failure is only printed.
	 */
	private void requstBoxDel(){
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		GrabBoxDelRequest request = new GrabBoxDelRequest(mDataCollection);
		request.qid = mGrabBoxInfo.get(mPosition).qid;
		request.mbid = mGrabBoxInfo.get(mPosition).mbid;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);
		GrabBoxDelResponse response = new GrabBoxDelResponse(mDataCollection);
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
		if(aData instanceof GrabBoxListResponse){
			GrabBoxListResponse aResponseData = (GrabBoxListResponse)aData;
			aGrabBoxInfo = aResponseData.userGrabInfos;
			// Only stores the page; the list changes when mHandler delivers 1001 to parserMessage.
			mHandler.sendEmptyMessage(1001);
		}else if(aData instanceof GrabBoxDelResponse){
			this.showToastTips(aData.tips);
			mHandler.sendEmptyMessage(111);
		}
	}
	
	@Override
    public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Code -1 matches no case in parserMessage here, so only the superclass call can act on
		// it.
		mHandler.sendEmptyMessage(-1);
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 111 :
			// With 3 entries before the delete, the callback receives "2".
			mGrabBoxInfo.remove(mPosition);
			ViewCallBack.instatnce.doBoxCallback(String.valueOf(mGrabBoxInfo.size()));
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			} 
			break;
		case 0 :
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			} 
			break;
		case 1001 :
		    loadData();
		    break;

		default:
			break;
		}
	}
	
	private void loadData() {
    	// On refresh the old entries are dropped, so the new first page replaces them instead of
    	// being appended.
    	if(isRefresh){
    		mGrabBoxInfo.clear();
    	}
		setIsCanLoadMore(false);
		mLoadingLayout.setVisibility(View.GONE);
		mGrabBoxInfo = getGrabBoxInfo();
		// An empty result only notifies the adapter and leaves mPage unchanged.
		if(mGrabBoxInfo.isEmpty()){
			mHandler.sendEmptyMessage(0);
		}else{
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage = mPage + 1;
			loadAdapter();
		}
		onRefreshComplete();
    }
	
	/**
	 * Appends each entry of the latest page to mGrabBoxInfo, setting isInstalled from its package
	 * name, and returns that same list; a page received twice is appended twice.
	 */
	private ArrayList<GrabBoxInfo> getGrabBoxInfo(){
		for(GrabBoxInfo aBoxInfo : aGrabBoxInfo){
			aBoxInfo.isInstalled = PackageUtil.isPackageInstalled(this, aBoxInfo.gameDownDetail.packageName);
			mGrabBoxInfo.add(aBoxInfo);
		}
		return mGrabBoxInfo;
	}
	
	@Override
	protected void loadAdapter() {
		// Built once around mGrabBoxInfo; later pages only notify it.
		if (mAdapter == null) {
			mAdapter = new BoxListAdapter(this,mGrabBoxInfo);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		//复制号码
		case R.id.game_box_num_copy_btn :
			ClipboardManager aCM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the number with the older text clipboard API, then logs two analytics events,
			// one with the qid and one without.
			String aNum = mGrabBoxInfo.get(mPosition).number;
			aCM.setText(aNum);
			AppToast.getToast().show("号码已复制到黏贴板");
			TCAgent.onEvent(this, "复制", "2025:"+mGrabBoxInfo.get(mPosition).qid);
			TCAgent.onEvent(this, "复制", "2025:");
			break;
		//详情
		case R.id.game_box_detail_text : 
			IntentUtil.forwardQianghaoDetailActivity(BoxListActivity.this, mGrabBoxInfo.get(mPosition).qid, columnId);
			TCAgent.onEvent(this, "浏览", "2025:"+mGrabBoxInfo.get(mPosition).qid+"-2023");
			TCAgent.onEvent(this, "浏览", "2025:"+"-2023");
			break;
		//启动
		case R.id.game_box_startup_text : 
			SoftHandler.startUp(this, mGrabBoxInfo.get(mPosition).gameDownDetail.packageName);
			break;
		case R.id.game_box_del_text : 
			showGrabBoxDelDialog();
			break;
		}
	}
	
	private void showGrabBoxDelDialog(){
		final AlertBuilder aBuilder =new AlertBuilder(this);
		aBuilder.setTitle(R.string.fl_tips_text);
		aBuilder.setMessage("是否真的要删除礼包？");
		aBuilder.setOkButtonText(R.string.game_blade_qianghaoqi_sure);
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry leaves the list only after the server reply produces code 111.
				requstBoxDel();
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				
			}
		});
		aBuilder.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position runs one ahead of mGrabBoxInfo, so position 1 opens entry 0.
		position -= 1;
		IntentUtil.forwardQianghaoDetailActivity(BoxListActivity.this, mGrabBoxInfo.get(position).qid, columnId);
		TCAgent.onEvent(this, "浏览", "2025:"+mGrabBoxInfo.get(position).qid+"-2023");
		TCAgent.onEvent(this, "浏览", "2025:"+"-2023");
	}
	
	private void requestData(){
		// A set isLoadData is cleared and the background install check is skipped; otherwise run
		// is queued on the thread pool. The list request is sent either way.
		if(isLoadData){
			isLoadData = false;
		}else{
			ThreadPoolUtil.getInstance().execute(this);
		}
		GamePrompt.requestMyBoxList(this, this,
				String.valueOf(mPage),UserData.getUuid(this));
	}

	@Override
	public void run() {
		// Runs on the pool thread. When isReloadData is true, it rechecks isInstalled for each
		// shown entry and posts 1016, which parserMessage here leaves to the superclass.
		if(isReloadData()){
			getReloadData();
		}
	}
	
	private void getReloadData(){
		for(GrabBoxInfo aBoxInfo : mGrabBoxInfo){
			aBoxInfo.isInstalled = PackageUtil.isPackageInstalled(this, aBoxInfo.gameDownDetail.packageName);
		}
		mHandler.sendEmptyMessage(1016);
	}
}
