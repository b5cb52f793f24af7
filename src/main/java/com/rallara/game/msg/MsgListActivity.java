/*
 * Shows a fixed five-row message menu and opens a different screen for each row. initData posts
 * message 1001 to mHandler, and parserMessage answers it with loadData. loadAdapter builds
 * MsgListAdapter once and after that only notifies it. onResume notifies the adapter again so each
 * row re-reads its unread count. The pull gesture loads nothing; it only stops the refresh
 * animation.
 */
package com.rallara.game.msg;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.menu.downmanager.GameDownloadActivity;
import com.rallara.menu.downmanager.GameHasDownloadActivity;
import com.rallara.game.msg.notice.ActiveNoticeActivity;
import com.rallara.game.msg.notice.SystemNoticeActivity;
import com.rallara.menu.appmanager.GameUpgradeActivity;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;

/**
 * 消息列表
 * 
 */
public class MsgListActivity extends BaseListActivity {

    /**
     * Null until message 1001 is first handled; loadAdapter and onResume both test it before use.
     */
    private MsgListAdapter mAdapter;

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
        // Only pull-up is enabled, and its loadMore handler just ends the animation, because the
        // rows never change.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    @Override
    protected void initData() {
        title_content.setText("消息");
        setTitleLeftImageGone();
        // Loading is posted to the handler instead of run inline, so the list is filled when
        // parserMessage handles 1001.
        mHandler.sendEmptyMessage(1001);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                loadData();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        loadAdapter();
    }

    @Override
    protected void loadAdapter() {
        if (mAdapter == null) {
            mAdapter = new MsgListAdapter(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one past the row index, so tapping position 1 reaches case 0.
        onClickForActivity(position - 1);
    }

    private void onClickForActivity(int position) {
        // Cases 0 to 4 follow the same row order as the adapter's tip counts: system, upgrade,
        // active, download and downloaded notices. Any other index does nothing.
        switch (position) {
            case 0:
                IntentUtil.forwardToActivity(this, SystemNoticeActivity.class);
                break;
            case 1:
                IntentUtil.forwardToActivity(this, GameUpgradeActivity.class);
                break;
            case 2:
                IntentUtil.forwardToActivity(this, ActiveNoticeActivity.class);
                break;
            case 3:
                IntentUtil.forwardToActivity(this, GameDownloadActivity.class);
                break;
            case 4:
                IntentUtil.forwardToActivity(this, GameHasDownloadActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

    /**
     * 拦截“返回”事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the base class never sees the back press
        // here; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void reloadData() {
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The rows come from fixed resources, so there is nothing to fetch before stopping the
        // animation.
        onRefreshComplete();// 关闭刷新动画
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        onRefreshComplete();// 关闭刷新动画
    }
}
