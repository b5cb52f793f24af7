/*
 * Base screen for a pull-to-refresh list of downloadable resources. setupView wires a
 * PullToRefreshListView: a pull down resets to page 1, and a footer starts load-more, either when
 * pulled or from onScroll near the list end. getDetailResource wraps each Resource in aResources
 * into a DetailResource with its download status and appends it to mDetailResources. onResumeData
 * re-reads statuses on a pool thread, then posts message 1016, which parserMessage answers by
 * calling the subclass's loadAdapter. The flags isRefresh and isLoadMore mark a load in progress
 * until onRefreshComplete clears them; while either is set, the background status reload is
 * skipped.
 */
package com.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.image.AsyncImageLoader;
import com.library.ui.core.internal.LoadingLayout;
import com.library.ui.widget.PullToRefreshBase;
import com.library.ui.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public abstract class BaseListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,Runnable,AbsListView.OnScrollListener
{
    /**
     * Hidden by setupView and again by message -1, so a subclass must make it visible once it has
     * data to show.
     */
    @InjectView(R.id.qhq_simple_list)
    protected PullToRefreshListView        mPullToRefreshListView;
    protected ListView                     mListView;
    protected LoadingLayout                mLoadingLayout;
    protected PauseOnScrollListener mPauseOnScrollListener;
    protected AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
	protected String          mType = "";
	/**
	 * Page counter for paged loading; refresh puts it back to 1, and subclasses advance it.
	 */
	protected int             mPage = 1;
	protected boolean isRefresh       = false;
	/**
	 * Set through setIsCanLoadMore; onPullUpToRefresh starts a load only while this is false and
	 * no load-more is running.
	 */
	protected boolean isCanLoadMore   = false;
	protected boolean isLoadMore      = false;
	protected boolean pauseOnScroll   = true;
	protected boolean pauseOnFling    = true;
	protected boolean canRefreshUI = true;
	/**
	 * Raw items from the latest load; getDetailResource converts them and appends them to
	 * mDetailResources.
	 */
	protected ArrayList<Resource> aResources       = new ArrayList<Resource>();

	/**
	 * Shared with the pool thread in getReloadData, so additions are made under this list's own
	 * lock.
	 */
	protected ArrayList<DetailResource> mDetailResources      =new ArrayList<DetailResource>();

    @Override
    protected void setupView()
    {
        // Footer shown under the list items; onPullUpToRefresh switches it to its refreshing look
        // before calling loadMore.
        mLoadingLayout = new LoadingLayout(this,PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mPullToRefreshListView.setVisibility(View.GONE);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Passing false makes the footer unselectable, so tapping it does not reach onItemClick.
        mListView.addFooterView(mLoadingLayout, null, false);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        // Wraps this activity as the inner listener, so the image loader pauses during scroll or
        // fling while onScroll and onScrollStateChanged still receive every event.
        mPauseOnScrollListener = new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling, this);
        mListView.setOnScrollListener(mPauseOnScrollListener);
    }

    @Override
    protected void parserMessage(Message msg)
    {
        super.parserMessage(msg);
        switch( msg.what )
        {
            case -1:
            	mPullToRefreshListView.setVisibility(View.GONE);
                break;
            case 1016:
                loadAdapter();
                break;
        }
    }

    protected abstract void loadAdapter();

    @Override
    public void onPullDownToRefresh()
    {
        refresh();
    }

    /**
     * Only sets state; subclasses override it to fetch page 1 and should call onRefreshComplete
     * when done.
     */
    protected void refresh()
    {
        isRefresh = true;
        mPage = 1;
    }

    @Override
    public void onPullUpToRefresh()
    {
        // The loadFromCache branch calls loadMore without checking or setting isLoadMore, so
        // repeated calls can start overlapping loads.
        if( loadFromCache )
        {
            mLoadingLayout.refreshing();
            loadMore();
        }
        else
        {
            // The guard blocks a second request while isLoadMore is set; it stays set until
            // onRefreshComplete clears it.
            if( !isLoadMore && !isCanLoadMore )
            {
                mLoadingLayout.refreshing();
                isLoadMore = true;
                loadMore();
            }
        }
    }
    
    protected void setIsCanLoadMore(boolean flag)
    {
    	isCanLoadMore = flag;
    }

    protected void loadMore()
    {

    }

    /**
     * Must be called after each refresh or load-more, or isReloadData keeps returning false and
     * later pull-up calls are ignored.
     */
    protected void onRefreshComplete()
    {
        isLoadMore = false;
        isRefresh = false;
        mPullToRefreshListView.onRefreshComplete();
    }
    
    protected boolean isReloadData()
    {
    	return !isLoadMore && !isRefresh;
    }
    
    /**
     * If setDownloadService still leaves the service null, the list is returned without change.
     * Each call appends again, so a Resource converted twice is listed twice.
     */
    protected  ArrayList<DetailResource> getDetailResource()
    {
    	if(mDownloadService == null)
    	  setDownloadService();
    	if(mDownloadService != null)
    	{
    		 for(Resource aResource:aResources)
        	 {
        		 DetailResource aDetailResources = new DetailResource();
        	     aDetailResources.resource = aResource;
        	     // The sort number continues after the existing entries: with 3 entries already
        	     // present, two new resources get 4 and 5.
        	     aDetailResources.resource.sort  = mDetailResources.size()+1;
        	     aDetailResources.status   = DownControl.getResourceStatus(this,aDetailResources.taskInfo, aDetailResources.resource);
        	     synchronized (mDetailResources)
        	     {
        	         mDetailResources.add(aDetailResources);
        	     }
        	 }
        	 return mDetailResources;
    	}
    	return mDetailResources;
    	 
    }

    protected void onResumeData()
    {
        // Runs run on a pool thread, so getReloadData must not touch views; it reports back only
        // through the handler.
        ThreadPoolUtil.getInstance().execute(this);
    }

	@Override
	public void run() 
	{
		// Skipped while a refresh or load-more is in progress, so those loads and the status pass
		// do not overlap.
		if(isReloadData())
			 getReloadData();
	}
	
	/**
	 * Runs on a pool thread and reads a copy of mDetailResources taken under its lock, while the
	 * UI thread may also use the list.
	 */
	private void getReloadData()
	{
		ArrayList<DetailResource> snapshot;
		synchronized (mDetailResources)
		{
			snapshot = new ArrayList<DetailResource>(mDetailResources);
		}
		for(int i = 0;i<snapshot.size();i++)
		{
			DetailResource aDetailResource = snapshot.get(i);
			aDetailResource.taskInfo = mDownloadService.getTaskInfo(aDetailResource.resource.itemId);
			aDetailResource.status = DownControl.getResourceStatus(this,aDetailResource.taskInfo, aDetailResource.resource);
		}
		// Posted after every status is updated, so loadAdapter on the UI thread sees the new
		// values.
		mHandler.sendEmptyMessage(1016);
	}
	
	/**
	 * 滑动监听器
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch( scrollState)
		{
			// canRefreshUI is true only when scrolling stops; a fling does not change it, so it
			// keeps the value set by the touch scroll that led to it.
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
			int visibleItemCount, int totalItemCount)
	{
		// Fires when the last visible position is one before the final row, for example first 5
		// plus 4 visible equals 10 minus 1 when the total is 10. The footer counts in the total.
		if( firstVisibleItem + visibleItemCount == totalItemCount - 1 )
			onPullUpToRefresh();
	}
 
	
	
}
