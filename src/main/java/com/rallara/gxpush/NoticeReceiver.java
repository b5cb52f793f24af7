package com.rallara.gxpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the tap on a push notice (NotificationUtil.showPushNotice): the broadcast's action is the
 * target's scheme index ("0" to "10", SkipUtil.SKIP_DIRECTION) and its "intent" extra the screen
 * SkipUtil built for it, which is started here.
 */
public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent target = intent.getParcelableExtra("intent");
		if (target != null) {
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(target);
		}
	}
}
