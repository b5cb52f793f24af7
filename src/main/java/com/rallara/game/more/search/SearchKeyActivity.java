/*
 * Shows a list of hot search keywords, sends a resource search for the chosen or typed keyword,
 * and lists the results with their download state. searchRequest() checks the keyword and marks a
 * search as loading, requestResourceSearch() sends the request, and onResult() stores the
 * resources and posts message 1003 so that parserMessage() runs loadSearchList() through the
 * handler. loadSearchList() wraps each resource in a DetailResource that holds its download task
 * and status, and adds it to mDetailResource, the one list shared with SearchResultAdapter.
 * process() and getReloadData() refresh those states later. Every change to that list is made
 * inside a block synchronized on it.
 */
package com.rallara.game.more.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.ResourceRequest;
import com.rallara.protocal.parse.flgame.search.ResourceSearchRequest;
import com.rallara.protocal.parse.flgame.search.ResourceSearchResponse;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SearchKeyActivity extends BaseListActivity implements TextWatcher {

    private SearchResultAdapter mAdapter;
    private EditText mSearchEdit;
    private ListView mSearchKeyList;
    private TextView mSearchKeyTitle;
    private TextView mErrorText;
    private ImageView mClearKeyImage;
    private String mSearchKey;

    /**
     * Holds the resources of the latest response only; onResult() replaces it and
     * getResourceList() copies its items into mDetailResource.
     */
    private ArrayList<Resource> mResources = new ArrayList<Resource>();
    /**
     * Rows shown by SearchResultAdapter. The adapter is given this list object once, so code that
     * changes the rows must change it in place. loadSearchList() reassigns it, but to the same
     * object that getResourceList() returns.
     */
    private ArrayList<DetailResource> mDetailResource = new ArrayList<DetailResource>();
    /**
     * Set true once a search request is sent and false only when results arrive in
     * loadSearchList() or when a request fails in onError(). While it is true, new searches are
     * ignored.
     */
    private boolean isSearchResultLoading = false;
    /**
     * True after a search that found nothing, so finish() returns to the keyword view instead of
     * closing; cleanSearchResult() resets it.
     */
    private boolean isEmpty = false; 
    private SearchKeyAdapter mKeyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_search_key_layout);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        mClearKeyImage = (ImageView) findViewById(R.id.game_search_key_clear_btn);
        mClearKeyImage.setOnClickListener(this);

        mSearchKeyList = (ListView) findViewById(R.id.game_search_key_list);
        mSearchKeyList.setOnItemClickListener(this);

        mSearchKeyTitle = (TextView) findViewById(R.id.game_search_key_title);

        mErrorText = (TextView) findViewById(R.id.game_search_key_error);
        mSearchEdit = (EditText) findViewById(R.id.game_search_key_edit);
        mSearchEdit.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        title_content.setText(getString(R.string.game_tab_title_search));
        setTitleRightGone();
        loadSearchHotKey();
        mHandler.sendEmptyMessage(1001);
    }

    /**
     * Shows the keyword list and hides the results. The keyword adapter is created on the first
     * call and only notified after that.
     */
    private void loadSearchHotKey() {
        mPullToRefreshListView.setVisibility(View.GONE);
        mSearchKeyList.setVisibility(View.VISIBLE);
        mSearchKeyTitle.setVisibility(View.VISIBLE);
        if (mKeyAdapter == null) {
            mKeyAdapter = new SearchKeyAdapter(this, 0);
            mSearchKeyList.setAdapter(mKeyAdapter);
        } else {
            mKeyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * On resume, reloads the download state of the shown results when isLoadData is false and
     * isReloadData() allows it; requestResourceSearch() clears isLoadData and cleanSearchResult()
     * sets it.
     */
    protected void requestData() {
        if (!isLoadData && isReloadData()) {
            getReloadData();
        }
    }

    /**
     * Asks the download service again for each row's task and recomputes its status, so downloads
     * that changed while the activity was paused show correctly.
     */
    protected void getReloadData() {
        synchronized (mDetailResource) {
            for (DetailResource detail : mDetailResource) {
                detail.taskInfo = mDownloadService.getTaskInfo(detail.mResource.itemId);
                detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
            }
        }
        loadAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.game_search_key_list:
                if (!isSearchResultLoading) {
                    mSearchKey = mKeyAdapter.getItem(position);
                    mErrorText.setVisibility(View.GONE);
                    mPage = 1;
                    // Setting the text runs onTextChanged(), which hides the error and shows the
                    // clear button. searchRequest() then reads the key back from the field,
                    // trimmed, and sets mPage to 1 itself.
                    mSearchEdit.setText(mSearchKey);
                    searchRequest();
                }
                break;
            default:
                // Any other list is the results list, whose items are DetailResource objects; a
                // tap opens the detail screen for that resource's itemId and columnId.
                DetailResource aDetailResource = (DetailResource) ((Adapter) parent.getAdapter()).getItem(position);
                Resource aResource = aDetailResource.mResource;
                IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_search_btn:
                searchRequest();
                break;
            case R.id.game_search_key_clear_btn:
                cleanSearchResult();
                break;
        }
    }

    /**
     * A new search always empties the rows and starts at page 1. A blank key (for example "   ",
     * which trims to "") shows the error text and sends nothing. A key entered while a search is
     * loading is dropped.
     */
    private void searchRequest() {
        synchronized (mDetailResource) {
            mDetailResource.clear();
        }
        mPage = 1;
        mSearchKey = mSearchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchKey)) {
            // 搜索关键词错误，提示用户重新搜索
            mSearchEdit.setHint("");
            mErrorText.setVisibility(View.VISIBLE);
        } else {
            if (!isSearchResultLoading) {
                mErrorText.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(1004);
                // The flag is set before the call, so an error reported during connection()
                // can clear it again.
                isSearchResultLoading = true;
                // 请求搜索结果
                requestResourceSearch();
            }
        }
    }

    /**
     * Shared by new searches, reloadData(), loadMore() and refresh(). Each call builds a new
     * engine and request from the current mSearchKey and mPage, and the answer arrives through
     * onResult() or onError(). An UnsupportedEncodingException from connection() is caught and
     * printed.
     */
    private void requestResourceSearch() {
        isLoadData = false;
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);

        ResourceSearchRequest request = new ResourceSearchRequest(mDataCollection);
        request.request = getResourceSearchRequest();
        request.setmUrl(UrlDef.getResourceSearchUrl());
        mDataEngine.setmRequest(request);

        ResourceSearchResponse response = new ResourceSearchResponse(mDataCollection);
        mDataEngine.setmResponse(response);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * pageNum is mPage as text: once page 1 has loaded, mPage is 2 and a load-more asks for "2".
     * searchType and resourceType are fixed values.
     */
    private ResourceRequest getResourceSearchRequest() {
        ResourceRequest request = new ResourceRequest();
        request.keyWord = mSearchKey;
        request.pageNum = String.valueOf(mPage);
        request.searchType = "0";
        request.resourceType = "3";
        return request;
    }

    /**
     * Responses of other types are ignored. The list is only stored here, and the screen is
     * updated later through message 1003 on the handler.
     */
    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof ResourceSearchResponse) {
            ResourceSearchResponse result = (ResourceSearchResponse) aData;
            mResources = result.resourceList;
            mHandler.sendEmptyMessage(1003);
        }
    }

    /**
     * Clears the loading flag on any failure so that a new search can be sent. Message -1 is
     * posted only for a failed search action during the first request.
     */
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        isSearchResultLoading = false;
        if (isFirstRequest && "resource/search".equals(aErrorInfo.mAction)) {
            mHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // The base class sees every message first; only the codes below get extra handling here.
        super.parserMessage(msg);
        switch (msg.what) {
            case 0:
                // 数据为空,处理空数据提示
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                // 结果在此返回
                mHandler.sendEmptyMessage(1005);
                loadSearchList();
                break;
            // Message 111 comes from process() with the changed DetailResource as obj, and it
            // updates only that row.
            case 111:
                if (mAdapter != null) {
                    mAdapter.updateAdapter((DetailResource) msg.obj);
                }
                break;
        }
    }

    /** 加载搜索结果 */
    private void loadSearchList() {
        isSearchResultLoading = false;
        title_content.setText("搜索结果");
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mSearchKeyList.setVisibility(View.GONE);
        mSearchKeyTitle.setVisibility(View.GONE);

        // When isRefresh is set, the old rows are dropped so the reply replaces them; otherwise
        // the new page is appended after the rows already shown.
        if (isRefresh) {
            synchronized (mDetailResource) {
                mDetailResource.clear();
            }
        }
        mDetailResource = getResourceList();
        if (mDetailResource.isEmpty()) {
            mHandler.sendEmptyMessage(0);
            mPullToRefreshListView.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // mPage moves on only after a non-empty page, so the next loadMore() asks for the
            // following page. An empty reply leaves it unchanged and shows the empty state.
            mPage++;
            loadAdapter();
        }
        
        onRefreshComplete();
    }

    /** 返回 DetailResource List */
    private ArrayList<DetailResource> getResourceList() {
        for (Resource resource : mResources) {
            DetailResource detail = new DetailResource();
            detail.mResource = resource;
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
        // The adapter holds mDetailResource by reference, so later calls only need
        // notifyDataSetChanged().
        if (mAdapter == null) {
            mAdapter = new SearchResultAdapter(this, mDetailResource, mDownloadService);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
        requestResourceSearch();
    }

    @Override
    public void loadMore() {
        super.loadMore();
        requestResourceSearch();
    }

    @Override
    public void refresh() {
        super.refresh();
        requestResourceSearch();
    }

    /** 清除搜索结果，重新展示搜索 */
    private void cleanSearchResult() {
        isEmpty = false;
        isLoadData = true;
        // Clearing the field also runs onTextChanged(), which hides the clear button and reloads
        // the keyword list.
        mSearchEdit.setText("");
        mSearchKeyList.setVisibility(View.VISIBLE);
        mSearchKeyTitle.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(1005);
        if (mAdapter != null) {
            mAdapter.cleanViewMap();
            synchronized (mDetailResource) {
                mDetailResource.clear();
            }
        }
        title_content.setText("搜索");
    }

    @Override
    public void finish() {
        // Back closes the activity only from the keyword view; from results, or from an empty
        // result, it first returns to the keywords. For example, after a search with results, the
        // first back clears them and a second back closes the activity.
        if (!mPullToRefreshListView.isShown() && !isEmpty) {
            super.finish();
        } else {
            cleanSearchResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 重置搜索提示
        mSearchEdit.setHint("请输入搜索关键字");
        // Compares the untrimmed text, so a field holding only spaces keeps the clear button and
        // does not bring back the keyword list.
        if ("".equals(mSearchEdit.getText().toString())) {
            mClearKeyImage.setVisibility(View.GONE);
            loadSearchHotKey();
        } else {
            mErrorText.setVisibility(View.GONE);
            mClearKeyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
        // Called with a task update. Each row whose itemId matches by DownControl.isItemIdIsSame
        // gets the new task and status, and one 111 message per row makes parserMessage() redraw
        // it.
        synchronized (mDetailResource) {
            for (DetailResource detail : mDetailResource) {
                if (DownControl.isItemIdIsSame(taskInfo.m_itemid, detail.mResource.itemId)) {
                    detail.taskInfo = taskInfo;
                    detail.mResourceState = DownControl.getResourceStatus(this, detail.taskInfo, detail.mResource);
                    Message msg = mHandler.obtainMessage(111, detail);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

}
