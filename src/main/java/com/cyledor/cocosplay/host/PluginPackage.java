package com.cyledor.cocosplay.host;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;

import java.util.List;
import java.util.Map;

/**
 * The manifest of a plugin archive, as the host queries it: its package info, activities,
 * services, receivers and providers.
 */
public abstract class PluginPackage {

	public abstract PackageInfo getPackageInfo();

	/** The activity of that class, or null. */
	public abstract PluginActivityInfo getActivityInfo(String className);

	/** The service of that class, or null. */
	public abstract PluginServiceInfo getServiceInfo(String className);

	public boolean hasActivity(String className) {
		return getActivityInfo(className) != null;
	}

	public boolean hasService(String className) {
		return getServiceInfo(className) != null;
	}

	/** The activity with the MAIN action and LAUNCHER category, or null. */
	public abstract PackageParser.Activity getLaunchActivity();

	public abstract List<PluginActivityFilter> getReceivers();

	/** The providers keyed by class name. */
	public abstract Map<String, PackageParser.Provider> getProviders();

	/** The first activity, then service, whose intent filter matches the intent, or null. */
	public abstract String findComponent(Intent intent);
}
