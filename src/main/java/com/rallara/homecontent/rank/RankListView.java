/*
 * Abstract ListView base for rank lists. getDetailResource wraps fetched Resource items into
 * DetailResource entries with a download status. A PauseOnScrollListener pauses image loading
 * while flinging and forwards scroll events back to this view, where reaching near the end calls
 * loadMore. onResumeData re-reads task info and status on a pool thread, then posts 1016 so the
 * subclass's loadAdapter runs through the handler. Subclasses supply initData and loadAdapter and
 * may override loadMore.
 */
package com.rallara.homecontent.rank;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.core.internal.RankLoadingView;
import com.library.ui.widget.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

public abstract class RankListView extends ListView implements
		AdapterView.OnItemClickListener, Runnable,
		AbsListView.OnScrollListener, NetDataCallBack, DownloadNotify {

	protected Activity mContext;
	protected ListView mListView;
	protected RankLoadingView mLoadingLayout;
	protected String mType = "";
	protected PauseOnScrollListener mPauseOnScrollListener;
	protected DownloadService mDownloadService;
	protected int mPage = 1;
	protected String columnId = "";
	protected String fileName;
	protected ImageLoader imageLoader = App.imgeLoader;
	protected boolean isCanLoadMore = false;
	protected boolean isLoadMore = false;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected boolean canRefreshUI = true;
	public boolean isLoadData = true;
	/**
	 * Created while the view is constructed, so loadAdapter runs on that thread's looper.
	 */
	protected final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			parserMessage(msg);
		};
	};
	protected void parserMessage(Message msg) {
		switch (msg.what) {
			case 1016:
				loadAdapter();
				break;
			default:
				break;
		}
	}
	/**
	 * Holds the latest fetched items. getDetailResource appends them to mDetailResources.
	 */
	protected ArrayList<Resource> aResources = new ArrayList<Resource>();
	protected ArrayList<DetailResource> mDetailResources = new ArrayList<DetailResource>();


    /**
     * setupView runs twice: once inside init, before initData, and once after init.
     */
    public RankListView(Activity context) {
		super(context);
		mContext = context;
		init();
		setupView();
	}

	protected void init() {
		setupView();
		initData();
    }

	protected abstract void initData();

	protected void setupView() {
		setOnItemClickListener(this);
		
		// This view is passed as the forwarded listener, so onScroll and onScrollStateChanged
		// still run. Loading pauses on fling but not on touch scroll.
		mPauseOnScrollListener = new PauseOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling, this);
		mLoadingLayout = new RankLoadingView(mContext,
				PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, null);
		setSelector(R.drawable.transparent);
		setOnScrollListener(mPauseOnScrollListener);
	}

	/**
	 * Runs only while no load is pending and isCanLoadMore is false. isLoadMore then stays true
	 * until loadMoreComplete.
	 */
	public void onPullUpToRefresh() {
		if (!isLoadMore && !isCanLoadMore) {
			mLoadingLayout.refreshing();
			isLoadMore = true;
			loadMore();
		}
	}

	protected void setIsCanLoadMore(boolean flag) {
		this.isCanLoadMore = flag;
	}
	
	protected void loadMore() {}

	protected void loadMoreComplete() {
		isLoadMore = false;
	}

	/**
	 * sort is a 1-based running index across pages, so with 20 entries already present the next
	 * one gets 21. Without a download service nothing is appended. A new entry's taskInfo is still
	 * unset when its status is computed.
	 */
	protected ArrayList<DetailResource> getDetailResource() {
		if (mDownloadService == null) {
			setDownloadService();
		}
		if (mDownloadService != null) {
			for (Resource aResource : aResources) {
				DetailResource aDetailResources = new DetailResource();
				aDetailResources.resource = aResource;
				aDetailResources.resource.sort = mDetailResources.size() + 1;
				aDetailResources.status = DownControl.getResourceStatus(
						mContext, aDetailResources.taskInfo,
						aDetailResources.resource);
				mDetailResources.add(aDetailResources);
			}
			return mDetailResources;
		} else {
			return mDetailResources;
		}
	}

	protected abstract void loadAdapter();

	protected void onResumeData() {
		ThreadPoolUtil.getInstance().execute(this);
	}

	/**
	 * A refresh is skipped while a load-more is in progress.
	 */
	protected boolean isReloadData() {
		return !isLoadMore;
	}

	@Override
	public void run() {
		if (isReloadData()){
			getReloadData();
		}
	}

	/**
	 * Refetches each entry's taskInfo by itemId and recomputes its status off the main thread,
	 * then posts 1016 so the adapter is loaded through the handler.
	 */
	private void getReloadData() {
		for (int i = 0; i < mDetailResources.size(); i++) {
			DetailResource aDetailResource = mDetailResources.get(i);
			aDetailResource.taskInfo = mDownloadService
					.getTaskInfo(aDetailResource.resource.itemId);
			aDetailResource.status = DownControl.getResourceStatus(mContext,
					aDetailResource.taskInfo, aDetailResource.resource);
		}
		mHandler.sendEmptyMessage(1016);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// canRefreshUI turns false during a touch scroll and true at idle. A fling leaves it as it
		// was.
		switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                canRefreshUI = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                canRefreshUI = false;
                break;
            default:
                break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the visible range ends one short of the total. For example, 10 visible items
		// starting at 9 with 20 in total gives 19 == 19.
		if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
			onPullUpToRefresh();
		} 
	}

	/**
	 * setObserver(this) registers this view as the DownloadNotify observer.
	 */
	protected void setDownloadService() {
		if (mDownloadService == null) {
			mDownloadService = App.getContext().getDownloadService();
		}
		if (mDownloadService != null) {
			mDownloadService.setObserver(this);
		}
	}
	
}
