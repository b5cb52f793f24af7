/*
 * Shows a paged list of topics and opens a topic's detail screen when one is tapped. onCreate
 * registers the activity under key 1700 with ViewCallBack, and when callBack receives 1700 it
 * starts the download service and sends the first TopicPrompt request for page mPage. Each
 * response is stored in mCopyDatas and passed to the handler as message 1001, where loadData
 * appends it to mTopicsLists, advances mPage and updates the TopicAdapter. loadMore and refresh
 * send the same request with the current mPage, so the page number only moves forward when
 * loadData finds a non-empty shown list.
 */
package com.rallara.topic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.gamecenter.R;
import com.rallara.prompt.TopicPrompt;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.parse.fldownload.column.ColumnListResponse;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 专题列表界面
 */
public class TopicActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack {
    @InjectView(R.id.game_title_text)
    TextView titleTextView;
    private TopicAdapter mAdapter;
    /**
     * Holds only the latest response's list; onResult replaces the reference each time rather than
     * filling this list.
     */
    private ArrayList<Column> mCopyDatas = new ArrayList<Column>();
    /**
     * The list instance handed to TopicAdapter; loadData only clears and appends to it, so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<Column> mTopicsLists = new ArrayList<Column>();
    /**
     * Turned off once a page comes back empty; after that refresh closes its indicator without
     * sending a request.
     */
    private boolean canRefresh = true;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhq_pull_more_list);
        // The key 1700 here must match the value callBack checks before it starts loading.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1700, this);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        titleTextView.setOnClickListener(this);
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ColumnListResponse) {
            ColumnListResponse aResponseData = (ColumnListResponse) aData;
            mCopyDatas = aResponseData.columnList;
            // The shown list is not touched here; message 1001 makes parserMessage run loadData.
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // The switch in parserMessage has no case for -1, so only the base class's parserMessage
        // acts on it.
        mHandler.sendEmptyMessage(-1);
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

    /**
     * Copies the last page into the shown list (a refresh first clears it), then applies the
     * end-of-data rules.
     */
    private void loadData() {
        if (isRefresh) {
            mTopicsLists.clear();
        }
        mTopicsLists.addAll(mCopyDatas);
        // An empty page is taken as the end: load-more is flagged, the loading layout hidden,
        // refresh disabled and a toast shown.
        if (mCopyDatas.size() == 0) {
            setIsCanLoadMore(true);
            mLoadingLayout.setVisibility(View.GONE);
            canRefresh = false;
            AppToast.makeText(this, "全部加载完成", Toast.LENGTH_SHORT).show();
        }
        if (mTopicsLists.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // Example: a first page of 7 items advances mPage by one, and since 7 is below 10 the
            // loading layout is hidden below. mPage also advances when this page was empty but
            // earlier pages are still shown.
            mPage++;
            loadAdapter();
        }

        if (mTopicsLists.size() < 10) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        onResumeData();
        onRefreshComplete();
    }

    @Override
    public void callBack(int position) {
        // Only the key registered in onCreate triggers loading; any other key is ignored.
        if (1700 == position) {
            setDownloadService();
            requestData();
        }
    }

    private void requestData() {
        // isLoadData lets only the first call send a request; later calls just restore the view
        // through onResumeData.
        if (isLoadData) {
            TopicPrompt.requestTopicList(this, this, String.valueOf(mPage));
            isLoadData = false;
        } else {
            onResumeData();
        }
    }

    @Override
    protected void loadAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicAdapter(this, mTopicsLists);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
        TopicPrompt.requestTopicList(this, this, String.valueOf(mPage));
    }

    @Override
    public void refresh() {
        super.refresh();
        // Checks the base class's mDetailResources, not mTopicsLists: a request goes out only when
        // that list has more than 10 entries and canRefresh is still set; otherwise the pull
        // indicator is closed at once.
        if (mDetailResources.size() > 10 && canRefresh) {
            TopicPrompt.requestTopicList(this, this, String.valueOf(mPage));
        } else {
            onRefreshComplete();
        }
    }

    @Override
    public void loadMore() {
        TopicPrompt.requestTopicList(this, this, String.valueOf(mPage));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_title_text:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Column aColumn = (Column) parent.getAdapter().getItem(position);
        // Opens the detail screen for this topic's columnId; the two events share one label, one
        // carrying the column id and one without it.
        IntentUtil.forwardTopicDetailActivity(this, aColumn.columnId);
        TCAgent.onEvent(this, "浏览", "2069:" + aColumn.columnId + "-2070");
        TCAgent.onEvent(this, "浏览", "2069:-2070");
    }
}
