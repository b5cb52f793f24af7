/*
 * Shows the in-progress download tasks from the download service and lets the user pause or resume
 * all of them, open a task's detail screen, or delete a task after confirming. getDownloadingData
 * rebuilds mTaskInfos from the service and posts a message code to mHandler. parserMessage reacts
 * to those codes: 1001 binds the list, 0 greys the bulk buttons, 111 redraws one row and 119
 * redraws the list. process turns per-task progress reports into the same codes. mTaskInfos is the
 * single list shared by the adapter, the click handlers and process.
 */
package com.rallara.menu.downmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.ButtonUtils;
import com.rallara.util.IntentUtil;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.DeleteAlterBuilder;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载
 */
public class GameDownloadingActivity extends BaseListActivity implements AdapterView.OnItemLongClickListener,
        ViewCallBack.ViewPagerCallBack {

    /**
     * Created by loadAdapter on the first 1001 message and null until then, which is why
     * parserMessage checks it before use.
     */
    private GameDownloadAdapter mAdapter;

    private RelativeLayout titleLay;
    private TextView titleTextView;

    /**
     * Handed to the adapter by reference, so edits here appear after notifyDataSetChanged; it
     * holds only tasks whose recomputed status is not -1.
     */
    protected ArrayList<Task> mTaskInfos = new ArrayList<Task>();

    private TextView startAllText;
    private TextView pauseAllText;
    private LinearLayout mTitleLay;

    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_load_list_layout);
        // Registers this screen with the shared ViewCallBack under key 1901; callBack reloads only
        // for that same key, so the two numbers must stay equal.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1901, this);
        init();
        TCAgent.onEvent(this, "浏览", "2065-2071");

    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        // Only pull-down refresh is enabled; there is no pull-up loading of more rows.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mTitleLay = (LinearLayout)findViewById(R.id.game_load_btn_title_lay);
        pauseAllText = (TextView)findViewById(R.id.game_load_pause_view);
        startAllText = (TextView)findViewById(R.id.game_load_continue_view);
        titleLay = (RelativeLayout)findViewById(R.id.top_title);
        titleLay.setVisibility(View.VISIBLE);
        titleTextView = (TextView)findViewById(R.id.game_title_text);
        titleTextView.setText(getString(R.string.downloading_tip));
        titleTextView.setOnClickListener(this);
        mLoadingLayout.setVisibility(View.GONE);
        if (mLoadingLayout != null) {
            startAllText.setClickable(false);
            pauseAllText.setClickable(false);
            mLoadingLayout.setVisibility(View.GONE);
        }
        // Both handlers index mTaskInfos with position - 1.
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        title_content.setText("正在下载");
        setTitleRightGone();
        // Loads tasks at once; callBack with key 1901 repeats this load later.
        getDownloadingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 更新数据
     */
    private void getDownloadingData() {
        // The service may not be bound yet, so setDownloadService is tried once; if it is still
        // null, nothing is loaded and the refresh spinner is not stopped.
        if (mDownloadService == null) {
            setDownloadService();
        }
        if (mDownloadService != null) {
            List<Task> temp = mDownloadService.getDownloadinges();
            // mTaskInfos is rebuilt only when the service returns at least one task; on an empty
            // result, code 0 clears the list in parserMessage instead, if an adapter exists.
            if (!temp.isEmpty()) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mTaskInfos.clear();
                for (Task aTaskInfo : temp) {
                    // The status is recomputed and stored on the task itself, and -1 tasks are
                    // left out. For example, three tasks that all resolve to -1 still send 1001
                    // but leave an empty list.
                    aTaskInfo.mState = DownControl.getDownloadTaskStatus(this, aTaskInfo);
                    if (aTaskInfo.mState != -1) {

                        mTaskInfos.add(aTaskInfo);
                    }

                }
                mHandler.sendEmptyMessage(1001);
            } else {
                mHandler.sendEmptyMessage(0);
            }

            // Stops the pull-to-refresh spinner in both the empty and the non-empty branch.
            onRefreshComplete();
        }
    }

    /**
     * 删除下载
     */
    public void delTask(final Task aTaskInfo) {
        // Only the OK button changes state: it removes the task through DownControl, drops it from
        // mTaskInfos, redraws, and sends code 0 when the list becomes empty.
        final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(GameDownloadingActivity.this);
        aBuilder.setTitle(R.string.gc_dialog_title_text_down_tips);
        aBuilder.setMessage(R.string.gc_dialog_cancle_download_game);
        aBuilder.setBtOkButtonBgAndColor();
        aBuilder.setBtOkButtonText(R.string.gc_dialog_btn_text_ok);
        aBuilder.setBtOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownControl.removeDownTask(GameDownloadingActivity.this, mDownloadService, aTaskInfo);
                // ArrayList.remove(Object) matches by equals, so aTaskInfo must equal an entry
                // still held in the list for it to be removed.
                mTaskInfos.remove(aTaskInfo);
                mHandler.sendEmptyMessage(119);
                if (mTaskInfos.size() == 0) {
                    mHandler.sendEmptyMessage(0);
                }else {
                    mHandler.sendEmptyMessage(119);
                    TCAgent.onEvent(GameDownloadingActivity.this, "下载", aTaskInfo.getColumnId()+":"+aTaskInfo.getItemId()+"_"+"3007");
                    TCAgent.onEvent(GameDownloadingActivity.this, "下载", aTaskInfo.getColumnId()+":"+"_"+"3007");
                }
                // Notifies the other listeners of ViewCallBack that the set of downloading tasks
                // has changed.
                ViewCallBack.instatnce.doOnDownLoadingNoticeChanged();
                aBuilder.dismiss();

            }
        });
        aBuilder.changeBtCancelButtonBgAndColor();
        aBuilder.setBtCancelButtonText(R.string.gc_dialog_btn_text_cancle);
        aBuilder.setBtCancelButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            // Non-empty data: makes both bulk buttons clickable and coloured, then shows the title
            // bar and binds or refreshes the adapter.
            case 1001:
                startAllText.setClickable(true);
                pauseAllText.setClickable(true);
                startAllText.setTextColor(getResources().getColor(R.color.color_2a8adf));
                pauseAllText.setTextColor(getResources().getColor(R.color.color_2a8adf));
                loadData();
                break;
            // Empty data: greys both buttons and, if an adapter exists, clears the list so it
            // shows no rows.
            case 0:
                startAllText.setClickable(false);
                pauseAllText.setTextColor(getResources().getColor(R.color.color_cfcfcf));
                startAllText.setTextColor(getResources().getColor(R.color.color_cfcfcf));
                if (mAdapter != null) {
                    mTaskInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                break; //空数据
            // Single-row update: msg.obj is the Task posted by process, and the adapter gets the
            // list and the ListView to locate and redraw that row.
            case 111: // 更新UI界面
                if (mAdapter != null) {
                    mAdapter.updateAdapter((Task)msg.obj, mTaskInfos, mListView);
                }
                break;
            case 119:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break; //从数据中删除
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mTitleLay.setVisibility(View.VISIBLE);
        loadAdapter();
    }

    @Override
    protected void loadAdapter() {
        // The adapter is built once around mTaskInfos; later loads only notify it, because the
        // list object never changes.
        if (mAdapter == null) {
            mAdapter = new GameDownloadAdapter(this, mTaskInfos, mDownloadService);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release: it marks the main screen alive and finishes, while the event
        // is still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ViewCallBack.instatnce.setIsMainAlive(true);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_load_continue_view:
                // isFastDoubleClick filters quick repeat taps, so the bulk action and its
                // analytics events fire once.
                if(!ButtonUtils.isFastDoubleClick()) {
                    TCAgent.onEvent(this, "全部继续", "2057:" + mTaskInfos.size());
                    TCAgent.onEvent(this, "全部继续", "2057:");
                    startAllTask();
                }
                break;
            case R.id.game_load_pause_view:
                if(!ButtonUtils.isFastDoubleClick()) {
                    pauseAllTask();
                    TCAgent.onEvent(this, "全部暂停", "2057:" + mTaskInfos.size());
                    TCAgent.onEvent(this, "全部暂停", "2057:");
                }
                break;
            case R.id.game_title_text:
                finish();
                break;
            case R.id.game_download_detail_text:
                Task aTaskInfo = mTaskInfos.get(mPosition);
                IntentUtil.forwardGameDetailActivity(this, aTaskInfo.getItemId(),
                        aTaskInfo.getColumnId(), aTaskInfo.getType(), "0", "0",
                        aTaskInfo.getPkgName(), "0", "0");
                break;
            case R.id.game_download_del_text:
                delTask(mTaskInfos.get(mPosition));
                break;

            default:
                break;
        }

    }

    /**
     * 暂停所有的下载
     */
    private void pauseAllTask() {
        // Pauses every listed task by item id whatever its current state, then redraws the rows.
        for (Task aTaskInfo : mTaskInfos) {
            mDownloadService.pauseTask(aTaskInfo.getItemId());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始所有的下载
     */
    private void startAllTask() {
        for (Task aTaskInfo : mTaskInfos) {
            // Only tasks whose UI status is 2 are restarted; tasks in any other status are left
            // untouched.
            if (2 == aTaskInfo.getUiStatus())
                mDownloadService.startTask(aTaskInfo.getItemId());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // After super.refresh, this method only stops the spinner and makes no task query itself.
        super.refresh();
        onRefreshComplete();
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void process(TaskStatus taskStatus) {
        for (int i = 0; i < mTaskInfos.size(); i++) {
            Task taskInfo = mTaskInfos.get(i);

            taskInfo.mState = DownControl.getDownloadTaskStatus(this, taskInfo);
            if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), taskInfo.getItemId())
                    ) {
                // The message is obtained before the branch so both outcomes share the single send
                // at the end.
                final Message msg = mHandler.obtainMessage();
                if (4 == taskStatus.getErrorStatus()) {
                    mTaskInfos.remove(taskInfo);
                    mHandler.sendEmptyMessage(119);
                    if (mTaskInfos.size() == 0) {
                        msg.what = 0;
                    }else {
                        msg.what = 119;
                    }
                    // Removing index i shifts the next task into slot i, so i steps back to avoid
                    // skipping it. For example, removing index 2 of 5 leaves 4 items, and index 2
                    // is checked again.
                    i--;

                } else {
                    msg.what = 111;
                    msg.obj = taskInfo;
                }

                mHandler.sendMessage(msg);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so tapping position 1 opens the first task in mTaskInfos.
        Task aTaskInfo = mTaskInfos.get(position - 1);
        IntentUtil.forwardGameDetailActivity(this, aTaskInfo.getItemId(),
                aTaskInfo.getColumnId(), aTaskInfo.getType(), "0", "0",
                aTaskInfo.getPkgName(), "0", "0");
        TCAgent.onEvent(this, "浏览", "2057:"+aTaskInfo.getItemId()+"-"+"2015");
        TCAgent.onEvent(this, "浏览", "2057:"+"-"+"2015");

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Task aTaskInfo = mTaskInfos.get(position - 1);
        // Goes straight to the delete confirmation and returns true, so no item click is delivered
        // for the same press.
        delTask(aTaskInfo);
        return true;
    }

    @Override
    public void callBack(int position) {
        // Only key 1901, the one registered in onCreate, re-binds the service and reloads the
        // list.
        if (1901 == position) {
            setDownloadService();

            getDownloadingData();
        }

    }
}
