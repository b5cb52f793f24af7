package com.cyledor.cocosplay.host;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plugin archive's manifest as the platform's package parser read it. A package that could not
 * be parsed has no components.
 */
public class CocosPlayPluginPackage extends PluginPackage {

	private final String tag;
	private final PackageParser.Package pkg;
	private PackageInfo packageInfo;
	private final Map<String, PluginActivityInfo> activities = new HashMap<String, PluginActivityInfo>();
	private final Map<String, PluginServiceInfo> services = new HashMap<String, PluginServiceInfo>();
	private final Map<String, PackageParser.Provider> providers = new HashMap<String, PackageParser.Provider>();
	private final List<PluginActivityFilter> receivers = new ArrayList<PluginActivityFilter>();

	public CocosPlayPluginPackage(String tag, PackageParser.Package pkg) {
		this.tag = tag;
		this.pkg = pkg;
		if (pkg == null) {
			return;
		}
		for (PackageParser.Activity a : pkg.activities) {
			activities.put(a.className, new PluginActivityInfo(a));
		}
		for (PackageParser.Service s : pkg.services) {
			PluginServiceInfo info = new PluginServiceInfo();
			info.serviceName = s.className;
			info.service = s;
			// A service declared in a process of its own runs in the remote host service.
			info.started = s.info.processName != null && !s.info.processName.equals(pkg.applicationInfo.processName);
			services.put(s.className, info);
		}
		for (PackageParser.Activity r : pkg.receivers) {
			receivers.add(new PluginActivityFilter(r));
		}
		for (PackageParser.Provider p : pkg.providers) {
			providers.put(p.className, p);
		}
	}

	@Override
	public PackageInfo getPackageInfo() {
		if (packageInfo == null && pkg != null) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg.packageName;
			pi.versionCode = pkg.mVersionCode;
			pi.versionName = pkg.mVersionName;
			pi.applicationInfo = pkg.applicationInfo;
			pi.applicationInfo.sourceDir = tag;
			pi.applicationInfo.publicSourceDir = tag;
			pi.activities = new ActivityInfo[pkg.activities.size()];
			for (int i = 0; i < pi.activities.length; i++) {
				pi.activities[i] = pkg.activities.get(i).info;
			}
			pi.receivers = new ActivityInfo[pkg.receivers.size()];
			for (int i = 0; i < pi.receivers.length; i++) {
				pi.receivers[i] = pkg.receivers.get(i).info;
			}
			pi.services = new ServiceInfo[pkg.services.size()];
			for (int i = 0; i < pi.services.length; i++) {
				pi.services[i] = pkg.services.get(i).info;
			}
			pi.providers = new ProviderInfo[pkg.providers.size()];
			for (int i = 0; i < pi.providers.length; i++) {
				pi.providers[i] = pkg.providers.get(i).info;
			}
			packageInfo = pi;
		}
		return packageInfo;
	}

	@Override
	public PluginActivityInfo getActivityInfo(String className) {
		return activities.get(className);
	}

	@Override
	public PluginServiceInfo getServiceInfo(String className) {
		return services.get(className);
	}

	@Override
	public PackageParser.Activity getLaunchActivity() {
		if (pkg != null) {
			for (PackageParser.Activity a : pkg.activities) {
				for (PackageParser.ActivityIntentInfo filter : a.intents) {
					if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
						return a;
					}
				}
			}
		}
		return null;
	}

	@Override
	public List<PluginActivityFilter> getReceivers() {
		return receivers;
	}

	@Override
	public Map<String, PackageParser.Provider> getProviders() {
		return providers;
	}

	@Override
	public String findComponent(Intent intent) {
		if (pkg == null) {
			return null;
		}
		for (PackageParser.Activity a : pkg.activities) {
			for (PackageParser.ActivityIntentInfo filter : a.intents) {
				if (matches(filter, intent)) {
					return a.className;
				}
			}
		}
		for (PackageParser.Service s : pkg.services) {
			for (PackageParser.ServiceIntentInfo filter : s.intents) {
				if (matches(filter, intent)) {
					return s.className;
				}
			}
		}
		return null;
	}

	private static boolean matches(android.content.IntentFilter filter, Intent intent) {
		return filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
				intent.getCategories(), "CocosPlayHost") >= 0;
	}
}
