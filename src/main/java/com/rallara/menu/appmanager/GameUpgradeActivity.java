/*
 * Lists the installed apps that have an upgrade available, taking them from App.getUpgradeAppList.
 * Each entry is stamped with its installed version name and column 5004, wrapped by
 * getDetailResource and shown in an UpdateListAdapter. The activity registers on view-pager code
 * 1901. When called back with that code, it rebinds the download service and calls requestData,
 * which does a full load only while isLoadData is set. Download progress reaches process(), which
 * re-reads the matching entry's task and status and posts message 111, so parserMessage updates
 * that row through mHandler. The "update all" button starts, resumes or re-queues every entry
 * according to its status.
 */
package com.rallara.menu.appmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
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
import com.cymevel.kit.apk.PackageUtil;

/**
 * 升级tab列表逻辑处理
 * */
public class GameUpgradeActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {
	// 更新应用列表adapter
	private UpdateListAdapter mAdapter;
	// 全部更新文本按钮
	private TextView updateAllText;
	private App mApp;
	private RelativeLayout mTitleLay;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_update_list_layout);

		// The activity registers under code 1901; callBack below reacts only to that code.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1901, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		updateAllText = (TextView) findViewById(R.id.game_load_update_view);
		updateAllText.setOnClickListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		mTitleLay = (RelativeLayout) findViewById(R.id.top_title);
		mTitleLay.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setText(getString(R.string.upgrade_tip));
		titleTextView.setOnClickListener(this);

		// 隐藏加载布局
		mLoadingLayout.setVisibility(View.GONE);
		if (null != mLoadingLayout) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// 初始化数据
		mApp = (App) getApplication();
		// Clears the upgrade notification as soon as the list is opened.
		NoticeUtil.cleanUpgradeNotice(this);
		// 隐藏标题栏右侧按钮
		setTitleRightGone();
		// 获取升级数据
		getDownloadingData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*** 获取数据 */
	private void getDownloadingData() {
		// The download service may not be bound yet; if it is still null after setDownloadService,
		// nothing is loaded and the refresh is not completed.
		if (null == mDownloadService) {
			setDownloadService();
		}
		if (null != mDownloadService) {
			aResources = mApp.getUpgradeAppList();
			for (Resource res : aResources) {
				// Records the version name currently installed on the device for each package.
				res.oldVersion = PackageUtil.getVersionName(this, res.packageName);
				res.columnId = String.valueOf(5004);
			}
			mDetailResources = getDetailResource();
			// An empty list posts message 0, which greys out the update-all text.
			if (mDetailResources.isEmpty()) {
				mHandler.sendEmptyMessage(0);
			} else {
				// 填充数据
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPage++;
				loadAdapter();
			}
			onResumeData();
			onRefreshComplete();
		}
	}

	protected void requestData() {
		// The first call does a full load and then clears the flag; later calls only run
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
		case 0:
			updateAllText.setTextColor(getResources().getColor(R.color.color_cfcfcf));
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 111:
			if (mAdapter != null) {
				// Only the row that belongs to the posted DetailResource is updated.
				mAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadAdapter() {
		// 加载adapter
		if (mAdapter == null) {
			mAdapter = new UpdateListAdapter(this, mDetailResources, mDownloadService);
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
		case R.id.game_load_update_view: // 全部更新
			upgradeAll();
			// The button stays unclickable after the first tap, since nothing in this class sets
			// it clickable again.
			updateAllText.setClickable(false);
			// 改变全部更新文本的颜色
			updateAllText.setTextColor(getResources().getColor(R.color.color_cfcfcf));
			break;
		}
	}

	/**
	 * 全部更新
	 * **/
	private void upgradeAll() {
		// 开始所有下载
		for (DetailResource resourceInfo : mDetailResources) {
			// Status 1 resumes the existing task. Status 7 removes the old task and falls through
			// to case 4, which adds a new download task. Any other status is skipped.
			switch (resourceInfo.status) {
			case 1:
				Task aTaskInfo = mDownloadService.getTaskInfo(resourceInfo.resource.itemId);
				mDownloadService.startTask(aTaskInfo.getItemId());
				break;
			case 7:
				// 先移除旧任务，再重新加入下载
				DownControl.removeDownTask(this, mDownloadService, resourceInfo.taskInfo);
			case 4:
				DownControl.addToDownTask(this, mDownloadService, resourceInfo.resource, null);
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
	protected void reloadData() {
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Every entry whose item id matches the task is updated, and each update is posted as
		// message 111 so the adapter is refreshed through mHandler.
		for (int i = 0; i < mDetailResources.size(); i++) {
			DetailResource resourceInfo = mDetailResources.get(i);
			String aItemId = resourceInfo.resource.itemId;
			// 判断是否为同一资源
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
				resourceInfo.taskInfo = mDownloadService.getTaskInfo(aItemId);
				resourceInfo.status = DownControl.getResourceStatus(this, resourceInfo.taskInfo, resourceInfo.resource);
				Message msg = mHandler.obtainMessage(111, resourceInfo);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
		Resource aResource = aDetailResource.resource;
		IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType, aResource.commentCount, aResource.sayGood,
				aResource.packageName, aResource.hasGift, aResource.hasRaider);
	}

	@Override
	public void callBack(int position) {
		// Responds only to code 1901, the code registered in onCreate.
		if (1901 == position) {
			setDownloadService();
			requestData();
		}
	}
}
