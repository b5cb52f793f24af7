/*
 * Lists finished downloads under an SD-card usage bar and offers deleting one or all packages and
 * installing every package in state 5. changeData is the refresh path, run on resume, on
 * pull-to-refresh and when a download ends: it updates the storage display, rebuilds mTaskInfos
 * from the service, sets the bottom buttons and calls NoticeUtil. Deletions are confirmed in a
 * dialog whose OK button only posts a message code, and parserMessage then performs the removal.
 * mTaskInfos is shared by the adapter, the button logic and those handlers.
 */
package com.rallara.menu.downmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.IntentUtil;
import com.rallara.util.SDCardUtil;
import com.rallara.util.notify.NoticeUtil;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.DeleteAlterBuilder;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.Task;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.StringFormat;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载完成
 */
public class GameHasDownloadActivity extends BaseListActivity implements
        ViewCallBack.DownLoadEnd {
    /**
     * Sorted in place on each load and passed to a new adapter; tasks whose status resolves to -1
     * are never added.
     */
    protected ArrayList<Task> mTaskInfos = new ArrayList<Task>();

    private ProgressBar sdcard_bar;
    private TextView sdcard_size;
    private TextView remainSize;
    private TextView deletePackage;
    private TextView installall;

    private GameHasDownloadAdapter m_download_adapter = null;
    /**
     * Row index for a single delete via code 119; while it is -1, that code does nothing, and it
     * is reset to -1 after each delete.
     */
    private int mPosition = -1;

    public boolean mStatuse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_manager_has_download);
        init();

    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Normal transcript mode scrolls to the newest rows on a data change only when the last
        // row is already visible.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

        sdcard_size = (TextView) findViewById(R.id.fl_sdcard_size);
        remainSize = (TextView) findViewById(R.id.fl_remain_sdcard_size);
        deletePackage = (TextView) findViewById(R.id.game_load_delete_package);
        installall = (TextView) findViewById(R.id.game_load_install_install);
        sdcard_bar = (ProgressBar) findViewById(R.id.fl_user_level_progress);
        // Stays hidden until getDownloadedList finds at least one finished task.
        mPullToRefreshListView.setVisibility(View.GONE);
        deletePackage.setOnClickListener(this);
        installall.setOnClickListener(this);
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        title_content.setText("下载完成");
        setTitleRightGone();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-registers for download-end callbacks on every resume before reloading; downLoadEnd
        // leads back to changeData through message 111.
        ViewCallBack.instatnce.setDownLoadEnd(this);

        changeData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        changeData();

    }

    private void changeData() {
        // initBottomLay reads mTaskInfos, so it must run after getDownloadedList has rebuilt the
        // list.
        initSDCard();
        getDownloadedList();
        initBottomLay();
        NoticeUtil.showRemoveAllHasDownTaskNotice(this);
    }

    private void initSDCard() {
        // Without an SD card the bar is reset to 0 and a no-card message is shown; remainSize
        // keeps its previous text.
        if (SDCardUtil.getSDCardState()) {
            SDCardUtil mCardUtil = SDCardUtil.getInstance();
            sdcard_bar.setProgress(mCardUtil.getHasUsed());
            String content = getString(R.string.fl_download_sd_size,
                    mCardUtil.getTotalCardSize(), mCardUtil.getAvailableCardSize());
            sdcard_size.setText(content);
            remainSize.setText("已使用" + StringFormat.getProgressPercent(mCardUtil.getHasUsedCardSizeLong(), mCardUtil.getTotalCardSizeLong()));
        } else {
            sdcard_bar.setProgress(0);
            sdcard_size.setText(R.string.fl_no_sdcard);
        }
    }

    private void initBottomLay() {

        // An empty list greys and disables both buttons; otherwise delete is enabled, and install
        // is enabled only if some task is in state 5.
        if (mTaskInfos.isEmpty()) {
            deletePackage.setTextColor(getResources().getColor(R.color.color_cfcfcf));
            deletePackage.setClickable(false);
            installall.setTextColor(getResources().getColor(R.color.color_cfcfcf));
            installall.setClickable(false);
        } else {
            deletePackage.setTextColor(getResources().getColor(R.color.color_2a8adf));
            deletePackage.setClickable(true);
            if (isPackageNeedInstall()) {
                installall.setTextColor(getResources().getColor(R.color.color_2a8adf));
                installall.setClickable(true);

            }else {
                installall.setTextColor(getResources().getColor(R.color.color_cfcfcf));
                installall.setClickable(false);
            }
        }
    }

    /**
     * Stops at the first task in state 5, the same state installAll acts on; it returns false for
     * an empty list.
     */
    private boolean isPackageNeedInstall() {
        for (int i = 0; i < mTaskInfos.size(); i++) {
            Task taskInfo = mTaskInfos.get(i);
            if (taskInfo.mState == 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新数据
     */
    private void getDownloadedList() {
        if (mDownloadService == null) {
            setDownloadService();
        }
        if (mDownloadService != null) {
            List<Task> temp = mDownloadService.getDownloadedes();
            // An empty result still clears mTaskInfos before code 0, so initBottomLay and the
            // adapter then see no tasks.
            if (!temp.isEmpty()) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mTaskInfos.clear();
                for (Task aTaskInfo : temp) {
                    // The status comes from getHasDownTaskStatus and is stored on the task; -1
                    // tasks are dropped.
                    aTaskInfo.mState = DownControl.getHasDownTaskStatus(this, aTaskInfo);
                    if (aTaskInfo.mState != -1) {

                        mTaskInfos.add(aTaskInfo);
                    }
                }
                mHandler.sendEmptyMessage(1001);
            } else {
                mTaskInfos.clear();
                mHandler.sendEmptyMessage(0);
            }
            onResumeData();
            onRefreshComplete();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            // Empty data: refreshes the bottom buttons and redraws the adapter if one exists.
            case 0:
                initBottomLay();
                if (m_download_adapter != null) {
                    m_download_adapter.notifyDataSetChanged();
                }
                break; //空数据
            // A download ended elsewhere, so the full refresh runs.
            case 111:

                changeData();
                break;
            case 119:
                // The single delete runs only once a row index has been set.
                if (mPosition >= 0) {
                    delTaskUpdate();
                }
                break;
            case 120:
                delTaskAll();
                break;
            case 1001:
                loadData();
                break;
            default:
                break;
        }
    }

    private void delTaskUpdate() {
        NoticeUtil.showRemoveHasDownTaskNotice(this);
        // The item id is read from the list before the entry is removed; mPosition is then reset,
        // so a repeated 119 does nothing.
        mDownloadService.delDownloaded(mTaskInfos.get(mPosition).getItemId());
        mTaskInfos.remove(mPosition);
        mPosition = -1;
        m_download_adapter.notifyDataSetChanged();
        if (mTaskInfos.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            m_download_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除全部数据
     */
    private void delTaskAll() {
        // Deletes each task's package file at its full path and then its service record; the list
        // is then cleared in one step and code 0 updates the buttons and the adapter.
        for (int i = 0; i < mTaskInfos.size(); i++) {
            FileUtil.delFile(mTaskInfos.get(i).getFullPath());
            mDownloadService.delDownloaded(mTaskInfos.get(i).getItemId());
        }
        mTaskInfos.clear();

        mHandler.sendEmptyMessage(0);
    }

    private void loadData() {
        setIsCanLoadMore(false);
        mLoadingLayout.setVisibility(View.GONE);
        // Sorted before binding so the rows appear in TaskInfoComparator order.
        Collections.sort(mTaskInfos, new TaskInfoComparator());
        loadAdapter();
    }

    @Override
    protected void loadAdapter() {
        // A new adapter is created on every load instead of notifying the previous one.
        m_download_adapter = new GameHasDownloadAdapter(this, mTaskInfos, mDownloadService);
        mListView.setAdapter(m_download_adapter);

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadMore() {

        super.loadMore();
    }

    @Override
    public void downLoadEnd() {
        // Posts 111 rather than calling changeData directly, so the refresh runs from the handler.
        mHandler.sendEmptyMessage(111);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_load_delete_package:
                // This button always deletes every task, after confirmation.
                delTask(true);
                TCAgent.onEvent(this, "清理安装包", "2058:" + mTaskInfos.size());
                TCAgent.onEvent(this, "清理安装包", "2058:");
                break;

            case R.id.game_load_install_install:
                installAll();
                TCAgent.onEvent(this, "一键安装", "2058:" + mTaskInfos.size());
                TCAgent.onEvent(this, "一键安装", "2058:");
                break;
            default:
                break;
        }

    }

    /**
     * 删除下载的文件
     */
    public void delTask(final boolean delateAll) {
        // The dialog context is getParent(), the containing activity when this screen is embedded.
        // OK only posts 120 or 119, and parserMessage carries out the deletion.
        final DeleteAlterBuilder builder = new DeleteAlterBuilder(getParent());
        builder.setTitle(R.string.fl_tips_text);
        builder.setMessage(R.string.fl_del_downloaded_tips);
        builder.setBtOkButtonText(R.string.game_blade_qianghaoqi_sure);
        builder.setBtOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delateAll) {
                    mHandler.sendEmptyMessage(120);
                } else {
                    mHandler.sendEmptyMessage(119);
                }
                builder.dismiss();
            }
        });
        builder.setBtCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
        builder.setBtCancelButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 安装所有的包
     */
    private void installAll() {
        for (Task aTaskInfo : mTaskInfos) {
            // Only state 5 tasks are installed. If the item id starts with http in any letter
            // case, the package name is read from the file at the full path; other tasks use their
            // stored package name.
            if (aTaskInfo.mState == 5) {
                if (aTaskInfo.getItemId().toLowerCase().startsWith("http")
                ) {
                    SoftHandler.install(this,
                            SoftHandler.getPackageName(this, aTaskInfo.getFullPath()), aTaskInfo.getFullPath());
                } else {
                    SoftHandler.install(this,
                            aTaskInfo.getPkgName(), aTaskInfo.getFullPath());
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is shifted by one. If the item id starts with http (case-sensitive here),
        // the package name read from the file is passed to the detail screen in place of the id.
        Task taskInfo = mTaskInfos.get(position - 1);
        if (taskInfo.getItemId().startsWith("http")
        ) {

            IntentUtil.forwardGameDetailActivity(this,
                    DownControl.getPackageName(this, taskInfo.getFullPath()), taskInfo.getColumnId(),
                    taskInfo.getType(), "0", "0", taskInfo.getPkgName(), "0", "0");

        } else {
            IntentUtil.forwardGameDetailActivity(this, taskInfo.getItemId(),
                    taskInfo.getColumnId(), taskInfo.getType(), "0", "0",
                    taskInfo.getPkgName(), "0", "0");
        }

    }

}
