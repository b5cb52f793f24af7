/*
 * Binds a shared download control to a resource's download and install state: a clickable area, a
 * progress bar, a percent label and a state icon. `setDownViewStates` maps a status code and the
 * task's progress to the icon, bar and label. `doDownloadAction` recomputes the status from the
 * live task and, by that status, queues a download, pauses or resumes, launches, updates or
 * installs. The app then redraws the control with `setDownViewStates`. Subclasses provide
 * `onClick` and set `mDetailResouce`; until a resource and service are present, `doDownloadAction`
 * does nothing.
 */
package com.rallara.view.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.GameListDb;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.StringFormat;
import com.tendcloud.tenddata.TCAgent;

/**
 * 类描述:UI进度条
 */
public abstract class BaseDownView implements View.OnClickListener{
    
    protected View view;//当前界面根布局视图

    protected RelativeLayout viewLayout;  //点击布局
    protected ProgressBar progressBar;  //进度条
    protected TextView downLoadTextView;//进度文字
    protected ImageView downLoadImg;//下载状态图标
    
    protected DownloadService mDownloadService;
    protected DetailResource mDetailResouce;
    protected Context mActivity;

    /**
     * Set true when status 3 is shown; this class never sets it back to false.
     */
    protected boolean followFlag =false;  //是否已安装
    
    protected int dataType = 0;
    public BaseDownView(Context context, DownloadService downloadService,View baseView) {
    	mActivity=context;
        mDownloadService=downloadService;
        view = baseView;
        initUI();
    }
    
    /**
     * The layout, the bar and the label all report to this listener, so a tap on any of them
     * reaches the subclass's onClick.
     */
    private void initUI(){
    	viewLayout = (RelativeLayout) view.findViewById(R.id.fl_media_game_card_progress_layout);
    	viewLayout.setOnClickListener(this);
    	progressBar = (ProgressBar) view.findViewById(R.id.fl_media_resource_progress);
    	downLoadTextView = (TextView) view.findViewById(R.id.fl_media_game_download_text);
    	downLoadImg = (ImageView) view.findViewById(R.id.fl_gc_base_download_state_img);
    	progressBar.setOnClickListener(this);
    	downLoadTextView.setOnClickListener(this);
    }
    
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * view; messages are ignored.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    
    public void setDataType(int type){
    	dataType = type;
    }
    /**
     * 设置下载状态
     */
    public void setDownViewStates(DetailResource aDetailResource) {
        //当前任务
        Task aTaskInfo = aDetailResource.taskInfo;

        // Statuses 0 and 7 share the need-download look; any status code not listed leaves the
        // views as they were.
        switch(aDetailResource.status) {
            case 0:
            case 7:
            	downLoadTextView.setVisibility(View.GONE);
            	progressBar.setProgress(0);
            	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_down_state);
                break;
            case 1:
                // A UI status of 2 shows the paused icon and keeps the bar at its last progress.
                if (2 == aTaskInfo.getUiStatus()) {
                	downLoadTextView.setVisibility(View.GONE);
                	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_pause_state);
                    if (aTaskInfo.getFileSize() > 0) {
                    	// The fileSize > 0 check avoids division by zero; for example 30 of 120
                    	// gives 25 percent.
                    	progressBar.setProgress((int) (aTaskInfo.getDownloadSize() * 100 / aTaskInfo.getFileSize()));
                    }
                } else {
                	downLoadTextView.setVisibility(View.VISIBLE);
                	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_downloading_state);
                    if (aTaskInfo.getFileSize() > 0) {
                    	downLoadTextView.setText(StringFormat.getProgressPercent(aTaskInfo.getDownloadSize(), aTaskInfo.getFileSize()));
                    	progressBar.setProgress((int) (aTaskInfo.getDownloadSize() * 100 / aTaskInfo.getFileSize()));
                    } else {
                    	// An unknown file size shows the wait icon with no percent text.
                    	downLoadTextView.setVisibility(View.GONE);
                    	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_wait_state);
                    }
                }
                break;
            case 3:
            	downLoadTextView.setVisibility(View.VISIBLE);
            	// Shows the installed text with a full bar.
            	downLoadTextView.setText(R.string.game_download_installed);
            	progressBar.setProgress(100);
            	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_downloading_state);
            	downLoadImg.setVisibility(View.VISIBLE);
            	followFlag=true;
                break;
            case 4:
            	downLoadTextView.setVisibility(View.GONE);
            	progressBar.setProgress(0);
                downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_update_state);
                break;
            case 5:
            	downLoadTextView.setVisibility(View.GONE);
            	progressBar.setProgress(100);
                downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_install_state);
                break;
            // Status 15 is the local waiting state that doDownloadAction sets right after
            // queueing.
            case 15:
            	downLoadTextView.setVisibility(View.GONE);
                downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_wait_state);
                progressBar.setProgress(0);
                break;
        }
    }
    /**
     * 点击下载
     */
    protected void doDownloadAction() {
    	if (mDownloadService == null || mDetailResouce == null) {
            return;
        }
        // The status comes from the live task and resource, not from mDetailResouce.status, so the
        // click acts on the current state.
        Task aTaskInfo = mDownloadService.getTaskInfo(mDetailResouce.resource.itemId);
        int mResourceState = DownControl.getResourceStatus(mActivity,aTaskInfo,mDetailResouce.resource);
        switch(mResourceState) {
            case 0:
            case 7:
            	downLoadImg.setBackgroundResource(R.drawable.fl_game_center_need_wait_state);
            	
            	// Each branch logs two events: one keyed by column and item with the action's
            	// code, and one keyed by column only.
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+mDetailResouce.resource.itemId+"_"+"3000");  
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+"_"+"3000");  
                DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource,null);
                // The status is set to 15 locally so the icon shows waiting at once, before the
                // service reports progress.
                mDetailResouce.status = 15;
                setDownViewStates(mDetailResouce);
                break;
            case 1:
                // A UI status of 2 resumes the task; any other UI status pauses it.
                if (2 == aTaskInfo.getUiStatus()) {
                	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+mDetailResouce.resource.itemId+"_"+"3002");  
                	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+"_"+"3002");      	
                	
                	mDownloadService.startTask(aTaskInfo.getItemId());
                } else {
                	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+mDetailResouce.resource.itemId+"_"+"3001");  
                	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+"_"+"3001");    
                    mDownloadService.pauseTask(aTaskInfo.getItemId());
                }
                // The redraw uses mDetailResouce and its stored taskInfo, not the task fetched
                // above.
                setDownViewStates(mDetailResouce);
                break;
            case 3:
                // Launches the installed app by package name without changing the view.
                SoftHandler.startUp(mActivity, mDetailResouce.resource.packageName);
                break;
            case 4:
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+mDetailResouce.resource.itemId+"_"+"3004");  
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+"_"+"3004");     
            	
                // Update takes the same queue path as a new download.
                DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource,null);
                mDetailResouce.status = 15;
                setDownViewStates(mDetailResouce);
                break;
            case 5:
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+mDetailResouce.resource.itemId+"_"+"3005");  
            	TCAgent.onEvent(mActivity, "下载",mDetailResouce.resource.columnId+":"+"_"+"3005");     
            	
            	// For element type 3, records the package in the game list once; isHas stops a
            	// duplicate entry.
            	if(AppUtil.getTextToInteger(mDetailResouce.resource.elementType) == 3)
            	{
            	    GameListDb dbHelper = new GameListDb(this.mActivity);
                    if (!dbHelper.isHas(mDetailResouce.resource.packageName))
                    {
                    	dbHelper.addGame(mDetailResouce.resource.packageName);
                    }
                }
                // Installs from the package name and file path the task holds.
                SoftHandler.install(mActivity, aTaskInfo.getPkgName(), aTaskInfo.getFullPath());
                break;
            case 15:
                // Starts a task that is still in the local waiting state.
                mDownloadService.startTask(aTaskInfo.getItemId());
                setDownViewStates(mDetailResouce);
                break;
        }
    }
   
}
