package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Parcelable;
import android.view.Window;

import com.cyledor.cocosplay.host.activitygroup.CocosPlayHostLocalActivityManager;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginInstrumentation;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginWindow;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The plugin hosting that the host activities share, each on another platform base class
 * (CocosPlayHostActivity, CocosPlayHostActivityGroup and the fragment, list and tab bases): the
 * plugin archive, package and class that the start intent names, with the plugin class loader;
 * the holder of the plugin activity; whether the host is started; and the starts that the plugin
 * makes in plugin mode. Each host creates one and forwards its overrides to it. The hosts that
 * create the plugin activity themselves (CocosPlayHostActivity and CocosPlayHostActivityGroup)
 * keep it and its context here too.
 */
final class PluginHostDelegate {

	private static final PluginActivityResolver resolver = new PluginActivityResolver();

	private final Activity host;
	private final PluginActivityHost pluginHost;
	private final PluginServiceHolder holder;
	String apkPath;
	String dexPath;
	String libPath;
	String packageName;
	String activityName;
	ClassLoader classLoader;
	Activity pluginActivity;
	CocosPlayPluginContext pluginContext;
	boolean started;

	<T extends Activity & PluginActivityHost> PluginHostDelegate(T host, PluginServiceHolder holder) {
		this.host = host;
		this.pluginHost = host;
		this.holder = holder;
	}

	/** Takes the plugin archive, its optimized dex and library folders, package and class from the intent. */
	void readIntent(Intent intent) {
		apkPath = intent.getStringExtra("extra.dex.path");
		dexPath = intent.getStringExtra("extra.dex.optpath");
		libPath = intent.getStringExtra("extra.lib.path");
		packageName = intent.getStringExtra("extra.package");
		activityName = intent.getStringExtra("extra.class");
	}

	/**
	 * Makes the plugin class loader, and takes the main activity and the package from the archive
	 * where the intent named none. False when the intent names no archive.
	 */
	boolean loadPlugin() {
		if (CocosPlayHostUtils.isEmpty(apkPath)) {
			return false;
		}
		classLoader = CocosPlayPluginContext.getClassLoader(host, apkPath, dexPath, libPath);
		PluginPackage pkg = CocosPlayPluginContext.getPluginPackage(apkPath);
		if (CocosPlayHostUtils.isEmpty(activityName)) {
			activityName = CocosPlayHostUtils.getMainActivityName(pkg.getPackageInfo());
		}
		if (CocosPlayHostUtils.isEmpty(packageName) && pkg.getPackageInfo() != null) {
			packageName = pkg.getPackageInfo().packageName;
		}
		return true;
	}

	/**
	 * Creates the plugin activity with the plugin class loader and application, gives it the
	 * host's framework state (a plugin ActivityGroup in a host group also a local activity manager
	 * that starts its child activities in host stubs) and its intent, and creates it. The host
	 * finishes when there is no class to create or that fails.
	 */
	void launchPlugin(Intent intent) {
		if (CocosPlayHostUtils.isEmpty(activityName)) {
			host.finish();
			return;
		}
		try {
			Application app = PluginApplicationFactory.findApplication(apkPath);
			if (app == null) {
				app = PluginApplicationFactory.createApplication(host.getApplication(), getPluginApplicationName(apkPath),
						packageName, apkPath, dexPath, libPath, pluginHost.isRemoteComponent());
			}
			Class<?> cls = classLoader.loadClass(activityName);
			Activity activity = (Activity) cls.getConstructor().newInstance();
			holder.setTargetClass(cls);
			holder.setTarget(activity);
			pluginActivity = activity;
			host.setRequestedOrientation(resolver.getScreenOrientation(host, apkPath, activityName));
			pluginContext = new CocosPlayPluginContext(host, getActivityTheme(), apkPath, dexPath, libPath, packageName,
					classLoader);
			attachPluginActivity(host, activity, app, pluginContext);
			if (host instanceof ActivityGroup) {
				Field manager = CocosPlayHostUtils.findField(ActivityGroup.class, "mLocalActivityManager");
				if (manager != null) {
					manager.setAccessible(true);
					manager.set(activity, new CocosPlayHostLocalActivityManager(host, activity, true, apkPath, dexPath,
							libPath, packageName));
				}
			}
			activity.setIntent(pluginIntent(intent, classLoader, packageName, activityName));
			PluginLifecycleHelper.dispatchCreate(holder, null);
			pluginContext.setResource(activity.getResources());
		} catch (Exception e) {
			e.printStackTrace();
			host.finish();
		}
	}

	/** The theme that the plugin declares for its activity. */
	int getActivityTheme() {
		return resolver.getActivityTheme(host, apkPath, activityName);
	}

	/** The application class that the plugin declares, or null for none. */
	static String getPluginApplicationName(String apkPath) {
		PluginPackage pkg = CocosPlayPluginContext.getPluginPackage(apkPath);
		return pkg.getPackageInfo() != null ? pkg.getPackageInfo().applicationInfo.className : null;
	}

	/** The intent the plugin sent, if one was forwarded, else a copy of the host's retargeted to the plugin class. */
	static Intent pluginIntent(Intent intent, ClassLoader classLoader, String packageName, String className) {
		Parcelable sent = intent.getParcelableExtra("extra.plugin.intent");
		if (sent != null) {
			Intent result = (Intent) sent;
			result.setExtrasClassLoader(classLoader);
			return result;
		}
		Intent result = new Intent(intent);
		result.setClassName(packageName, className);
		return result;
	}

	/**
	 * Gives a plugin activity made by reflection the framework state of its host: application,
	 * base context, window, instrumentation, token and the other fields the framework sets on a
	 * started activity.
	 */
	static void attachPluginActivity(Activity host, Activity plugin, Application app, CocosPlayPluginContext context) {
		Class<?> cls = plugin.getClass();
		PluginLifecycleHelper.setActivityField(host, cls, plugin, "mApplication", app);
		PluginLifecycleHelper.copyActivityField(host, cls, plugin, "mActivityInfo");
		attachBaseContext(plugin, context);
		Field window = CocosPlayHostUtils.findField(Activity.class, "mWindow");
		Field instrumentation = CocosPlayHostUtils.findField(Activity.class, "mInstrumentation");
		try {
			if (window != null) {
				window.setAccessible(true);
				window.set(plugin, new CocosPlayPluginWindow(host, context, (Window) window.get(host)));
			}
			if (instrumentation != null) {
				instrumentation.setAccessible(true);
				instrumentation.set(plugin, new CocosPlayPluginInstrumentation(host, context,
						(Instrumentation) instrumentation.get(host)));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		String[] copied = { "mWindowManager", "mParent", "mCurrentConfig", "mIdent", "mMainThread", "mToken", "mUiThread" };
		for (String name : copied) {
			PluginLifecycleHelper.copyActivityField(host, cls, plugin, name);
		}
		PluginLifecycleHelper.setActivityField(host, cls, plugin, "mComponent", new ComponentName(host, cls.getName()));
	}

	/** Calls the plugin activity's attachBaseContext, wherever in its classes it is declared. */
	static void attachBaseContext(Activity plugin, Context base) {
		Method attach = CocosPlayHostUtils.findMethodInHierarchy(plugin.getClass(), "attachBaseContext", Context.class);
		if (attach != null) {
			CocosPlayHostUtils.invokeMethod(plugin, attach, base);
		}
	}

	/** Sends a start that the plugin marked as plugin mode through the host's plugin start; false for any other start. */
	boolean startPluginMode(Intent intent, int requestCode) {
		if (!intent.getBooleanExtra("extra.is.plugin.mode", false)) {
			return false;
		}
		pluginHost.startPluginActivityForResult(intent, requestCode, false);
		return true;
	}

	void onStart() {
		started = true;
		PluginLifecycleHelper.dispatchStart(holder);
	}

	void onStop() {
		PluginLifecycleHelper.dispatchStop(holder);
		started = false;
	}

	/** Makes the given activity the plugin activity that the host's lifecycle is forwarded to. */
	void attachActivity(Activity activity) {
		holder.setTargetClass(activity.getClass());
		holder.setTarget(activity);
	}

	/** Starts the plugin's activity of the given class with the intent, as the plugin's own start. */
	void startActivityByClass(String className, Intent it) {
		it.setClassName(packageName, className);
		pluginHost.startPluginActivityForResult(it, -1, false);
	}

	// The plugin starts of the hosts that keep their plugin here, through PluginLauncher.

	void startPluginActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("extra.is.plugin.mode", false);
		PluginLauncher.launchPluginActivity(host, apkPath, dexPath, libPath, packageName, intent, requestCode,
				requestCode >= 0);
	}

	ComponentName startPluginService(Intent service) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.startPluginService(host, apkPath, dexPath, libPath, packageName, service);
	}

	boolean stopPluginService(Intent service) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.stopPluginService(host, apkPath, dexPath, libPath, packageName, service);
	}

	boolean bindPluginService(Intent service, ServiceConnection conn, int flags) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.bindPluginService(host, apkPath, dexPath, libPath, packageName, service, conn, flags);
	}
}
