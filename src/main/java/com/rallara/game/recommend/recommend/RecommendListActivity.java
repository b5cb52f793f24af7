/*
 * Shows a paged, pull-to-refresh list of recommended items with an optional advert image above it,
 * each row carrying its current download state. Loading starts only when the ViewCallBack
 * registered under 1000 fires. That callback sets up the download service and requests the first
 * page. Each response is turned into DetailResource rows, which pair a resource with its download
 * task and state. These rows are appended to one shared list that the adapter renders. process
 * keeps row states current and posts single-row updates through the handler.
 */
package com.rallara.game.recommend.recommend;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.RecommendListRequest;
import com.rallara.util.IntentUtil;
import com.rallara.util.SkipUtil;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RecommendListActivity extends BaseListActivity implements
ViewCallBack.ViewPagerCallBack{
	
	private RecommendListAdapter mAdapter;
	private ArrayList<TopAdv> mTopAdvs = new ArrayList<TopAdv>();
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
	
	private ImageView mAdvImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registration key 1000 must match the value checked in callBack; nothing is requested
		// until that callback arrives.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1000, this);
		init();
	}
	@Override
	protected void setupView() {
		super.setupView();
		addAdvHeaderView();
	}
	
	private void addAdvHeaderView(){
		View aView = LayoutInflater.from(this).inflate(R.layout.game_recommend_list_layout, null);
		mAdvImageView = (ImageView)aView.findViewById(R.id.game_recommend_adv);
		// Sets a 480:160 (3:1) aspect, for example a 720 px wide screen gives a minimum height of
		// 240 px.
		mAdvImageView.setMinimumHeight(AppUtil.getWidth(this) * 160 / 480); 
		mAdvImageView.setOnClickListener(this);
		mListView.addHeaderView(aView);
	}

	@Override
	protected void initData() {
	}
	
	private void requestResourceList() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		RecommendListRequest request = new RecommendListRequest(mDataCollection);
		// mPage is advanced in loadData only when a page returns items, so an empty response asks
		// for the same page again next time.
		request.pageNum = String.valueOf(mPage);
		request.columnType = "31";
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
		if(aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse)aData;
			mResources = aResponseData.resourceList;
			// Adverts are taken only from the first response; later pages keep the earlier list.
			if(isFirstRequest){
				mTopAdvs = aResponseData.topAdvList;
			}
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failure of the first request posts -1; a failed refresh or load-more is passed to
		// the base class alone.
		if(isFirstRequest && "gameCenter/recommend".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			case 1001:
				loadTopAdvData();
				loadData();
				break;
			case 111:
		    	if(mAdapter != null){
		    		// msg.obj is the DetailResource updated in process; only that row's download
		    		// bar is redrawn.
		    		DetailResource aDetailResource = (DetailResource)msg.obj;
		    		mAdapter.updateAdapter(aDetailResource);
		    	}
		    	break;
			case 0:
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
	
	private void loadTopAdvData(){
		if(mTopAdvs.isEmpty()){
			mAdvImageView.setVisibility(View.GONE);
		}else{
			mAdvImageView.setVisibility(View.VISIBLE);
			mAsyncImageLoader.setViewImage(this, mAdvImageView,mTopAdvs.get(0).logourl);
		}
	}
	
	private void loadData() {
		// A refresh clears the rows so that page 1 replaces them; otherwise the new page is
		// appended.
		if(isRefresh){
			mDetailResource.clear();
		}
		mDetailResource = getDetailResourceList();
		if(mDetailResource.isEmpty()){
			// An empty page only refreshes the current rows and leaves mPage unchanged.
			mHandler.sendEmptyMessage(0);
		}else{
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage ++;
			loadAdapter();
		}
		// Runs for empty and non-empty pages alike so the pull indicator always stops.
		onRefreshComplete();
	}
	
	/**
	 * Appends to mDetailResource and returns that same list, so the adapter built over it keeps
	 * seeing the rows. Each row's state is worked out from the download service's task for its
	 * item id.
	 */
	private ArrayList<DetailResource> getDetailResourceList(){
		for(Resource resource : mResources){
			DetailResource detail = new DetailResource();
			detail.mResource = resource;
			detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo,detail.mResource);
			mDetailResource.add(detail);
		}
		return mDetailResource;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.game_recommend_adv:
			// The advert view is visible only when mTopAdvs is non-empty, so index 0 exists when
			// it can be tapped.
			TopAdv topAdv = mTopAdvs.get(0);
			SkipUtil.getInstance(this).forward(topAdv.name, topAdv.forward, topAdv.columnId);
			break;
		}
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
		for(DetailResource detail : mDetailResource){
			// Every row with a matching item id gets a fresh task and state, and one handler
			// message is posted for each match.
			if(DownControl.isItemIdIsSame(taskStatus.getItemId(), detail.mResource.itemId)){
				detail.taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				detail.mResourceState = DownControl.getResourceStatus(this,
						detail.taskInfo,detail.mResource);
				Message msg = mHandler.obtainMessage(111, detail);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	public void refreshData(int position) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DetailResource aDetailResource = (DetailResource)((Adapter)parent.getAdapter()).getItem(position);
		Resource aResource = aDetailResource.mResource;
		IntentUtil.forwardRecommendDetailActivity(this,
				aResource.relateItemId, aResource.uuid,aResource.columnId);
	}
	
	@Override
	public void callBack(int position) {
		if(1000 == position){
			setDownloadService();
			requestData();
		}
	}
	
	private void requestData(){
		// The first callback loads page one. Later callbacks only recompute download states for
		// rows already loaded, when the base class asks for a reload.
		if(isLoadData){
			requestResourceList();
			isLoadData = false;
		}else if(isReloadData()){
			getReloadData();
		}
		
		// A set App.clickBookBtn forces a full refresh once and is then reset.
		if(App.clickBookBtn){
			refresh();
			App.clickBookBtn = false;
		}
	}
	
	protected void getReloadData() {
		for(DetailResource detail : mDetailResource){
			detail.taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
			detail.mResourceState = DownControl.getResourceStatus(this,
					detail.taskInfo,detail.mResource);
		}
		loadAdapter();
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created once over mDetailResource; later pages change that same list, so
		// a notify is enough.
		if(mAdapter == null){
			mAdapter = new RecommendListAdapter(this,mDetailResource,mDownloadService);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are reported as not handled and skip the base class; every other key goes
		// to super.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK ? 
				false : super.onKeyDown(keyCode, event);
	}
}
