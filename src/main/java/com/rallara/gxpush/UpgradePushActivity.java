/*
 * Lists the apps that have upgrades pending and lets the user open one or upgrade them all through
 * the download service. Data loads once a download service is bound. A view-pager callback keyed
 * 1901 binds the service and requests data again. Download progress arrives through process, which
 * refreshes the matching rows. UI changes are posted to the handler as message 0 (nothing to
 * upgrade) or 111 (one row changed).
 */
package com.rallara.gxpush;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankListAdapter;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.IntentUtil;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;

public class UpgradePushActivity extends BaseListActivity implements
		ViewCallBack.ViewPagerCallBack {
	private RankListAdapter mAdapter;
	private RelativeLayout mTitleLay;
	private TextView updateAllText;
	private TextView titleTextView;
	private App mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_update_list_layout);
		// Key 1901 must match the check in callBack, or the rebind-and-reload there never runs.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1901, this);
		init();
	}

	@Override
	protected void setupView() {
	    super.setupView();
	    initTitleView();
		updateAllText = (TextView) findViewById(R.id.game_load_update_view);
		updateAllText.setOnClickListener(this);
		// Only pull-down refresh is enabled, so the list has no load-more paging.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mTitleLay = (RelativeLayout) findViewById(R.id.top_title);
		mTitleLay.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setText(getString(R.string.upgrade_tip));
		titleTextView.setOnClickListener(this);
		mLoadingLayout.setVisibility(View.GONE);
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {
		mApp = (App) this.getApplication();
		NoticeUtil.cleanUpgradeNotice(this);
		this.setTitleRightGone();
		getDownloadingData();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void getDownloadingData() {
		// Without a bound service nothing loads, and the refresh indicator is not cleared.
		if (mDownloadService == null) {
			setDownloadService();
		}
		if (mDownloadService != null) {

			aResources = mApp.getUpgradeAppList();

			for (Resource aRes : aResources) {
				// Every upgrade entry is tagged with column 5004 before the detail list is built
				// from it.
				aRes.columnId = String.valueOf(5004);
			}
			mDetailResources = getDetailResource();
			if (mDetailResources.isEmpty()) {
				// Message 0 greys out the upgrade-all text when nothing needs upgrading.
				mHandler.sendEmptyMessage(0);
			} else {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPage++;
				loadAdapter();
			}
			// Runs on both branches once the service exists, so the pull-to-refresh spinner always
			// stops.
			onRefreshComplete();

		}

	}

	protected void requestData() {
		// The first request does a full load and clears the flag. Later requests go through
		// onResumeData.
		if (isLoadData) {
			getDownloadingData();
			isLoadData = false;
		} else {
			onResumeData();
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);

		switch (msg.what) {
		case 0:// update button status
			updateAllText.setTextColor(getResources().getColor(
					R.color.color_cfcfcf));
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		// Message 111 carries a single DetailResource. It recolours the upgrade-all text blue and
		// redraws only that row.
		case 111:
			updateAllText.setTextColor(getResources().getColor(
					R.color.color_2a8adf));
			if (mAdapter != null)
				mAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
			break;
		}

	}

	@Override
	protected void loadAdapter() {
		// The adapter is built once with the current service and column id. Later loads only
		// notify it.
		if (mAdapter == null) {
			mAdapter = new RankListAdapter(this, mDetailResources,
					mDownloadService, columnId);
			mListView.setAdapter(mAdapter);
			mLoadingLayout.setVisibility(View.GONE);
		} else {

			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_text:
			finish();
			break;
		case R.id.game_load_update_view:

			// The upgrade-all click queues the downloads and then closes the screen.
			upgradeAll();
			finish();
			break;
		}
	}

	private void upgradeAll() {

		for (DetailResource aResource : mDetailResources) {
			switch (aResource.status) {
			// Status 1 restarts the existing task. Status 7 has no break, so after the old task is
			// removed it falls into case 4 and a fresh download is queued. Other statuses are
			// skipped.
			case 1:
				Task aTaskInfo = mDownloadService
						.getTaskInfo(aResource.resource.itemId);
				mDownloadService.startTask(aTaskInfo.getItemId());
				break;
			case 7:
				DownControl.removeDownTask(this, mDownloadService,
						aResource.taskInfo);
			case 4:
				DownControl.addToDownTask(this, mDownloadService,
						aResource.resource, null);
				break;

			}
		}

	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void loadMore() {
		super.loadMore();
	}

	@Override
	public void process(TaskStatus taskStatus) {
		DetailResource aResource = null;
		String aItemId = null;
		DetailResource aSourceResource = null;
		int size = mDetailResources.size();

		// Every entry whose item id matches the task is refreshed, not just the first. Each match
		// reloads its task info and status, then posts message 111 to update the UI.
		for (int i = 0; i < size; i++) {
			aSourceResource = mDetailResources.get(i);
			aItemId = aSourceResource.resource.itemId;
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				aResource = aSourceResource;
				aResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
				aResource.status = DownControl.getResourceStatus(this,
						aResource.taskInfo, aResource.resource);
				Message msg = mHandler.obtainMessage(111, aResource);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the game detail screen with the clicked resource's fields, including the 5004
		// column id set during loading.
		DetailResource aResource = (DetailResource) parent.getAdapter()
				.getItem(position);
		Resource aRes = aResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aRes.itemId, aRes.columnId,
				aRes.floderType, aRes.commentCount, aRes.sayGood,
				aRes.packageName, aRes.hasGift, aRes.hasRaider);

	}

	@Override
	protected void reloadData() {
	}

	@Override
	public void callBack(int position) {
		// Only the key registered in onCreate triggers a service rebind and a new data request.
		if (1901 == position) {
			setDownloadService();
			requestData();

		}

	}

}
