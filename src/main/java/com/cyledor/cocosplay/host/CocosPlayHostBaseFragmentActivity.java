package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

/**
 * Base of the host of a plugin FragmentActivity. It reads the plugin archive and class from its
 * intent (or from the game intent that a load activity stored), asks the subclass to create and
 * wire the plugin activity, and forwards its lifecycle to it. Starts that the plugin makes come
 * back here marked as plugin mode.
 */
public abstract class CocosPlayHostBaseFragmentActivity extends FragmentActivity implements PluginActivityHost {

	protected String apkPath;
	protected String dexPath;
	protected String libPath;
	protected String packageName;
	protected String activityName;
	protected ClassLoader classLoader;
	protected Context hostContext;
	protected final PluginServiceHolder activityHolder = new PluginServiceHolder();
	private final PluginHostDelegate delegate = new PluginHostDelegate(this, activityHolder);

	public abstract Activity getPluginActivity();

	public abstract void refreshPlugin(int configChanges);

	public abstract void copyActivityInfo(Activity activity);

	public abstract void setApplication(Activity activity, Application application);

	public abstract void attachBaseContextTo(Activity activity, Context context);

	public abstract void replaceWindow(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract void bindView(View view);

	public abstract void bindViewWithParams(View view, ViewGroup.LayoutParams layoutParams);

	public abstract void launchPluginActivity(String applicationName, String activityName, Intent intent);

	public abstract void setMainThread(Activity activity);

	public abstract void replaceInstrumentation(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract void setWindowManager(Activity activity);

	public abstract void injectParentContext(Activity activity, CocosPlayPluginContext pluginContext);

	public abstract boolean isStandalone();

	public abstract String getPluginPackageName();

	public abstract void setToken(Activity activity);

	public abstract void setIdent(Activity activity);

	public abstract void setCurrentConfig(Activity activity);

	public abstract void setUiThread(Activity activity);

	public abstract void setFragments(Activity activity);

	public abstract void setComponent(Activity activity);

	public abstract void setParent(Activity activity);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = CocosPlay.getGameIntent() != null ? CocosPlay.getGameIntent() : getIntent();
		hostContext = getBaseContext();
		delegate.readIntent(intent);
		boolean loaded = delegate.loadPlugin();
		// The subclass reads the plugin values from these fields.
		apkPath = delegate.apkPath;
		dexPath = delegate.dexPath;
		libPath = delegate.libPath;
		packageName = delegate.packageName;
		activityName = delegate.activityName;
		classLoader = delegate.classLoader;
		if (loaded) {
			setTheme(getLaunchMode());
		}
		super.onCreate(savedInstanceState);
		if (classLoader == null) {
			finish();
			return;
		}
		launchPluginActivity(PluginHostDelegate.getPluginApplicationName(apkPath), activityName, intent);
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
	protected void onResumeFragments() {
		super.onResumeFragments();
		PluginLifecycleHelper.dispatchResumeFragments(activityHolder);
	}

	@Override
	protected void onPause() {
		PluginLifecycleHelper.dispatchPause(activityHolder);
		super.onPause();
	}

	@Override
	protected void onStop() {
		delegate.onStop();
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
		refreshPlugin(getChangingConfigurations());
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
	public void setContentView(View view) {
		bindView(view);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		bindViewWithParams(view, params);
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
		delegate.attachActivity(activity);
	}

	@Override
	public void attachApplication(Activity activity, Application application) {
		setApplication(activity, application);
	}

	@Override
	public void attachBaseContext(Activity activity, Context base) {
		attachBaseContextTo(activity, base);
	}

	@Override
	public void attachPluginContext(Activity activity, CocosPlayPluginContext context) {
		replaceWindow(activity, context);
		replaceInstrumentation(activity, context);
	}

	@Override
	public void initPlugin(Activity activity, CocosPlayPluginContext context) {
		attachActivity(activity);
		attachPluginContext(activity, context);
	}

	@Override
	public void preparePlugin(Activity activity, CocosPlayPluginContext context) {
		copyActivityInfo(activity);
		setWindowManager(activity);
		setParent(activity);
		setComponent(activity);
		setCurrentConfig(activity);
		setFragments(activity);
		setIdent(activity);
		setMainThread(activity);
		setToken(activity);
		setUiThread(activity);
		injectParentContext(activity, context);
	}

	@Override
	public void startActivityByClass(String pluginTag, String className, Intent it) {
		delegate.startActivityByClass(className, it);
	}
}
