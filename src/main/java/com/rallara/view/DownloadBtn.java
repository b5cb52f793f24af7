/*
 * Keeps a text button's label in step with a resource's download state and maps clicks passed to
 * onClick onto service calls for that state. setBtnDetailResource stores the resource and the
 * service and sets the label or hides the button. doDownloadAction reads the same mResourceState
 * to start, pause, resume, install or open, and relabels after the calls that change the task.
 * This class never reassigns mResourceState, so each new label depends on what DownControl or the
 * service leaves in the DetailResource.
 */
package com.rallara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.rallara.dplug.R;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.format.StringFormat;

/**
 * Text button that works out its label and its click action from DetailResource.mResourceState,
 * on the download service (com.cymevel.downplug) that the rows' tasks come from.
 */
public class DownloadBtn extends Button implements View.OnClickListener{
	
	protected DetailResource mDetailResource;
	protected DownloadService mDownloadService;
	protected Context mContext;
	
	public DownloadBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public DownloadBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context);
		mContext = context;
	}
	
	public DownloadBtn(Context context) {
		super(context);
		mContext = context;
	}

	public void setBtnDetailResource(DetailResource detailResource,DownloadService downloadService) {
		mDetailResource = detailResource;
		mDownloadService = downloadService;
		setButtonStates();
	}

	@Override
	public void onClick(View v) {
		doDownloadAction();
	}

	/**
	 * setBtnDetailResource must have run first; states 1, 5 and 7 also need taskInfo to be
	 * non-null, because they call methods on it.
	 */
	protected void doDownloadAction() {
		Task mDownTaskInfo = mDetailResource.taskInfo;
		switch (mDetailResource.mResourceState) {
		// There is no break here: the finished download is deleted, then control falls into the
		// add-to-queue path shared with states 0 and 4.
		case 7:
			//移除已有的下载任务后重新下载
			mDownloadService.delDownloaded(mDownTaskInfo.getItemId());
		case 0:
		case 4:
			//点击下载
			DownControl.addToDownTask(mContext, mDownloadService, mDetailResource.mResource);
			setButtonDownStates(mDetailResource);
			break;
		case 1:
			//点击暂停或继续下载
			if(mDownTaskInfo.isPause()) {
				mDownloadService.startTask(mDownTaskInfo.getItemId());
			} else {
				mDownloadService.pauseTask(mDownTaskInfo.getItemId());
			}
			setButtonDownStates(mDetailResource);
			break;
		case 5:
			//点击安装
			SoftHandler.install(mContext, mDownTaskInfo.getPkgName(), mDownTaskInfo.getFullPath());
			break;
		case 3:
			//点击打开
			SoftHandler.startUp(mContext, mDetailResource.mResource.packageName);
			break;

		default:
			break;
		}
	}

	protected void setButtonStates() {
		// Because of trim(), " 10 " also hides the button; a null elementType throws a
		// NullPointerException here.
		if("10".equals(mDetailResource.mResource.elementType.trim())){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			setButtonDownStates(mDetailResource);
		}
	}
	
	/**
	 * The parameter shadows the field, so any DetailResource can be drawn. States other than 0, 1,
	 * 3, 4, 5 and 7 keep the current text. For a running task at 50 of 200 bytes, the label is
	 * StringFormat.getProgressPercent(50, 200).
	 */
	public void setButtonDownStates(DetailResource mDetailResource){
		Task mDownTaskInfo=mDetailResource.taskInfo;
		switch (mDetailResource.mResourceState) {
		case 0:
		case 7:
			//当前没有下载，显示下载
			setText(R.string.game_download_down);
			break;	
		case 1:
			//正在下载，显示下载百分比
			if(mDownTaskInfo.isPause()) {
				//显示为暂停下载
				setText(R.string.game_download_continue);
			} else {
				setText(StringFormat.getProgressPercent(mDownTaskInfo.getDownloadSize(), mDownTaskInfo.getFileSize()));
			}
			break;
		case 5:
			//安装
			setText(R.string.game_download_install);
			break;
		case 4:
			//有新版本可以升级
			setText(R.string.game_download_upgrade);
			break;
		case 3:
			//已安装
			setText(R.string.game_download_installed);
			break;
		default:
			break;
		}
	}
}
