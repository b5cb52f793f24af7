package com.rallara.protocal.info.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device facts every request sends as "mobileInfo"; what the device withholds is sent as "".
 */
public class PhoneInfo {
	private Context mContext;

	public PhoneInfo(Context context) {
		mContext = context;
	}

	/** The SDK level in two digits, e.g. "08" or "35". */
	public static String getSdkStr(String sdk) {
		return sdk != null && sdk.length() == 1 ? "0" + sdk : sdk;
	}

	public String getModel() {
		return Build.MODEL;
	}

	/** "WIFI", "MOBILE" or "" without a network. */
	public String getAPN() {
		ConnectivityManager _cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _info = _cm == null ? null : _cm.getActiveNetworkInfo();
		return _info == null ? "" : _info.getTypeName();
	}

	public String getIMEI() {
		try {
			return orEmpty(telephony().getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getIMSI() {
		try {
			return orEmpty(telephony().getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getSMSCenter() {
		return "";
	}

	public String getCellID() {
		return "";
	}

	public String getCountry() {
		try {
			return orEmpty(telephony().getNetworkCountryIso());
		} catch (Exception e) {
			return Locale.getDefault().getCountry();
		}
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public int getWidth() {
		return metrics().widthPixels;
	}

	public int getHeight() {
		return metrics().heightPixels;
	}

	public String getCpuHardware() {
		return Build.HARDWARE;
	}

	public String getDeviceId() {
		return orEmpty(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private DisplayMetrics metrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
