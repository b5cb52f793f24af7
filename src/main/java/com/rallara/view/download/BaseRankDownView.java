/*
 * Binds one game card's download controls to a resource's download status and turns taps on the
 * download button into download actions. The constructor finds each child widget in the given card
 * view. setDownViewStates then shows or hides those widgets and picks the button drawable from the
 * status code, using the card position to choose themed drawables and to hide the rating bar.
 * doDownloadAction re-reads the live task from the download service, sends analytics events, and
 * queues, starts, pauses, launches or installs. Most of its branches then redraw through
 * setDownViewStates.
 */
package com.rallara.view.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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
 * Registers itself as the download button's click listener but leaves onClick to subclasses, which
 * are expected to route taps to doDownloadAction.
 */
public abstract class BaseRankDownView implements View.OnClickListener{
	protected RelativeLayout viewLayout ;
	protected TextView resourceInfoTextView ;
	protected TextView commentCntTextView;
	protected TextView downLoadStateView;
	protected TextView downLoadPrecentView;
	protected RatingBar resourceRatingView;
	protected ProgressBar progressBar;
	protected ProgressBar progressBarPause;
	protected ProgressBar progressBarImg;
	
	protected ImageView downLoadImg;
	protected ImageView commentImg;
	protected Context mActivity;
	protected DownloadService mDownloadService;
	/**
	 * Resource the card currently shows. Nothing in this class assigns it, yet doDownloadAction
	 * dereferences it and overwrites its status, so it must be set before the first tap.
	 */
	protected DetailResource mDetailResouce;
	
	/**
	 * Set to true only when the launch state is drawn. This class never sets it back to false.
	 */
	protected boolean followFlag = false;
	private View view;
	/**
	 * Card position passed in by the caller. 15362 selects the themed drawables, and 1901 and 2003
	 * hide the rating bar.
	 */
	private int postion = 0;
	
	/**
	 * Widget lookup happens here, so aView must already be inflated with every id that initUI
	 * reads. Otherwise the casts or the listener call fail.
	 */
	public BaseRankDownView(Context aContext,DownloadService aDownloadService,View aView,int pos) {
		mActivity = aContext;
		mDownloadService = aDownloadService;
		view = aView;
		this.postion = pos;
		initUI();
	}
	
	/**
	 * Caches every widget once so the state methods can toggle them without repeated lookups. It
	 * also attaches this object as the download button's listener.
	 */
	private void initUI(){
		viewLayout = (RelativeLayout)view.findViewById(R.id.fl_media_game_card_progress_layout);
		resourceInfoTextView = (TextView)view.findViewById(R.id.game_card_resurce_detail_info);
		progressBar = (ProgressBar)view.findViewById(R.id.fl_media_resource_progress);
		progressBarPause = (ProgressBar)view.findViewById(R.id.fl_media_resource_progress_pause);
		progressBarImg = (ProgressBar)view.findViewById(R.id.fl_media_resource_downloading);
		downLoadImg = (ImageView)view.findViewById(R.id.fl_media_game_download_img);
		
		downLoadImg.setOnClickListener(this);
		downLoadStateView = (TextView)view.findViewById(R.id.resource_down_state);
		downLoadPrecentView = (TextView)view.findViewById(R.id.resource_down_precent);
		commentImg = (ImageView)view.findViewById(R.id.game_card_game_comment_count_img);
		commentCntTextView = (TextView)view.findViewById(R.id.game_card_game_comment_count);
		
		resourceRatingView = (RatingBar)view.findViewById(R.id.game_card_game_ratingbar);
	}
	
	// position 15362 uses the "girllike" themed drawables
	public void setDownViewStates(DetailResource aDetailResource){
		// The task is only read in status 1, so it may be null for the other statuses.
		Task aTaskInfo = aDetailResource.taskInfo;
		switch (aDetailResource.status) {
		case 0:
		case 7:
			  setCommentVisible();
			  // With flag false, setView hides progressBar, downLoadStateView and
			  // downLoadPrecentView and shows resourceInfoTextView. The rating bar is shown unless
			  // the position is 2003.
			  setView(false,progressBar,downLoadStateView,downLoadPrecentView,resourceInfoTextView,resourceRatingView);
			  progressBarImg.setVisibility(View.GONE);
			  progressBarPause.setVisibility(View.GONE);
			  
			  if(postion == 15362) {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_load_img_girllike);
			   } else {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_load_img);
			   }
			break;
		case 1:  
			commentImg.setVisibility(View.GONE);
        	commentCntTextView.setVisibility(View.GONE);
        	// With flag true, setView shows progressBar, downLoadStateView and downLoadPrecentView
        	// and hides resourceInfoTextView. It first sets the rating bar from the position and
        	// then hides it, so the rating bar always ends hidden in this state.
        	setView(true,resourceInfoTextView,resourceRatingView,progressBar,downLoadStateView,downLoadPrecentView);
        	downLoadPrecentView.setVisibility(View.VISIBLE);
			// A UI status of 2 is drawn as paused: the pause drawable, the separate pause bar, and
			// a prefixed percent label. Any other value gets the active bar plus the spinning
			// image.
			if(2 == aTaskInfo.getUiStatus()){
				 if(postion == 15362) {
					  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_pause_img_girllike);
				   } else {
					  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_pause_img);
				   }
				progressBar.setVisibility(View.GONE);
				progressBarImg.setVisibility(View.GONE);
				progressBarPause.setVisibility(View.VISIBLE);
				downLoadStateView.setText(new StringBuilder().append(StringFormat.getFileSize(aTaskInfo.getDownloadSize())).append("/").append(StringFormat.getFileSize(aTaskInfo.getFileSize())).toString());
            	downLoadPrecentView.setText("暂停  "+StringFormat.getProgressPercent(aTaskInfo.getDownloadSize(), aTaskInfo.getFileSize()));
            	// The guard avoids division by zero before the size is known. For example, 30 of
            	// 120 units gives 30*100/120 = 25.
            	if(aTaskInfo.getFileSize()>0){
                	progressBarPause.setProgress((int)(aTaskInfo.getDownloadSize()*100/aTaskInfo.getFileSize()));
                }
			}else{
				 if(postion == 15362) {
					  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_loading_img_girllike);
				   } else {
					  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_loading_img);
				   }
				downLoadStateView.setText(new StringBuilder().append(StringFormat.getFileSize(aTaskInfo.getDownloadSize()))
						.append("/")
						.append(StringFormat.getFileSize(aTaskInfo.getFileSize())).toString());
				progressBar.setVisibility(View.VISIBLE);
				progressBarImg.setVisibility(View.VISIBLE);
				progressBarPause.setVisibility(View.GONE);
            	downLoadPrecentView.setText(StringFormat.getProgressPercent(aTaskInfo.getDownloadSize(),aTaskInfo.getFileSize()));
                if(aTaskInfo.getFileSize()>0){
                	progressBar.setProgress((int)(aTaskInfo.getDownloadSize()*100/aTaskInfo.getFileSize()));
                }
			}
			
			break;
		case 3:
			 setCommentVisible();
             setView(false,progressBar,downLoadStateView,downLoadPrecentView,resourceInfoTextView,resourceRatingView);
			 progressBar.setVisibility(View.GONE);
			 progressBarImg.setVisibility(View.GONE);
			 progressBarPause.setVisibility(View.GONE);
			 if(postion == 15362) {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_startup_img_girllike);
			   } else {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_startup_img);
			   }
			 // The launch state is the only branch that sets followFlag.
			 followFlag = true;
			break;
		case 4:
			 setCommentVisible();
             setView(false,progressBar,downLoadStateView,downLoadPrecentView,resourceInfoTextView,resourceRatingView);
			progressBarImg.setVisibility(View.GONE);
			progressBarPause.setVisibility(View.GONE);
			 if(postion == 15362) {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_upgrade_img_girllike);
			   } else {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_upgrade_img);
			   }
			break;
		case 5:
			 setCommentVisible();
             setView(false,progressBar,downLoadStateView,downLoadPrecentView,resourceInfoTextView,resourceRatingView);
        	 progressBar.setVisibility(View.GONE);
        	 progressBarImg.setVisibility(View.GONE);
        	 progressBarPause.setVisibility(View.GONE);
        	 if(postion == 15362) {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_install_img_girllike);
			   } else {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_install_img);
			   }
			break;
		case 15:
			setCommentVisible();
		    setView(false,progressBar,downLoadStateView,downLoadPrecentView,resourceInfoTextView,resourceRatingView);
			// The percent view is reused to show the waiting text, even though setView just hid
			// it.
			downLoadPrecentView.setVisibility(View.VISIBLE);
			progressBarImg.setVisibility(View.GONE);
			progressBarPause.setVisibility(View.GONE);
			downLoadPrecentView.setText(R.string.game_download_waitting);
			 if(postion == 15362) {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_wait_img_girllike);
			   } else {
				  downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_wait_img);
			   }
			break;
		default:
			break;
		}
		// Runs after the switch, so it hides the rating bar for position 1901 in every status,
		// including unmatched ones.
		if(postion == 1901) {
			resourceRatingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it is tied to the Looper of the thread that
	 * builds this view. Messages sent to it do nothing.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

		}
	};
	
	/**
	 * Decides the action from a freshly computed status rather than from mDetailResouce.status, so
	 * the tap follows the service's real task state.
	 */
	protected void doDownloadAction(){
		Task aTaskInfo = mDownloadService.getTaskInfo(mDetailResouce.resource.itemId);
		// aTaskInfo may be null here. Statuses 1, 5 and 15 call methods on it, so they rely on a
		// task existing.
		int mResourceState = DownControl.getResourceStatus(mActivity, aTaskInfo, mDetailResouce.resource);
		switch (mResourceState) {
		case 0:
		case 7:
            // Each action sends two events under the same name. The first label is
            // "columnId:itemId_code", and the second leaves out the item id, e.g. "12:_3000".
            TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3000").toString());
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3000").toString());
			// This drawable is always the unthemed one, but the redraw below replaces it with the
			// themed drawable when the position is 15362.
			downLoadImg.setBackgroundResource(R.drawable.fl_gc_down_wait_img);
			DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource, null);
			// Marking the status as 15 makes the redraw show the waiting state right away, before
			// the service reports progress.
			mDetailResouce.status = 15;
			setDownViewStates(mDetailResouce);
			break;
		case 1:
			if(2 == aTaskInfo.getUiStatus()){
				TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3002").toString());
	            TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3002").toString());
				mDownloadService.startTask(aTaskInfo.getItemId());
			}else{
				TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3001").toString());
				TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3001").toString());
				mDownloadService.pauseTask(aTaskInfo.getItemId());
			}
			// The redraw uses the stored status, not the state the service moves to after the
			// start or pause call. The view only shows the change on a later refresh.
			setDownViewStates(mDetailResouce);
			break;
	    case 3:
	    	TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3006").toString());
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3006").toString());
	    	// Launch is driven by the resource's package name, not by the task.
	    	SoftHandler.startUp(mActivity, mDetailResouce.resource.packageName);
			break;
		case 4:
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3004").toString());
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3004").toString());
			DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource, null);
			mDetailResouce.status = 15;
			setDownViewStates(mDetailResouce);
			break;
		case 5:
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append(mDetailResouce.resource.itemId).append("_").append("3005").toString());
			TCAgent.onEvent(mActivity, "下载", new StringBuilder().append(mDetailResouce.resource.columnId).append(":").append("_").append("3005").toString());
			// Only elements whose type parses to 3 are recorded in the game list. isHas keeps the
			// same package from being added twice.
			if(AppUtil.getTextToInteger(mDetailResouce.resource.elementType) == 3){
				GameListDb dbHelper = new GameListDb(mActivity);
				if(!dbHelper.isHas(mDetailResouce.resource.packageName)){
					dbHelper.addGame(mDetailResouce.resource.packageName);
				}
			}
			// Installs from the task's package name and file path, so the downloaded file must
			// still be where the task says it is.
			SoftHandler.install(mActivity, aTaskInfo.getPkgName(), aTaskInfo.getFullPath());
			break;
		case 15:
			// Tapping a waiting item starts its task at once and then redraws from the stored
			// status.
			mDownloadService.startTask(aTaskInfo.getItemId());
			setDownViewStates(mDetailResouce);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Visibility works by role: dependent follows flag, afteraction is always shown, and obj and
	 * hiddenindependent are always hidden. Callers pass the same five widgets in different orders
	 * to get opposite layouts.
	 */
	protected void setView(boolean flag, View obj, View hiddenindependent, View dependent, View afteraction, View dplayer) {
		if(flag){
			dependent.setVisibility(View.VISIBLE);
		} else {
			dependent.setVisibility(View.GONE);
		}
		// The rating bar's visibility is set before the hides below, so a caller that passes it as
		// obj or hiddenindependent still ends up with it hidden.
		if(postion == 2003) {
			resourceRatingView.setVisibility(View.GONE);
		} else {
			resourceRatingView.setVisibility(View.VISIBLE);
		}
		hiddenindependent.setVisibility(View.GONE);
		obj.setVisibility(View.GONE);
		afteraction.setVisibility(View.VISIBLE);
		
	}
	
	protected void setCommentVisible(){
		// The count text is read back from the view, so it must be filled in before a state is
		// drawn. A "0" or empty count hides both the icon and the number.
		if("0".equals(commentCntTextView.getText()) || commentCntTextView.getText().equals("")){
        	commentImg.setVisibility(View.GONE);
        	commentCntTextView.setVisibility(View.GONE);
        }else{
        	commentImg.setVisibility(View.VISIBLE);
        	commentCntTextView.setVisibility(View.VISIBLE);
     	}
	}

}
