package com.cyledor.cocosplay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device facts that every Cocos Play API call carries. A value the app may not read (no
 * permission, no SIM) is sent empty.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	public static String getDeviceId(Context context) {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getImei(Context context) {
		try {
			return orEmpty(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return orEmpty(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info != null ? orEmpty(info.getMacAddress()) : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOs() {
		return "android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
