/*
 * Shows the list of installed games that have an update, and rebuilds it from the app-wide upgrade
 * list on every resume and every pull-down refresh. getUpgradeAppList reads the list and clears
 * the upgrade notice. It then wraps each Resource in a DetailResource that carries its download
 * task and state, and posts message 1001 so loadData binds the rows on the handler. process
 * receives download progress and posts message 111, so the adapter redraws only that row's
 * download control. Both paths share mDetailResource, and some of their accesses synchronize on
 * it.
 */
package com.rallara.game.msg.upgrade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 可以升级的游戏列表
 * 
 */
public class GameUpgradeActivity extends BaseListActivity {

	/**
	 * Replaced as a whole by each read of the upgrade list, never appended to.
	 */
	private ArrayList<Resource> mResources = new ArrayList<Resource>();
	/**
	 * getDetailResourceList returns this same object, so it stays the list the adapter was built
	 * with, across reloads.
	 */
	private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();

	private GameUpgradeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	};

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		// Only pull-down is enabled because the upgrade list is read whole from the app context,
		// with no paging.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
	}

	@Override
	protected void initData() {
		title_content.setText("游戏升级");
		setTitleRightGone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUpgradeAppList();
	}

	private void getUpgradeAppList() {
		mResources = App.getContext().getUpgradeAppList();
		
		// Passes the number of upgradable games when clearing the upgrade notification.
		NoticeUtil.cleanUpgradeNotice(this, mResources.size());
		
		// Clearing is required because getDetailResourceList appends. Without it, a second resume
		// with 3 upgrades would show 6 rows.
		synchronized (mDetailResource) {
			mDetailResource.clear();
		}
		mDetailResource = getDetailResourceList();
		// Rows are bound later on the handler, in case 1001, not here.
		mHandler.sendEmptyMessage(1001);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		// Used for an empty list: it only refreshes an adapter that already exists.
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		// Sent by process with the changed row as obj, so only that row's download button is
		// redrawn.
		case 111:
			if (mAdapter != null) {
				mAdapter.updateAdapter((DetailResource) msg.obj);
			}
			break;
		}
	}

	private void loadData() {
		// When empty, the list view is not made visible and no adapter is created if none exists
		// yet.
		if (mDetailResource.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		// Ends the refresh animation in both branches.
		onRefreshComplete();
	}

	/**
	 * For each resource, looks up its download task by itemId and derives the resource state from
	 * that task. The row is appended to mDetailResource, and the same list is returned.
	 */
	private ArrayList<DetailResource> getDetailResourceList() {
		for (Resource resource : mResources) {
			DetailResource detailResource = new DetailResource();
			detailResource.mResource = resource;
			detailResource.taskInfo = mDownloadService
					.getTaskInfo(resource.itemId);
			detailResource.mResourceState = DownControl.getResourceStatus(this,
					detailResource.taskInfo, detailResource.mResource);
			synchronized (mDetailResource) {
				mDetailResource.add(detailResource);
			}
		}
		return mDetailResource;
	}

	@Override
	protected void loadAdapter() {
		// Later calls only notify, which works because mDetailResource is still the list object
		// the adapter holds.
		if (mAdapter == null) {
			mAdapter = new GameUpgradeAdapter(this, mDetailResource,
					mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void process(DownTaskInfo taskInfo) {
		synchronized (mDetailResource) {
			// There is no break, so every row whose itemId matches the task is updated and posted.
			for (DetailResource detailResource : mDetailResource) {
				if (DownControl.isItemIdIsSame(taskInfo.m_itemid,
						detailResource.mResource.itemId)) {
					detailResource.taskInfo = taskInfo;
					detailResource.mResourceState = DownControl
							.getResourceStatus(this, detailResource.taskInfo,
									detailResource.mResource);
					Message msg = mHandler.obtainMessage(111,
							detailResource);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void reloadData() {

	}

	@Override
	public void refresh() {
		super.refresh();
		getUpgradeAppList();
	}

	@Override
	public void loadMore() {
		super.loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
