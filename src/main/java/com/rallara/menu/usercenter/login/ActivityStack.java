package com.rallara.menu.usercenter.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a login passed through on its way to registering, so that the register screen can
 * close them once the new account is signed in.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getActivityStack() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes and drops every screen kept, except those of the class given. */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.getClass().equals(cls)) {
				activities.remove(i);
				activity.finish();
			}
		}
	}
}
