package com.rallara.protocal.info.base;

import android.content.Context;

import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * Stores the service info in the "serviceInfo" preferences file.
 */
public class ServiceInfoCfgEngine {
	public static final String SERVICE_INFO = "serviceInfo";

	public static String getUid(Context context) {
		return new PreferencesUtil(context, SERVICE_INFO).getString("uid", "");
	}

	static void read(Context context, ServiceInfo serviceInfo) {
		PreferencesUtil _pref = new PreferencesUtil(context, SERVICE_INFO);
		serviceInfo.resourceUpdateTime = _pref.getString("resourceUpdateTime", "");
		serviceInfo.activeTime = _pref.getString("activeTime", "");
		serviceInfo.uid = _pref.getString("uid", "");
	}

	static void write(Context context, ServiceInfo serviceInfo) {
		PreferencesUtil _pref = new PreferencesUtil(context, SERVICE_INFO);
		_pref.putString("resourceUpdateTime", serviceInfo.resourceUpdateTime);
		_pref.putString("activeTime", serviceInfo.activeTime);
		_pref.putString("uid", serviceInfo.uid);
	}
}
