package com.torlazo.hpe.sdk;

import android.content.Context;
import android.content.Intent;

import com.torlazo.hpe.Service;

/**
 * The push SDK's entry: starts the push service, and names the SDK version sent with a
 * registration.
 */
public class SDK {

	public static final String VERSION = "1.0.0";

	public static void startService(Context context) {
		context.startService(new Intent(context, Service.class));
	}

	public static String getVersion() {
		return VERSION;
	}
}
