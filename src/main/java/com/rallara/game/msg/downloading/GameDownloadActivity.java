/*
 * Shows the download tasks that are still in progress and lets the user pause or start all of them
 * at once. On resume, requestData takes the task list from mDownloadService when isLoadData is
 * set. It refreshes each task's status, keeps the tasks whose status is not -1, and posts a
 * message. parserMessage then creates or refreshes GameDownloadAdapter. process receives task
 * updates and copies each one into the matching list entry. It then posts either a single-row
 * progress update (111) or a full refresh after a finished task is removed (119).
 */
package com.rallara.game.msg.downloading;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 下载进度与管理界面
 */
public class GameDownloadActivity extends BaseListActivity {
    /**
     * Rows on screen: filled by getDownloadingData, shortened by process when a task succeeds, and
     * walked by the pause-all and start-all buttons.
     */
    protected ArrayList<DownTaskInfo> mDownTaskInfos = new ArrayList<DownTaskInfo>();

    /**
     * Shown when a load posts 1001 and hidden when the service returns no tasks (0).
     */
    private LinearLayout mTitleLay;

    /**
     * Stays null until the first 1001 message reaches loadAdapter, which is why cases 0 and 111
     * check it.
     */
    private GameDownloadAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_load_list_layout);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        // Pull-down only; refresh() just ends the refresh, so pulling does not reload the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mTitleLay = (LinearLayout) findViewById(R.id.game_load_btn_title_lay);
    }

    @Override
    protected void initData() {
        title_content.setText("下载进度");
        setTitleRightGone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * 获取下载列表
     */
    private void requestData() {
        // Clearing the flag after one load means later resumes skip reloading until isLoadData is
        // set true again.
        if (isLoadData) {
            getDownloadingData();
            isLoadData = false;
        }
    }

    /**
     * 从下载列表中获取数据<br>
     * 1.检查显示状态<br>
     * 2.将最新的状态更新到列表<br>
     */
    private void getDownloadingData() {
        Vector<DownTaskInfo> temp = mDownloadService.getAllDownloadingTask();
        // On an empty service list only message 0 is posted, and mDownTaskInfos is left as it was.
        if (!temp.isEmpty()) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mDownTaskInfos.clear();
            for (DownTaskInfo downTaskInfo : temp) {
                // Status is recomputed for each task, and tasks reporting -1 are dropped. For
                // example, three tasks with one at -1 give two rows.
                downTaskInfo.mState = DownControl.getResourceStatus(this, downTaskInfo, null);
                if (downTaskInfo.mState != -1) {
                    mDownTaskInfos.add(downTaskInfo);
                }
            }
            // Posted whenever the service returned at least one task, even if the filter above
            // kept none.
            mHandler.sendEmptyMessage(1001);
        } else {
            mHandler.sendEmptyMessage(0);
        }
        onRefreshComplete();
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // 0 means no tasks, 1001 means the list was loaded, 111 means one task's progress changed,
        // and 119 means a finished task was removed.
        switch (msg.what) {
            case 0:
                mTitleLay.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 119:
                mAdapter.notifyDataSetChanged();
                break;
            case 111:
                if (mAdapter != null) {
                    mAdapter.updateAdapter((DownTaskInfo) msg.obj);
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
        mTitleLay.setVisibility(View.VISIBLE);
        loadAdapter();
    }

    @Override
    protected void loadAdapter() {
        // The adapter is built once around mDownTaskInfos; later loads only notify it.
        if (mAdapter == null) {
            mAdapter = new GameDownloadAdapter(this, mDownTaskInfos,mDownloadService);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_load_pause_view:
                pauseAllTask();
                break;
            case R.id.game_load_continue_view:
                startAllTask();
                break;
            default:
                break;
        }
    }

    /**
     * 停止全部任务
     */
    private void pauseAllTask() {
        // Each listed task is paused through the service, and then the rows are redrawn.
        for (DownTaskInfo downTaskInfo : mDownTaskInfos) {
            mDownloadService.pauseTask(downTaskInfo);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始全部任务
     */
    private void startAllTask() {
        for (DownTaskInfo downTaskInfo : mDownTaskInfos) {
            mDownloadService.startTask(downTaskInfo);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void refresh() {
        super.refresh();
        onRefreshComplete();
    }

    @Override
    public void loadMore() {
        super.loadMore();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
        // Finds list entries with the same item id as the update; mDownTaskInfo is an inherited
        // field reused as the cursor.
        for (int i = 0; i < mDownTaskInfos.size(); i++) {
            mDownTaskInfo = mDownTaskInfos.get(i);
            if (DownControl.isItemIdIsSame(taskInfo.m_itemid, mDownTaskInfo.m_itemid)) {
                if (mDownTaskInfo == null) {
                    mDownTaskInfo = taskInfo;
                } else {
                    // The update is copied into the existing entry, so the object the adapter
                    // holds now carries the new values.
                    mDownTaskInfo.copyValue(taskInfo);
                }
                Message msg = mHandler.obtainMessage();
                if (mDownTaskInfo.isSucessed()) {
                    // Removing shifts the next element into index i; i-- makes the loop's i++ land
                    // on it again. For example, removing at 2 sets i to 1, and the next pass reads
                    // index 2.
                    mDownTaskInfos.remove(mDownTaskInfo);
                    msg.what = 119;
                    i--;
                } else {
                    // 111 updates only that row's progress bar through updateAdapter instead of
                    // redrawing the whole list.
                    msg.what = 111;
                }
                msg.obj = mDownTaskInfo;
                mHandler.sendMessage(msg);
            }

        }
    }
}
