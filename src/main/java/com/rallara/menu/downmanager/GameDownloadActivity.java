/*
 * Shows the downloads still in progress, read from mDownloadService. On resume, getDownloadingData
 * recomputes each task's mState through DownControl, drops tasks whose state is -1, and posts
 * message 1001 (enable the bulk buttons, build the adapter) or 0 (grey them out, clear the list).
 * All list and button changes go through mHandler to parserMessage: 150 removes a task, 119
 * redraws, 111 updates one row, and 153 and 154 start or pause all tasks. process turns TaskStatus
 * callbacks into those same messages. The activity registers under key 1800 with ViewCallBack so
 * the tab host can make it reload.
 */
package com.rallara.menu.downmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
 * @类描述：游戏下载中
 */
public class GameDownloadActivity extends BaseListActivity implements
		ViewCallBack.ViewPagerCallBack, AdapterView.OnItemLongClickListener {
	private TextView pauseAllText;
	private TextView startAllText;

	/**
	 * The list handed to GameDownloadAdapter; parserMessage changes it and then notifies the
	 * adapter.
	 */
	protected ArrayList<Task> mTaskInfos = new ArrayList<Task>();
	private GameDownloadAdapter mAdapter;
	private int mPosition = -1;

    private LinearLayout mTitleLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_load_list_layout);
		// Key 1800 is the value the tab host sends for its first tab, and callBack only reacts to
		// this key.
		ViewCallBack.instatnce.setOnViewPagerCallBack(
				1800, this);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		// Only pull-down is enabled, and refresh merely ends the pull animation, because reloading
		// happens in onResume and callBack.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mTitleLay = (LinearLayout) findViewById(R.id.game_load_btn_title_lay);
		pauseAllText = (TextView) findViewById(R.id.game_load_pause_view);
		startAllText = (TextView) findViewById(R.id.game_load_continue_view);
		mLoadingLayout.setVisibility(View.GONE);
		if (mLoadingLayout != null) {
			// Both bulk buttons start unclickable and are only enabled by message 1001.
			startAllText.setClickable(false);
			pauseAllText.setClickable(false);
			mLoadingLayout.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

	}

	@Override
	protected void initData() {
		title_content.setText("正在下载");
		setTitleRightGone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDownloadingData();
	}

	/**
	 * 获取正在下载的游戏数据
	 */
	private void getDownloadingData() {
		// If the service is still null after setDownloadService, nothing is loaded and
		// onRefreshComplete is not called.
		if (this.mDownloadService == null) {
			setDownloadService();
		}
		if (mDownloadService != null) {
			List<Task> temp = mDownloadService.getDownloadinges();
			if (!temp.isEmpty()) {
				this.mPullToRefreshListView.setVisibility(View.VISIBLE);
				this.mTaskInfos.clear();
				for (Task aTaskInfo : temp) {
					// The state is recomputed on every load. For example, with three tasks where
					// one returns -1, two rows are shown.
					aTaskInfo.mState = DownControl.getDownloadTaskStatus(this,
							aTaskInfo);
					if (aTaskInfo.mState != -1) {
						this.mTaskInfos.add(aTaskInfo);
					}
				}
				// 1001 is sent whenever the service returned any task, even if every task was
				// filtered out.
				mHandler.sendEmptyMessage(1001);
			} else {
				mHandler.sendEmptyMessage(0);
			}
			// Runs for both the empty and non-empty cases, so a pull-down always finishes.
			onRefreshComplete();
		}
	}

	/**
	 * Builds the confirmation on the parent activity, since this activity runs inside the tab
	 * host. The button set as "ok" carries the cancel text and only dismisses the dialog; the one
	 * set as "cancel" carries the ok text and removes the task.
	 */
	public void delTask(final Task aTaskInfo) {
		final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(getParent());

		aBuilder.setTitle(R.string.gc_dialog_title_text_down_tips);

		aBuilder.setMessage(R.string.gc_dialog_cancle_download_game);

		aBuilder.setOkBtColor(getResources().getColor(R.color.color_2a8adf));
		aBuilder.setBtOkButtonText(R.string.gc_dialog_btn_text_cancle);
		aBuilder.setBtOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});

		aBuilder.setCancleBtColor(getResources()
				.getColor(R.color.color_cccccc));
		aBuilder.setBtCancelButtonText(R.string.gc_dialog_btn_text_ok);
		aBuilder.setBtCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownControl.removeDownTask(GameDownloadActivity.this,
						mDownloadService, aTaskInfo);
				// Removal from mTaskInfos happens in parserMessage case 150, not here.
				Message message = mHandler.obtainMessage(
						150,
						aTaskInfo);
				mHandler.sendMessage(message);
				if (mTaskInfos.size() == 0) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(119);
					TCAgent.onEvent(GameDownloadActivity.this, "下载",
							aTaskInfo.getColumnId() + ":"
									+ aTaskInfo.getItemId() + "_" + "3007");
					TCAgent.onEvent(GameDownloadActivity.this, "下载",
							aTaskInfo.getColumnId() + ":" + "_" + "3007");

				}
				// Tells other ViewCallBack listeners that the set of running downloads changed.
				ViewCallBack.instatnce.doOnDownLoadingNoticeChanged();
				aBuilder.dismiss();

			}
		});
		aBuilder.show();
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 150:
			Task task = (Task) msg.obj;
			mTaskInfos.remove(task);
			if(mAdapter!=null)
				mAdapter.notifyDataSetChanged();
			break;
		case 119:
			if(mAdapter!=null)
				mAdapter.notifyDataSetChanged();
			break;
		case 111:
			// Updates only the row showing this task, not the whole list.
			if (mAdapter != null)
				mAdapter.updateAdapter((Task) msg.obj, mTaskInfos, mListView);
			break;
		case 154:
			pauseAllTask();
			break;
		case 153:
			startAllTask();
			break;
		// The list is non-empty, so both bulk buttons become active and the adapter is created or
		// refreshed.
		case 1001:
			startAllText.setClickable(true);
			startAllText.setTextColor(getResources()
					.getColor(R.color.color_2a8adf));
			pauseAllText.setClickable(true);
			pauseAllText.setTextColor(getResources()
					.getColor(R.color.color_2a8adf));
			loadData();
			break;
		// The list is empty, so the buttons are greyed out; the list is cleared only if an adapter
		// already exists.
		case 0:
			startAllText.setClickable(false);
			pauseAllText.setTextColor(this.getResources().getColor(R.color.color_cfcfcf));
			startAllText.setTextColor(this.getResources().getColor(R.color.color_cfcfcf));
			if(mAdapter!=null){
				mTaskInfos.clear();
				mAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

	private void loadData() {
		mTitleLay.setVisibility(View.GONE);
		loadAdapter();
	}

	protected void loadAdapter() {
		// The adapter is created once and keeps the same list, and later loads only notify it.
		if (mAdapter == null) {
			mAdapter = new GameDownloadAdapter(this, mTaskInfos,
					this.mDownloadService);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Task aTaskInfo = null;
		switch (v.getId()) {
		case R.id.game_download_detail_text:
			aTaskInfo = mTaskInfos.get(mPosition);
			IntentUtil.forwardGameDetailActivity(this,
					aTaskInfo.getItemId(), aTaskInfo.getColumnId(),
					aTaskInfo.getType(), "0", "0",
					aTaskInfo.getPkgName(), "0", "0");
			break;
		case R.id.game_download_del_text:
			delTask(mTaskInfos.get(mPosition));
			break;
		case R.id.game_load_pause_view:
			// isFastDoubleClick drops rapid repeat taps so a bulk action is not queued twice. Each
			// tap logs two events, one with the task count and one without.
			if (!ButtonUtils.isFastDoubleClick()) {
				mHandler.sendEmptyMessage(154);
				TCAgent.onEvent(this, "全部暂停", "2057:"+mTaskInfos.size());
				TCAgent.onEvent(this, "全部暂停", "2057:");
			}
			break;
		case R.id.game_load_continue_view:
			if (!ButtonUtils.isFastDoubleClick()) {
				TCAgent.onEvent(this, "全部继续", "2057:"+mTaskInfos.size());
				TCAgent.onEvent(this, "全部继续", "2057:");
				mHandler.sendEmptyMessage(153);
			}
			break;

		}

	}

	private void pauseAllTask() {
		for (Task aTaskInfo : this.mTaskInfos)
			mDownloadService.pauseTask(aTaskInfo.getItemId());
		mAdapter.notifyDataSetChanged();
	}

	private void startAllTask() {
		// Only tasks whose UI status is 2 are restarted; all other tasks are left as they are.
		for (Task aTaskInfo : this.mTaskInfos)
			if (2 == aTaskInfo.getUiStatus())
				mDownloadService.startTask(aTaskInfo.getItemId());
		mAdapter.notifyDataSetChanged();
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
	protected void reloadData() {

	}

	/**
	 * 未下載完成之前點擊事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List view positions are one ahead of mTaskInfos indices, the same offset updateAdapter
		// adds with index++.
		Task aTaskInfo = mTaskInfos.get(position - 1);
		IntentUtil.forwardGameDetailActivity(this, aTaskInfo.getItemId(),
				aTaskInfo.getColumnId(), aTaskInfo.getType(),"0","0",
				aTaskInfo.getPkgName(),"0", "0");
		TCAgent.onEvent(this, "浏览",
				"2057:" + aTaskInfo.getItemId() + "-" + "2015");
		TCAgent.onEvent(this, "浏览",
				"2057:" + "-" + "2015");
	}

	@Override
	public void callBack(int position) {
		if (1800 == position) {
			// The service is bound again before reloading, in case it changed while another tab
			// was showing.
			setDownloadService();
			getDownloadingData();
		}
	}

	@Override
	public void process(TaskStatus taskStatus) {
	
		for (int i = 0; i < mTaskInfos.size(); i++) {
			Task taskinfo = mTaskInfos.get(i);
			// Every listed task's state is refreshed on each callback, not just the one whose item
			// id matches.
			taskinfo.mState=DownControl.getDownloadTaskStatus(this, taskinfo);
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(),
					taskinfo.getItemId())) {
				Message msg = mHandler.obtainMessage();
				
				// Error status 4 drops the finished task from the list at once; i-- then visits
				// the element that shifts into slot i.
				if(4 == taskStatus.getErrorStatus()){
					mTaskInfos.remove(taskinfo);
					if (mTaskInfos.size() == 0) {
						msg.what = 0;
					} else {
						msg.what = 119;
					}
					i--;
					
				}else {
					// Any other error status keeps the task, and 111 redraws only its row.
					msg.what = 111;
					msg.obj=taskinfo;
				}
				
				mHandler.sendMessage(msg);

			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Task aTaskInfo = this.mTaskInfos.get(position - 1);
		delTask(aTaskInfo);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

}
