/*
 * Starts the service through SDK.startService whenever a broadcast with a non-null action arrives,
 * and only traces a broadcast that has no action. Service.context is filled from the receiver's
 * context only while it is still null.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.sdk.SDK;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Service.context == null) {
			Service.context = context;
		}
		if((intent != null) && (intent.getAction() != null)) {
			Log.i("[HPE]", "autostart receiver receives action:" + intent.getAction());
			SDK.startService(context);
		}
		else {
			NmsUtils.trace("[HPE]", "autostart receiver receives empty action");
		}
	}
}
