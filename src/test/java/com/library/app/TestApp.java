package com.library.app;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * App as the tests run it (Robolectric takes TestApp beside the manifest's App): after each test it
 * destroys the screens the test left open, as a device does when the app closes. The home's banner
 * loops post to the main looper every 3 s until their screen's onDestroy; left running, they post
 * into a later test's setup, where Robolectric runs the main looper before it has an ActivityThread.
 */
public class TestApp extends App implements TestLifecycleApplication, App.ActivityLifecycleCallbacks {
	private final List<Activity> created = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	/** In the order they were made: a screen that holds others destroys them with it. */
	@Override
	public void afterTest(Method method) {
		for (Activity activity : created) {
			if (!activity.isDestroyed()) {
				ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		created.add(activity);
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
