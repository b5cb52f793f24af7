/*
 * Binds the download widgets of a game card to a resource's download status, and turns a tap on
 * the card's icon into the matching download, pause, launch, install or uninstall action. The
 * constructor stores the context, service, card view and position, then looks up the widgets and
 * registers itself as the icon's click listener. setDownViewStates picks widget visibility and the
 * icon image from a status code. doDownloadAction reads the live task from DownloadService, logs
 * TCAgent events, acts, and for several codes redraws through setDownViewStates. mDetailResouce is
 * not assigned in this class and must be set before either method runs.
 */
package com.rallara.view.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.baspatch.BaspatchUtil;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.PacketUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.format.StringFormat;
import com.tendcloud.tenddata.TCAgent;

//下载管理
public abstract class BaseManagerDownView implements View.OnClickListener {

	protected RelativeLayout viewLayout;

	protected  ProgressBar progressBar;
	protected  ImageView downLoadImageView;

	protected  TextView downLoadStateView;

	protected  TextView downLoadPrecentView;

	protected TextView resourceInfoTextView;


	/**
	 * Set to true only by the status-3 branch of setDownViewStates; nothing here resets it.
	 */
	protected boolean followFlag = false;

	/**
	 * Stored by setDataType but not read anywhere in this class.
	 */
	protected int dataType = 0;
	private View view;

	/**
	 * The fields are assigned before initUI runs because initUI reads the view field; a null view
	 * fails in findViewById.
	 */
	public BaseManagerDownView(Context mContext,DownloadService aDownloadService,View view,int position) {
		this.mActivity = mContext;
		this.mDownloadService = aDownloadService;
		this.view = view;
		this.position = position;
		initUI();
	}

	private void initUI() {
		viewLayout = (RelativeLayout)view.findViewById(R.id.fl_media_game_card_progress_layout);
		progressBar = (ProgressBar)view.findViewById(R.id.fl_media_resource_progress);
		downLoadImageView = (ImageView)view.findViewById(R.id.fl_startup_icon);
		// Only the icon gets this listener, so only taps on it reach the onClick that subclasses
		// supply.
		downLoadImageView.setOnClickListener(this);

		downLoadStateView = (TextView)view.findViewById(R.id.resource_down_state);
		downLoadPrecentView = (TextView)view.findViewById(R.id.resource_down_precent);
		resourceInfoTextView = (TextView)view.findViewById(R.id.game_card_resurce_detail_info);


	}

	public void setDataType(int aDataType) {
		this.dataType = aDataType;
	}


	/**
	 * Status codes without a case here, such as 11 or 13, leave every widget unchanged.
	 */
	public void setDownViewStates(DetailResource aDetailResource) {

		Task aTaskInfo = aDetailResource.taskInfo;
		switch (aDetailResource.status) {
		case 0:
		case 7:
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, false);

			downLoadImageView.setBackgroundResource(R.drawable.fl_gc_down_load_img);
			break;
		// Only this branch shows the progress widgets, and it reads the task, so taskInfo must be
		// non-null whenever the status is 1.
		case 1: {
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, true);

			// 已暂停
			if(2 == aTaskInfo.getUiStatus() ){

				downLoadImageView
						.setBackgroundResource(R.drawable.fl_gc_down_pause_img);
				downLoadStateView.setText(R.string.game_download_has_paused);
				downLoadPrecentView.setText(StringFormat.getProgressPercent(
						aTaskInfo.getDownloadSize(), aTaskInfo.getFileSize()));
				// The guard avoids dividing by zero while the size is unknown; multiplying before
				// dividing keeps integer precision, e.g. (30 * 100) / 120 = 25.
				if (aTaskInfo.getFileSize() > 0)
					progressBar
						.setProgress((int) ((aTaskInfo.getDownloadSize() * 100) / aTaskInfo
								.getFileSize()));
			}
			else{
				downLoadImageView
				.setBackgroundResource(R.drawable.fl_gc_down_loading_img);

				// Shows the speed divided by 1024 with a KB/s label, followed by the
				// remaining-time text from getNeedTime.
				downLoadStateView.setText((aTaskInfo.getSpeed() / 1024) + "KB/s"
						+ getNeedTime(aTaskInfo));
				downLoadPrecentView.setText(StringFormat.getProgressPercent(
						aTaskInfo.getDownloadSize(), aTaskInfo.getFileSize()));
				if (aTaskInfo.getFileSize() > 0)
					progressBar
					.setProgress((int) ((aTaskInfo.getDownloadSize() * 100) / aTaskInfo
							.getFileSize()));
			}
		}
			break;
		case 3:
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, false);

			downLoadImageView
					.setBackgroundResource(R.drawable.fl_gc_down_startup_img);

			// Status 3 uses the launch icon and also raises followFlag.
			followFlag = true;
			break;
		case 4:
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, false);

			downLoadImageView
					.setBackgroundResource(R.drawable.fl_gc_down_upgrade_img);

			break;
		case 5:
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, false);

			downLoadImageView
					.setBackgroundResource(R.drawable.fl_gc_down_install_img);

			break;
		// 已安装
		case 14:// 已安装该APP，需要卸载
			setView(progressBar, downLoadStateView, downLoadPrecentView,
					resourceInfoTextView, false);

			downLoadImageView
					.setBackgroundResource(R.drawable.fl_gc_down_unstall_img);

			break;

		}

	}

	/**
	 * Supplied by the constructor; the value 1902 makes a status-3 tap open the uninstall prompt
	 * instead of launching the app.
	 */
	int position;

	/**
	 * 立即下载
	 */
	protected void doDownloadAction() {
		// The status is recomputed from the service's current task rather than taken from
		// mDetailResouce.status, so a tap acts on the latest state.
		final Task aTaskInfo = mDownloadService.getTaskInfo(mDetailResouce.resource.itemId);
		final int mResourceState = DownControl.getResourceStatus(mActivity,
				aTaskInfo, mDetailResouce.resource);
		switch (mResourceState) {
		// 端外下载
		case 0:
		case 7:
			// Every logging branch sends two events, one keyed columnId:itemId_code and one keyed
			// columnId:_code, with a code that differs per branch.
			TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId + ":" + mDetailResouce.resource.itemId + "_"  +  
							"3000");			
					TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
							+ "3000");
			DownControl.addToDownTask(mActivity, mDownloadService,
					mDetailResouce.resource,null);
			// Redraws from mDetailResouce.status, which this method does not update itself.
			setDownViewStates(mDetailResouce);
			break;
		case 1:
			// A paused task, uiStatus 2, is resumed; any other active task is paused.
			if (2 == aTaskInfo.getUiStatus()) {
				TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
								"3002");			
						TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
								+ "3002");
				mDownloadService.startTask(aTaskInfo.getItemId());
			} else {
				TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
								"3001");			
						TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
								+ "3001");
				mDownloadService.pauseTask(aTaskInfo.getItemId());
			}
			setDownViewStates(mDetailResouce);
			break;
		case 3:


			// When position is 1902 the branch breaks early, so the startUp call below is skipped.
			if (position == 1902) {
				TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
								"3008");			
						TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
								+ "3008");
				SoftHandler.showToUninstall(mActivity,
						mDetailResouce.resource.packageName,
						((Resource)mDetailResouce.resource).name);
				break;
			}

				TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
								"3006");			
						TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
								+ "3006");

			SoftHandler.startUp(mActivity, mDetailResouce.resource.packageName);


			break;
		case 4:
			TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
							"3004");			
					TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId + ":" + "_"
							+ "3004");
			DownControl.addToDownTask(mActivity, mDownloadService,
					mDetailResouce.resource,null);
			setDownViewStates(mDetailResouce);
			break;
		case 5:
			TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + mDetailResouce.resource.itemId  + "_"  +  
							"3005");			
					TCAgent.onEvent(mActivity, "下载", mDetailResouce.resource.columnId  + ":" + "_"
							+ "3005");
			// Installs from the task's own package name and full path, not from the resource.
			SoftHandler.install(mActivity, aTaskInfo.getPkgName(),
					aTaskInfo.getFullPath());
			break;
		case 13:
			// On cancel the task is removed, the card redrawn and the old package removed;
			// otherwise the service continues the patch step with the task status and -1.
			// aTaskInfo is final so this callback can capture it.
			PacketUtil.showBaspatchDialog(mActivity, new PacketUtil.PacketCallback() {
				@Override
				public void onPacketCallback(boolean isCancle) {
					if(isCancle){
						DownControl.removeDownTask(mActivity,
								mDownloadService,
								aTaskInfo);
						setDownViewStates(mDetailResouce);
						//删除旧安装包
						BaspatchUtil.doRemoveOldApk(mActivity, aTaskInfo.getPkgName());
					}else{
						mDownloadService.doPacketUpdate(aTaskInfo.getStatus(),
								-1);
					}
				}
			});
			break;
		case 11:
			// Same flow as the patch dialog, but confirming passes -3 and cancelling leaves old
			// packages alone.
			PacketUtil.showDecompressDataDialog(mActivity, new PacketUtil.PacketCallback() {

				@Override
				public void onPacketCallback(boolean isCancle) {
					if(isCancle){
						DownControl.removeDownTask(mActivity,
								mDownloadService,
								aTaskInfo);
						setDownViewStates(mDetailResouce);
					}else{
						mDownloadService.doPacketUpdate(aTaskInfo.getStatus(),
								-3);
					}
				}
			});
			break;
		case 14:// 已安装该APP，需要卸载

			// Both this cast and the ones above assume mDetailResouce.resource is a Resource; any
			// other type throws ClassCastException.
			TCAgent.onEvent(mActivity, "卸载页面",((Resource)mDetailResouce.resource).name);
			SoftHandler.showToUninstall(mActivity,
					mDetailResouce.resource.packageName,
					((Resource)mDetailResouce.resource).name);
			break;
		}

	}

	/**
	 * The parameters shadow the fields of the same names; downing shows progress, state and
	 * percent and hides the detail text, and false does the reverse.
	 */
	private void setView(View progressBar, View view2, View view3,
			View resourceInfoTextView, boolean downing) {
		if (downing) {
			progressBar.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			resourceInfoTextView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			resourceInfoTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Divides the remaining bytes by the speed, e.g. 600000 left at 5000 per second gives 120 s,
	 * so leftMinute 2 and leftSecond 0 yield "(还剩2分0秒)"; minutes are not folded into hours.
	 */
	private String getNeedTime(Task aTaskInfo) {
		// 计算剩余时间
		String needTime = "";
		if (aTaskInfo.getSpeed() > 0) {
			int seconds = (int) ((aTaskInfo.getFileSize() - aTaskInfo
					.getDownloadSize()) / aTaskInfo.getSpeed());
			int leftSecond = seconds % 60;
			int leftMinute = seconds / 60;
			if (leftMinute > 0)
				needTime = "(还剩" + leftMinute + "分" + leftSecond + "秒)";
			else
				needTime = "(还剩" + leftSecond + "秒)";
		} else {
			// A zero or negative speed cannot produce an estimate, so the computing placeholder is
			// shown.
			needTime = "(计算中)";
		}
		return needTime;
	}

	/**
	 * Although named like an activity, this holds whatever Context the constructor received.
	 */
	protected Context mActivity;
	/**
	 * Read by doDownloadAction and its dialog callbacks, but never assigned in this class.
	 */
	protected DetailResource mDetailResouce;
	protected DownloadService mDownloadService;

}
