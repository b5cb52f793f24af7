package com.cyledor.cocosplay.host;

import android.app.Application;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginApplication;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates and keeps the Application object of each plugin archive, so that all components of a
 * plugin share one.
 */
public final class PluginApplicationFactory {

	private static final Map<String, Application> applications = new HashMap<String, Application>();

	private PluginApplicationFactory() {
	}

	public static Application findApplication(String apkPath) {
		return applications.get(apkPath);
	}

	public static void registerApplication(String apkPath, Application application) {
		applications.put(apkPath, application);
	}

	/**
	 * Creates the plugin's own Application class, or a plain plugin application when it declares
	 * none or it cannot be created, then registers the plugin's receivers and providers.
	 */
	public static Application createApplication(Application host, String applicationName, String packageName,
			String apkPath, String dexOptPath, String libPath, boolean remote) {
		ClassLoader classLoader = CocosPlayPluginContext.getClassLoader(host, apkPath, dexOptPath, libPath);
		CocosPlayPluginContext context = remote
				? new RemotePluginContext(host, 0, apkPath, dexOptPath, libPath, packageName, classLoader)
				: new CocosPlayPluginContext(host, 0, apkPath, dexOptPath, libPath, packageName, classLoader);
		BaseContextSwapper.replaceBaseContext(context);
		Application app = null;
		if (!CocosPlayHostUtils.isEmpty(applicationName)) {
			app = PluginLifecycleHelper.createPluginApplication(classLoader, applicationName, apkPath, context);
		}
		if (app == null) {
			app = new CocosPlayPluginApplication(context);
			registerApplication(apkPath, app);
			app.onCreate();
		}
		PluginReceiverRegistry.registerReceivers(context, apkPath);
		ProviderRegistry.registerProviders(context, classLoader, apkPath);
		return app;
	}
}
