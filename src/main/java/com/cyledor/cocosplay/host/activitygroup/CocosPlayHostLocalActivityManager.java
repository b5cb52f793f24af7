/*
 * Stands in for the platform LocalActivityManager inside an ActivityGroup so that embedded
 * activities are plugin activities run through a proxy. startActivity maps each requested intent
 * to a plugin class, wraps it in a proxy intent built by PluginLauncher and records the id it was
 * started under. dispatchDestroy later walks those recorded ids and ends each activity through
 * reflection. getCurrentActivity unwraps a CocosPlayHostActivity proxy to the plugin activity
 * inside it, and the other lifecycle dispatches keep the base behaviour.
 */
package com.cyledor.cocosplay.host.activitygroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.cyledor.cocosplay.host.CocosPlayHostActivity;
import com.cyledor.cocosplay.host.PluginActivityInfo;
import com.cyledor.cocosplay.host.PluginLauncher;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CocosPlayHostLocalActivityManager extends LocalActivityManager {

	/**
	 * Ids passed to startActivity, each kept once and in start order; dispatchDestroy iterates
	 * exactly these.
	 */
	private List<String> activityIds = new ArrayList<String>();
	private ActivityGroup group;
	
	private String pluginPackageName;
	private String proxyActivityName;
	private String launcherName;
	private String activityEntryName;
	
	public CocosPlayHostLocalActivityManager(Activity group, Activity activity, boolean singleMode, String pluginPackageName, String proxyActivityName, String launcherName, String activityEntryName) {
		
		super(group, singleMode);
		// The group argument must be an ActivityGroup, or this cast throws ClassCastException; it
		// is later the context used to build proxy intents.
		this.group = (ActivityGroup) group;
		this.pluginPackageName = pluginPackageName;
		this.proxyActivityName = proxyActivityName;
		this.launcherName = launcherName;
		this.activityEntryName = activityEntryName;
	}
	
	// Calls the protected Activity.onDestroy() through reflection
	private void invokeOnDestroy(Activity activity) {
		
		try {
			Method onDestroy = Activity.class.getDeclaredMethod("onDestroy");
			if(onDestroy != null){
				try {
					onDestroy.setAccessible(true);
					// The Method comes from Activity, but invoke dispatches virtually, so the
					// activity's own onDestroy override is what runs; failures are printed and
					// swallowed so the caller's loop carries on.
					onDestroy.invoke(activity);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void dispatchCreate(Bundle state) {
		super.dispatchCreate(state);
	}

	@Override
	public void dispatchDestroy(boolean finishing) {
		// Only destroys the activities started through this manager
		for(String activityId : activityIds){
			// getActivity yields null for an id whose activity is no longer held, and such ids are
			// skipped.
			Activity activity = getActivity(activityId);
			if(activity != null){
				invokeOnDestroy(activity);
			}
		}
	}

	@Override
	public void dispatchPause(boolean finishing) {
		super.dispatchPause(finishing);
	}

	@Override
	public void dispatchResume() {
		super.dispatchResume();
	}

	@Override
	public HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
		return super.dispatchRetainNonConfigurationInstance();
	}

	@Override
	public void dispatchStop() {
		super.dispatchStop();
	}

	@Override
	public Activity getCurrentActivity() {
		Activity activity = super.getCurrentActivity();
		if(activity instanceof CocosPlayHostActivity){
			// Callers get the plugin activity rather than the proxy that hosts it; any other
			// activity, or null, is returned unchanged.
			activity = ((CocosPlayHostActivity)activity).getPluginActivity();
		}
		return activity;
	}

	@Override
	public Window startActivity(String id, Intent intent) {
		
		Window window = null;
		
		String activityName = CocosPlayHostUtils.resolveClassName(pluginPackageName, intent);
		// An intent that resolves to no plugin class starts nothing, and null is returned instead
		// of a window.
		if(!CocosPlayHostUtils.isEmpty(activityName)){
			
			PluginActivityInfo activityInfo = CocosPlayPluginContext.getPluginPackage(pluginPackageName).getActivityInfo(activityName);
			
			boolean isProcessNameDefined = false;
			if(activityInfo != null){
				// Without activity info the flag stays false.
				isProcessNameDefined = activityInfo.hasProcessName;
			}
			
			Intent pluginIntent = PluginLauncher.createPluginIntent(group, pluginPackageName, proxyActivityName, launcherName, activityEntryName, activityName, isProcessNameDefined);
			// Extras and flags from the caller's intent are copied onto the proxy intent, so the
			// plugin activity sees the data the caller supplied.
			pluginIntent.putExtras(intent);
			pluginIntent.addFlags(intent.getFlags());
			
			// A repeated id is not added again, so dispatchDestroy handles it once.
			if(!activityIds.contains(id)){
				activityIds.add(id);
			}
			
			window = super.startActivity(id, pluginIntent);
		}
		return window;
	}

}
