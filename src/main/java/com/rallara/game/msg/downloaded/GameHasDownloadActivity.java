/*
 * Lists finished downloads together with SD-card usage, lets the user expand one row's action
 * menu, and deletes one or all finished tasks after a confirmation. changeData rebuilds the data
 * on every resume, every pull-down and every download-finished callback. It asks mDownloadService
 * for finished tasks, drops those whose resolved state is -1, then posts 1001 to sort and bind or
 * 0 to show the empty state. Refresh and delete requests all travel as mHandler messages handled
 * in parserMessage. The adapter writes mStatuse, and the single-delete path reads mPosition, so
 * these two fields tie row taps to menu actions.
 */
package com.rallara.game.msg.downloaded;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.msg.downloaded.sort.DownTaskInfoComparator;
import com.rallara.util.notify.NoticeUtil;
import com.rallara.util.SDCardUtil;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.AlertBuilder;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.file.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * 下载完成
 * 
 */
public class GameHasDownloadActivity extends BaseListActivity implements ViewCallBack.DownLoadEnd {

    private TextView sdcard_size;
    private ProgressBar sdcard_bar;
    private Button delete_all;

    /**
     * Rows shown by the adapter. They are rebuilt, sorted, cleared and shortened here, and the
     * adapter is only notified afterwards.
     */
    protected ArrayList<DownTaskInfo> mDownTaskInfos = new ArrayList<DownTaskInfo>();

    private GameHasDownloadAdapter m_download_adapter = null;
    /**
     * -1 means no row is expanded. It is reset whenever the list is rebuilt or cleared, so it
     * never indexes an old list.
     */
    private int mPosition = -1;// 当前展开菜单的位置
    /**
     * The value the next tap on the expanded row writes into that row's isShow. The adapter sets
     * it true after a start or detail action, so that tap keeps the menu open.
     */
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
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        sdcard_size = (TextView) findViewById(R.id.fl_sdcard_size);
        sdcard_bar = (ProgressBar) findViewById(R.id.fl_user_level_progress);
        delete_all = (Button) findViewById(R.id.delete_all);
        // Stays hidden until getDownloadedList finds at least one finished task.
        mPullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        title_content.setText("下载完成");
        setTitleRightGone();
        ViewCallBack.instatnce.setDownLoadEnd(this);// 监听下载完成后通知该页面的刷新动作
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made while away are picked up.
        changeData();
    }

    private void changeData() {
        initSDCard();// 设置SDCard空间大小
        getDownloadedList();// 获取下载完成的列表数据
        NoticeUtil.showRemoveAllHasDownTaskNotice(this);
    }

    /**
     * 设置SDCard大小
     */
    private void initSDCard() {
        if (SDCardUtil.getSDCardState()) {
            SDCardUtil mCardUtil = SDCardUtil.getInstance();
            sdcard_bar.setProgress(mCardUtil.getHasUsed());
            // The string is filled with the total, used and available sizes, in that order.
            String content = getString(R.string.fl_download_sd_size, mCardUtil.getTotalCardSize(), mCardUtil
                    .getHasUsedCardSize(), mCardUtil.getAvailableCardSize());
            sdcard_size.setText(content);
        } else {
            sdcard_bar.setProgress(0);
            sdcard_size.setText(R.string.fl_no_sdcard);
        }
    }

    /**
     * 获取下载完成的列表数据
     */
    private void getDownloadedList() {
        // Each pass resets isShow and asks DownControl for the task's current state; tasks that
        // resolve to -1 are left out of the list.
        Vector<DownTaskInfo> temp = mDownloadService.getAllDownloaded();
        if (!temp.isEmpty()) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // Cleared on both paths, so an empty result leaves no old rows.
            mDownTaskInfos.clear();
            mPosition = -1;
            for (DownTaskInfo downTaskInfo : temp) {
                downTaskInfo.isShow = false;
                downTaskInfo.mState = DownControl.getHasDownResourceStatus(GameHasDownloadActivity.this, downTaskInfo);
                if (downTaskInfo.mState != -1) {
                    mDownTaskInfos.add(downTaskInfo);
                }
            }
            // Sorting and binding happen in loadData when the handler answers 1001.
            mHandler.sendEmptyMessage(1001);
        } else {
            mDownTaskInfos.clear();
            mHandler.sendEmptyMessage(0);
        }
        onRefreshComplete();// 关闭下拉更新动画
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                loadData();
                break;
            case 0:// 无数据时清空列表
                // With no data, the delete-all button is hidden, and the adapter, if it has been
                // built, is notified so its rows disappear.
                delete_all.setVisibility(View.GONE);
                if (m_download_adapter != null) {
                    m_download_adapter.notifyDataSetChanged();
                }
                break;
            case 111:// 刷新列表
                changeData();
                break;
            case 119:// 删除单条下载
                delTaskUpdate();
                break;
            case 120:// 删除所有下载
                delTaskAll();
                break;
        }
    }

    /**
     * 删除所有下载
     */
    private void delTaskAll() {
        // Files are removed from storage first. Then the service drops all finished records, and
        // finally the local list and the expanded position are reset.
        for (int i = 0; i < mDownTaskInfos.size(); i++) {
            FileUtil.delFile(mDownTaskInfos.get(i).mHitFileName);
        }
        mDownloadService.delAlldownloaded();
        mDownTaskInfos.clear();
        mPosition = -1;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 删除单条下载
     */
    private void delTaskUpdate() {
        // Acts on the row at mPosition, which must index a row. This holds because the single
        // delete comes from an expanded row's menu, through delTask(false).
        NoticeUtil.showRemoveHasDownTaskNotice(this);
        mDownloadService.removeHasDownTask(mDownTaskInfos.get(mPosition).m_itemid);
        mDownTaskInfos.remove(mPosition);
        mPosition = -1;
        m_download_adapter.notifyDataSetChanged();
        // Once the last row is removed, message 0 hides the delete-all button.
        if (mDownTaskInfos.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            m_download_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        delete_all.setVisibility(View.VISIBLE);
        // Sorted in place before binding, so every rebind follows DownTaskInfoComparator's order.
        Collections.sort(mDownTaskInfos, new DownTaskInfoComparator());// 把已完成下载的列表排序
        loadAdapter();
    }

    @Override
    protected void loadAdapter() {
        if (m_download_adapter == null) {
            // 加载适配器
            m_download_adapter = new GameHasDownloadAdapter(GameHasDownloadActivity.this, mDownTaskInfos);
            mListView.setAdapter(m_download_adapter);
        } else {
            m_download_adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
    }

    @Override
    protected void refresh() {
        super.refresh();
        changeData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
    }

    @Override
    public void downLoadEnd() {
        // Posted as 111 so that the rebuild runs in parserMessage through the handler rather than
        // inside this callback.
        mHandler.sendEmptyMessage(111);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_all:
                delTask(true);
                break;
        }
    }

    @Override
    public void process(DownTaskInfo reciveItem) {
    }

    /**
     * 删除系统提示方法
     * 
     * @param delateAll
     *            true 删除所有，false 删除单个
     */
    public void delTask(final boolean delateAll) {
        final AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(R.string.fl_tips_text);
        builder.setMessage(R.string.fl_del_downloaded_tips);
        builder.setCancelButtonBgAndColor();
        builder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
        builder.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setOkButtonText(R.string.game_blade_qianghaoqi_sure);
        builder.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion happens only when parserMessage handles 119 or 120; cancel just
                // closes the dialog.
                if (delateAll) {
                    mHandler.sendEmptyMessage(120);
                } else {
                    mHandler.sendEmptyMessage(119);
                }
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-row offset as the message list, so tapping position 1 toggles row 0.
        isShowTip(position - 1);
    }

    /**
     * 点击显示菜单和隐藏菜单
     */
    private void isShowTip(int position) {
        // Tapping the expanded row writes mStatuse into its isShow and flips the flag. After a
        // fresh expand mStatuse is false, so the next tap collapses the row and sets the flag
        // true, and a third tap reopens it. Tapping a different row collapses the old row and
        // expands the new one.
        if (mPosition == position) {
            mDownTaskInfos.get(position).isShow = mStatuse;
            mStatuse = !mStatuse;
        } else {
            if (mPosition != -1)
                mDownTaskInfos.get(mPosition).isShow = false;
            mDownTaskInfos.get(position).isShow = true;
            mPosition = position;
            mStatuse = false;
        }
        m_download_adapter.notifyDataSetChanged();
    }

}
