/*
 * Builds the shared query parameters for requests, filled at construction with the SDK version,
 * channel, device identifiers, OS details and network type taken from CocosPlay, DeviceInfo and
 * Utils.
 */
package com.cyledor.cocosplay.protocol;

import android.content.Context;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.DeviceInfo;
import com.cyledor.cocosplay.RequestParams;
import com.cyledor.cocosplay.utils.Utils;

/**
 * 封装请求URL上的查询参数中公共部分的参数.
 */
public class RequestParamsEx extends RequestParams {

	/**
	 * 构造函数，自动初始化必须的参数
	 */
	public RequestParamsEx() {
		super();
		// Runs after super(), so the base class's parameter storage already exists when put is
		// called.
		initParams();
	}

	/**
	 * 初始化所有通用参数
	 * sdk版本号：appv
	 * 渠道号：chn
	 * 设备id：dvid
	 * mac地址：mac
	 * 设备imei：imei
	 * 设备imsi：imsi
	 * DeviceType:dt
	 * 操作系统类型：os
	 * 操作系统版本：osv
	 * 当前从网络状况：net
	 */
	private void initParams() {
		// One try covers every put, so an exception stops the filling: keys put before it stay,
		// later keys are absent, and the error is only printed.
		try {
			Context context = CocosPlay.getContext();
			put("appv", CocosPlay.getVersion());
			put("chn", CocosPlay.getCAppID());
			put("dvid", DeviceInfo.getDeviceId(context));
			put("mac", DeviceInfo.getMacAddress(context));
			put("imei", DeviceInfo.getImei(context));
			put("imsi", DeviceInfo.getImsi(context));
			put("dt", "Android");
			put("os", DeviceInfo.getOs());
			put("osv", DeviceInfo.getOsVersion());
			put("net", Utils.getAPNType(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
