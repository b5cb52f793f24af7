/*
 * Shows a paged list of game resources for one column, requested through
 * GamePrompt.requestRecommendedGame with the current page number and the column id taken from the
 * launching intent. Each response arrives in onResult, which stores the resource list and posts
 * message 1001; parserMessage then runs loadData, which builds mDetailResources, advances mPage
 * and creates or refreshes the RankListAdapter. Download progress passed to process is matched to
 * rows by item id and posted as message 111, so only that row is redrawn. An incoming column id of
 * 5002 is swapped for column 15662 and sets isFromSearch, which changes the column value given to
 * the adapter and to the detail screen.
 */
package com.rallara.homecontent.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListAdapter;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.util.RecordDataUtils;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

/***
 *  游戏分类列表
 * 
 *
 */
public class CategoryChoiceActivity extends BaseListActivity
{
	private RelativeLayout 			titleLayout;
	private RankListAdapter 		mAdapter;
	/**
	 * Set only by initData when the incoming column id is 5002; loadAdapter and onItemClick then
	 * keep reporting 5002 even though requests go to column 15662.
	 */
	private boolean 				isFromSearch = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}
	
	@Override
	protected void setupView()
	{
		super.setupView();
		initTitleView();
		this.titleLayout = (RelativeLayout) findViewById(R.id.top_title);
		this.titleLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initData()
	{
		Intent intent = getIntent();
		// The extra must be present, because the equals call below dereferences columnId.
		columnId = intent.getStringExtra("com.rallara.gamecenter.game.columnid");
		// 从搜索进入时改用固定栏目
		if (columnId.equals(String.valueOf(5002))) {
			columnId = "15662";
			isFromSearch = true;
		}
		
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setOnClickListener(this);
		title_content.setText(intent.getStringExtra("com.rallara.gamecenter.recommend.name"));
		setTitleRightGone();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Every resume goes through requestData, but a network request is sent only while
		// isLoadData is set; later resumes only call onResumeData.
		requestData();
	}

	@Override
	public void refresh()
	{
		// Pull-to-refresh sends no request here; it only ends the refresh state.
		onRefreshComplete();
	}

	@Override
	public void loadMore()
	{
		// mPage is advanced only in loadData when the built list is non-empty, so after a failed
		// or empty page the same page number is requested again.
		GamePrompt.requestRecommendedGame(this, this, 
				String.valueOf(mPage), columnId, "");
	}
	
	protected void requestData() 
	{
		if (isLoadData) {
			GamePrompt.requestRecommendedGame(this, this, 
					String.valueOf(mPage), columnId, "");
			// Cleared after the first request so later resumes take the onResumeData branch
			// instead of requesting again.
			isLoadData = false;
		} else {
			onResumeData();
		}
	}

	@Override
	protected void reloadData()
	{
		GamePrompt.requestRecommendedGame(this, this, 
				String.valueOf(mPage), columnId, "");
	}
	
	@Override
	public void onResult(ResponseData aData) 
	{
		super.onResult(aData);
		
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData;
			aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			// The list is handed over through message 1001, so loadData runs from the handler
			// rather than inside this callback.
			mHandler.sendEmptyMessage(1001);
			
			if (NetDataEngine.isRecordLog) {
				RecordDataUtils.showRecordLog(aResponseData.command);
			}
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo)
	{
		super.onError(aErrorInfo);
		
		// Only a failure of the first request for action "gameCenter/resource" posts -1; failures
		// on later pages are left to super.onError.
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
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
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
		// An empty page turns off further loading and shows the load-complete text, but the rest
		// of the method still runs.
		if (aResources.size() == 0) 
		{			// 没有更多数据
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getString(R.string.load_complete));
		}
		
		mDetailResources = getDetailResource();
		onResumeData();
		
		// An empty list posts message 0, which only notifies an existing adapter; mPage stays
		// unchanged.
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// For example, if page 1 returns items, mPage becomes 2 and the next loadMore asks for
			// page 2.
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}
	
	@Override
	protected void loadAdapter()
	{
		if (mAdapter == null) {
			
			// The column value given to the adapter depends on the case: column 15481 passes the
			// int 15362, a search entry passes "5002" rather than 15662, and any other column
			// passes its own columnId.
			if (columnId.equals("15481")) {
				mAdapter = new RankListAdapter(this, mDetailResources, mDownloadService, 15362);
			} else if (isFromSearch) {
				mAdapter = new RankListAdapter(this, mDetailResources, mDownloadService, String.valueOf(5002));
			} else {
				mAdapter = new RankListAdapter(this, mDetailResources, mDownloadService, columnId);
			}
			
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void process(TaskStatus taskStatus)
	{
		String aItemId;
		DetailResource aDetailResource;

		// Every entry whose item id matches the task is updated, not only the first, and each one
		// is posted separately as message 111.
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DetailResource aDetailResource;
		aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;

		// For a search entry, the detail screen gets 5002 in place of the resource's own columnId.
		if (isFromSearch) {
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId, String.valueOf(5002),
					aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
		} else {
			IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, 
					aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{
		case R.id.game_title_text:
			// Tapping the title logs two browse events, one with the column id and one without,
			// and then closes the screen.
			TCAgent.onEvent(this, "浏览", "2030:" + columnId + "-2004");
			TCAgent.onEvent(this, "浏览", "2030:-2004");
			finish();
			break;
		}
	}
}
