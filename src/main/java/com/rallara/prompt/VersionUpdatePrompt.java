/*
 * Checks the server for a newer app version and asks the user whether to download it. It can also
 * remind the user about downloads still in progress. check or autoCheck sends the request with
 * this object as the callback. onResult stores the returned Version and posts a delayed message;
 * the handler copies its download URL, writes it into the app-wide Version and shows the update
 * dialog, whose OK button queues a Resource built by getResource. showStartUpDialog posts a second
 * message carrying the count of active tasks, which opens the continue-or-pause dialog.
 */
package com.rallara.prompt;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateResponse;
import com.rallara.protocal.entry.fldownload.Version;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Active;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.parse.fldownload.activity.ActivityRecommendResponse;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.ui.widget.DeleteAlterBuilder;
import com.library.ui.widget.UpdateBuilder;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * One instance serves the whole process and keeps the Activity most recently passed to
 * getInstance.
 */
@SuppressLint("HandlerLeak")
public class VersionUpdatePrompt implements NetDataCallBack {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static VersionUpdatePrompt instance = null;
	/**
	 * Used for the request, dialogs, string lookups and analytics events; getInstance swaps it for
	 * any non-null Activity it is given.
	 */
	public Activity mContext;
	/**
	 * Set by onResult, then read when the handler runs and by setVersionData.
	 */
	private Version mVersion;
	private View parentView;
	private Active active;
	
	/**
	 * Copied from mVersion when message 1001 is handled; getResource uses it as both the URL and
	 * the item id.
	 */
	protected String downloadUrl;
	
	/**
	 * Wait between a response arriving and its dialog appearing.
	 */
	private static final long delayMillis=1500;
	
	private VersionUpdatePrompt(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * The context argument replaces the Activity held by the instance whenever it is not null.
	 */
	public static VersionUpdatePrompt getInstance(Activity context) {
		// Example: getInstance(A) creates the instance with A, getInstance(null) keeps A, and
		// getInstance(B) switches dialogs and requests to B.
		if (instance == null)
			instance = new VersionUpdatePrompt(context);
		else if (context != null)
			instance.mContext = context;
		return instance;
	}
	/**
	 * 获取版本更新
	 */
	public void autoCheck(View parentView) {
		this.parentView = parentView;
		// The response comes back through onResult, onProtocolError or onError on this object.
		GamePrompt.requestVersionUpdate(mContext, this);
	}
	/**
	 * 获取版本更新
	 */
	public void check() {
		GamePrompt.requestVersionUpdate(mContext, this);
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the instance, so
	 * handleMessage, and with it the dialogs, runs on that thread.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 1001:
					// downloadUrl must be assigned before setVersionData, which reads it; an empty
					// URL shows no dialog and leaves the app Version untouched.
					downloadUrl = mVersion.downloadUrl;
					if (!TextUtil.isEmpty(downloadUrl)) {
						setVersionData();
						showNoticeDialog(mVersion.downloadPrompt);
					}
					break;//收到下载链接且不为空时，提示升级
				case 0x82://更新下载
					// arg1 holds the task count set in showStartUpDialog.
					doStartUpDownTaskDialog(msg.arg1);
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * 进行发送数据时成功回调方法
	 */
	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof VersionUpdateResponse) {
			VersionUpdateResponse result = (VersionUpdateResponse) aData;
			mVersion = result.version;
			// The dialog appears about 1500 ms after the response.
			mHandler.sendEmptyMessageDelayed(1001, delayMillis);
		} else if (aData instanceof ActivityRecommendResponse) {
			active = ((ActivityRecommendResponse) aData).active;
			mHandler.sendEmptyMessageDelayed(123, delayMillis);
		}
	}
	
	/**
	 * 协议错误时回调方法
	 */
	@Override
	public void onProtocolError(ResponseData aData) {
	}

	/**
	 * 进行发送数据时报错时回调方法
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	/**
	 * 下载提示对话框
	 * 
	 * @param downloadPrompt
	 */
	protected void showNoticeDialog(final String downloadPrompt) {//下载APK 升级提示框
		
		// update_notice records the user's answer: 0 after choosing update, 1 after cancelling.
		final GameNotice gameNotice = App.getContext().getGameNotice();
		final UpdateBuilder aBuilder = new UpdateBuilder(mContext);

		aBuilder.setMessage(downloadPrompt);

		aBuilder.setOkButtonListener(new View.OnClickListener() {// 选择更新

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "下载", "5006-2075");
				gameNotice.update_notice = 0;
				// Queues the download described by getResource, which uses the downloadUrl taken
				// from the response.
				DownControl.addToDownTask(mContext, App.getContext().getDownloadService(), getResource(), null);
				AppToast.getToast().show(R.string.game_blade_qianghaoqi_add_downloading);
				aBuilder.dismiss();
			}
		});

		aBuilder.setCancelButtonListener(new View.OnClickListener() {// 取消升级

					@Override
					public void onClick(View v) {
						TCAgent.onEvent(mContext,"取消升级");
						gameNotice.update_notice = 1;
						aBuilder.dismiss();
					}
				});

		aBuilder.show();

	}

	// 下载服务当前的下载个数
	public void showStartUpDialog() {
		DownloadService aDownloadService = App.getContext()
				.getDownloadService();
		if (null != aDownloadService) {
			List<Task> aTaskInfos = aDownloadService.getDownloadinges();
			// Posts nothing when no task is running; with 3 active tasks, arg1 is 3 and that
			// number is placed into the dialog's message text.
			if (!aTaskInfos.isEmpty()) {
				Message msg = new Message();
				msg.what = 0x82;
				msg.arg1 = aTaskInfos.size();
				mHandler.sendMessageDelayed(msg, 1500);
			}
		}
	}

	// 显示下载对话框
	private void doStartUpDownTaskDialog(int downTaskSize) {
		final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(mContext);
		aBuilder.setTitle(R.string.gc_dialog_title_text_down_tips);
		aBuilder.setMessage(mContext.getString(
				R.string.gc_dialog_message_text_startup, downTaskSize));
		// 继续下载
		aBuilder.setBtOkButtonText(R.string.gc_dialog_btn_text_down_again);
		aBuilder.setBtOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadService aDownloadService = App.getContext()
						.getDownloadService();
				// Joins the active task item ids with single spaces and no trailing space, e.g.
				// ids a, b, c give "a b c"; with no service or no tasks it stays empty.
				StringBuilder mStringBuilder = new StringBuilder();
				if (null != aDownloadService) {
					List<Task> aTaskInfos = aDownloadService
							.getDownloadinges();
					for (int i = 0; i < aTaskInfos.size(); i++) {
						if (i == aTaskInfos.size() - 1) {
							mStringBuilder.append(aTaskInfos.get(i).getItemId());
						} else {
							mStringBuilder.append(aTaskInfos.get(i).getItemId() + " ");
						}

					}
				}
				TCAgent.onEvent(mContext, "下载", 3009+":"+mStringBuilder.toString());
				// Two events are sent: one carries "3009:" plus the id list, the other only the
				// "3009:" prefix.
				TCAgent.onEvent(mContext, "下载", 3009+":");

				// Resumes every task through DownControl.
				DownControl.doStartAllTasks();

				aBuilder.dismiss();
			}
		});
		// 暂停下载
		aBuilder.setBtCancelButtonBgAndColor();
		aBuilder.setBtCancelButtonText(R.string.gc_dialog_btn_text_down_pause);
		aBuilder.setBtCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pause button only logs the event and closes the dialog; it makes no
				// DownControl call.
				TCAgent.onEvent(mContext, "下载", "3010");
				aBuilder.dismiss();
			}
		});
		aBuilder.show();

	}

	// 构造升级包的下载资源
	private Resource getResource() {
		Resource mResource = new Resource();
		// Using the URL as itemId gives the same update package the same item id each time it is
		// queued.
		mResource.downloadUrl = downloadUrl;
		mResource.itemId = downloadUrl;
		mResource.logourl = "";
		mResource.name = mContext.getString(com.cymevel.kit.R.string.app_name);
		mResource.packageName = mContext.getPackageName();
		mResource.columnId=String.valueOf(5006);
		return mResource;
	}

	// 将新版本的下载信息写入当前版本信息
	private void setVersionData() {
		// Edits the shared app Version in place, so any later reader of it sees the new URL and
		// prompt text.
		Version appVersion = App.getContext().getVersion();
		appVersion.downloadUrl = downloadUrl;
		appVersion.downloadPrompt = mVersion.downloadPrompt;
	}


}
