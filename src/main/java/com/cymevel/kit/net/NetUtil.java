package com.cymevel.kit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @desc 网络状态<br/>
 */
public class NetUtil {
    public static boolean isConnect(Context aContext) {
        NetworkInfo _info = getActiveNetworkInfo(aContext);
        return _info != null && _info.isConnected();
    }

    public static boolean isWifi(Context aContext) {
        NetworkInfo _info = getActiveNetworkInfo(aContext);
        return _info != null && _info.isConnected() && _info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context aContext) {
        ConnectivityManager _manager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return _manager == null ? null : _manager.getActiveNetworkInfo();
    }
}
