/*
 * Binds one download row's progress bar, percent label, size label and its pause/start and delete
 * buttons to a DownTaskInfo, and turns clicks on them into DownloadService calls. The constructor
 * looks up the row's views and registers itself as their click listener. setDownLoad then supplies
 * the service and the task and draws the row. Until a task is set, a pause/start click does
 * nothing because the task is null. Deleting first asks for confirmation, then removes the task
 * through DownControl, drops it from the list given to the constructor and notifies the adapter.
 * Pause or start redraws the row at once from the same task.
 */
package com.rallara.view;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.dplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.msg.downloading.GameDownloadAdapter;
import com.library.download.DownControl;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.StringFormat;

import java.util.ArrayList;

public class DownlBarContraler implements View.OnClickListener{
	
	private ProgressBar mProgressBar;
	private TextView mProgressTextView;
	private TextView mSizeView;
	private Button mStopBtn;
	private Button mDelBtn;
	private GameDownloadAdapter mAdapter;
	/**
	 * The constructor replaces this with the caller's list, so removals in delTask change the
	 * caller's list object, not a private copy.
	 */
	private ArrayList<DownTaskInfo> mDatas = new ArrayList<DownTaskInfo>();
	private Context mActivity;
	private View mConvertView;
	private DownTaskInfo mDownTaskInfo;
	private DownloadService mDownloadService;
	
	public DownlBarContraler(Context aActivity, View convertView,GameDownloadAdapter aAdapter, ArrayList<DownTaskInfo> aDatas) {
		super();
		mActivity = aActivity;
		mConvertView = convertView;
		mAdapter  = aAdapter;
		mDatas = aDatas;
		// The views are looked up before any task exists, so updateView can run as soon as
		// setDownLoad provides one.
		setUI();
	}

	/**
	 * Both are stored before setData so that the redraw and later clicks use the same task; a null
	 * task leaves the row unchanged.
	 */
	public void setDownLoad(DownloadService downloadService,DownTaskInfo downTaskInfo) {
		mDownTaskInfo = downTaskInfo;
		mDownloadService = downloadService;
		setData();
	}
	private void setUI() {
		mDelBtn = (Button) mConvertView.findViewById(R.id.qianghaoqi_del_task);
		mDelBtn.setOnClickListener(this);
		mStopBtn = (Button) mConvertView.findViewById(R.id.qianghaoqi_pause_or_start);
		mStopBtn.setOnClickListener(this);
		mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.qianghaoqi_download_bar);
		// The bar itself is clickable and shares the pause/start action with the button (see
		// onClick).
		mProgressBar.setOnClickListener(this);
		mProgressTextView = (TextView) mConvertView.findViewById(R.id.qianghaoqi_download_state);
		mSizeView = (TextView) mConvertView.findViewById(R.id.qianghaoqi_download_size);
	}

	private void setData() {
		if(mDownTaskInfo != null ){
			// Status 200 counts as finished: the row is still refreshed and the task is also asked
			// about success.
			if( mDownTaskInfo.mRunningStatus != 200){
				updateView(mDownTaskInfo);
			}else{
				updateView(mDownTaskInfo);
				mDownTaskInfo.isSucessed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.qianghaoqi_pause_or_start:
			case R.id.qianghaoqi_download_bar:
				pauseOrStartTask(mDownTaskInfo);	//游戏的暂停与开始功能
				break;
			case R.id.qianghaoqi_del_task:	
				delTask(mDownTaskInfo);
				break;
		}
	}
	/**
	 * The parameter shadows the field of the same name; the confirm listener captures this
	 * parameter, which holds the field's value at the moment of the click.
	 */
	private void delTask(final DownTaskInfo mDownTaskInfo) {
		final AlertBuilder aBuilder = new AlertBuilder(mActivity);
		aBuilder.setTitle(R.string.fl_tips_text);
		aBuilder.setMessage(R.string.game_blade_qianghaoqi_are_sure);
		aBuilder.setOkButtonText(R.string.game_blade_qianghaoqi_sure);
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service removes the task first; then the same object is removed from the
				// list by equals and the adapter redraws, so the row disappears only after the
				// removal call returns.
				DownControl.removeDownTask(mActivity, mDownloadService, mDownTaskInfo);
				mDatas.remove(mDownTaskInfo);
				mAdapter.notifyDataSetChanged();
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}
	
	/**
	 * isPause is read before the service call to pick the action; updateView reads it again
	 * afterwards, so the button image shows whatever state the service left on the task.
	 */
	private void pauseOrStartTask(DownTaskInfo aDownTaskInfo) {
		if(aDownTaskInfo != null) {
			if(aDownTaskInfo.isPause()) {
				mDownloadService.startTask(aDownTaskInfo);
			} else {
				mDownloadService.pauseTask(aDownTaskInfo);
			}

			//立即更新状态
			updateView(aDownTaskInfo);
		}
	}
	
	
	/**
	 * Progress uses a fixed 0–100 scale from AppUtil.getProgress; the size label joins the
	 * downloaded and total byte counts, each formatted by Android's Formatter, as "done/total". A
	 * paused task shows the start image, and any other task shows the pause image.
	 */
	public void updateView(DownTaskInfo aDownTaskInfo ) {
		mProgressBar.setMax(100);
		mProgressBar.setProgress(AppUtil.getProgress(aDownTaskInfo.mDownloadSize, aDownTaskInfo.mTotalSize));
		mProgressTextView.setText(StringFormat.getProgressPercent(aDownTaskInfo.mDownloadSize, aDownTaskInfo.mTotalSize));
		mSizeView.setText(new StringBuilder(String.valueOf(Formatter.formatFileSize(mActivity, aDownTaskInfo.mDownloadSize))).append("/").append(Formatter.formatFileSize(mActivity, aDownTaskInfo.mTotalSize)).toString());
		if(aDownTaskInfo.isPause()) {
			mStopBtn.setBackgroundResource(R.drawable.game_download_start_bg);
		} else {
			mStopBtn.setBackgroundResource(R.drawable.game_download_pause_btn);
		}
	}
}
