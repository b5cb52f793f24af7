/*
 * Shows a pull-down-refreshable list of grab entries fetched page by page and opens the detail
 * screen for a tapped row. The first fetch runs when the pager callback registered under id 1100
 * fires while isLoadData is set. Later fetches come from pull-to-refresh or reload. Each response
 * lands in mCopyDatas and is merged into mDatas only when message 1001 reaches parserMessage, so
 * list changes and adapter updates happen on the handler's thread rather than inside the network
 * callback.
 */
package com.rallara.game.gift.fahao;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.GrabListInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.grab.GrabListRequest;
import com.rallara.protocal.parse.flgame.grab.GrabListResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FahaoActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {
    private FahaoAdapter mAdapter;
    /**
     * Holds only the most recent response page. It is replaced on every result and merged into
     * mDatas by loadData.
     */
    private ArrayList<GrabListInfo> mCopyDatas = new ArrayList<GrabListInfo>();
    /**
     * The accumulated rows the adapter is built over. They are cleared only on a refresh.
     */
    private ArrayList<GrabListInfo> mDatas = new ArrayList<GrabListInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhq_pull_more_list);
        // Registers under id 1100 so that callBack can start the first fetch once this page is
        // reached.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1100, this);
        init();
    }
    
    @Override
    protected void setupView() {
        super.setupView();
        // Only pull-down is enabled, which fits loadMore doing no fetching.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }
    
    @Override
    protected void initData() {
    }
    
    private void requestResourceList() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        GrabListRequest request = new GrabListRequest(mDataCollection);
        // The page number is sent as text, for example mPage 1 is sent as "1".
        request.page = String.valueOf(mPage);
        request.setmUrl(UrlDef.getQhqUrl());
        mDataEngine.setmRequest(request);
        GrabListResponse response = new GrabListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        // An encoding failure is only logged, so no error message is posted and the list stays as
        // it was.
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof GrabListResponse) {
            GrabListResponse aResponseData = (GrabListResponse) aData;
            // Storing the page and posting 1001 defers the merge to parserMessage.
            mCopyDatas = aResponseData.qianghaoLists;
            mHandler.sendEmptyMessage(1001);
        }
    }
    
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Error handling is limited to this list action on the first request, so failed refreshes
        // keep the rows already shown.
        if (isFirstRequest && "qianghao3/qianghaolist".equals(aErrorInfo.mAction)) {
            mHandler.sendEmptyMessage(-1);
        }
    }
    
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 0:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1001:
                loadData();
                break;
        }
    }
    
    private void loadData() {
        // A refresh replaces the rows, while any other load appends the new page after them.
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(mCopyDatas);
        // With nothing to show, message 0 only re-notifies an existing adapter. The page counter
        // does not advance, so the next request asks for the same page.
        if (mDatas.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // The counter advances only after a non-empty page. For example, with mPage 1 and 10
            // returned rows, mDatas grows by 10 and the next request sends page 2.
            mPage++;
            loadAdapter();
        }
        onRefreshComplete();
    }
    
    @Override
    protected void loadAdapter() {
        // The adapter is created lazily on the first non-empty load and only notified afterwards.
        if (mAdapter == null) {
            mAdapter = new FahaoAdapter(this, 0, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void process(TaskStatus taskStatus) {
    }
    
    @Override
    public void callBack(int position) {
        if (1100 == position) {
            // Clearing the flag after the request means repeated callbacks for 1100 do not fetch
            // again.
            if (isLoadData) {
                requestResourceList();
                isLoadData = false;
            }
        }
    }
    
    public void refreshData(int position) {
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
    
    @Override
    public void loadMore() {
        onRefreshComplete();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as not handled and super is skipped, so this activity does not act on
        // back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list view's own adapter, so the position matches any header the
        // list view adds rather than indexing mDatas directly.
        GrabListInfo aGrabListInfo = (GrabListInfo) ((Adapter) parent.getAdapter()).getItem(position);
        IntentUtil.forwardQianghaoDetailActivity(this, aGrabListInfo.qid);
    }
    
}
