/*
 * Shows download progress in a single system notification, reusing one builder so each update
 * replaces the previous one under the same id. showProgress posts progress and sets the
 * downloading flag. showComplete acts only while that flag is set, then clears it. cancel removes
 * the notification and clears the flag.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class DownloadNotifier {

	private static DownloadNotifier instance;
	/**
	 * Starts at 98, but each constructor overwrites it with the package name's hash, so updates
	 * and cancel use that id.
	 */
	private static int notificationId = 98;
	private NotificationCompat.Builder builder;
	private boolean downloading;
	private NotificationManager notificationManager;

	/**
	 * 通知栏下载进度
	 */
	public DownloadNotifier() {
		// Needs CocosPlay.getActivity() to be non-null, since the next line calls a method on it.
		Activity activity = CocosPlay.getActivity();
		notificationId = activity.getPackageName().hashCode();
		notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(activity);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(PendingIntent.getActivity(activity, 0,
				activity.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT));

	}

	/**
	 * Lazily creates the shared instance on first call; the check is not synchronized.
	 */
	public static DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}

	public void showProgress(String text, int progress) {
		builder.setTicker(text + " 正在下载...");
		builder.setContentTitle(text);
		builder.setContentText("已下载: " + progress + "%");
		// Max is fixed at 100, so progress is a percentage: 40 shows "已下载: 40%" with the bar 40%
		// full.
		builder.setProgress(100, progress, false);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);

		Notification notification = builder.build();
		notificationManager.notify(notificationId, notification);
		downloading = true;
	}

	public void showComplete() {
		// Skipped after cancel or an earlier completion, so a late call does not bring back a
		// removed notification.
		if (downloading) {
			builder.setContentText("下载完成");
			builder.setProgress(100, 100, false);
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);

			Notification notification = builder.build();
			notificationManager.notify(notificationId, notification);
			downloading = false;
		}
	}

	public void cancel() {
		notificationManager.cancel(notificationId);
		downloading = false;
	}
}
