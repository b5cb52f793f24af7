/*
 * Shows the paged list of activity notices. initData clears the activity notice notifications and
 * requests page mPage with type "79". onResult stores the returned page in mCopyDatas and posts
 * 1001, so loadData merges it into mDatas on the handler, advances mPage, and creates or refreshes
 * ActiveNoticeAdapter. Refresh, load-more and reload all send the same request. Whether loadData
 * discards the old rows first depends on isRefresh.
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

/**
 * 活动通知
 */
public class ActiveNoticeActivity extends BaseListActivity {
	
	
	private ActiveNoticeAdapter mAdapter;
	/**
	 * Holds the latest page between onResult and loadData; it is replaced by the response's list
	 * and then emptied after merging.
	 */
	private ArrayList<MessageInfo> mCopyDatas = new ArrayList<MessageInfo>();
	/**
	 * Accumulated rows across pages, handed to the adapter.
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
		title_content.setText("活动通知");
		setTitleRightGone();
		NoticeUtil.cleanActiveNotice(this);
		requestNoticeActiveList();
	}

    /**
     * 申请活动通知列表
     */
    private void requestNoticeActiveList() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        MessageListRequest request = new MessageListRequest(mDataCollection);
        // Differs from the system notice list, which sends "78" to the same URL.
        request.type = "79";
        // mPage advances only after loadData ends with a non-empty list, so a failed request asks
        // for the same page again.
        request.page = String.valueOf(mPage);
        request.setmUrl(UrlDef.getSyjhUrl());
        mDataEngine.setmRequest(request);
        MessageListResponse response = new MessageListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        //尝试连接网络;
        try {
            // Results come back through onResult or onError. An encoding exception is only
            // printed, posts no message and leaves the refresh running.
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
        // Only an error on the first request for the "message/msglist" action posts -1; this
        // class's switch has no case for it.
        if (isFirstRequest) {
            if ("message/msglist".equals(aErrorInfo.mAction)) {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected void parserMessage(android.os.Message msg) {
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
        // When isRefresh is set, the old rows are dropped so page data replaces rather than
        // appends.
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(mCopyDatas);
        mCopyDatas.clear();
        // If nothing is held at all, 0 only notifies an existing adapter. Otherwise the page
        // advances; page 1 returning ten items moves mPage to 2. mPage also advances when a later
        // page is empty but earlier rows remain.
        if (mDatas.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility( View.VISIBLE);
            mPage++;
            loadAdapter();
        }
        onRefreshComplete();

    }

	@Override
	protected void loadAdapter() {
		// The adapter is created once around mDatas; later pages only notify it.
		if (mAdapter == null) {
			mAdapter = new ActiveNoticeAdapter(this, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadData() {
        requestNoticeActiveList();
	}

	@Override
	protected void refresh() {
		super.refresh();
		requestNoticeActiveList();
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		requestNoticeActiveList();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

}
