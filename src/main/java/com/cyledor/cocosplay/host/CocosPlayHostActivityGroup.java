package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyledor.cocosplay.host.activitygroup.CocosPlayHostLocalActivityManager;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Host activity of a plugin ActivityGroup: as CocosPlayHostActivity, and the plugin group gets a
 * local activity manager that starts its child activities in host stubs.
 */
public class CocosPlayHostActivityGroup extends ActivityGroup implements PluginActivityHost {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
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
				app = PluginApplicationFactory.createApplication(getApplication(),
						CocosPlayHostActivity.getPluginApplicationName(apkPath),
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
			CocosPlayHostActivity.attachPluginActivity(this, activity, app, pluginContext);
			Field manager = CocosPlayHostUtils.findField(ActivityGroup.class, "mLocalActivityManager");
			if (manager != null) {
				manager.setAccessible(true);
				manager.set(activity, new CocosPlayHostLocalActivityManager(this, activity, true, apkPath, dexPath,
						libPath, packageName));
			}
			activity.setIntent(CocosPlayHostActivity.pluginIntent(intent, classLoader, packageName, activityName));
			PluginLifecycleHelper.dispatchCreate(activityHolder, null);
			pluginContext.setResource(activity.getResources());
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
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
		CocosPlayHostActivity.attachPluginActivity(this, activity, getApplication(), context);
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
