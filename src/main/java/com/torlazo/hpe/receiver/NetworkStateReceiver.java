/*
 * Reacts to connectivity and background-data broadcasts once Service.inited is true. It logs a
 * summary from displayNetWorkInfo and calls SetBackgroundData when the background data setting
 * reads off. For connectivity changes it packs connected or disconnected, plus wifi or mobile,
 * into one int for Service.engineAdapter. The public static helpers query ConnectivityManager,
 * WifiManager and system settings. The Set... methods called on each change write trace lines
 * naming the requested mode.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.MainUI;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.richpush.RichPush;

public class NetworkStateReceiver extends BroadcastReceiver {
	
	public static boolean wifiAlwaysOn = false;
	public static WifiManager.WifiLock mWifiLock = null;
	public static PowerManager.WakeLock mWakeLock = null;
	public static final int HPNS_NETWORK_CONNECTED = 1;
	public static final int HPNS_NETWORK_DISCONNECT = 2;

	public static final int TAG_BIT_MASK = 16;
	public static final int TAG_WIFI = 1;
	public static final int TAG_GPRS = 2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Service.context == null) {
			Service.context = context;
		}
		boolean isactive = isNetworkActive(context);
		boolean iswifi = isWifi(context);
		// A missing registration id is traced as an empty string instead of the word null.
		String strregid = MainUI.restoreRegId(context);
		if(strregid == null) {
			strregid = "";
		}
		
		
		NmsUtils.trace("[HPE]", "regId:" + strregid + ", network changed, "
				+ "isactive:" + isactive + ", iswifi:" + iswifi + ", " +
				displayNetWorkInfo(context) + ", action:" + intent.getAction());
		
		// Until the engine is initialized, every broadcast ends here after the trace, so the
		// background data check and the engine notification are skipped.
		if(!Service.inited) {
			NmsUtils.trace("[HPE]", 
					"engine is initializing, no need to response to network change");
			return;
		}
		
		if(isBackgroundDataOn(context).equals("off")) {
			SetBackgroundData(context, 1);
			
		}
		
		String backgroundDataAction = "android.net.conn.BACKGROUND_DATA_SETTING_CHANGED";
		if(backgroundDataAction.equals(intent.getAction())) {
			return;
		}
		
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// connection state goes above TAG_BIT_MASK, network type into the low bits
			int flag = 0;
			// The wifi or mobile choice uses isWifi, which reads the wifi network's own state, so
			// a connected wifi network selects TAG_WIFI whichever network is active.
			if(isactive) {
				if(iswifi) {
					
					SetGPRSAlwaysOff(context);
					SetWifiAlwaysOn(context);
					// With a shift of 16, a wifi connection gives 1 << 16 = 65536 plus 1, so
					// 65537; mobile connected gives 65538, wifi lost gives 131073 and mobile lost
					// gives 131074.
					flag = (HPNS_NETWORK_CONNECTED << TAG_BIT_MASK) + TAG_WIFI;
				} else {
					
					SetWifiAlwaysOff(context);
					SetGPRSAlwaysOn(context);
					flag = (HPNS_NETWORK_CONNECTED << TAG_BIT_MASK) + TAG_GPRS;
				}
				// RichPush.onRegister runs on every connected change, for wifi and mobile alike,
				// but never on a disconnect.
				RichPush.onRegister(context);
				
			} else {			
				if(iswifi) {
					flag = (HPNS_NETWORK_DISCONNECT << TAG_BIT_MASK) + TAG_WIFI;
				} else {
					flag = (HPNS_NETWORK_DISCONNECT << TAG_BIT_MASK) + TAG_GPRS;
				}
				SetWifiAlwaysOff(context);
				SetGPRSAlwaysOff(context);				
			}
			
			// The engine hears of the change only if the adapter exists; otherwise the computed
			// flag is dropped.
			if(Service.engineAdapter != null)
				Service.engineAdapter.nmsProcessNetworkStatechanged(flag);
			
		}
	}
	
	/**
	 * Returns true when an active network exists and reports available. Unlike isNetworkActive, it
	 * does not require that network to be connected, and it does not check the connectivity
	 * manager for null.
	 */
	public static boolean getAccessPoint(Context context) {
		ConnectivityManager connectmanager = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activenetworkinfo = connectmanager.getActiveNetworkInfo();
		if (activenetworkinfo != null && activenetworkinfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Reads the wifi network's state whatever network is active; getNetworkInfo returns null
		// on devices with no wifi, which reads as not connected.
		NetworkInfo wifiinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean iswifi = wifiinfo != null && wifiinfo.isConnected();
		return iswifi;
	}
	
	/**
	 * Builds the one-line description used in the change trace. It starts with the active
	 * network's extra info. When wifi is connected it adds the SSID and the sleep and stay-on
	 * policies; otherwise, if mobile is connected, it adds a mobile label. It ends with airplane
	 * mode and background data. Pieces are appended with no separator after "network:" and before
	 * the SSID.
	 */
	public static String displayNetWorkInfo(Context context) {
		ConnectivityManager connectmanager = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		String strnetworkinfo;
		NetworkInfo networkinfo = connectmanager.getActiveNetworkInfo();
		strnetworkinfo = "network:";
		if(networkinfo != null && networkinfo.getExtraInfo() != null) {
			strnetworkinfo += networkinfo.getExtraInfo();
		}
		
		NetworkInfo mobileinfo = connectmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean is3g = mobileinfo != null && mobileinfo.isConnected();
		boolean iswifi  = isWifi(context);
		if(iswifi) {
			String wiifISSID = "";
			WifiManager wifiMgr = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			if(wifiMgr == null) {
				NmsUtils.error("[HPE]", "wifi manager is null when display network info");
			} else {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if(wifiInfo != null) { 
					wiifISSID = wifiInfo.getSSID();
				}
			}
			strnetworkinfo += wiifISSID + ",network type: wifi";
			strnetworkinfo += ", sleep policy:";
			// Settings.System.getInt without a default throws SettingNotFoundException when the
			// key is absent; the catch logs it and leaves the ", sleep policy:" label with nothing
			// after it.
			try {
				int wifipolicy = Settings.System.getInt(context.getContentResolver(), 
						Settings.System.WIFI_SLEEP_POLICY);
				switch(wifipolicy) {
				case Settings.System.WIFI_SLEEP_POLICY_DEFAULT:
					strnetworkinfo += "default";
					break;
				case Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED:
					strnetworkinfo += "never while plugged";
					break;
				case Settings.System.WIFI_SLEEP_POLICY_NEVER:
					strnetworkinfo += "never";
					break;
				default:
					strnetworkinfo += "unkown policy-" + wifipolicy;
					break;
				}
			} catch (Exception e) {
				NmsUtils.error("[HPE]", "get wifi policy error, reason:" + e.getMessage());
			}
			
			strnetworkinfo += ", stayon policy:";
			try {
				int stayonpolicy = Settings.System.getInt(context.getContentResolver(),
						 Settings.System.STAY_ON_WHILE_PLUGGED_IN);
				// The stay-on value is a bitmask of plug types, 1 for AC and 2 for USB, so 3 means
				// both.
				switch(stayonpolicy) {
				case 0: strnetworkinfo += "never";break;
				case 1: strnetworkinfo += "ac";break;
				case 2: strnetworkinfo += "usb";break;
				case 3: strnetworkinfo += "both";break;
				default:strnetworkinfo += "unkown policy-" + stayonpolicy;
				}
			} catch (Exception e) {
				NmsUtils.error("[HPE]", "get wifi stayon policy error, reason:" + e.getMessage());
			}
			
			
		} else if(is3g) {
			strnetworkinfo += ", network type: mobile";
		}
		strnetworkinfo += ", airplane mode:" + isAirplaneModeOn(context);
		strnetworkinfo += ", background data setting:" + isBackgroundDataOn(context);
		return strnetworkinfo;
	}
	
	public static String isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, so it reports off.
		int isairplaneon = android.provider.Settings.System.getInt(context.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON, 0);
		return (isairplaneon == 0 ? "off" : "on");
	}
	
	public static String isBackgroundDataOn(Context context) { 
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null connectivity manager reads as off, which makes onReceive call SetBackgroundData.
		if((cm != null) && (cm.getBackgroundDataSetting())) {
			return "on";
		}else {
			return "off";
		}
	}
	
	public static void SetBackgroundData(Context context, int ison) {
		NmsUtils.trace("[HPE]", "set background data setting :" + ison);
	}
	
	/**
	 * Returns true only when the connectivity manager exists and the active network is both
	 * connected and available; each failing step logs its own error and leaves the result false.
	 */
	public static boolean isNetworkActive(Context context) {
		boolean isactive = false;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if(cm == null) {
			NmsUtils.error("[HPE]", "connectivity manager is null when checking active network");
		} else {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if(networkinfo == null) {
				NmsUtils.error("[HPE]", "no active network when checking active network");
			} else {
				if(!networkinfo.isConnected()) {
					NmsUtils.error("[HPE]", "current network is not connected when checking active network");
				} else {
					if(!networkinfo.isAvailable()) {
						NmsUtils.error("[HPE]", "current network is not available when checking active network");
					} else {
						isactive = true;
					}
				}
			}
		}
		return isactive;
	}
	public static void SetGPRSAlwaysOn(Context context) {
		NmsUtils.trace("[HPE]", "set gprs always on");
	}
	public static void SetGPRSAlwaysOff(Context context) {
		NmsUtils.trace("[HPE]", "set gprs always off");
	}
	public static void SetWifiAlwaysOn(Context context) {
		NmsUtils.trace("[HPE]", "set wifi always on");
	}
	
	public static void SetWifiAlwaysOff(Context context) {
		NmsUtils.trace("[HPE]", "set wifi always off");
	}
}
