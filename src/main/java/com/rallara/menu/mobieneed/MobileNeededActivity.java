/*
 * Shows a pull-to-refresh, load-more list of downloadable games for a fixed column id and keeps
 * each row's download state current. Responses arrive through onResult, which stores the inherited
 * aResources and posts message 1001; parserMessage then runs loadData, which rebuilds
 * mDetailResources, drops one fixed item, advances mPage and binds or refreshes the
 * RankListAdapter. The first request starts when the shared ViewCallBack calls back with position
 * 1700; later ones come from refresh, loadMore and reloadData, each asking for the current mPage.
 * Download progress reaches process, which updates matching rows and posts message 111 so the
 * adapter redraws that row.
 */
package com.rallara.menu.mobieneed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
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

public class MobileNeededActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack{

	private RankListAdapter mAdapter;
	private String columnId = "";
	/**
	 * Turns false once a response comes back with no resources, after which refresh no longer
	 * issues requests.
	 */
	private boolean canRefresh = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registering under 1700 is what lets callBack(1700) start loading later; callbacks with
		// any other position are ignored.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1700, this);
		init();	
		setDownloadService();
	}
	
	@Override
	protected void initData() {
		// Column id sent with every request and handed to the adapter.
		columnId = String.valueOf(10841);
	}
	

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			// Kept in the inherited field that loadData reads; the work itself is deferred to the
			// handler through message 1001.
			aResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Message -1 has no case in this class, so only the base handling in super.parserMessage
		// acts on it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		// Message 0, posted by loadData when no rows are left, only refreshes an adapter that
		// already exists.
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
			
		case 111:
			if (mAdapter != null) {
                // Message 111 carries the DetailResource from process, so one row is updated
                // through mListView instead of refreshing the whole data set.
                mAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
            }
			break;
		}
	}

	private void loadData() {
		// An empty page hides mLoadingLayout and clears canRefresh, so later refresh calls stop
		// requesting.
		if (aResources.size() == 0) {
			setIsCanLoadMore(true);
			mLoadingLayout.setVisibility(View.GONE);
			canRefresh = false;
		}
		if (isRefresh) {
			mDetailResources.clear();
		}
		// Rebuilt from the inherited getDetailResource; the removal below has to run after this so
		// the adapter sees the filtered list.
		mDetailResources = getDetailResource();
		deleteRallaraGC();
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// mPage advances only when this page produced rows, so an empty result makes the next
			// request ask for the same page number again.
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
		// Fewer than 10 rows, for example 7, hides mLoadingLayout; 10 or more leaves it as set
		// above.
		if (mDetailResources.size() < 10) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes at most one entry, the first whose item id equals the fixed id; breaking right after
	 * remove also stops the loop before shifted indices are visited.
	 */
	private void deleteRallaraGC() {
		for (int i = 0; i < mDetailResources.size(); i++) {
			if (mDetailResources.get(i).resource.itemId.equals("q1nvl3")) {
				mDetailResources.remove(i);
				break;
			}
		}
	}
	
	@Override
	public void callBack(int position) {
		if(1700 == position) {
			setDownloadService();
			requestData();
		}
	}
	
	private void requestData() {
		// isLoadData is cleared after the first request, so later callbacks with 1700 go to
		// onResumeData instead of fetching again.
		if (isLoadData) {
			GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), columnId , "");
			isLoadData = false;
		} else {
			onResumeData();
		}
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created the first time a page yields rows; after that, calls here just
		// notify it.
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResources,
					mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), columnId , "");
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Requests again only with more than 10 rows and canRefresh still true; with exactly 10
		// rows, or after an empty page, the refresh just completes. Action 15/10 is logged in both
		// cases.
		if (mDetailResources.size() > 10 && canRefresh) {
			GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), columnId , "");
		} else {
			onRefreshComplete();
		}
		DataEngine.getInstance(MobileNeededActivity.this).saveUserAction(15, 10);
	}


	@Override
	public void loadMore() {
		// Always asks for the current mPage, which loadData advanced after the last page that
		// yielded rows.
		GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage), columnId , "");
		DataEngine.getInstance(MobileNeededActivity.this).saveUserAction(15, 11);
	}
	
	@Override
	public void process(TaskStatus taskStatus) {
		// Every row whose item id matches the task by DownUtil.isItemIdIsSame gets fresh task info
		// and status and its own 111 message; drawing is left to parserMessage.
		for (DetailResource aDetailResource : mDetailResources) {
			String aItemId = aDetailResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aDetailResource.status = DownControl.getResourceStatus(MobileNeededActivity.this, aDetailResource.taskInfo,
						aDetailResource.resource);
				Message msg = mHandler.obtainMessage(111, aDetailResource);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Reads the clicked row through the parent's adapter, then opens the detail screen with
		// that resource's fields and logs the click.
		DetailResource aDetailResource = (DetailResource) ((Adapter) parent.getAdapter()).getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType, aResource.commentCount, 
				aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
		DataEngine.getInstance(MobileNeededActivity.this).saveUserAction(15, 19);
		TCAgent.onEvent(this,"浏览", "2049:"+aResource.itemId+"-2015");//手机必备列表点击游戏进入详情页
		TCAgent.onEvent(this,"浏览", "2049:-2015");//手机必备列表点击游戏进入详情页
	}

}
