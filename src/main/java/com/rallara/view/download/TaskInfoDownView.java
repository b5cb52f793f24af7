/*
 * Drives one row of the download manager list for a Task. setTaskInfoData stores the task and its
 * GameDownloadAdapter and draws the row; setDownViewStatus redraws it from the task's mState. A
 * click that ButtonUtils.isFastDoubleClick does not flag goes to doRoundBarAction, which also
 * branches on mState. States 13 and 11 open PacketUtil dialogs whose callbacks remove or retry the
 * task, state 1 toggles pause, and state 15 starts the task. The views it changes come from
 * TaskInfoBaseDownView, and the dialog callbacks use mAdapter, so setTaskInfoData must run before
 * the row is clicked.
 */
package com.rallara.view.download;

import android.content.Context;
import android.view.View;

import com.core.baspatch.BaspatchUtil;
import com.rallara.gamecenter.R;
import com.rallara.menu.downmanager.GameDownloadAdapter;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.ButtonUtils;
import com.rallara.util.PacketUtil;
import com.library.download.DownControl;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.kit.format.StringFormat;
import com.tendcloud.tenddata.TCAgent;

/***
 * 下载管理列表bar
 */
public class TaskInfoDownView extends TaskInfoBaseDownView {
	
	private Task mTaskInfo;
	private GameDownloadAdapter mAdapter;

	public TaskInfoDownView(Context context, DownloadService dService, View aConvertView) {
		super(context, dService, aConvertView);
	}
	
	public void setTaskInfoData(Task taskInfo,GameDownloadAdapter adapter){
		this.mTaskInfo=taskInfo;
		mAdapter=adapter;
		setDownViewStatus(taskInfo);
	}
	
	@Override
	public void onClick(View v) {
		if(!ButtonUtils.isFastDoubleClick()){
		  doRoundBarAction();
		}
	}

	protected void doRoundBarAction() {
		switch (mTaskInfo.mState) {
			case 13:
				{
					PacketUtil.showBaspatchDialog(mContext, new PacketUtil.PacketCallback() {
						
						@Override
						public void onPacketCallback(boolean isCancle) {
							// Cancel removes the row, the old APK for the package and the download
							// task. The other choice does the same and then queues a fresh
							// download built by getResource from the same task, so removal always
							// comes before the re-add.
							if(isCancle){
								 mAdapter.removeItem(mTaskInfo);
								 BaspatchUtil.doRemoveOldApk(mContext,mTaskInfo.getPkgName());
								 DownControl.removeDownTask(mContext,mDownloadService,mTaskInfo);
							}else{
								// 移除旧任务后重新下载
								mAdapter.removeItem(mTaskInfo);
								BaspatchUtil.doRemoveOldApk(mContext,mTaskInfo.getPkgName());
								DownControl.removeDownTask(mContext,mDownloadService,mTaskInfo);
								DownControl.addToDownTask(mContext, mDownloadService,getResource(), null);
							}
						}
					});
				}
				break;
			case 11:
				{
					PacketUtil.showDecompressDataDialog(mContext, new PacketUtil.PacketCallback() {
						
						@Override
						public void onPacketCallback(boolean isCancle) {
							if(isCancle){
								 mAdapter.removeItem(mTaskInfo);
								 DownControl.removeDownTask(mContext,mDownloadService,mTaskInfo);
							}else{
								// Moving to state 10 before redrawing disables the row, and this
								// happens before doPacketUpdate is called with the status and -3.
								mTaskInfo.mState = 10;
								setDownViewStatus(mTaskInfo);
								mDownloadService.doPacketUpdate(mTaskInfo.getStatus(), -3);
							}
						}
					});
				}
				break;
			case 1:
				{
					// Toggles on isPause: a paused task is started and a running one paused. Each
					// path logs two TCAgent events, one keyed by column and item id and one by
					// column only, with 3002 on start and 3001 on pause; the row is then redrawn
					// from the same task.
					if (mTaskInfo.isPause()) {
						mDownloadService.startTask(mTaskInfo.getItemId());
						TCAgent.onEvent(mContext, "下载", mTaskInfo.getColumnId()+":"+mTaskInfo.getItemId()+"_"+"3002");
						TCAgent.onEvent(mContext, "下载", mTaskInfo.getColumnId()+":"+"_"+"3002");
					} else {
						mDownloadService.pauseTask(mTaskInfo.getItemId());
						TCAgent.onEvent(mContext, "下载", mTaskInfo.getColumnId()+":"+mTaskInfo.getItemId()+"_"+"3001");
						TCAgent.onEvent(mContext, "下载", mTaskInfo.getColumnId()+":"+"_"+"3001");
					}
					setDownViewStatus(mTaskInfo);
				}
				break;
			case 15:
				{
				     // A queued task is started directly, with no dialog.
				     mDownloadService.startTask(mTaskInfo.getItemId());
				     setDownViewStatus(mTaskInfo);
				}
				break;
		}
	}
	
	public void setDownViewStatus(Task taskInfo) {
        // Replaces the current task before drawing, so later clicks act on the task drawn last;
        // states not handled below leave the views as they were.
        this.mTaskInfo = taskInfo;
        switch (mTaskInfo.mState) {
	        case 15://队列
		     {
		    	  downLoadPrecentView.setVisibility(View.VISIBLE);
		    	  downLoadPrecentView.setText(R.string.game_download_waitting);
		    	  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_wait_img);
		    	  progressBar.setVisibility(View.GONE);
		    	  progressBarImg.setVisibility(View.GONE);
		    	  progressBarPause.setVisibility(View.VISIBLE);
		    	  // Progress is a whole percent from long arithmetic, e.g. 512 of 2048 gives
		    	  // 51200/2048 = 25; the fileSize check avoids dividing by zero while the size is
		    	  // unknown.
		    	  if(taskInfo.getFileSize()>0){
		    		  progressBarPause.setProgress((int)((taskInfo.getDownloadSize() * 100) / taskInfo.getFileSize()));
		    	  }else{
		    		  progressBarPause.setProgress((int)(0));
		    	  }
		     }
		    break;
	        case 10:
	        case 12:
		     {
		    	  // States 10 and 12 only disable the row; the progress views keep whatever they
		    	  // last showed.
		    	  viewLayout.setEnabled(false);
			     break;
		     }
	         case 1: //下载中
	         {
	        	  viewLayout.setEnabled(true);
	        	  // Shows the bar, state text and percent and hides resourceInfoTextView; the
	        	  // pause branch then swaps the moving bar for progressBarPause.
	        	  setView(progressBar, downLoadStateView, downLoadPrecentView, resourceInfoTextView, true);
	        	  if (mTaskInfo.isPause()) {//暂停
	        		   downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_pause_img);
	        		   progressBar.setVisibility(View.GONE);
	        		   progressBarImg.setVisibility(View.GONE);
	        		   progressBarPause.setVisibility(View.VISIBLE);
	        		   downLoadStateView.setText(StringFormat.getFileSize(taskInfo.getDownloadSize())+"/"+ StringFormat.getFileSize(taskInfo.getFileSize()));
	        		   downLoadPrecentView.setText("暂停" + "   已下载" +StringFormat.getProgressPercent(taskInfo.getDownloadSize(), taskInfo.getFileSize()));
					   
					   if(taskInfo.getFileSize()>0){
						   progressBarPause.setProgress((int)((taskInfo.getDownloadSize() * 100) / taskInfo.getFileSize()));
					   }else{
						   progressBarPause.setProgress(0);
					   }
		    	   } else {
		    		  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_loading_img);
		    		  downLoadStateView.setText(StringFormat.getFileSize(taskInfo.getDownloadSize())+"/"+ StringFormat.getFileSize(taskInfo.getFileSize()));
		    		  progressBar.setVisibility(View.VISIBLE);
		    		  progressBarImg.setVisibility(View.VISIBLE);
		    		  progressBarPause.setVisibility(View.GONE);
		    		  downLoadPrecentView.setText(StringFormat.getProgressPercent(taskInfo.getDownloadSize(), taskInfo.getFileSize()));
					  if(taskInfo.getFileSize()>0){
						   progressBar.setProgress((int)((taskInfo.getDownloadSize() * 100) / taskInfo.getFileSize()));
					   }else{
						   progressBar.setProgress(0);
					   }
		    	   }
	            break;
	         }
	         case 11:
	         {
		        // States 11 and 13 re-enable the row so a click can reach the matching dialog in
		        // doRoundBarAction.
		        viewLayout.setEnabled(true);
		        break;
	         }
	         case 13:
	         {
	        	 viewLayout.setEnabled(true);
		        break;
	         }
         }
    }
	
	/**
	 * Builds the Resource for the re-added download from the task's name, URL, item and column
	 * ids, package name and icon URL.
	 */
	private Resource getResource(){
		Resource mResource=new Resource();
		mResource.name=mTaskInfo.getName();
		mResource.downloadUrl=mTaskInfo.getUrl();
		mResource.itemId=mTaskInfo.getItemId();
		mResource.columnId=mTaskInfo.getColumnId();
		mResource.packageName=mTaskInfo.getPkgName();
		mResource.logourl=mTaskInfo.getIconUrl();
		return mResource;
	}
	
	/**
	 * When haveDowning is true the first three views are shown and the fourth hidden; otherwise
	 * the reverse.
	 */
	private void setView(View aLoadingPro,View aloadStateView,View aLoadPrecent,View aNeedTime,boolean haveDowning) {
			if (haveDowning) {
				aLoadingPro.setVisibility(View.VISIBLE);
				aloadStateView.setVisibility(View.VISIBLE);
				aLoadPrecent.setVisibility(View.VISIBLE);
				aNeedTime.setVisibility(View.GONE);
			} else {
				aLoadingPro.setVisibility(View.GONE);
				aloadStateView.setVisibility(View.GONE);
				aLoadPrecent.setVisibility(View.GONE);
				aNeedTime.setVisibility(View.VISIBLE);
			}
	}
	
	/**
	 * Remaining size divided by speed gives whole seconds, shown as minutes and seconds. For
	 * example, fileSize 10000, downloadSize 2500 and speed 100 give 75, so 15秒 and 1分, and the
	 * text is (还剩1分15秒). Under 60 only seconds are shown, and a speed of 0 or less shows (计算中).
	 */
	private String getNeedTime(TaskInfo taskInfo) {
		String showTxt = "";
		String secUnit = "";
		String minUnit = "";
		if (taskInfo.getSpeed() > 0)
		{
			//需要几分几秒
			int needSeconds = (int) ((taskInfo.getFileSize() - taskInfo.getDownloadSize()) / taskInfo.getSpeed());
			secUnit = (needSeconds % 60) + "秒";
			needSeconds /= 60;

			if (needSeconds > 0) {

				minUnit = needSeconds + "分";

				showTxt = "(还剩" + minUnit + secUnit + ")";
			} else {

				showTxt = "(还剩" + secUnit + ")";
			}

		} else {
			showTxt = "(计算中)";
		}
		return showTxt;
	}
}
