/*
 * Base fragment for a paged list screen that also tracks download state. When the activity is
 * created, the fragment retains itself and calls init, which sets up the pull-to-refresh list and
 * then calls the initData hook. Scrolling near the end calls onPullUpToRefresh, which guards with
 * isLoadMore and calls the loadMore hook; subclasses end the load through loadMoreComplete or
 * onRefreshComplete. getDetailResource wraps aResources into mDetailResources. onResumeData runs
 * run() on a thread pool, which refreshes each entry's download status and posts message 1016.
 * Messages go through mHandler to parserMessage, which maps codes to UI hooks.
 */
package com.rallara.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.core.internal.LoadingLayout;
import com.library.ui.widget.PullToRefreshBase;
import com.library.ui.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

/**
 * The fragment is its own listener for item clicks, pull refresh, scrolling, network replies and
 * download notices; most of these callbacks are empty here and left to subclasses.
 */
public abstract class BaseFragment extends Fragment implements
		AdapterView.OnItemClickListener, Runnable,
		AbsListView.OnScrollListener,NetDataCallBack,DownloadNotify,PullToRefreshBase.OnRefreshListener2 {

	protected View view;
	/**
	 * Cleared only when parserMessage receives 1001.
	 */
	protected boolean isFirstRequest = true;
	protected FragmentActivity mActivity;
	protected Context mContext;
	protected String mType = "";
	protected int mPage = 1;
	protected String columnId = "";
	protected LoadingLayout mLoadingLayout;
	protected PullToRefreshListView mPullToRefreshListView;
	protected ListView mListView;
	protected DisplayImageOptions options;
	protected PauseOnScrollListener mPauseOnScrollListener;
	protected ImageLoader imageLoader = App.imgeLoader;
	/**
	 * onPullUpToRefresh starts a load only while both this flag and isLoadMore are false.
	 */
	protected boolean isCanLoadMore = false;
	/**
	 * Set by onPullUpToRefresh and cleared by loadMoreComplete or onRefreshComplete; while it is
	 * set, further load-more calls and the background reload in run() are both skipped.
	 */
	protected boolean isLoadMore = false;
	protected boolean pauseOnScroll = true, pauseOnFling = true;
	/**
	 * True when the list is idle and false during a touch scroll; a fling leaves it unchanged.
	 */
	protected boolean canRefreshUI = true;
	public boolean isLoadData = true;
	protected boolean isRefresh = false;
	protected String fileName;
	protected boolean loadFromCache = false;
    protected DownloadService mDownloadService;
	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment, so
	 * parserMessage runs there even when getReloadData posts from a pool thread.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			parserMessage(msg);
		}
	};
	protected ArrayList<Resource> aResources = new ArrayList<Resource>();
    /**
     * Shared with the pool thread in getReloadData; adds and copies lock on the list object
     * itself.
     */
    protected ArrayList<DetailResource> mDetailResources = new ArrayList<DetailResource>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The instance survives configuration changes, so onActivityCreated can see a new activity
		// and replaces mActivity when it differs.
		setRetainInstance(true);

		if (mActivity != getActivity()) {
			mActivity = getActivity();
		}
		// init runs on every onActivityCreated, so the footer and listeners are rebuilt each time.
		init();
	}

	protected void init() {
		view = getView();
		initUI();
		initData();
	}

	protected void initUI() {
		mLoadingLayout = new LoadingLayout(mActivity,PullToRefreshBase.Mode.PULL_UP_TO_REFRESH,null);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.qhq_simple_list);
		// The list stays hidden until a subclass shows it.
		mPullToRefreshListView.setVisibility(View.GONE);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The loading footer cannot be selected; onPullUpToRefresh shows it as refreshing, because
		// the widget itself only pulls down.
		mListView.addFooterView(mLoadingLayout,null,false);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setVerticalScrollBarEnabled(false);
		// The image loader pauses during scroll and fling, and this fragment receives the scroll
		// events that the listener passes on.
		mPauseOnScrollListener = new PauseOnScrollListener(imageLoader,pauseOnScroll, pauseOnFling, this);
		mListView.setOnScrollListener(mPauseOnScrollListener);
	}

	protected abstract void loadAdapter();

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
	}

	@Override
	public void onPullUpToRefresh() {
		if (!isLoadMore && !isCanLoadMore) {
			mLoadingLayout.refreshing();
			isLoadMore = true;
			loadMore();
		}
	}

	protected void setIsCanLoadMore(final boolean isCanMt) {
		this.isCanLoadMore = isCanMt;
	}

	protected void loadMore() {
	}

	protected void loadMoreComplete() {
		isLoadMore = false;
	}
	protected ArrayList<DetailResource> getDetailResource(){
        // The service is fetched lazily; if it is still null, nothing is added and the current
        // list is returned.
        if(mDownloadService == null){
            setDownloadService();
        }

        if(mDownloadService != null){
            for(final Resource aResource:aResources){
                final DetailResource aDetailResources = new DetailResource();
                aDetailResources.resource = aResource;
                // Sort numbers continue from the list's size: with 3 entries already present, the
                // next two get 4 and 5, so numbering runs on across pages.
                aDetailResources.resource.sort = mDetailResources.size()+1;
                aDetailResources.status = DownControl.getResourceStatus(mContext,aDetailResources.taskInfo,aDetailResources.resource);
                synchronized (mDetailResources) {
                    mDetailResources.add(aDetailResources);
                }
            }
        }
		// Returns the shared list itself, which getReloadData later changes in place.
		return mDetailResources;
	}
	protected void onResumeData(){
		ThreadPoolUtil.getInstance().execute(this);
	}
    protected boolean isReloadData(){
        return !isLoadMore;
    }
	@Override
	public void run() {
        if(isReloadData()){
            getReloadData();
        }
	}
    /**
     * Runs off the UI thread on a copy of mDetailResources taken under its lock; the UI learns of
     * the change only through message 1016.
     */
    private void getReloadData(){
        ArrayList<DetailResource> snapshot;
        synchronized (mDetailResources) {
            snapshot = new ArrayList<DetailResource>(mDetailResources);
        }
        for(int i=0;i<snapshot.size();i++){
            final DetailResource aDetailResource = snapshot.get(i);
            // The copy holds the same DetailResource objects, so these writes change the entries
            // the UI shows.
            aDetailResource.taskInfo = mDownloadService.getTaskInfo(aDetailResource.resource.itemId);
            aDetailResource.status = DownControl.getResourceStatus(mContext,aDetailResource.taskInfo, aDetailResource.resource);
        }
        // notify the UI thread that the download states were refreshed
        mHandler.sendEmptyMessage(1016);
    }
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			canRefreshUI = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			canRefreshUI = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires on exact equality only: with 20 items, first visible 12 and 7 visible, 12+7 equals
		// 19 and a load-more starts.
		if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
			onPullUpToRefresh();
		}
	}

	protected void initData() {
	}

	protected void loadData() {
	}

	protected void reloadData() {
	}

	protected void onRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
		// Ends the pull-down animation after both flags are cleared.
		mPullToRefreshListView.onRefreshComplete();
	}

	protected void refresh() {
		isRefresh = true;
		// Paging restarts from page 1.
		mPage = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity == null) {
			mActivity = getActivity();
		}
	}

    protected void setDownloadService() {

        if (mDownloadService == null) {
            mDownloadService = App.getContext().getDownloadService();
        }

        if (mDownloadService != null) {
            // Registers this fragment so download progress reaches process().
            mDownloadService.setObserver(this);
        }
    }

	@Override
	public void onResult(ResponseData result) {

	}

	@Override
	public void onError(ResponseErrorInfo error) {

	}

	@Override
	public void onProtocolError(ResponseData result) {

	}

    /**
     * Code 1016 from getReloadData falls to default here unless a subclass overrides this method.
     */
    protected void parserMessage(Message msg) {
        if(msg != null){
            switch (msg.what) {

                case 1005:
                    showLoadOver();
                    break;
                // first load finished
                case 1001:
                    isFirstRequest = false;
                    showLoadOver();
                    break;
                // nothing to show
                case 0:
                    showEmpty();
                    break;
                case 1002:
                    // startLoad runs before the reloadData hook.
                    startLoad();
                    reloadData();
                    break;
                // request failed
                case -1:
                    hideLogingDialog();
                    showError();
                    break;
                default:
                    break;
            }
        }
    }
    private void showError() {
    }

    private void showEmpty() {
    }

    private void startLoad() {
    }

    private void showLoadOver() {
    }
    @Override
    public void process(TaskStatus taskInfo) {
    }

    public void showLogingDialog() {
    }

    public void hideLogingDialog() {
	}

	@Override
	public void onPause() {
		// Stops the shared image loader's pending work before the fragment pauses.
		imageLoader.stop();
		super.onPause();
	}
}
