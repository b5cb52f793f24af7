/*
 * Wraps an existing Instrumentation so that nearly every call is forwarded to it unchanged, while
 * activity starts issued through this object are routed to the host activity. Both
 * execStartActivity variants ignore the caller, token and target arguments, mark intents aimed
 * outside the host activity with a plugin-mode extra and start them from hostActivity, returning
 * null. getContext answers with the plugin context, whereas getTargetContext still comes from the
 * wrapped instance. Monitors, profiling, synchronous input and idle waits all live in the wrapped
 * instance, so state set through one call is visible to the others.
 */
package com.cyledor.cocosplay.host.plugin.context;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

public class CocosPlayPluginInstrumentation extends Instrumentation {

	/**
	 * Activity from which every intercepted start is issued; results for starts with a requestCode
	 * are delivered to it.
	 */
	private Activity hostActivity;
	/**
	 * Wrapped instrumentation that receives all forwarded calls; it is not checked for null, so it
	 * must be supplied.
	 */
	private Instrumentation baseInstrumentation;
	/**
	 * Returned by getContext in place of the wrapped instance's context.
	 */
	private CocosPlayPluginContext pluginContext;
	
	public CocosPlayPluginInstrumentation(Activity hostActivity, CocosPlayPluginContext pluginContext, Instrumentation baseInstrumentation) {
		super();
		
		this.hostActivity = hostActivity;
		this.pluginContext = pluginContext;
		this.baseInstrumentation = baseInstrumentation;
	}
	
	@Override
	public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result,
			boolean block) {
		// Monitors are kept in the wrapped instance, so checkMonitorHit, waitForMonitor and
		// removeMonitor below work on the same list.
		return baseInstrumentation.addMonitor(filter, result, block);
	}

	@Override
	public ActivityMonitor addMonitor(String cls, ActivityResult result,
			boolean block) {
		return baseInstrumentation.addMonitor(cls, result, block);
	}

	@Override
	public void addMonitor(ActivityMonitor monitor) {
			baseInstrumentation.addMonitor(monitor);
	}

	@Override
	public void callActivityOnCreate(Activity activity, Bundle icicle) {
		// Lifecycle callbacks are forwarded unchanged; this class adds no plugin handling to any
		// activity lifecycle step.
		baseInstrumentation.callActivityOnCreate(activity, icicle);
	}

	@Override
	public void callActivityOnDestroy(Activity activity) {
		baseInstrumentation.callActivityOnDestroy(activity);
	}

	@Override
	public void callActivityOnNewIntent(Activity activity, Intent intent) {
		baseInstrumentation.callActivityOnNewIntent(activity, intent);
	}

	@Override
	public void callActivityOnPause(Activity activity) {
		baseInstrumentation.callActivityOnPause(activity);
	}

	@Override
	public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
		baseInstrumentation.callActivityOnPostCreate(activity, icicle);
	}

	@Override
	public void callActivityOnRestart(Activity activity) {
		baseInstrumentation.callActivityOnRestart(activity);
	}

	@Override
	public void callActivityOnRestoreInstanceState(Activity activity,
			Bundle savedInstanceState) {
		baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
	}

	@Override
	public void callActivityOnResume(Activity activity) {
		baseInstrumentation.callActivityOnResume(activity);
	}

	@Override
	public void callActivityOnSaveInstanceState(Activity activity,
			Bundle outState) {
		baseInstrumentation.callActivityOnSaveInstanceState(activity, outState);
	}

	@Override
	public void callActivityOnStart(Activity activity) {
		baseInstrumentation.callActivityOnStart(activity);
	}

	@Override
	public void callActivityOnStop(Activity activity) {
		baseInstrumentation.callActivityOnStop(activity);
	}

	@Override
	public void callActivityOnUserLeaving(Activity activity) {
		baseInstrumentation.callActivityOnUserLeaving(activity);
	}

	@Override
	public void callApplicationOnCreate(Application app) {
		baseInstrumentation.callApplicationOnCreate(app);
	}

	@Override
	public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
		return baseInstrumentation.checkMonitorHit(monitor, minHits);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// clone, equals, finalize, hashCode and toString keep the inherited behaviour and describe
		// this wrapper, not the wrapped instance.
		return super.clone();
	}

	@Override
	public void endPerformanceSnapshot() {
		baseInstrumentation.endPerformanceSnapshot();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	// Starts go through the host activity; intents not aimed at the host are marked as plugin mode
	public ActivityResult execStartActivity(Context who, IBinder contextThread,
			IBinder token, Activity target, Intent intent,
			int requestCode) {
		// A null intent starts nothing, and null is still returned.
		if (intent != null) {
			// Intents that isHostActivityIntent does not match get the boolean extra
			// extra.is.plugin.mode set to true; host-activity intents are left untouched.
			if(!CocosPlayHostUtils.isHostActivityIntent(hostActivity, intent)){
				intent.putExtra("extra.is.plugin.mode", true);
			}
			// A negative requestCode means no result is wanted: Activity.startActivity passes -1,
			// which lands here and uses a plain start, while 0 or more goes through
			// startActivityForResult on hostActivity.
			if(requestCode < 0){
				hostActivity.startActivity(intent);
			}else{
				hostActivity.startActivityForResult(intent, requestCode);
			}
		}
		// Returning null gives the calling Activity no immediate ActivityResult to deliver.
		return null;
	}

	@Override
	public ActivityResult execStartActivity(Context who, IBinder contextThread,
			IBinder token, Activity target, Intent intent,
			int requestCode, Bundle options) {
		// Same routing as the variant above; the options bundle is not passed on to hostActivity.
		if (intent != null) {
			if(!CocosPlayHostUtils.isHostActivityIntent(hostActivity, intent)){
				intent.putExtra("extra.is.plugin.mode", true);
			}
			if(requestCode < 0){
				hostActivity.startActivity(intent);
			}else{
				hostActivity.startActivityForResult(intent, requestCode);
			}
		}
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void finish(int resultCode, Bundle results) {
		baseInstrumentation.finish(resultCode, results);
	}

	@Override
	public Bundle getAllocCounts() {
		return baseInstrumentation.getAllocCounts();
	}

	@Override
	public Bundle getBinderCounts() {
		return baseInstrumentation.getBinderCounts();
	}

	@Override
	public ComponentName getComponentName() {
		return baseInstrumentation.getComponentName();
	}

	@Override
	public Context getContext() {
		// Returns the plugin context, while getTargetContext below still answers with the wrapped
		// instance's target context.
		return pluginContext;
	}

	@Override
	public Context getTargetContext() {
		return baseInstrumentation.getTargetContext();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean invokeContextMenuAction(Activity targetActivity, int id,
			int flag) {
		return baseInstrumentation.invokeContextMenuAction(targetActivity, id, flag);
	}

	@Override
	public boolean invokeMenuActionSync(Activity targetActivity, int id,
			int flag) {
		return baseInstrumentation.invokeMenuActionSync(targetActivity, id, flag);
	}

	@Override
	public boolean isProfiling() {
		return baseInstrumentation.isProfiling();
	}

	@Override
	public Activity newActivity(
			Class<?> clazz,
			Context context,
			IBinder token,
			Application application,
			Intent intent,
			ActivityInfo info,
			CharSequence title,
			Activity parent,
			String id,
			Object lastNonConfigurationInstance) throws IllegalAccessException,
			InstantiationException {
		// Activity instantiation is delegated, so the class and arguments chosen by the caller
		// decide which activity is built.
		return baseInstrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
	}

	@Override
	public Activity newActivity(ClassLoader cl, String className, Intent intent)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		return baseInstrumentation.newActivity(cl, className, intent);
	}

	@Override
	public Application newApplication(ClassLoader cl, String className,
			Context context) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		// Application objects are built by the wrapped instance from the caller's class loader and
		// class name.
		return baseInstrumentation.newApplication(cl, className, context);
	}

	@Override
	public void onCreate(Bundle arguments) {
		baseInstrumentation.onCreate(arguments);
	}

	@Override
	public void onDestroy() {
		baseInstrumentation.onDestroy();
	}

	@Override
	public boolean onException(Object obj, Throwable e) {
		return baseInstrumentation.onException(obj, e);
	}

	@Override
	public void onStart() {
		baseInstrumentation.onStart();
	}

	@Override
	public void removeMonitor(ActivityMonitor monitor) {
		baseInstrumentation.removeMonitor(monitor);
	}

	@Override
	public void runOnMainSync(Runnable runner) {
		// Blocks the calling thread until the runnable has run on the main thread, as the wrapped
		// instance implements it.
		baseInstrumentation.runOnMainSync(runner);
	}

	@Override
	public void sendCharacterSync(int keyCode) {
		// The synchronous key, string, pointer and trackball injections in this class all go
		// through the wrapped instance.
		baseInstrumentation.sendCharacterSync(keyCode);
	}

	@Override
	public void sendKeyDownUpSync(int key) {
		baseInstrumentation.sendKeyDownUpSync(key);
	}

	@Override
	public void sendKeySync(KeyEvent event) {
		baseInstrumentation.sendKeySync(event);
	}

	@Override
	public void sendPointerSync(MotionEvent event) {
		baseInstrumentation.sendPointerSync(event);
	}

	@Override
	public void sendStatus(int resultCode, Bundle results) {
		baseInstrumentation.sendStatus(resultCode, results);
	}

	@Override
	public void sendStringSync(String text) {
		baseInstrumentation.sendStringSync(text);
	}

	@Override
	public void sendTrackballEventSync(MotionEvent event) {
		baseInstrumentation.sendTrackballEventSync(event);
	}

	@Override
	public void setAutomaticPerformanceSnapshots() {
		baseInstrumentation.setAutomaticPerformanceSnapshots();
	}

	@Override
	public void setInTouchMode(boolean isTouched) {
		baseInstrumentation.setInTouchMode(isTouched);
	}

	@Override
	public void start() {
		baseInstrumentation.start();
	}

	@Override
	public Activity startActivitySync(Intent intent) {
		// Unlike execStartActivity, this start is not redirected to hostActivity and gets no
		// plugin-mode extra.
		return baseInstrumentation.startActivitySync(intent);
	}

	@Override
	public void startAllocCounting() {
		baseInstrumentation.startAllocCounting();
	}

	@Override
	public void startPerformanceSnapshot() {
		baseInstrumentation.startPerformanceSnapshot();
	}

	@Override
	public void startProfiling() {
		baseInstrumentation.startProfiling();
	}

	@Override
	public void stopAllocCounting() {
		baseInstrumentation.stopAllocCounting();
	}

	@Override
	public void stopProfiling() {
		baseInstrumentation.stopProfiling();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public void waitForIdle(Runnable recipient) {
		// Idle waits and monitor waits are answered by the wrapped instance, whose monitors were
		// registered through addMonitor above.
		baseInstrumentation.waitForIdle(recipient);
	}

	@Override
	public void waitForIdleSync() {
		baseInstrumentation.waitForIdleSync();
	}

	@Override
	public Activity waitForMonitor(ActivityMonitor monitor) {
		return baseInstrumentation.waitForMonitor(monitor);
	}

	@Override
	public Activity waitForMonitorWithTimeout(ActivityMonitor monitor,
			long timeOut) {
		// Returns null if no matching activity starts within timeOut milliseconds, as decided by
		// the wrapped instance.
		return baseInstrumentation.waitForMonitorWithTimeout(monitor, timeOut);
	}
	
}
