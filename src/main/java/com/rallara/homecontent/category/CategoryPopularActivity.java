/*
 * Shows one category column's popular games as a paged, pull-to-refresh list that carries live
 * download status. Loading starts when the shared ViewCallBack calls back with 1200. requestData
 * then asks GamePrompt for page mPage, and onResult stores the resource list and posts 1001 so
 * that loadData builds the rows inside parserMessage. Download progress arrives through process,
 * which refreshes matching rows by posting message 111. These steps share aResources,
 * mDetailResources, mPage and isLoadData, all inherited from BaseListActivity.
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

public class CategoryPopularActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack{

	/**
	 * Column id that CategoryTabActivity forwards under this same extra key; it is sent with every
	 * page request.
	 */
	@InjectExtra("com.rallara.gamecenter.game.columnid")
	private String columnID;
	private RankListAdapter mAdapter;
	private String columnType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registers under key 1200, the only value callBack reacts to before loading.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1200, this);
		init();
	}
	
	@Override
	protected void initData() {
		// Category type sent with every page request, alongside columnID.
		columnType = "30";
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			aResources = aResponseData.resourceList;
			// Posts 1001 so the list is turned into rows in parserMessage rather than inside this
			// callback.
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only a failure of the first request for this action posts -1; later load-more failures
		// are left to the base class.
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
			// Row updates are skipped while canRefreshUI is false.
			if (mAdapter != null && canRefreshUI) {
				mAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
			}
			break;

		default:
			break;
		}
	}
	private void loadData() {
		// An empty response page shows the load-complete text in the loading layout.
		if (aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setEmpty(getResources().getString(R.string.load_complete));
		}
		mDetailResources = getDetailResource();
		// Fewer than 21 detail rows hides the loading footer: 20 rows hides it, 21 rows keeps it.
		if (mDetailResources.size() < 21) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// The page number advances only when rows came back, so after an empty page the next
			// request reuses the same number.
			mPage++;
			loadAdapter();
		}
		onResumeData();
		onRefreshComplete();
	}
	
	@Override
	public void callBack(int position) {
		if (1200 == position) {
			setDownloadService();
			requestData();
		}
		
	}
	
	private void requestData() {
		// isLoadData makes this a one-shot: once it is cleared, later 1200 callbacks send nothing
		// unless something sets it again.
		if (isLoadData) {
			GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), columnID, columnType);
			isLoadData = false;
		}
	}
	
	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResources, mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGame(this,  this, String.valueOf(mPage), columnID, columnType);
	}

	@Override
	public void refresh() {
		// Pull-to-refresh only ends the refresh animation; it makes no new request.
		onRefreshComplete();
	}

	@Override
	public void loadMore() {
		// Requests page mPage, which loadData advanced after the last non-empty page.
		GamePrompt.requestRecommendedGame(this,  this, String.valueOf(mPage), columnID, columnType);
		DataEngine.getInstance(this).saveUserAction(15, 11);
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// The loop does not stop at the first match, so every row with a matching item id gets the
		// new status.
		for (int i = 0; i < mDetailResources.size(); i++) {
			DetailResource aDetailResource = mDetailResources.get(i);
			String aItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(this, aDetailResource.taskInfo,
						aDetailResource.resource);
				// The status is computed here, but the view update is posted as 111 so that it
				// runs through parserMessage.
				Message msg = mHandler.obtainMessage(111, aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType, aResource.commentCount,
				aResource.sayGood, aResource.packageName,aResource.hasGift, aResource.hasRaider);
		DataEngine.getInstance(this).saveUserAction(15, 19);
		// Two events are sent: one tagged with the item id and one without it.
		TCAgent.onEvent(this, "\u6d4f\u89c8", "2031:" + aResource.itemId + "-2015");
		TCAgent.onEvent(this, "\u6d4f\u89c8", "2031:" + "-2015");
	}
}
