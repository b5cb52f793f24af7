package com.torlazo.hpe;

import android.content.Context;

import com.melvirex.hpns.PushAccountManager;

/**
 * The SDK as the app calls it: starting the service (com.torlazo.hpe.sdk.SDK), and registering the
 * app's push account with it or removing it.
 */
public class SDK extends com.torlazo.hpe.sdk.SDK {

	public static void onRegister(Context context) {
		PushAccountManager.doRegisterAction(context);
	}

	public static void onUnregister(Context context) {
		PushAccountManager.doUnRegisterAction(context);
	}
}
