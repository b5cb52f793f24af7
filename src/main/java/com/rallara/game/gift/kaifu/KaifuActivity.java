/*
 * Shows a paged list of server openings and sends no request until the host pager reports position
 * 1101. The first such callBack starts loading. After that, refresh, loadMore and reloadData each
 * request the page in mPage. Each response is staged in mCopyDatas, and message 1001 makes
 * loadData merge it into mDatas, advance the page and update the adapter. Tapping a row opens the
 * detail screen for that row's id.
 */
package com.rallara.game.gift.kaifu;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.ServerList;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.kaifu.ServerListRequest;
import com.rallara.protocal.parse.flgame.kaifu.ServerListResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 开服主页
 */
public class KaifuActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {

    /**
     * Staging list for one response. onResult replaces it, and loadData moves its items into
     * mDatas and then clears it.
     */
    private ArrayList<ServerList> mCopyDatas = new ArrayList<ServerList>();
    /**
     * The list the adapter is built on, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<ServerList> mDatas     = new ArrayList<ServerList>();
    private KaifuAdapter          mAdapter;

    /**
     * Set by the first 1101 callback, so later switches to this page do not request again.
     */
    private boolean mIsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhq_pull_more_list);
        // Registers this activity under key 1101, the same value callBack checks.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1101, this);
        init();
    }

    /**
     * Left empty, so creating the activity sends no request; loading waits for callBack.
     */
    @Override
    protected void initData() {

    }

    /**
     * 请求游戏开服列表
     */
    private void requestResourceList() {
        final NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        ServerListRequest request = new ServerListRequest(mDataCollection);
        // The page number is sent as a string.
        request.page = String.valueOf(mPage);
        request.setmUrl(UrlDef.getQhqUrl());
        mDataEngine.setmRequest(request);
        ServerListResponse response = new ServerListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ServerListResponse) {
            ServerListResponse aResponseData = (ServerListResponse) aData;
            mCopyDatas = aResponseData.gameServerList;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Message -1 is posted only on the first request, and only for the list action.
        if (isFirstRequest && "qianghao3/gameserverlist".equals(aErrorInfo.mAction)) {
            mHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                loadData();
                break;
            // Posted by loadData when the merged list is empty. The adapter is notified only if it
            // already exists.
            case 0:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    private void loadData() {
        // On refresh the old rows are dropped before the new ones are added. Otherwise rows
        // accumulate: 20 shown plus 20 fetched gives 40.
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(mCopyDatas);
        mCopyDatas.clear();
        if (mDatas.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // The page advances whenever the merged list is not empty, so the next loadMore asks
            // for the following page.
            mPage++;
            loadAdapter();
        }
        // Runs in both branches, so the pull indicator always ends.
        onRefreshComplete();
    }

    @Override
    protected void loadAdapter() {
        // The adapter is created once, on mDatas. Later calls only notify it of changes.
        if (mAdapter == null) {
            mAdapter = new KaifuAdapter(this, 0, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the parent's adapter, so the position matches even if the list
        // wraps its adapter.
        ServerList aServerList = (ServerList) ((Adapter) parent.getAdapter()).getItem(position);
        IntentUtil.forwardKaiFuDetailActivity(this, aServerList.id);
    }

    @Override
    public void callBack(int position) {
        // 切到开服页时只加载一次
        if (1101 == position && !mIsLoaded) {
            mIsLoaded = true;
            requestResourceList();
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
        requestResourceList();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back returns false without calling super, so this activity skips the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

}
