/*
 * Builds RemoteViews layouts used as custom notification bodies: an upgrade list with one icon per
 * upgradeable app, and a shared push layout filled with upgrade text, a random wake-up message, or
 * a push message with an optional stored picture. Each method inflates a fresh RemoteViews from
 * the app's package, fills it, and hides the views that have nothing to show. All methods are
 * static and keep no state between calls.
 */
package com.rallara.util.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.response.PushMessage;
import com.rallara.util.ConstUtil;
import com.library.app.App;
import com.library.image.ImageDownload;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class NotifyView {
	/**
	 * The title is formatted with the size of the upgrade list, and a tap on notice_upgrade fires
	 * the given intent.
	 */
	public static RemoteViews getRemoteViews(Context mContext, PendingIntent mPendingIntent) {

		ArrayList<Resource> resources = App.getContext().getUpgradeAppList();

		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.game_upgrade_notice_layout);
		aRemoteViews.setOnClickPendingIntent(R.id.notice_upgrade, mPendingIntent);
		aRemoteViews.setTextViewText(R.id.notice_title, mContext.getString(R.string.fl_notification_upgrade, resources.size()));

		// Clears the container first, so it ends up holding exactly one icon per resource.
		aRemoteViews.removeAllViews(R.id.notice_app_list);
		for (Resource resource : resources) {
			aRemoteViews.addView(R.id.notice_app_list, getNestedView(mContext, resource));
		}
		return aRemoteViews;
	}

	private static RemoteViews getNestedView(Context mContext, Resource resource) {
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.game_upgrade_notice_icon);
		// The icon comes from the installed package named by resource.packageName.
		aRemoteViews.setImageViewBitmap(R.id.app_icon, BitmapUtils.drawableToBitmap(PackageUtil.getApkIcon(mContext, resource.packageName)));
		return aRemoteViews;
	}

	/** 展示升级余量的通知 **/
	public static RemoteViews getUpgradeRemoteViews(Context mContext, String text) {
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.game_push_notice_layout);
		// Fixed icon and text only; the game logo area is hidden.
		aRemoteViews.setImageViewResource(R.id.push_icon, R.drawable.wake_up_icon_02);
		aRemoteViews.setTextViewText(R.id.push_content, text);
		aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
		return aRemoteViews;
	}

	public static RemoteViews getWakeRemoteViews(Context mContext) {
		TypedArray mIcon = mContext.getResources().obtainTypedArray(R.array.push_icon);
		String[] texts = mContext.getResources().getStringArray(R.array.push_text);
		// Picks an index in 0 to length-1, e.g. 4 texts and a random 0.6 give 2. The same index is
		// used for the icon array, so icon and text stay paired.
		int random = (int) (Math.random() * texts.length);
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),R.layout.game_push_notice_layout);
		Drawable d = mIcon.getDrawable(random);
		// If there is no drawable at that index, the icon view is hidden rather than left empty.
		if (d != null) {
			aRemoteViews.setImageViewBitmap(R.id.push_icon, BitmapUtils.drawableToBitmap(d));
		} else {
			aRemoteViews.setViewVisibility(R.id.push_icon, View.GONE);
		}
		aRemoteViews.setTextViewText(R.id.push_content, texts[random]);
		aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
		return aRemoteViews;
	}

	/** 展示消息推送的通知 **/
	public static RemoteViews getPushRemoteViews(Context mContext, PushMessage message) {
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),R.layout.game_push_notice_layout);
		aRemoteViews.setImageViewResource(R.id.push_icon, R.drawable.wake_up_icon_04);
		aRemoteViews.setTextViewText(R.id.push_content, message.content);
		// An empty picUrl hides the logo. Otherwise only a file already stored under
		// ConstUtil.FILE_DIR for that URL is used, and if it is absent the logo is hidden as well.
		if (TextUtil.isEmpty(message.picUrl)) {
			aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
		} else {
			aRemoteViews.setViewVisibility(R.id.push_game_logo, View.VISIBLE);
			Drawable d = ImageDownload.getLocalDrawable(FileUtil.getPhotoPath(ConstUtil.FILE_DIR, message.picUrl));
			if (d != null) {
				aRemoteViews.setImageViewBitmap(R.id.push_game_logo, BitmapUtils.drawableToBitmap(d));
			} else {
				aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
			}
		}

		return aRemoteViews;
	}

}
