package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The package info of a plugin archive, read from its manifest with its activities.
 */
public class PluginPackageInfo extends PackageInfo {

	public PluginPackageInfo(Context context, String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			packageName = info.packageName;
			versionCode = info.versionCode;
			versionName = info.versionName;
			applicationInfo = info.applicationInfo;
			activities = info.activities;
		}
	}
}
