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

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

/**
 * Host activity of a plugin ActivityGroup: as CocosPlayHostActivity, and the plugin group gets a
 * local activity manager that starts its child activities in host stubs.
 */
public class CocosPlayHostActivityGroup extends ActivityGroup implements PluginActivityHost {

	protected final PluginServiceHolder activityHolder = new PluginServiceHolder();
	private final PluginHostDelegate delegate = new PluginHostDelegate(this, activityHolder);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		delegate.readIntent(intent);
		super.onCreate(savedInstanceState);
		if (!delegate.loadPlugin()) {
			finish();
			return;
		}
		delegate.launchPlugin(intent);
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
		return delegate.packageName;
	}

	@Override
	public boolean isStarted() {
		return delegate.started;
	}

	@Override
	public int getLaunchMode() {
		return delegate.getActivityTheme();
	}

	@Override
	public void setScreenOrientation(int mode) {
		setRequestedOrientation(mode);
	}

	@Override
	public void setContentView(View view) {
		CocosPlayHostUtils.updatePluginContent(this, delegate.pluginActivity, delegate.pluginContext);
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
		delegate.pluginActivity = activity;
		delegate.attachActivity(activity);
	}

	@Override
	public void attachApplication(Activity activity, Application application) {
		PluginLifecycleHelper.setActivityField(this, activity.getClass(), activity, "mApplication", application);
	}

	@Override
	public void attachBaseContext(Activity activity, Context base) {
		PluginHostDelegate.attachBaseContext(activity, base);
	}

	@Override
	public void attachPluginContext(Activity activity, CocosPlayPluginContext context) {
		delegate.pluginContext = context;
	}

	@Override
	public void initPlugin(Activity activity, CocosPlayPluginContext context) {
		attachActivity(activity);
		attachPluginContext(activity, context);
	}

	@Override
	public void preparePlugin(Activity activity, CocosPlayPluginContext context) {
		PluginHostDelegate.attachPluginActivity(this, activity, getApplication(), context);
	}

	@Override
	public void startActivityByClass(String pluginTag, String className, Intent it) {
		delegate.startActivityByClass(className, it);
	}

	// PluginHostBridge

	@Override
	public boolean isRemoteComponent() {
		return false;
	}

	@Override
	public void startPluginActivityForResult(Intent intent, int requestCode, boolean isCrossOrientation) {
		delegate.startPluginActivityForResult(intent, requestCode);
	}

	@Override
	public ComponentName startPluginService(Intent service) {
		return delegate.startPluginService(service);
	}

	@Override
	public boolean stopPluginService(Intent service) {
		return delegate.stopPluginService(service);
	}

	@Override
	public boolean bindPluginService(Intent service, ServiceConnection conn, int flags) {
		return delegate.bindPluginService(service, conn, flags);
	}

	@Override
	public boolean unBindPluginService(ServiceConnection conn) {
		return PluginLauncher.unbindPluginService(this, conn);
	}
}
