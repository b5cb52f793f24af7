package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

/**
 * Base of the host of a plugin TabActivity. It reads the plugin archive and class from its
 * intent (or from the game intent that a load activity stored), asks the subclass to create and
 * wire the plugin activity, and forwards its lifecycle to it. Starts that the plugin makes come
 * back here marked as plugin mode.
 */
public abstract class CocosPlayHostBaseTabActivity extends TabActivity implements PluginActivityHost {

	protected String pluginDexPath;
	protected String optimizedDir;
	protected String libraryPath;
	protected String pluginPackageName;
	protected String pluginClassName;
	protected ClassLoader classLoader;
	protected Context hostContext;
	protected final PluginComponentHolder componentHolder = new PluginComponentHolder();
	private final PluginHostDelegate delegate = new PluginHostDelegate(this, componentHolder);

	public abstract void setPluginContentViewId(int id);

	public abstract void setPluginContentView(View view);

	public abstract void setPluginContentViewParams(View view, ViewGroup.LayoutParams layoutParams);

	public abstract void startPluginActivity(String applicationName, String className, Intent intent);

	public abstract String getPluginPackageName();

	public abstract void setActivityApplication(Activity activity, Application application);

	public abstract void setActivityInfo(Activity activity);

	public abstract void attachActivityBaseContext(Activity activity, Context context);

	public abstract void replaceActivityWindow(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract void setActivityMainThread(Activity activity);

	public abstract void replaceActivityInstrumentation(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract void setActivityToken(Activity activity);

	public abstract void initActivityPluginFields(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract void setActivityIdent(Activity activity);

	public abstract void setActivityTabHost(Activity activity);

	public abstract void setActivityWindowManager(Activity activity);

	public abstract void setActivityParent(Activity activity);

	public abstract void setActivityComponent(Activity activity);

	public abstract void setActivityConfig(Activity activity);

	public abstract void setActivityFragments(Activity activity);

	public abstract void setActivityUiThread(Activity activity);

	public abstract int getPluginTheme();

	public abstract void setActivityLocalManager(Activity activity);

	public abstract boolean shouldUseHostTheme();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = CocosPlay.getGameIntent() != null ? CocosPlay.getGameIntent() : getIntent();
		hostContext = getBaseContext();
		delegate.readIntent(intent);
		boolean loaded = delegate.loadPlugin();
		// The subclass reads the plugin values from these fields.
		pluginDexPath = delegate.apkPath;
		optimizedDir = delegate.dexPath;
		libraryPath = delegate.libPath;
		pluginPackageName = delegate.packageName;
		pluginClassName = delegate.activityName;
		classLoader = delegate.classLoader;
		if (loaded && !shouldUseHostTheme()) {
			setTheme(getPluginTheme());
		}
		super.onCreate(savedInstanceState);
		if (classLoader == null) {
			finish();
			return;
		}
		startPluginActivity(PluginHostDelegate.getPluginApplicationName(pluginDexPath), pluginClassName, intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (!delegate.startPluginMode(intent, requestCode)) {
			super.startActivityForResult(intent, requestCode, options);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		delegate.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginLifecycleHelper.dispatchRestart(componentHolder);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		PluginLifecycleHelper.dispatchPostCreate(componentHolder, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginLifecycleHelper.dispatchResume(componentHolder);
	}

	@Override
	protected void onPause() {
		PluginLifecycleHelper.dispatchPause(componentHolder);
		super.onPause();
	}

	@Override
	protected void onStop() {
		delegate.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PluginLifecycleHelper.dispatchDestroy(componentHolder);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginLifecycleHelper.dispatchNewIntent(componentHolder, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginLifecycleHelper.dispatchActivityResult(componentHolder, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PluginLifecycleHelper.dispatchSaveInstanceState(componentHolder, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PluginLifecycleHelper.dispatchRestoreInstanceState(componentHolder, savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PluginLifecycleHelper.dispatchConfigurationChanged(componentHolder, newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PluginLifecycleHelper.dispatchWindowFocusChanged(componentHolder, hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return PluginLifecycleHelper.dispatchKeyDown(componentHolder, keyCode, event) || super.onKeyDown(keyCode, event);
	}

	// PluginActivityHost: what a plugin activity asks of its host.

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public String getPluginName() {
		return getPluginPackageName();
	}

	@Override
	public boolean isStarted() {
		return delegate.started;
	}

	@Override
	public void setScreenOrientation(int mode) {
		setRequestedOrientation(mode);
	}

	@Override
	public int getLaunchMode() {
		return getPluginTheme();
	}

	@Override
	public void setContentView(int layoutResID) {
		setPluginContentViewId(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		setPluginContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setPluginContentViewParams(view, params);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		setPluginContentViewParams(view, params);
	}

	@Override
	public void onCreate(Activity activity) {
		PluginLifecycleHelper.dispatchCreate(componentHolder, null);
	}

	@Override
	public void onStart(Activity activity) {
		PluginLifecycleHelper.dispatchStart(componentHolder);
	}

	@Override
	public void onRestart(Activity activity) {
		PluginLifecycleHelper.dispatchRestart(componentHolder);
	}

	@Override
	public void onResume(Activity activity) {
		PluginLifecycleHelper.dispatchResume(componentHolder);
	}

	@Override
	public void onPause(Activity activity) {
		PluginLifecycleHelper.dispatchPause(componentHolder);
	}

	@Override
	public void onStop(Activity activity) {
		PluginLifecycleHelper.dispatchStop(componentHolder);
	}

	@Override
	public void onDestroy(Activity activity) {
		PluginLifecycleHelper.dispatchDestroy(componentHolder);
	}

	@Override
	public void onNewIntent(Activity activity) {
		PluginLifecycleHelper.dispatchNewIntent(componentHolder, activity.getIntent());
	}

	@Override
	public void onBackPressed(Activity activity) {
		onBackPressed();
	}

	@Override
	public void attachActivity(Activity activity) {
		delegate.attachActivity(activity);
	}

	@Override
	public void attachApplication(Activity activity, Application application) {
		setActivityApplication(activity, application);
	}

	@Override
	public void attachBaseContext(Activity activity, Context base) {
		attachActivityBaseContext(activity, base);
	}

	@Override
	public void attachPluginContext(Activity activity, CocosPlayPluginContext context) {
		replaceActivityWindow(activity, context);
		replaceActivityInstrumentation(activity, context);
	}

	@Override
	public void initPlugin(Activity activity, CocosPlayPluginContext context) {
		attachActivity(activity);
		attachPluginContext(activity, context);
	}

	@Override
	public void preparePlugin(Activity activity, CocosPlayPluginContext context) {
		setActivityTabHost(activity);
		setActivityInfo(activity);
		setActivityWindowManager(activity);
		setActivityParent(activity);
		setActivityComponent(activity);
		setActivityConfig(activity);
		setActivityFragments(activity);
		setActivityIdent(activity);
		setActivityMainThread(activity);
		setActivityToken(activity);
		setActivityUiThread(activity);
		setActivityLocalManager(activity);
		initActivityPluginFields(activity, context);
	}

	@Override
	public void startActivityByClass(String pluginTag, String className, Intent it) {
		delegate.startActivityByClass(className, it);
	}
}
