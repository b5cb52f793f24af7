/*
 * Posts and cancels status-bar notifications for game downloads and resource upgrades, reading the
 * counts from the GameNotice fetched once when the shared instance is built. Each show method
 * checks its count, stores a PendingIntent in mPendingIntent and then calls showNotification,
 * which reads that field, so the intent must be set before posting. Downloading and
 * finished-download notices share one id, so either replaces the other.
 */
package com.rallara.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallara.dplug.R;
import com.rallara.game.msg.downloaded.GameHasDownloadActivity;
import com.rallara.game.msg.downloading.GameDownloadActivity;
import com.rallara.game.msg.upgrade.GameUpgradeActivity;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.library.app.App;

public class NotificationUtil {
    /**
     * Ids passed to notify and cancel; posting again under the same id replaces the earlier
     * notification.
     */
    public static final int NOTIFICATION_ID_DOWNLOAD = 1;
    public static final int NOTIFICATION_ID_RESOURSE_UPGRADE = 2;
    public static final int NOTIFICATION_ID_VERSION_UPDATE = 3;
    public static final int NOTIFICATION_ID_PUSH = 4;
    private NotificationManager mNotifyManager;
    private Context mContext;
    private PendingIntent mPendingIntent;
    private GameNotice mGameNotice;
    private static NotificationUtil mNotificationUtil;
    /**
     * Lazily creates the single instance; only the first caller's context is kept and later
     * contexts are ignored.
     */
    public static NotificationUtil getNotificationUtils(Context context){
    	if(mNotificationUtil==null){
    		mNotificationUtil =new NotificationUtil(context);
    	}
    	return mNotificationUtil;
    }
    private NotificationUtil(Context context) {
    	mContext = context;
    	mNotifyManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Fields of this object are read on every show call, so values written to it beforehand
    	// are what get displayed.
    	mGameNotice = App.getContext().getGameNotice();
    }
    
    public void showPushNotice(String text,String url){
    	
    }
       
    public void showDownloadingNotice(){
    	int down_num = mGameNotice.down_notice;
    	// A count of zero or less posts nothing and leaves any notice already shown in place.
    	if(down_num>0){
    		Intent intent  = IntentUtil.getIntent(mContext, GameDownloadActivity.class);
        	mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 
        			PendingIntent.FLAG_UPDATE_CURRENT);
        	String text = mContext.getString(R.string.fl_notification_downloading_text,down_num);
        	showNotification(mContext.getString(R.string.app_name), text,NOTIFICATION_ID_DOWNLOAD, down_num);
    	}
    }
    
    public void showHasDownloadNotice(String filePath){
    	int hasDown_notice = mGameNotice.hasDown_notice;
    	// Exactly one finished download makes a tap install that file, two or more open
    	// GameHasDownloadActivity instead, and zero or less posts nothing. Example: a count of 1
    	// with filePath x builds an install intent for x.
    	if(hasDown_notice==1){
    		Intent intent  = IntentUtil.getInstallApkIntent(mContext,filePath);
        	mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 
        			PendingIntent.FLAG_UPDATE_CURRENT);
        	String text = mContext.getString(R.string.fl_notification_down_complete,hasDown_notice);
        	showNotification(mContext.getString(R.string.app_name), text,NOTIFICATION_ID_DOWNLOAD, hasDown_notice);
    	}else if(hasDown_notice>1){
    		Intent intent  = IntentUtil.getIntent(mContext, GameHasDownloadActivity.class);
        	mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 
        			PendingIntent.FLAG_UPDATE_CURRENT);
        	String text = mContext.getString(R.string.fl_notification_down_complete,hasDown_notice);
        	showNotification(mContext.getString(R.string.app_name), text,NOTIFICATION_ID_DOWNLOAD, hasDown_notice);
    	}
    }
    
    public void showUpgradeNotice(){
    	int upgrade_notice = mGameNotice.upgrade_notice;
    	if(upgrade_notice>0){
    		Intent intent  = IntentUtil.getIntent(mContext, GameUpgradeActivity.class);
        	mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 
        			PendingIntent.FLAG_UPDATE_CURRENT);
        	String text = mContext.getString(R.string.fl_notification_upgrade,upgrade_notice);
        	showNotification(mContext.getString(R.string.app_name), text,NOTIFICATION_ID_RESOURSE_UPGRADE, upgrade_notice);
    	}
    }
    
    /**
     * Uses the field-based Notification API: icon, ticker, a sound URI built from this app's
     * package name, auto-cancel on tap and num as the notification's number; the tap target is
     * whatever mPendingIntent was last stored.
     */
    private void showNotification(String title,String text,int id,int num){
    	 Notification notification=new Notification(); 
    	 notification.icon = R.drawable.ic_launcher;  
    	 notification.tickerText = text;
    	 notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131034112");
    	 notification.setLatestEventInfo(mContext, title,text,  mPendingIntent);  
    	 notification.flags = Notification.FLAG_AUTO_CANCEL;
    	 notification.number=num;
    	 mNotifyManager.notify(id, notification); 
    }
    
    
    public void clearAllNotify(){
    	if(mNotifyManager != null){
    		mNotifyManager.cancelAll();
    	}
    }
    
    /**
     * type is one of the NOTIFICATION_ID_ constants; cancelling an id that is not showing has no
     * effect.
     */
    public void clearNotify(int type){
    	if(mNotifyManager != null){
    		mNotifyManager.cancel(type);
    	}
    }
}
