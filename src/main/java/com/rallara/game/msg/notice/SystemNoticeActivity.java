/*
 * Shows the paged list of system notices in the same way as the activity notice list, differing
 * only in the request type "78", the title and the notification it clears. initData clears system
 * notice notifications and requests page mPage. onResult parks the page in mCopyDatas and posts
 * 1001, so loadData merges it into mDatas, advances mPage, and creates or refreshes the shared
 * ActiveNoticeAdapter. Refresh, load-more and reload all reissue the request.
 */
package com.rallara.game.msg.notice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.MessageInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.message.MessageListRequest;
import com.rallara.protocal.parse.flgame.message.MessageListResponse;
import com.rallara.util.notify.NoticeUtil;
import com.library.ui.activity.BaseListActivity;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SystemNoticeActivity extends BaseListActivity {

    /**
     * Rows are rendered by the activity notice adapter, so each message is expected to carry an
     * Active object.
     */
    private ActiveNoticeAdapter mAdapter;
    /**
     * Latest page, kept from onResult until loadData merges it, then emptied.
     */
    private ArrayList<MessageInfo> mCopyDatas = new ArrayList<MessageInfo>();
    /**
     * All rows received so far, passed to the adapter.
     */
    private ArrayList<MessageInfo> mDatas = new ArrayList<MessageInfo>();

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
        title_content.setText("系统通知");
        setTitleRightGone();
        NoticeUtil.cleanSystemNotice(this);
        requestNoticeSystemList();
    }

    /**
     * 申请系统通知列表
     */
    private void requestNoticeSystemList() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        MessageListRequest request = new MessageListRequest(mDataCollection);
        // "78" is what separates this list from the activity list's "79".
        request.type = "78";
        // The current page number is sent; it advances only after a load that leaves rows in the
        // list.
        request.page = String.valueOf(mPage);
        request.setmUrl(UrlDef.getSyjhUrl());
        mDataEngine.setmRequest(request);
        MessageListResponse response = new MessageListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        //尝试连接网络;
        try {
            // Replies arrive through onResult or onError. An encoding exception is printed, and
            // nothing is posted, so the refresh is not completed.
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof MessageListResponse) {
            MessageListResponse aMessageListResponse = (MessageListResponse) aData;
            mCopyDatas = aMessageListResponse.messageInfos;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Only a "message/msglist" failure on the first request posts -1, a code this switch does
        // not handle itself.
        if (isFirstRequest) {
            if ("message/msglist".equals(aErrorInfo.mAction)) {
                mHandler.sendEmptyMessage(-1);
            }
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
            default:
                break;
        }
    }

    private void loadData() {
        // A set isRefresh discards the earlier rows before the new page is added; otherwise pages
        // append.
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(mCopyDatas);
        mCopyDatas.clear();
        // An empty result only notifies an existing adapter and leaves mPage unchanged, so the
        // same page is asked for again. For example, a first page of eight items moves mPage from
        // 1 to 2.
        if (mDatas.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mPage++;
            loadAdapter();
        }
        onRefreshComplete();

    }

    @Override
    protected void loadAdapter() {
        // The adapter is built on the first non-empty load; after that, changes to mDatas only
        // need a notify.
        if (mAdapter == null) {
            mAdapter = new ActiveNoticeAdapter(this, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
        requestNoticeSystemList();
    }

    @Override
    protected void refresh() {
        super.refresh();
        requestNoticeSystemList();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        requestNoticeSystemList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void process(TaskStatus taskStatus) {

    }
}
