/*
 * Posts the app's status-bar notifications (wake-up and push messages, download and
 * completed-download counts, upgrade counts and network-change notices) through one shared
 * instance from getNotificationUtils. Each show method stores a PendingIntent in mPendingIntent
 * before calling getNotification, which reads that field as the tap target, so that order matters;
 * several methods then swap in a custom layout built by NotifyView. Counts are read at call time
 * from the GameNotice captured at construction. The id constants decide which posts replace each
 * other: both download notices share one id, and wake-up and push share another.
 */
package com.rallara.util.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rallara.menu.appmanager.GameUpgradeActivity;
import com.rallara.menu.downmanager.GameDownloadingActivity;
import com.rallara.menu.downmanager.GameHasDownloadActivity;
import com.rallara.menu.set.SetUtils;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.parse.fldownload.response.PushMessage;
import com.rallara.start.HomeActivity;
import com.rallara.util.IntentUtil;
import com.rallara.util.SkipUtil;
import com.rallara.util.pref.SelectedTipsUtils;
import com.library.app.App;
import com.cymevel.downplug.Task;
import com.cymevel.kit.R;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * <p>
 * 通知相关工具类
 * </p>
 */
public class NotificationUtil {
	/**通知ID：下载相关**/
	public static final int NOTIFICATION_ID_DOWNLOAD = 1;
	/**通知ID：软件更新相关**/
	public static final int NOTIFICATION_ID_RESOURSE_UPGRADE = 2;
	/**通知ID：版本更新相关**/
	public static final int NOTIFICATION_ID_VERSION_UPDATE = 3;
	/**通知ID：推送相关**/
	public static final int NOTIFICATION_ID_PUSH = 4;
	/**通知ID：网络连接相关**/
	public static final int NOTIFICATION_ID_NETCHANGE = 5 ;


	/**
	 * Notification Manager
	 **/
	private NotificationManager mNotifyManager;

	/**
	 * Context
	 **/
	private Context mContext;


	/**
	 * PendingIntent
	 **/
	private PendingIntent mPendingIntent;

	/**
	 * Lazily created single instance; the Context from the first call is kept and the argument of
	 * later calls is ignored.
	 */
	private static NotificationUtil mNotificationUtil;

	/**
	 * Taken once from App in the constructor; each show method reads its count fields when called.
	 */
	private GameNotice mGameNotice ;


	public static NotificationUtil getNotificationUtils(Context context) {
		if (mNotificationUtil == null) {
			mNotificationUtil= new NotificationUtil(context);
		}
		return mNotificationUtil;
	}

	/**
	 * 构造函数
	 * @param context
	 */
	private NotificationUtil(Context context) {
		this.mContext = context;
		mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mGameNotice = App.getContext().getGameNotice();
	}



	/** 展示 唤醒的 通知 **/
	public void showWakeUpNotice(PushMessage message) {
		Intent intent = new Intent (mContext,HomeActivity.class);
		intent.setAction("android.intent.action.WAKE_UP_STATISTICS");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
		// refreshes its extras instead of adding a new one.
		mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = getNotification( mContext.getString(R.string.app_name),mContext.getString(com.rallara.gamecenter.R.string.game_wake_up_text) ,0, false);
		notification.contentView = NotifyView.getWakeRemoteViews(mContext);
		// Dismissing the notification sends a broadcast with the same action as the tap intent.
		notification.deleteIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.WAKE_UP_STATISTICS"), PendingIntent.FLAG_UPDATE_CURRENT);
		// Uses the push id, so a wake-up notice and a push notice replace each other.
		mNotifyManager.notify(NOTIFICATION_ID_PUSH, notification);
	}



	/** 展示 消息推送的 通知 **/
	public void showPushNotice(PushMessage message) {

		// The target intent comes from SkipUtil, built from the message's title and forward field.
		Intent intent = SkipUtil.getInstance(mContext).getPushNotifyIntent(message.title, message.forward, "78");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = null;
					 
		// Sound plays only when the sound field is exactly "1"; an empty or different value posts
		// silently.
		if(!TextUtil.isEmpty(message.sound)&&message.sound.equals("1")){
			notification = getNotification(mContext.getString(R.string.app_name), message.title, 0, true);
		}else{
			notification = getNotification(mContext.getString(R.string.app_name), message.title, 0, false);
		}

		notification.contentView = NotifyView.getPushRemoteViews(mContext, message);

		// The broadcast takes the target intent's action and carries the whole intent under the
		// "intent" extra.
		Intent mIntent = new Intent(intent.getAction());
		mIntent.putExtra("intent", intent);

		// Replaces the activity PendingIntent that getNotification set, so a tap goes through this
		// broadcast.
		notification.contentIntent = PendingIntent.getBroadcast(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		/*在设置中有提醒新闻设置的时候在进行通知*/
		if(SetUtils.getBooleanTrue("key_setting_key_news_push")){
			// Posts only when the news-push setting is on; otherwise the built notification is
			// dropped.
			mNotifyManager.notify(NOTIFICATION_ID_PUSH, notification);
		}
	}



	/** 展示正在下载 */
	public void showDownloadingNotice(){
		// Zero or a negative count posts nothing; a count of 3 gives text formatted with 3 and a
		// badge number of 3.
		int down_num = mGameNotice.down_notice;
		if (down_num > 0) {
			Intent intent = IntentUtil.getIntent(mContext, GameDownloadingActivity.class);
			mPendingIntent = PendingIntent.getActivity(mContext, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = mContext.getString(com.rallara.gamecenter.R.string.fl_notification_downloading_text, down_num);
			Notification notification = getNotification(mContext.getString(R.string.app_name),text ,down_num, false);
			mNotifyManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
			// The analytics event is logged only when the notice was posted.
			TCAgent.onEvent(mContext, "push", "9100");
		}

	}

	/**
	 *
	 * @param filePath 展示已下载，安装更新文件的绝对路径
	 */
	public void showHasDownloadNotice(String filePath){
		// Zero or less posts nothing, and filePath is used only when the count is exactly 1.
		int hasDown_notice = mGameNotice.hasDown_notice;
		if (hasDown_notice == 1) { // 只有一个安装包需要安装的情况下直接装
				Intent intent = IntentUtil.getInstallApkIntent(mContext, filePath);
				mPendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				String text = mContext.getString(com.rallara.gamecenter.R.string.fl_notification_down_complete, hasDown_notice);
				Notification notification = getNotification(mContext.getString(R.string.app_name), text,hasDown_notice, false);
				mNotifyManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
		} else if (hasDown_notice > 1) {
			// Several finished packages open the downloaded-list screen instead of one installer.
			Intent intent = IntentUtil.getIntent(mContext, GameHasDownloadActivity.class);
			mPendingIntent = PendingIntent.getActivity(mContext, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = mContext.getString(com.rallara.gamecenter.R.string.fl_notification_down_complete, hasDown_notice);
			Notification notification = getNotification(mContext.getString(R.string.app_name), text, hasDown_notice , false);
			// Shares the download id, so this notice replaces the downloading one.
			mNotifyManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
		}
	}


	/** 展示 升级 通知 */
	public void showUpgradeNotice() {
		int upgrade_notice = mGameNotice.upgrade_notice;
		// Shows at most once per calendar day: if the stored day equals today it skips; otherwise
		// today is stored before posting.
		if (upgrade_notice > 0&&(DateTimeUtil.getCalendarDay() != SelectedTipsUtils.getUpgradeDay())) {
			SelectedTipsUtils.putUpgradeDay(DateTimeUtil.getCalendarDay());
			Intent intent = IntentUtil.getIntent(mContext,GameUpgradeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            			
			// Action "0" matches the action of the dismiss broadcast set below.
			intent.setAction("0");
			mPendingIntent = PendingIntent.getActivity(mContext, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = mContext.getString(com.rallara.gamecenter.R.string.fl_notification_upgrade, upgrade_notice);
			Notification notification = getNotification(mContext.getString(R.string.app_name),	text, upgrade_notice, false);
			// The custom layout shows the same formatted count text used for the ticker.
			notification.contentView = NotifyView.getUpgradeRemoteViews(mContext, text);
			notification.deleteIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("0"), PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyManager.notify(NOTIFICATION_ID_RESOURSE_UPGRADE, notification);
			TCAgent.onEvent(mContext, "浏览", "2065-2067");
		}
	}

	/**
	 * 进行网络状态更改通知
	 * @param task
	 * @param isConnected 是否连接网络通知，true连接，false断开连接
	 * 
	 */
	public void showNetChangeNotification(Task task, boolean isConnected) {
		String text;
		if (isConnected) {
			text = "(网络已连接)" + task.getName() + "已开始下载";
		} else {
			text = "(网络断开连接)" + task.getName() + "已暂停下载";
		}

		// No PendingIntent is set here, so the tap target is whatever mPendingIntent the previous
		// show call left, or null if none ran.
		Notification notification = getNotification(mContext.getString(R.string.app_name), text, 0, false);
		notification.contentView = NotifyView.getUpgradeRemoteViews(mContext, text);
		notification.deleteIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("0"), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, mContext.getString(R.string.app_name), text, mPendingIntent);
		
		// Any failure to post is swallowed, and the id is cancelled afterwards whether or not
		// posting succeeded.
		try {  
			mNotifyManager.notify(NOTIFICATION_ID_NETCHANGE, notification);  
        } catch (Exception e) {  
        }  
		mNotifyManager.cancel(NOTIFICATION_ID_NETCHANGE);
		
	}

	/**
	 * Builds a notification with the legacy fields, using the current mPendingIntent as the tap
	 * target. flags is assigned rather than or-ed, so auto-cancel is the only flag, and a num of 0
	 * shows no count.
	 */
	private Notification getNotification(String title, String text, int num, boolean hasSound) {
		Notification notification = new Notification();
		notification.icon = com.rallara.parser.R.drawable.ic_launcher;
		notification.tickerText = text;
		if (hasSound) {
			notification.defaults |= Notification.DEFAULT_SOUND;  
		}
		notification.setLatestEventInfo(mContext, title, text, mPendingIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = num ;
		return notification;
	}

	/**清除所有的通知**/
	public void clearAllNotify(){
		// Guards against a missing manager before cancelling.
		if(null != mNotifyManager){
			mNotifyManager.cancelAll();
		}
	}
	/**清除某个id通知**/
	public void clearNotify(int id){
		if(null != mNotifyManager){
			mNotifyManager.cancel(id);
		}
	}
}
