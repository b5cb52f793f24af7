package com.rallara.dplug.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import com.cymevel.kit.net.NetUtil;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 接入点工具: the network's proxy (a WAP access point's gateway), Wi-Fi, and a WAP gateway's page
 * answered in place of a file.
 */
public class ApnUtils {

	/** The proxy the network sets; null when it sets none. */
	public static Proxy getApnProxy(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ProxyInfo info = manager == null ? null : manager.getDefaultProxy();
		if (info == null || info.getHost() == null) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(info.getHost(), info.getPort()));
	}

	/** Some network is connected. */
	public static boolean networkIsAvailable(Context context) {
		return NetUtil.isConnect(context);
	}

	public static boolean isWifi(Context context) {
		return NetUtil.isWifi(context);
	}

	/** The answer is a WAP gateway's page (WML), not the file asked for. */
	public static boolean isWap(HttpURLConnection connection) {
		String type = connection.getContentType();
		return type != null && type.toLowerCase().startsWith("text/vnd.wap.wml");
	}
}
