/*
 * Handles two broadcasts: a master-changed intent, which is passed whole to
 * Service.processMasterChangedFromReceiver, and package removal. For a removal, the package name
 * from the intent data is compared with this app's own name and with the stored master package
 * name. A removal of any other package, or any other action, has no effect beyond a log.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.MainUI;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.sdk.SDK;

public class PackageReceiver extends BroadcastReceiver {

	private static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";

	@Override
	public void onReceive(Context context, Intent intent) {	
		if(Service.context == null) {
			Service.context = context;
		}
		if((intent != null) && (intent.getAction() != null)) {
			String action = intent.getAction();
			if("com.hpns.android.intent.MASTERCHANGED".equals(action)) {
				Service.processMasterChangedFromReceiver(context, intent);
			} else if(ACTION_PACKAGE_REMOVED.equals(action)) {
				if((intent.getData() == null) || (intent.getData().getSchemeSpecificPart() == null)) {
					NmsUtils.error("[SDK]", "package receiver receives invalid params");
					return;
				} 
				boolean needstart = true;
				boolean needreconnect = false;
				String currentpackagename = context.getPackageName();
				String masterPackageName = MainUI.restoreMasterPackageName(context);
				String packagename = intent.getData().getSchemeSpecificPart();
				// When this app itself is the removed package, needstart and needreconnect both
				// stay false, so only the log line runs.
				if(packagename.equals(currentpackagename)) {
					NmsUtils.trace("[SDK]", "current package removed, no need to start");
					needstart = false;
				} else {
					// With no stored master name, the removal of any other package returns here.
					if(packagename.equals(masterPackageName)) {
						NmsUtils.trace("[SDK]", "master package " + packagename + " removed");
						needreconnect = true;
					} else {
						return;
					}
				}
				Log.i("[SDK]", "received action:" + intent.getAction() + ", needstart:" + needstart);
				if(needstart) {
					SDK.startService(context);
				}
				// Losing the master package triggers both steps: the start first, then the
				// reconnect.
				if(needreconnect) {
					Service.reconnect(context);
				}
			} else {
				NmsUtils.error("[SDK]", "package receiver receives invalid action:" + action);
			}

		}
		else {
			NmsUtils.error("[SDK]", "package receiver receives empty action");
		}
		
	}
}
