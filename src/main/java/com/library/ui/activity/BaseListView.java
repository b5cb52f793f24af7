/*
 * Lighter variant of the resource-list base screen, without its own pull-to-refresh view or
 * footer. getDetailResource appends a DetailResource with its download status to mDetailResources
 * for each item in aResources. onResumeData re-reads every status on a pool thread and posts
 * message 1016, which parserMessage answers by calling loadAdapter. Only isLoadMore blocks that
 * reload, and onRefreshComplete clears it.
 */
package com.library.ui.activity;

import android.os.Message;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.rallara.base.BaseActivity;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

public abstract class BaseListView extends BaseActivity implements
		AdapterView.OnItemClickListener, Runnable, AbsListView.OnScrollListener {
	protected PauseOnScrollListener mPauseOnScrollListener;
	protected String mType = "";
	protected int mPage = 1;
	protected boolean isLoadMore = false;
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;
	protected boolean canRefreshUI = true;
	protected ArrayList<Resource> aResources = new ArrayList<Resource>();

	protected ArrayList<DetailResource> mDetailResources = new ArrayList<DetailResource>();

	@Override
	protected void setupView() {
		// The listener is built but not attached to any list here, so subclasses must set it on
		// their own AbsListView to get paused image loading and the scroll callbacks below.
		mPauseOnScrollListener = new PauseOnScrollListener(
				App.imgeLoader, pauseOnScroll, pauseOnFling,
				this);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		// Message 1016 is the only one handled here, after the base handling in
		// super.parserMessage.
		switch (msg.what) {
		case 1016:
			loadAdapter();
			break;
		}
	}

	protected abstract void loadAdapter();

	/**
	 * Empty hook; subclasses that page set isLoadMore themselves and call onRefreshComplete when
	 * done.
	 */
	protected void loadMore() {

	}

	protected void onRefreshComplete() {
		isLoadMore = false;
	}

	protected boolean isReloadData() {
		// There is no refresh flag here, so only a running load-more holds back the background
		// status reload.
		return !isLoadMore;
	}

	/**
	 * If setDownloadService still leaves the service null, nothing is appended. Otherwise each
	 * call adds every item in aResources again, numbered from the current size plus 1, so 2
	 * existing entries give the next item sort 3.
	 */
	protected ArrayList<DetailResource> getDetailResource() {
		if (mDownloadService == null)
			setDownloadService();
		if (mDownloadService != null) {
			for (Resource aResource : aResources) {
				DetailResource aDetailResources = new DetailResource();
				aDetailResources.resource = aResource;
				aDetailResources.resource.sort = mDetailResources.size() + 1;
				aDetailResources.status = DownControl.getResourceStatus(this,
						aDetailResources.taskInfo, aDetailResources.resource);
				synchronized (mDetailResources) {
					mDetailResources.add(aDetailResources);
				}
			}
			return mDetailResources;
		}
		return mDetailResources;

	}

	protected void onResumeData() {
		// run executes on a pool thread, so getReloadData reports back only through the handler
		// message.
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void run() {
		if (isReloadData())
			getReloadData();
	}

	/**
	 * Reads a copy of mDetailResources taken under its lock, while the UI thread may also use the
	 * list. mDownloadService is not checked for null before each getTaskInfo call.
	 */
	private void getReloadData() {
		ArrayList<DetailResource> snapshot;
		synchronized (mDetailResources) {
			snapshot = new ArrayList<DetailResource>(mDetailResources);
		}
		for (int i = 0; i < snapshot.size(); i++) {
			DetailResource aDetailResource = snapshot.get(i);
			aDetailResource.taskInfo = mDownloadService
					.getTaskInfo(aDetailResource.resource.itemId);
			aDetailResource.status = DownControl.getResourceStatus(this,
					aDetailResource.taskInfo, aDetailResource.resource);
		}
		// Sent once, after every status is updated, so loadAdapter sees the whole pass.
		mHandler.sendEmptyMessage(1016);
	}

	/**
	 * 滑动监听器
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// canRefreshUI turns true on idle and false on a touch scroll; fling leaves it unchanged.
		case SCROLL_STATE_IDLE:
			canRefreshUI = true;
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			canRefreshUI = false;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Empty hook that takes a type code; subclasses override it.
	 */
	protected void setTCAgent(int talkingDataType) {

	}
}
