/*
 * Drives the bottom bar of a game detail screen: depending on the resource's reservation value it
 * shows either download controls with a progress panel or a book / cancel-book button.
 * setDownloadResourceData must be called after construction and before any click or update,
 * because both read mResource and mDownloadService. Download progress arrives through update and
 * booking results through the NetDataCallBack methods, and both post messages to mHandler so view
 * changes run on the handler's thread. The button and the progress panel are shown one at a time
 * through setViewStatusVisible.
 */
package com.rallara.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.flgame.BookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookResponse;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.StringFormat;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class DownDetailContraler implements View.OnClickListener,NetDataCallBack{
	protected Activity mActivity;
	private Resource mResource;
	private DownloadService mDownloadService;
	protected Button mDownOrBookButton;
	private RelativeLayout mBottomLayout;
	private View mProgressLayout;
	private ProgressBar mProgressBar;
	private Button mDelBtn,mStopBtn;
	private TextView mSizeView,mProgressTextView;
	private DownTaskInfo mDownTaskInfo;
	private String reservation;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 13://刷新下载状态
				setProgressData();
				setDownOrBookButtonStates();
				break;
			case 124://预订状态切换
				setBookStatus();
				break;
			case 1000://提示
				AppToast.getToast().show((String)msg.obj);
				break;
			case 1001://删除
				// Removes the task held in mDownTaskInfo, zeroes the progress panel, then
				// recomputes the button from the service's current state.
				DownControl.removeDownTask(mActivity, mDownloadService,mDownTaskInfo);
				reSetProgressData();
				setDownOrBookButtonStates();
				break;
			default:
				break;
			}
		};
	};
	
	public DownDetailContraler(Activity aActivity){
		mActivity = aActivity;
		setupView();
	}
	
	private void setupView(){
		mBottomLayout = (RelativeLayout)mActivity.findViewById(R.id.game_detail_bottom_lay);
		// Stays hidden until setDownloadStatus decides what the bar should show.
		mBottomLayout.setVisibility(View.GONE);
		mDownOrBookButton = (Button)mActivity.findViewById(R.id.game_detail_btn);
		mDownOrBookButton.setOnClickListener(this);
		
		mProgressLayout = mActivity.findViewById(R.id.qhq_downlaod_layout);
		mDelBtn = (Button)mActivity.findViewById(R.id.qianghaoqi_del_task);
		mDelBtn.setOnClickListener(this);
		mStopBtn = (Button)mActivity.findViewById(R.id.qianghaoqi_pause_or_start);
		mStopBtn.setOnClickListener(this);
		mProgressBar = (ProgressBar)mActivity.findViewById(R.id.qianghaoqi_download_bar);
		// Tapping the progress bar toggles pause the same way the pause button does.
		mProgressBar.setOnClickListener(this);
		mProgressTextView = (TextView)mActivity.findViewById(R.id.qianghaoqi_download_state);
		mSizeView = (TextView)mActivity.findViewById(R.id.qianghaoqi_download_size);
	}
	
	
	public void setDownloadResourceData(DownloadService aDownloadService,Resource aResource){
		mDownloadService = aDownloadService;
		mResource = aResource;
		setDownloadStatus();
	}
	
	private void setDownloadStatus(){
		mBottomLayout.setVisibility(View.VISIBLE);
		// reservation is the mode switch for the whole controller: "1" gives download controls,
		// "2" and "3" give the two booking labels, and any other value hides the bar.
		reservation = mResource.reservation.trim();
		if("1".equals(reservation)){
			mDownTaskInfo = mDownloadService.getTaskInfo(mResource.itemId);
			setDownOrBookButtonStates();
			// Progress is only filled in when the service already has a task for this item.
			if(mDownTaskInfo!=null){
				setProgressData();
			}
		}else if("2".equals(reservation)){
			mDownOrBookButton.setText("预订");
			setViewStatusVisible(mDownOrBookButton);
		}else if("3".equals(reservation)){
			mDownOrBookButton.setText("取消预订");
			setViewStatusVisible(mDownOrBookButton);
		}else{
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	private void setBookStatus(){
		// Sets the app-wide flag App.clickBookBtn before toggling; values other than "2" or "3"
		// leave the button unchanged.
		App.clickBookBtn = true;
		if("2".equals(reservation)){
			reservation = "3";
			mDownOrBookButton.setText("取消预订");
			setViewStatusVisible(mDownOrBookButton);
		}else if("3".equals(reservation)){
			reservation = "2";
			mDownOrBookButton.setText("预订");
			setViewStatusVisible(mDownOrBookButton);
		}
	}

	private void setDownOrBookButtonStates(){
		// The status comes from DownControl for the service's current task: codes 0 and 7 show the
		// download label, 1 the progress panel, 3, 4 and 5 their own labels, and any other code
		// leaves the views as they are.
		int mResourceState = DownControl.getResourceStatus(mActivity,mDownloadService.getTaskInfo(mResource.itemId), mResource);
		switch (mResourceState) {
		case 0:
		case 7:
			mDownOrBookButton.setText(R.string.game_download_down);
			setViewStatusVisible(mDownOrBookButton);
			break;
		case 1:
			// Reads mDownTaskInfo as last set by setDownloadStatus or update, not the task just
			// looked up for the status.
			if(mDownTaskInfo.isPause()){
				mDownOrBookButton.setText(R.string.game_download_continue);
			}else{
				mDownOrBookButton.setText(StringFormat.getProgressPercent(mDownTaskInfo.mDownloadSize, mDownTaskInfo.mTotalSize));
			}
			setViewStatusVisible(mProgressLayout);
			break;
		case 3:
			mDownOrBookButton.setText(R.string.game_download_installed);
			setViewStatusVisible(mDownOrBookButton);
			break;
		case 4:
			mDownOrBookButton.setText(R.string.game_download_upgrade);
			setViewStatusVisible(mDownOrBookButton);
			break;
		case 5:
			mDownOrBookButton.setText(R.string.game_download_install);
			setViewStatusVisible(mDownOrBookButton);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_detail_btn:
			doDownOrBookAction();
			break;
		case R.id.qianghaoqi_pause_or_start:
		case R.id.qianghaoqi_download_bar:
			// Relies on mDownTaskInfo having been set; the panel is refreshed at once so the pause
			// button's background follows the new state.
			if (mDownTaskInfo.isPause()) {
				mDownloadService.startTask(mDownTaskInfo);
			} else {
				mDownloadService.pauseTask(mDownTaskInfo);
			}
			setProgressData();
			break;
		case R.id.qianghaoqi_del_task:
			showDelDialog();
			break;
		default:
			break;
		}
	}
	
	private void showDelDialog() {
		final AlertBuilder aBuilder = new AlertBuilder(mActivity);
		aBuilder.setTitle(R.string.fl_tips_text);
		aBuilder.setMessage(R.string.game_blade_qianghaoqi_are_sure);
		aBuilder.setOkButtonText(R.string.game_blade_qianghaoqi_sure);
		aBuilder.setOkButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletion is posted to the handler as message 1001 rather than done inside the
				// dialog listener.
				mHandler.sendEmptyMessage(1001);
				aBuilder.dismiss();
			}
		
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
		aBuilder.setCancelButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}
	
	private void doDownOrBookAction(){
		// For "1" the tap is a download action; "2" sends booking type "1" and "3" sends type "0";
		// other values do nothing.
		if("1".equals(reservation)){
			doDownloadAction();
		}else if("2".equals(reservation)){
			requestBook("1");
		}else if("3".equals(reservation)){
			requestBook("0");
		}
	}
	
	/*
	 * 点击下载,安装等操作
	 */
    protected void doDownloadAction(){
    	// Status is looked up again at click time so the action matches the service's current
    	// state; for example status 7 drops the finished task and then takes the add path shared
    	// by 0 and 4.
    	int mResourceState = DownControl.getResourceStatus(mActivity,mDownloadService.getTaskInfo(mResource.itemId), mResource);
		switch (mResourceState) {
		case 7:
			mDownloadService.removeHasDownTask(mDownTaskInfo.m_itemid);
			//no break;重新下载
		case 0:
		case 4:
			DownControl.addToDownTask(mActivity,mDownloadService,mResource);
			setViewStatusVisible(mProgressLayout);
			break;
		case 1:
			if(mDownTaskInfo.isPause()){
				mDownloadService.startTask(mDownTaskInfo);
			}else{
				mDownloadService.pauseTask(mDownTaskInfo);
			}
			break;
		case 3:
			// Status 3 launches the installed package, while 5 installs the downloaded file named
			// in the task.
			SoftHandler.startUp(mActivity, mResource.packageName);
			break;
		case 5:
			SoftHandler.install(mActivity, mDownTaskInfo.mPkgName, mDownTaskInfo.mHitFileName);
			break;
		default:
			break;
		}
    }
	
	/*
	 * 请求预约
	 */
	protected void requestBook(String type){
		// This controller is the callback, so the reply arrives in onResult, onProtocolError or
		// onError.
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		GameBookRequest aRequest = new GameBookRequest(mDataCollection);
		aRequest.bookRequest = getBookRequest(type);
		aRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(aRequest);
		GameBookResponse mResponse = new GameBookResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private BookRequest getBookRequest(String type){
		BookRequest request = new BookRequest();
		request.relateItemId = mResource.itemId;
		request.name = mResource.name;
		request.logourl = mResource.logourl;
		request.packageName = mResource.packageName;
		request.type =type;
		return request;
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof GameBookResponse){
			showTips(aData.tips);
			// The tip is toasted for any booking response, but the button flips only when code is
			// 0.
			if(aData.code == 0){
				mHandler.sendEmptyMessage(124);
			}
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Wraps the protocol failure so it is reported through the same path as a network error.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		showTips(aErrorInfo.mErrorTips);
	}
	
	private void showTips(String tips){
		// Posted as message 1000 so the toast is shown on the handler's thread rather than the
		// caller's.
		Message msg = mHandler.obtainMessage();
		msg.what = 1000;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}
	
	public void update(DownTaskInfo aDownTaskInfo){
		// Stores the latest task snapshot and posts message 13, which refreshes both the progress
		// panel and the button from it.
		this.mDownTaskInfo = aDownTaskInfo;
		mHandler.sendEmptyMessage(13);
	}
	
	private void setViewStatusVisible(View view){
		// Hides both the button and the progress panel, then shows only the given view.
		mDownOrBookButton.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	private void reSetProgressData(){
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
		mProgressTextView.setText("0.0%");
		mSizeView.setText(Formatter.formatFileSize(mActivity,0)+"/"+Formatter.formatFileSize(mActivity, 0));
	}
	
	private void setProgressData(){
		mProgressBar.setMax(100);
		// Sizes are shown as downloaded/total through Formatter, and the pause button's background
		// is swapped by the task's pause state.
		mProgressBar.setProgress(AppUtil.getProgress(mDownTaskInfo.mDownloadSize, mDownTaskInfo.mTotalSize));
		mProgressTextView.setText(StringFormat.getProgressPercent(mDownTaskInfo.mDownloadSize, mDownTaskInfo.mTotalSize));
		mSizeView.setText(Formatter.formatFileSize(mActivity,mDownTaskInfo.mDownloadSize)+"/"+Formatter.formatFileSize(mActivity, mDownTaskInfo.mTotalSize));
		if(mDownTaskInfo.isPause()){
			mStopBtn.setBackgroundResource(R.drawable.qhq_download_start_bg);
		}else{
			mStopBtn.setBackgroundResource(R.drawable.qhq_download_pause_btn_bg);
		}
	}
	
	
}
