package com.torlazo.hpe;

public class Config {

	// for push mechanism control
	// 是否开启富推送功能
	public static final boolean richPushOn = true;
	// 是否开启升级功能
	public static final boolean upgradeOn = false;
	
	/**
	 * When true, this enables the wake lock feature.
	 */
	public static final boolean wakeLockOn = false;
}
