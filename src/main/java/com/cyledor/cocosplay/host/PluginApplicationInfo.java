/*
 * Builds an ApplicationInfo for a plugin by mixing the plugin's manifest info with the host's.
 * Package name, process name, icon, logo, install location and task affinity come from the host.
 * Class name, theme, flags, labels and uid come from the plugin. The data directory is redirected
 * to a per-plugin folder under the host's data dir, and source paths point at the host APK or the
 * plugin APK depending on CocosPlayHostUtils.isAloneAssetsInHost.
 */
package com.cyledor.cocosplay.host;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.io.File;

public class PluginApplicationInfo extends ApplicationInfo {
	private ApplicationInfo pluginAppInfo;
	
	private CocosPlayPluginContext pluginContext;
	
	private String apkPath;
	
	private String nativeLibDir;
	
	public PluginApplicationInfo(CocosPlayPluginContext pluginContext, ApplicationInfo applicationInfo, String apkPath, String dir) {
		this.pluginContext = pluginContext;
		this.pluginAppInfo = applicationInfo;
		this.apkPath = apkPath;
		this.nativeLibDir = dir;
		populateFields();
	}
	
	private void populateFields() {

		ApplicationInfo info = pluginAppInfo;
		backupAgentName = info.backupAgentName;
		className = info.className;
		
		// For example, host dataDir "/data/data/host" and plugin package "com.p" give
		// "/data/data/host/cocosplay/com.p".
		StringBuilder stringBuilder = new StringBuilder(pluginContext.getBaseContext().getApplicationInfo().dataDir);
		stringBuilder.append(File.separator).append("cocosplay");
		stringBuilder.append(File.separator).append(pluginAppInfo.packageName);
		
		String fakeDataDir = stringBuilder.toString();
		
		File fakeDataDirFile = new File(fakeDataDir);
		if(!fakeDataDirFile.exists()) {
			// The mkdirs result is not checked, so the path is used even if creation fails.
			fakeDataDirFile.mkdirs();
		}
		
		ApplicationInfo hostAppInfo = pluginContext.getBaseContext().getApplicationInfo();
		
		this.dataDir = fakeDataDir;
		
		descriptionRes = info.descriptionRes;
		enabled = info.enabled;
		flags = info.flags;
		
		icon = hostAppInfo.icon;
		installLocation = hostAppInfo.installLocation;
		labelRes = info.labelRes;
		
		// Each field is only applied on the API levels that have it.
		if (Build.VERSION.SDK_INT > 10) {
			enabledSetting = info.enabledSetting;
		}
		if (Build.VERSION.SDK_INT >= 13) {
			largestWidthLimitDp = info.largestWidthLimitDp;
			requiresSmallestWidthDp = info.requiresSmallestWidthDp;
			compatibleWidthLimitDp = info.compatibleWidthLimitDp;
		}
		if (Build.VERSION.SDK_INT >= 14) {
			uiOptions = info.uiOptions;
		}

		logo = hostAppInfo.logo;

		manageSpaceActivityName = info.manageSpaceActivityName;

		this.metaData = info.metaData;

		// When the plugin has metadata, this is the same Bundle object, so the putAll below also
		// changes the plugin's own ApplicationInfo.
		if(this.metaData == null) {
			this.metaData = new Bundle();
		}
		
		final Bundle hostMetaData = hostAppInfo.metaData;
		if(this.metaData != null && hostMetaData != null) {
			// Host entries are added last, so a host key overwrites a plugin key of the same name.
			this.metaData.putAll(hostMetaData);
		}
		
		name = info.name;
		// nativeLibDir is the directory passed to the constructor.
		nativeLibraryDir = this.nativeLibDir;
		nonLocalizedLabel = info.nonLocalizedLabel;
		// Reports the host's package name, not the plugin's.
		packageName = pluginContext.getBaseContext().getPackageName();
		permission = info.permission;
		processName = hostAppInfo.processName;
		resourceDirs = info.resourceDirs;
		sharedLibraryFiles = info.sharedLibraryFiles;

		/* Change resources path */
		if(CocosPlayHostUtils.isAloneAssetsInHost(pluginContext.getBaseContext())) {
			this.sourceDir = hostAppInfo.sourceDir;
			this.publicSourceDir = hostAppInfo.publicSourceDir;
		} else {
			this.publicSourceDir = this.apkPath;
			this.sourceDir = this.apkPath;
		}
		
		targetSdkVersion = info.targetSdkVersion;
		taskAffinity = hostAppInfo.taskAffinity;
		theme = info.theme;
		uid = info.uid;
	}
}
