package com.rallara.protocal.info.base;

import android.content.Context;

/**
 * The server's "serviceInfo": the uid it gave on activation and its times, kept on the device.
 */
public class ServiceInfo {
	public String resourceUpdateTime = "";
	public String activeTime = "";
	public String uid = "";

	public ServiceInfo(Context context) {
		ReloadServiceInfo(context);
	}

	public void ReloadServiceInfo(Context context) {
		ServiceInfoCfgEngine.read(context, this);
	}

	public void writeServiseInfo(Context context) {
		ServiceInfoCfgEngine.write(context, this);
	}
}
