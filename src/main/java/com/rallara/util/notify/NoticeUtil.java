/*
 * Keeps the app-wide notice counters in the GameNotice returned by App.getContext() up to date,
 * mirrors the download and upgrade counts into system notifications through NotificationUtil, and
 * in most methods then fires ViewCallBack.instatnce.doNoticeCallback. Each counter is written
 * before NotificationUtil is asked to show it, because that class reads the counts from GameNotice
 * rather than taking them as arguments.
 */
package com.rallara.util.notify;

import android.content.Context;

import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;

public class NoticeUtil {
	
	public static void showMessageNotice(Context mContext,GameNotice gameNotice){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// Only the system and active counts are copied from the incoming notice; its other fields
		// are left as they were.
		mGameNotice.system_notice=gameNotice.system_notice;
		mGameNotice.active_notice = gameNotice.active_notice;
		setNoticeCallback();
	}
	
	public static void cleanActiveNotice(Context context){
		App.getContext().getGameNotice().active_notice =0;
		setNoticeCallback();
	}
	
	public static void cleanSystemNotice(Context context){
		App.getContext().getGameNotice().system_notice = 0;
		setNoticeCallback();
	}
	
	
	/*
	 *显示升级提醒
	 */
	public static void showUpgradeNotice(Context context, int upgradeCount){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.upgrade_notice =  upgradeCount;
		NotificationUtil.getNotificationUtils(context).showUpgradeNotice();
		setNoticeCallback();
	}
	
	/*
	 *清除升级提醒
	 */
	public static void cleanUpgradeNotice(Context context, int newCount){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// The notification is cancelled even when newCount is above zero; it is not reposted with
		// the new count.
		mGameNotice.upgrade_notice =  newCount;
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE);
		setNoticeCallback();
	}
	
	
	/*
	 *显示下载中提醒
	 */
	public static void showDownloadingNotice(Context context){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.down_notice++;
		NotificationUtil.getNotificationUtils(context).showDownloadingNotice();
		setNoticeCallback();
	}
	/*
	 * 显示下载完成提醒
	 */
	public static void showHasDownloadNotice(Context context,String filePath){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// Moves one download from running to finished without letting the running count drop below
		// zero. Example: running 2 and finished 0 become running 1 and finished 1, which posts an
		// install notice for filePath.
		if(mGameNotice.down_notice>0){
	    	mGameNotice.down_notice--;
	    }
		mGameNotice.hasDown_notice++;
		NotificationUtil.getNotificationUtils(context).showHasDownloadNotice(filePath);
		setNoticeCallback();
	}
	
	/*
	 * 显示删除下载正在下载的任务提醒
	 */
	public static void showRemoveDownTaskNotice(Context context){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		if(mGameNotice.down_notice>0){
	    	mGameNotice.down_notice--;
	    }
		// Cancels the shared download id, which also removes a finished-download notice posted
		// under it, even while other downloads are still counted as running.
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
		setNoticeCallback();
	}
	/*
	 * 显示删除已经下载完成的任务提醒
	 */
	public static void showRemoveHasDownTaskNotice(Context context){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		if(mGameNotice.hasDown_notice>0){
			mGameNotice.hasDown_notice--;
	    }
		// This method and showRemoveAllHasDownTaskNotice do not fire the notice callback
		// themselves; showAutoInstalledNotice and cleanHasDownNotice call them and fire it
		// afterwards.
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
	}
	
	/*
	 * 显示删除所有已经下载完成的任务提醒
	 */
	public static void showRemoveAllHasDownTaskNotice(Context context){
		App.getContext().getGameNotice().hasDown_notice =0;
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
	}
	
	/*
	 * 清除升级提醒
	 */
	public static void cleanUpgradeNotice(Context context){
		cleanUpgradeNotice(context, 0);
	}

	/*
	 * 清除已下载完成的提醒
	 */
	public static void cleanHasDownNotice(Context context){
		showRemoveAllHasDownTaskNotice(context);
		setNoticeCallback();
	}

	/*
	 * 安装后自动删除了安装包：已下载完成的少一个
	 */
	public static void showAutoInstalledNotice(Context context){
		showRemoveHasDownTaskNotice(context);
		setNoticeCallback();
	}

	/*
	 * 后台开始了count个下载
	 */
	public static void showBackgroundNotice(Context context, int count){
		// Replaces the running count instead of adding to it; a count of 0 posts nothing and
		// leaves any earlier notice in place.
		App.getContext().getGameNotice().down_notice = count;
		NotificationUtil.getNotificationUtils(context).showDownloadingNotice();
		setNoticeCallback();
	}

	/*
	 * 意见反馈有count条回复
	 */
	public static void showFeedbackNotice(Context context, int count){
		App.getContext().getGameNotice().feedback_notice = count;
		// The flag persisted through ActivationUtils is true for any positive count;
		// cleanFeedbackNotice passes 0 to clear both the count and the flag.
		ActivationUtils.putFeedbackBool(count > 0);
		setNoticeCallback();
	}

	public static void cleanFeedbackNotice(Context context){
		showFeedbackNotice(context, 0);
	}

	/*
	 * 论坛有count条新消息
	 */
	public static void showMsgNotice(Context context, int count){
		// Unlike feedback, the forum count itself is not stored in GameNotice; only whether it is
		// positive is persisted.
		ActivationUtils.putMsgBool(count > 0);
		setNoticeCallback();
	}

	private static void setNoticeCallback(){
		ViewCallBack.instatnce.doNoticeCallback();
	}
}
