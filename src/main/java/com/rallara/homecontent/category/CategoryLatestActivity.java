/*
 * Shows a paged list of the newest resources for the column named by the
 * "com.rallara.gamecenter.game.columnid" extra, requested with column type "33". onCreate
 * registers this page with ViewCallBack under key 1201, and loading starts only when
 * callBack(1201) sets up the download service and sends the first request. onResult posts 1001,
 * and loadData then builds mDetailResources, advances mPage and creates or refreshes the
 * RankListAdapter. process matches download progress to rows and posts message 111 for each
 * matching row. Item taps open the detail screen and record the action through DataEngine and
 * TCAgent.
 */
package com.rallara.homecontent.category;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListAdapter;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import roboguice.inject.InjectExtra;

/**
 *  最新
 * 
 *
 */
public class CategoryLatestActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack
{
	@InjectExtra(value = "com.rallara.gamecenter.game.columnid")
	private String 						columnID;
	private RankListAdapter 			mAdapter;
	private String 						columnType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// The callback is registered before init so that a page-select event arriving afterwards
		// is routed to callBack.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1201, this);
		init();
	}
	
	@Override
	protected void initData()
	{
		// Sent as the column type argument of every request made by this screen.
		columnType = "33";
	}
	
	@Override
	public void onResult(ResponseData aData)
	{
		super.onResult(aData);
		
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData;
			aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo)
	{
		super.onError(aErrorInfo);
		
		if (isFirstRequest) {
			if ("gameCenter/resource".equals(aErrorInfo.mAction)) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	@Override
	protected void parserMessage(Message msg)
	{
		super.parserMessage(msg);
		
		switch(msg.what)
		{
		case 0:
			if(mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		case 1001:
			loadData();
			break;
		case 111:
			if (mAdapter != null && canRefreshUI) {
				DetailResource aDetailResource = (DetailResource)msg.obj;
				mAdapter.updateAdapter(aDetailResource, mListView, false);
			}
			break;
		}
	}
	
	private void loadData()
	{
		if (aResources.size() == 0) {	// 没有更多数据
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getResources().getString(R.string.load_complete));
		}
		
		mDetailResources = getDetailResource();
		// When the built list holds fewer than 21 entries, the loading footer is hidden; 20
		// entries hide it, while 21 keep it.
		if (mDetailResources.size() < 21){
			mLoadingLayout.setVisibility(View.GONE);
		}
		
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// mPage advances only for a non-empty list, so an empty or failed page is requested
			// again with the same number.
			mPage++;
			loadAdapter();
		}
		onResumeData();
		onRefreshComplete();
	}
	
	@Override
	public void callBack(int position) 
	{
		if (1201 == position) {
			// setDownloadService runs before any response can reach loadAdapter and process, which
			// both use mDownloadService.
			setDownloadService();
			requestData();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void requestData()
	{
		// There is no else branch, so once the first request has been sent, later page-select
		// callbacks do nothing.
		if (isLoadData) {
			GamePrompt.requestRecommendedGame(this, this, 
					String.valueOf(mPage), columnID, columnType);
			isLoadData = false;
		}
	}
	
	@Override
	protected void loadAdapter()
	{
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResources, mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGame(this, this, 
				String.valueOf(mPage), columnID, columnType);
	}

	@Override
	public void refresh()
	{
		onRefreshComplete();		// 移除刷新view
	}

	@Override
	public void loadMore()
	{
		GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), 
				columnID, columnType);
		// Each load-more records user action 16/11 in addition to the request.
		DataEngine.getInstance(this).saveUserAction(16, 11);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		DetailResource aDetailResource;
		aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, 
				aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
		
		// After opening the detail screen, the tap is logged as user action 16/19 and as two
		// browse events, one with the item id and one without.
		DataEngine.getInstance(this).saveUserAction(16, 19);
		TCAgent.onEvent(this, "浏览", "2032:" + aResource.itemId + "-2015");
		TCAgent.onEvent(this, "浏览", "2032:-2015");
	}

	@Override
	public void process(TaskStatus taskStatus)
	{
		String aItemId;
		DetailResource aDetailResource;

		// Every entry with a matching item id gets fresh task info and status, and each one is
		// posted as message 111 so parserMessage updates that row when canRefreshUI allows it.
		for (int i = 0; i < mDetailResources.size(); i++)
		{
			aDetailResource = mDetailResources.get(i);
			aItemId = aDetailResource.resource.itemId;

			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId))
			{
				aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(this, 
						aDetailResource.taskInfo, aDetailResource.resource);

				Message msg = mHandler.obtainMessage(111, aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}
}
