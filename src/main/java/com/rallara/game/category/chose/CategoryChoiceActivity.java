/*
 * Shows a paged list of resources for one column, whose id comes from the launching intent, and
 * keeps each row's download state current. onResume either sends the first network request or,
 * when the base class asks for a reload, recomputes the states of rows already shown. Responses
 * arrive in onResult and are posted to mHandler as message 1001, and parserMessage then turns them
 * into DetailResource rows through loadData. Download progress reaches process, which updates the
 * matching rows and posts message 111 so the adapter refreshes that row. mDetailResource is shared
 * by all these paths, and each add, clear and row update is made under its own lock.
 */
package com.rallara.game.category.chose;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.category.adapter.CategoryAdapter;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.TypeListRequest;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 列表加载
 */
public class CategoryChoiceActivity extends BaseListActivity {

    /**
     * Created once in loadAdapter and then kept; later data changes only notify it.
     */
    private CategoryAdapter mAdapter;

    /**
     * Holds only the latest page of raw resources and is replaced by each ResourceListResponse.
     */
    private ArrayList<Resource> mResources = new ArrayList<Resource>();

    /**
     * Accumulated rows for all loaded pages. The adapter holds this same list object, and the list
     * also serves as the lock for every add, clear and row update.
     */
    private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhq_pull_more_list_with_title);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
    }

    @Override
    protected void initData() {
        // The title is the name passed in the launching intent.
        title_content.setText(getIntent().getStringExtra("com.rallara.gamecenter.recommend.name"));
        setTitleRightGone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The first time it loads page data; later it may only refresh
        // download states.
        requestData();
    }

    protected void requestData() {
        // isLoadData is cleared after the first request, so later resumes do not refetch the list.
        if (isLoadData) {
            requestResourceList();
            isLoadData = false;
        } else if (isReloadData()) {
            getReloadData();
        }
    }

    protected void getReloadData() {
        synchronized (mDetailResource) {
            for (DetailResource detail : mDetailResource) {
                // Re-reads each row's task and status from the download service, because downloads
                // may have moved on while the screen was not resumed.
                detail.taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
                detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
            }
        }
        loadAdapter();
    }

    private void requestResourceList() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        TypeListRequest request = new TypeListRequest(mDataCollection);
        // The column id comes from the launching intent, and the page number is mPage, which
        // loadData advances.
        request.columnId = getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
        request.columnType = "34";
        request.pageNum = String.valueOf(mPage);
        request.setmUrl(UrlDef.getRallaraUrl());
        mDataEngine.setmRequest(request);
        ResourceListResponse response = new ResourceListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            // The encoding exception is only printed; nothing else handles it here.
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ResourceListResponse) {
            ResourceListResponse aResponseData = (ResourceListResponse) aData;
            // Only the raw list is stored here. Rows are built later, when parserMessage handles
            // message 1001.
            mResources = aResponseData.resourceList;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);

        // Only a failed first request for the resource action sends message -1; errors on refresh
        // or load-more are left to the base class.
        if (isFirstRequest && "gameCenter/resource".equals(aErrorInfo.mAction))
            mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case 0:
            // Message 0, also sent by loadData when there are no rows, redraws the current rows.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            break;
        case 1001:
            loadData();
            break;
        case 111:// 下载进度更新
            if (mAdapter != null) {
                // Message 111 carries the DetailResource that process has already updated.
                mAdapter.updateAdapter((DetailResource) msg.obj);
            }
            break;
        default:
            break;
        }
    }

    private void loadData() {
        // On a refresh, old rows are dropped before the new page is appended.
        if (isRefresh) {
            synchronized (mDetailResource) {
                mDetailResource.clear();
            }
        }
        // getDetailResourceList appends to and returns the same list, so this assignment keeps the
        // adapter's list object. For example, two pages of 10 give 20 rows.
        mDetailResource = getDetailResourceList();
        if (mDetailResource.isEmpty()) {
            // The check covers all accumulated rows, not just this page, so message 0 is sent only
            // when nothing at all is shown.
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // mPage advances whenever the accumulated list is non-empty, which includes a
            // load-more that added no new rows.
            mPage++;
            loadAdapter();
        }
        // Reached on both branches, so the refresh state ends whether or not rows arrived.
        onRefreshComplete();
    }

    private ArrayList<DetailResource> getDetailResourceList() {
        for (Resource resource : mResources) {
            DetailResource detail = new DetailResource();
            detail.mResource = resource;
            // Each row's state is computed from its download task, if one exists, at the moment
            // the page arrives.
            detail.taskInfo = mDownloadService.getTaskInfo(resource.itemId);
            detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
            synchronized (mDetailResource) {
                mDetailResource.add(detail);
            }
        }
        return mDetailResource;
    }

    @Override
    protected void loadAdapter() {
        if (mAdapter == null) {
            // The adapter is given mDetailResource itself, which is why loading keeps appending to
            // that object rather than replacing it.
            mAdapter = new CategoryAdapter(this, mDetailResource, mDownloadService, R.layout.game_category_latest_list_item);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
        requestResourceList();
    }

    @Override
    public void refresh() {
        super.refresh();
        requestResourceList();
    }

    /**
     * Refresh, reload and load-more all share requestResourceList; which page is fetched depends
     * only on mPage.
     */
    @Override
    public void loadMore() {
        requestResourceList();
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
        synchronized (mDetailResource) {
            for (DetailResource detail : mDetailResource) {
                // Every row whose item id matches the task is updated and gets its own message
                // 111; DownControl decides whether the ids match.
                if (DownControl.isItemIdIsSame(taskInfo.m_itemid, detail.mResource.itemId)) {
                    detail.taskInfo = taskInfo;
                    detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
                    Message msg = mHandler.obtainMessage(111, detail);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the adapter at the clicked position, and its item and column ids
        // open the detail screen.
        DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
        Resource aResource = aDetailResource.mResource;
        IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId);
    }

}
