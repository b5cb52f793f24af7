/*
 * Runs a plugin activity inside a host tab activity. startPluginActivity instantiates the plugin
 * class through the inherited classLoader and writes host state into it field by field by
 * reflection. It then wraps the host's window and instrumentation around a plugin context and
 * dispatches create through PluginLifecycleHelper. currentActivity and pluginContext hold the
 * running plugin, and the content-view overrides pass them to
 * CocosPlayHostUtils.updatePluginContent. Service, bind and launch requests are forwarded to
 * PluginLauncher with the plugin-mode extra set to false. A static PluginActivityResolver supplies
 * orientation and theme.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyledor.cocosplay.host.activitygroup.CocosPlayHostLocalActivityManager;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginInstrumentation;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginWindow;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosPlayHostTabActivity extends CocosPlayHostBaseTabActivity {
	
	/**
	 * Replaced on each startPluginActivity call and null before the first one.
	 */
	private CocosPlayPluginContext pluginContext;
	private Activity currentActivity;
	
	/**
	 * Static, so every host tab activity shares one resolver.
	 */
	private static PluginActivityResolver sOrientationResolver = new PluginActivityResolver();
	
	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void setPluginContentViewId(int id) {
		// All three content-view overrides ignore their arguments and refresh from currentActivity
		// and pluginContext. Before startPluginActivity runs, both are null.
		CocosPlayHostUtils.updatePluginContent(this, currentActivity, pluginContext);
	}

	@Override
	public void setPluginContentView(View view) {
		CocosPlayHostUtils.updatePluginContent(this, currentActivity, pluginContext);
	}

	@Override
	public void setPluginContentViewParams(View view,
			ViewGroup.LayoutParams layoutParams) {
		CocosPlayHostUtils.updatePluginContent(this, currentActivity, pluginContext);
	}
	
	@Override
	public void startPluginActivity(String pluginPackage, String className,
			Intent intent) {

		// With no class to launch, the host has nothing to show and finishes itself.
		if(CocosPlayHostUtils.isEmpty(className)) {
			this.finish();
			return;
		}
		
		// Orientation is resolved from the plugin manifest and applied before any plugin code
		// runs.
		int screenOrientation = sOrientationResolver.getScreenOrientation(this, this.pluginDexPath, className);
		setRequestedOrientation(screenOrientation);
		
		pluginContext = new CocosPlayPluginContext(
				this,
				0,
				this.pluginDexPath, optimizedDir, libraryPath, pluginPackageName, this.classLoader);
		
		final Application application = PluginApplicationFactory
				.findApplication(this.pluginDexPath);
		
		try {
			Application localApplication = application;

			if (localApplication == null) {
				// Creates the plugin Application only when none exists yet for this dex path.
				localApplication = PluginApplicationFactory.createApplication(
						this.getApplication(), pluginPackage, pluginPackageName,
						this.pluginDexPath, optimizedDir, libraryPath, isRemoteComponent());
			}

			Class<?> localActivityClass = this.classLoader
					.loadClass(className);
			Object localActivity = localActivityClass.getConstructor()
					.newInstance();

			// componentHolder is inherited and is overwritten on each start, so it tracks only the
			// latest plugin instance.
			this.componentHolder.setComponentClass(localActivityClass);
			this.componentHolder.setComponentInstance(localActivity);
			
			currentActivity = (Activity) localActivity;

			setActivityTabHost(currentActivity);
			
			// Prepare plugin environment

			setActivityApplication(currentActivity, localApplication);
			// Most of these steps copy the host activity's value of the same framework field into
			// the plugin activity. The steps that differ are setActivityApplication, the
			// base-context attach, the window and instrumentation wrappers, mParent, mComponent
			// and the local activity manager.
			setActivityInfo(currentActivity);
			attachActivityBaseContext(currentActivity, pluginContext);
			replaceActivityWindow(currentActivity, pluginContext);
			setActivityWindowManager(currentActivity);
			setActivityParent(currentActivity);
			setActivityComponent(currentActivity);
			setActivityConfig(currentActivity);
			setActivityFragments(currentActivity);
			setActivityIdent(currentActivity);
			replaceActivityInstrumentation(currentActivity,
					pluginContext);
			setActivityMainThread(currentActivity);
			setActivityToken(currentActivity);
			setActivityUiThread(currentActivity);
			setActivityLocalManager(currentActivity);
			
			initActivityPluginFields(currentActivity,
					pluginContext);

			Intent activityIntent = null;
			// A wrapped caller intent gets the plugin classLoader for its extras, so plugin
			// Parcelables can be unmarshalled. Otherwise a copy of the host intent is retargeted
			// to the inherited pluginPackageName and pluginClassName.
			Intent callerIntent = intent.getParcelableExtra("extra.plugin.intent");

			if (callerIntent != null ) {
				activityIntent = callerIntent;
				activityIntent.setExtrasClassLoader(this.classLoader);
			} else {
				activityIntent = new Intent(intent);
				activityIntent.setClassName(pluginPackageName, pluginClassName);
			}

			currentActivity.setIntent(activityIntent);
			// Create is dispatched with no saved state. Any exception anywhere in the setup
			// finishes the host activity.
			PluginLifecycleHelper.dispatchCreate(this.componentHolder, null);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public String getPluginPackageName() {
		return pluginPackageName;
	}

	@Override
	public void setActivityApplication(Activity activity,
			Application application) {
		PluginLifecycleHelper.setActivityField(this,
				activity.getClass(), activity, "mApplication", application);
	}

	@Override
	public void setActivityInfo(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(), activity, "mActivityInfo");

	}

	@Override
	public void attachActivityBaseContext(Activity activity, Context context) {

		final Method baseContextMethod = CocosPlayHostUtils.findMethodInHierarchy(activity.getClass(),
				"attachBaseContext", Context.class);
		if (baseContextMethod != null) {
			baseContextMethod.setAccessible(true);

			try {
				baseContextMethod.invoke(activity, context);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void replaceActivityWindow(Activity activity, CocosPlayPluginContext pluginContext) {
		// mWindow is declared on Activity, so the lookup starts there.
		final Field windowField = CocosPlayHostUtils.findField(
				Activity.class, "mWindow");
		if (windowField != null) {
			windowField.setAccessible(true);

			// Obtain the original
			Window originWindow;
			try {
				// Reads the host's own window from this and wraps it, so the plugin draws through
				// the host's Window via CocosPlayPluginWindow.
				originWindow = (Window) windowField.get(this);
				windowField.set(activity, new CocosPlayPluginWindow(
						this, pluginContext, originWindow));

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void setActivityMainThread(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(),
				activity, "mMainThread");
	}

	@Override
	public void replaceActivityInstrumentation(Activity activity,
			CocosPlayPluginContext pluginContext) {
		final Field instrumentationField = CocosPlayHostUtils.findField(
				Activity.class, "mInstrumentation");

		if (instrumentationField != null) {
			instrumentationField.setAccessible(true);

			// Obtain the original
			Instrumentation originalInstrumentation;
			try {
				// Takes the host's Instrumentation and wraps it with the plugin context, so the
				// plugin's launches pass through CocosPlayPluginInstrumentation.
				originalInstrumentation = (Instrumentation) instrumentationField
						.get(this);

				// Replace with new one
				instrumentationField.set(activity,
						new CocosPlayPluginInstrumentation(this,
								pluginContext, originalInstrumentation));

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isRemoteComponent() {
		return false;
	}

	@Override
	public boolean bindPluginService(Intent serviceIntent,
			ServiceConnection connection, int flags) {
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.bindPluginService(this, pluginDexPath, optimizedDir,
				this.libraryPath, pluginPackageName, serviceIntent, connection, flags);
	}

	/**
	 * Does not unbind and always reports false.
	 */
	@Override
	public boolean unBindPluginService(ServiceConnection connection) {
		return false;
	}

	@Override
	public void setActivityToken(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(),
				activity, "mToken");
	}

	@Override
	public void initActivityPluginFields(Activity activity,
			CocosPlayPluginContext pluginContext) {
		
		// Both methods are optional hooks, called only when the plugin class exposes them.
		// Invocation errors are only printed.
		final Method setParentContextMethod = CocosPlayHostUtils.findMethod(activity.getClass(), 
				"setParentContext", Activity.class);
		
		if(setParentContextMethod != null) {
			try {
				setParentContextMethod.invoke(activity, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		final Method initContextMethod = CocosPlayHostUtils.findMethod(activity.getClass(), 
				"initContext", Context.class);
		
		if(initContextMethod != null) {
			try {
				initContextMethod.invoke(activity, pluginContext);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// mPluginPackageName is written only if the plugin class declares it.
		final Field pluginNameField = CocosPlayHostUtils.findField(
				activity.getClass(), "mPluginPackageName");
		
		if(pluginNameField != null) {
			pluginNameField.setAccessible(true);
			try {
				pluginNameField.set(activity, pluginPackageName);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setActivityIdent(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(), activity, "mIdent");
	}

	@Override
	public void setActivityTabHost(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(), activity, "mTabHost");
	}

	@Override
	public void setActivityWindowManager(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this,
				activity.getClass(), activity, "mWindowManager");
	}

	@Override
	public void setActivityParent(Activity activity) {
		// A null parent skips the write. A non-null parent must implement PluginActivityHost, and
		// mParent receives its host activity rather than the parent itself.
		PluginActivityHost parent = (PluginActivityHost) this.getParent();
		
		if(parent != null) {
			PluginLifecycleHelper.setActivityField(this,
					activity.getClass(), activity, "mParent", parent.getHostActivity());
		}
	}

	@Override
	public void setActivityComponent(Activity activity) {

		// The component pairs the host's package with the plugin class name.
		ComponentName componentName = new ComponentName(this,
				activity.getClass().getName());

		PluginLifecycleHelper.setActivityField(this,
				activity.getClass(), activity,
				"mComponent", componentName);
	}

	@Override
	public void setActivityConfig(Activity activity) {
		
		PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mCurrentConfig");
	}

	@Override
	public void setActivityFragments(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mFragments");
	}

	@Override
	public void setActivityUiThread(Activity activity) {
		PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mUiThread");
	}

	@Override
	public int getPluginTheme() {
		// The theme comes from the manifest entry of pluginClassName, looked up in this host's dex
		// path.
		return sOrientationResolver.getActivityTheme(this.hostContext, this.pluginDexPath, this.pluginClassName);
	}

	@Override
	public void setActivityLocalManager(Activity activity) {
		// mLocalActivityManager is declared on ActivityGroup. If the plugin activity is not an
		// ActivityGroup, set throws IllegalArgumentException, which is only printed.
		final Field localActivityManagerField = CocosPlayHostUtils.findField(
				ActivityGroup.class, "mLocalActivityManager");

		if (localActivityManagerField != null) {
			localActivityManagerField.setAccessible(true);

			CocosPlayHostLocalActivityManager localActivityManager = new CocosPlayHostLocalActivityManager(this, activity, true, this.pluginDexPath, optimizedDir, libraryPath, pluginPackageName);
			try {
				localActivityManagerField.set(activity, localActivityManager);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean shouldUseHostTheme() {
		return false;
	}

	@Override
	public void startPluginActivityForResult(Intent intent, int requestCode,
			boolean ignoreVerify) {
		// Marks the intent as not plugin mode and forwards requestCode and ignoreVerify to
		// PluginLauncher unchanged.
		intent.putExtra("extra.is.plugin.mode", false);
		PluginLauncher.launchPluginActivity(this, pluginDexPath, optimizedDir,
				this.libraryPath, pluginPackageName, intent, requestCode, ignoreVerify);
		
	}

	@Override
	public ComponentName startPluginService(Intent serviceIntent) {
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.startPluginService(this, pluginDexPath, optimizedDir, libraryPath, pluginPackageName, serviceIntent);
	}
	
	@Override
	public boolean stopPluginService(Intent serviceIntent) {
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.stopPluginService(this, pluginDexPath, optimizedDir, libraryPath, pluginPackageName, serviceIntent);
	}
}
