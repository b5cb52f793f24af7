package com.rallara.newforum.forum;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.login.NewLoginActivity;
import com.library.ui.core.internal.LoadingLayout;
import com.library.ui.widget.PullToRefreshBase;
import com.library.ui.widget.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 论坛列表界面的基类：下拉刷新、滑到底部加载下一页。每次请求都是对getDefaultURL()的GET，
 * 子类在refresh和loadMore里改好页码后调用onNetRequest，在loadNetData里接收结果，
 * 最后一页时setIsCanLoadMore(false)，每页处理完调用onRefreshComplete。
 * 布局里的下拉列表id为fl_media_pull_list；底部的加载行mLoadingLayout由子类加到列表上。
 */
public abstract class PullToRefreshActivityListView extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {

	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mListView;
	protected LoadingLayout mLoadingLayout;
	/** A refresh is under way: the next page replaces the list. */
	protected boolean isRefresh = false;
	/** More pages may follow; false once the last page is in. */
	protected boolean isCanLoadMore = true;
	protected boolean isLoadMore = false;

	@Override
	protected void setupView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.fl_media_pull_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullRefreshListView.setOnRefreshListener(this);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnScrollListener(this);
		mLoadingLayout = new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void reloadData() {
		refresh();
	}

	/** Sends the GET of getDefaultURL(); the response handler parses it as the requested class. */
	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers,
			HttpEntity entity, ResponseHandlerInterface responseHandler) {
		return client.get(this, URL, headers, null, responseHandler);
	}

	@Override
	public void onPullDownToRefresh() {
		refresh();
	}

	@Override
	public void onPullUpToRefresh() {
		if (!isLoadMore && !isRefresh && isCanLoadMore) {
			isLoadMore = true;
			mLoadingLayout.refreshing();
			loadMore();
		}
	}

	/** Starts again from the first page; subclasses reset their page and request it. */
	protected void refresh() {
		isRefresh = true;
		isCanLoadMore = true;
		mLoadingLayout.reset();
	}

	/** Subclasses move to the next page and request it. */
	protected void loadMore() {
	}

	protected void setIsCanLoadMore(boolean flag) {
		isCanLoadMore = flag;
	}

	/** A page has been shown: the next pull or scroll may load again. */
	protected void onRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
		mPullRefreshListView.onRefreshComplete();
	}

	protected void forwordToLogin() {
		Intent aIntent = new Intent(this, NewLoginActivity.class);
		aIntent.putExtra("hasTitle", "1");
		startActivity(aIntent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The last row coming into view asks for the next page, once the list has its data. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mListView.getAdapter() != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onPullUpToRefresh();
		}
	}
}
