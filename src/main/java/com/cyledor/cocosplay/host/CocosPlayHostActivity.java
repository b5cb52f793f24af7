package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginInstrumentation;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginWindow;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Host activity of a plain plugin activity. It reads the plugin archive from its intent (or from
 * the game intent that a load activity stored), creates the plugin's main or named activity with
 * the plugin class loader, copies its own framework fields into it, and forwards its lifecycle to
 * it. Starts that the plugin makes come back here marked as plugin mode and go through
 * PluginLauncher.
 */
public class CocosPlayHostActivity extends Activity implements PluginActivityHost {

	private static final PluginActivityResolver resolver = new PluginActivityResolver();

	protected String apkPath;
	protected String dexPath;
	protected String libPath;
	protected String packageName;
	protected String activityName;
	protected ClassLoader classLoader;
	protected final PluginServiceHolder activityHolder = new PluginServiceHolder();
	private Activity pluginActivity;
	private CocosPlayPluginContext pluginContext;
	private boolean started;

	public Activity getPluginActivity() {
		return pluginActivity;
	}

	public ClassLoader getPluginClassLoader() {
		return classLoader;
	}

	/** Ends the game: the plugin activity and this host. */
	public void exitGame() {
		if (pluginActivity != null) {
			PluginLifecycleHelper.dispatchDestroy(activityHolder);
			pluginActivity = null;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = CocosPlay.getGameIntent() != null ? CocosPlay.getGameIntent() : getIntent();
		apkPath = intent.getStringExtra("extra.dex.path");
		dexPath = intent.getStringExtra("extra.dex.optpath");
		libPath = intent.getStringExtra("extra.lib.path");
		packageName = intent.getStringExtra("extra.package");
		activityName = intent.getStringExtra("extra.class");
		super.onCreate(savedInstanceState);
		if (CocosPlayHostUtils.isEmpty(apkPath)) {
			finish();
			return;
		}
		classLoader = CocosPlayPluginContext.getClassLoader(this, apkPath, dexPath, libPath);
		PluginPackage pkg = CocosPlayPluginContext.getPluginPackage(apkPath);
		if (CocosPlayHostUtils.isEmpty(activityName)) {
			activityName = CocosPlayHostUtils.getMainActivityName(pkg.getPackageInfo());
		}
		if (CocosPlayHostUtils.isEmpty(packageName) && pkg.getPackageInfo() != null) {
			packageName = pkg.getPackageInfo().packageName;
		}
		launchPlugin(intent);
	}

	private void launchPlugin(Intent intent) {
		if (CocosPlayHostUtils.isEmpty(activityName)) {
			finish();
			return;
		}
		try {
			Application app = PluginApplicationFactory.findApplication(apkPath);
			if (app == null) {
				app = PluginApplicationFactory.createApplication(getApplication(), getPluginApplicationName(apkPath),
						packageName, apkPath, dexPath, libPath, isRemoteComponent());
			}
			Class<?> cls = classLoader.loadClass(activityName);
			Activity activity = (Activity) cls.getConstructor().newInstance();
			activityHolder.setTargetClass(cls);
			activityHolder.setTarget(activity);
			pluginActivity = activity;
			setRequestedOrientation(resolver.getScreenOrientation(this, apkPath, activityName));
			pluginContext = new CocosPlayPluginContext(this, resolver.getActivityTheme(this, apkPath, activityName),
					apkPath, dexPath, libPath, packageName, classLoader);
			attachPluginActivity(this, activity, app, pluginContext);
			activity.setIntent(pluginIntent(intent, classLoader, packageName, activityName));
			PluginLifecycleHelper.dispatchCreate(activityHolder, null);
			pluginContext.setResource(activity.getResources());
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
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
		Method attach = CocosPlayHostUtils.findMethodInHierarchy(cls, "attachBaseContext", Context.class);
		if (attach != null) {
			CocosPlayHostUtils.invokeMethod(plugin, attach, context);
		}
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

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (intent.getBooleanExtra("extra.is.plugin.mode", false)) {
			startPluginActivityForResult(intent, requestCode, false);
		} else {
			super.startActivityForResult(intent, requestCode, options);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		PluginLifecycleHelper.dispatchStart(activityHolder);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginLifecycleHelper.dispatchRestart(activityHolder);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		PluginLifecycleHelper.dispatchPostCreate(activityHolder, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginLifecycleHelper.dispatchResume(activityHolder);
	}

	@Override
	protected void onPause() {
		PluginLifecycleHelper.dispatchPause(activityHolder);
		super.onPause();
	}

	@Override
	protected void onStop() {
		PluginLifecycleHelper.dispatchStop(activityHolder);
		started = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PluginLifecycleHelper.dispatchDestroy(activityHolder);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginLifecycleHelper.dispatchNewIntent(activityHolder, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginLifecycleHelper.dispatchActivityResult(activityHolder, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PluginLifecycleHelper.dispatchSaveInstanceState(activityHolder, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PluginLifecycleHelper.dispatchRestoreInstanceState(activityHolder, savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PluginLifecycleHelper.dispatchConfigurationChanged(activityHolder, newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PluginLifecycleHelper.dispatchWindowFocusChanged(activityHolder, hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return PluginLifecycleHelper.dispatchKeyDown(activityHolder, keyCode, event) || super.onKeyDown(keyCode, event);
	}

	// PluginActivityHost: what a plugin activity asks of its host.

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public String getPluginName() {
		return packageName;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public int getLaunchMode() {
		return resolver.getActivityTheme(this, apkPath, activityName);
	}

	@Override
	public void setScreenOrientation(int mode) {
		setRequestedOrientation(mode);
	}

	@Override
	public void setContentView(View view) {
		CocosPlayHostUtils.updatePluginContent(this, pluginActivity, pluginContext);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getWindow().addContentView(view, params);
	}

	@Override
	public void onCreate(Activity activity) {
		PluginLifecycleHelper.dispatchCreate(activityHolder, null);
	}

	@Override
	public void onStart(Activity activity) {
		PluginLifecycleHelper.dispatchStart(activityHolder);
	}

	@Override
	public void onRestart(Activity activity) {
		PluginLifecycleHelper.dispatchRestart(activityHolder);
	}

	@Override
	public void onResume(Activity activity) {
		PluginLifecycleHelper.dispatchResume(activityHolder);
	}

	@Override
	public void onPause(Activity activity) {
		PluginLifecycleHelper.dispatchPause(activityHolder);
	}

	@Override
	public void onStop(Activity activity) {
		PluginLifecycleHelper.dispatchStop(activityHolder);
	}

	@Override
	public void onDestroy(Activity activity) {
		PluginLifecycleHelper.dispatchDestroy(activityHolder);
	}

	@Override
	public void onNewIntent(Activity activity) {
		PluginLifecycleHelper.dispatchNewIntent(activityHolder, activity.getIntent());
	}

	@Override
	public void onBackPressed(Activity activity) {
		onBackPressed();
	}

	@Override
	public void attachActivity(Activity activity) {
		pluginActivity = activity;
		activityHolder.setTargetClass(activity.getClass());
		activityHolder.setTarget(activity);
	}

	@Override
	public void attachApplication(Activity activity, Application application) {
		PluginLifecycleHelper.setActivityField(this, activity.getClass(), activity, "mApplication", application);
	}

	@Override
	public void attachBaseContext(Activity activity, Context base) {
		Method attach = CocosPlayHostUtils.findMethodInHierarchy(activity.getClass(), "attachBaseContext", Context.class);
		if (attach != null) {
			CocosPlayHostUtils.invokeMethod(activity, attach, base);
		}
	}

	@Override
	public void attachPluginContext(Activity activity, CocosPlayPluginContext context) {
		pluginContext = context;
	}

	@Override
	public void initPlugin(Activity activity, CocosPlayPluginContext context) {
		attachActivity(activity);
		attachPluginContext(activity, context);
	}

	@Override
	public void preparePlugin(Activity activity, CocosPlayPluginContext context) {
		attachPluginActivity(this, activity, getApplication(), context);
	}

	@Override
	public void startActivityByClass(String pluginTag, String className, Intent it) {
		it.setClassName(packageName, className);
		startPluginActivityForResult(it, -1, false);
	}

	// PluginHostBridge

	@Override
	public boolean isRemoteComponent() {
		return false;
	}

	@Override
	public void startPluginActivityForResult(Intent intent, int requestCode, boolean isCrossOrientation) {
		intent.putExtra("extra.is.plugin.mode", false);
		PluginLauncher.launchPluginActivity(this, apkPath, dexPath, libPath, packageName, intent, requestCode,
				requestCode >= 0);
	}

	@Override
	public ComponentName startPluginService(Intent service) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.startPluginService(this, apkPath, dexPath, libPath, packageName, service);
	}

	@Override
	public boolean stopPluginService(Intent service) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.stopPluginService(this, apkPath, dexPath, libPath, packageName, service);
	}

	@Override
	public boolean bindPluginService(Intent service, ServiceConnection conn, int flags) {
		service.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.bindPluginService(this, apkPath, dexPath, libPath, packageName, service, conn, flags);
	}

	@Override
	public boolean unBindPluginService(ServiceConnection conn) {
		return PluginLauncher.unbindPluginService(this, conn);
	}
}
