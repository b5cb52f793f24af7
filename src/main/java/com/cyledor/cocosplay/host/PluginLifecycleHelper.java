/*
 * Drives plugin components through reflection on behalf of host proxy activities and services. The
 * lifecycle dispatch methods look up a callback by name and parameter types on the plugin class
 * held by a PluginServiceHolder and invoke it on the plugin instance; when no method is found,
 * they do nothing. The field helpers copy or set framework fields from the host's real Activity or
 * Service into the plugin object. attachServiceContext and createPluginApplication use this to
 * give a plugin Service or Application its context before the plugin's own code runs.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginInstrumentation;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PluginLifecycleHelper {

	/**
	 * Reads the host activity's Instrumentation and stores a CocosPlayPluginInstrumentation that
	 * wraps it into the same field of the plugin object. The field is looked up on Activity, so
	 * actObj must be an Activity instance; otherwise set throws IllegalArgumentException, which
	 * reaches the caller.
	 */
	private static void replaceInstrumentation(Activity base, Object actObj,
			CocosPlayPluginContext context) throws IllegalAccessException {

		Field mInstrumentationField = CocosPlayHostUtils.findField(Activity.class, "mInstrumentation");
		if (mInstrumentationField != null) {
			mInstrumentationField.setAccessible(true);

			Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(base);
			Instrumentation mArchInstrumentation;
			mArchInstrumentation = new CocosPlayPluginInstrumentation(base, context, mInstrumentation);
			mInstrumentationField.set(actObj, mArchInstrumentation);
		}
	}

	/**
	 * Reads fieldName from base and writes that value into actObj. The field is found on actClazz,
	 * so both objects must be instances of the class that declares it; otherwise the
	 * IllegalArgumentException is logged and actObj stays unchanged. A field that cannot be found
	 * is skipped without notice.
	 */
	public static void copyActivityField(Activity base, Class<?> actClazz,
			Object actObj, String fieldName) {

		Field field = CocosPlayHostUtils.findField(actClazz, fieldName);
		if (field != null) {
			field.setAccessible(true);
			try {
				field.set(actObj, field.get(base));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same lookup and failure rules as copyActivityField, but stores the given value
	 * instead of one read from base; base is not used.
	 */
	public static void setActivityField(Activity base, Class<?> actClazz,
			Object actObj, String fieldName, Object field) {

		Field fieldF = CocosPlayHostUtils.findField(actClazz, fieldName);
		if (fieldF != null) {
			fieldF.setAccessible(true);
			try {
				fieldF.set(actObj, field);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each dispatch method below follows one pattern: look up the callback, invoke it on the
	 * plugin instance with the host's arguments, and treat a missing callback as a no-op. Some use
	 * findMethodInHierarchy and others use findMethod, so the lookup differs between callbacks.
	 */
	public static void dispatchCreate(final PluginServiceHolder holder,
			final Bundle savedInstanceState) {

		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onCreate", Bundle.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, savedInstanceState);
		}
	}

	public static void dispatchRestart(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onRestart");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchStart(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onStart");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchResume(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onResume");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchPostCreate(final PluginServiceHolder holder,
			final Bundle savedInstanceState) {

		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onPostCreate", Bundle.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, savedInstanceState);
		}
	}

	public static void dispatchNewIntent(final PluginServiceHolder holder, final Intent intent) {

		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onNewIntent", Intent.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, intent);
		}
	}

	public static void dispatchStop(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onStop");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchDestroy(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onDestroy");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchWindowFocusChanged(final PluginServiceHolder holder, final boolean hasFocus) {
		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onWindowFocusChanged", boolean.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, hasFocus);
		}
	}

	public static void dispatchActivityResult(final PluginServiceHolder holder,
			final int requestCode, final int resultCode, final Intent data) {

		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onActivityResult",
				int.class, int.class, Intent.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, requestCode, resultCode, data);
		}
	}

	public static void dispatchRestoreInstanceState(final PluginServiceHolder holder, final Bundle savedInstanceState) {
		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onRestoreInstanceState", Bundle.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, savedInstanceState);
		}
	}

	public static void dispatchPause(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onPause");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	public static void dispatchSaveInstanceState(final PluginServiceHolder holder, final Bundle outState) {
		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onSaveInstanceState", Bundle.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, outState);
		}
	}

	public static void dispatchConfigurationChanged(final PluginServiceHolder holder, final Configuration config) {
		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onConfigurationChanged", Configuration.class);
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, config);
		}
	}

	/**
	 * Returns the plugin's own onKeyDown result unboxed, or false when no such method is found.
	 */
	public static boolean dispatchKeyDown(final PluginServiceHolder holder,
			final int keyCode, final KeyEvent event) {

		Method m = CocosPlayHostUtils.findMethodInHierarchy(holder.getPluginClass(), "onKeyDown",
				int.class, KeyEvent.class);
		if (m != null) {
			return ((Boolean) CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m, keyCode, event))
					.booleanValue();
		}
		return false;
	}

	/**
	 * Prepares a plugin Service object for use. It sets the object's mApplication, copies
	 * mClassName, mActivityManager and mToken from the host service, then calls attachBaseContext
	 * with the plugin context. mToken is copied again afterwards, so the host service's value
	 * remains whatever that call did. The lookups use srcMethodHolder, which must declare or
	 * inherit these fields, and any exception is only logged.
	 */
	public static void attachServiceContext(android.app.Service basicService,
			Class<?> srcMethodHolder, Object targetMethodHolder, Object application,
			CocosPlayPluginContext context) {

		Class<?> superServiceClass = srcMethodHolder;
		try {
			setServiceField(basicService, superServiceClass, targetMethodHolder,
					"mApplication", application);
			copyServiceField(basicService, superServiceClass, targetMethodHolder, "mClassName");
			copyServiceField(basicService, superServiceClass, targetMethodHolder, "mActivityManager");
			copyServiceField(basicService, superServiceClass, targetMethodHolder, "mToken");

			Method attachBaseContextMethod = CocosPlayHostUtils.findMethodInHierarchy(
					superServiceClass, "attachBaseContext", Context.class);
			if (attachBaseContextMethod != null) {
				attachBaseContextMethod.setAccessible(true);
				attachBaseContextMethod.invoke(targetMethodHolder, context);
			}

			copyServiceField(basicService, superServiceClass, targetMethodHolder, "mToken");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Service counterpart of copyActivityField, with the same rules.
	 */
	public static void copyServiceField(Service base, Class<?> serviceClazz,
			Object serviceObj, String fieldName) {

		Field field = CocosPlayHostUtils.findField(serviceClazz, fieldName);
		if (field != null) {
			field.setAccessible(true);
			try {
				field.set(serviceObj, field.get(base));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Service counterpart of setActivityField; base is not used.
	 */
	public static void setServiceField(Service base, Class<?> serviceClazz,
			Object serviceObj, String fieldName, Object field) {

		Field fieldF = CocosPlayHostUtils.findField(serviceClazz, fieldName);
		if (fieldF != null) {
			fieldF.setAccessible(true);
			try {
				fieldF.set(serviceObj, field);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static void dispatchResumeFragments(final PluginServiceHolder holder) {
		Method m = CocosPlayHostUtils.findMethod(holder.getPluginClass(), "onResumeFragments");
		if (m != null) {
			CocosPlayHostUtils.invokeMethod(holder.getPluginInstance(), m);
		}
	}

	/**
	 * Creates the plugin's Application with its no-argument constructor. It registers the object
	 * with PluginApplicationFactory, copies the host's mLoadedApk into it, calls attachBaseContext
	 * with the plugin context, and then calls onCreate. The base context of base must be the host
	 * Application, or the cast fails. Any exception along the way returns null.
	 */
	public static Application createPluginApplication(ClassLoader dexClassLoader, String applicationName,
			String dexPath, CocosPlayPluginContext base) {

		Application app = null;
		try {
			Class<?> clazz = dexClassLoader.loadClass(applicationName);
			app = (Application) clazz.getConstructor().newInstance();
			Application hostApp = (Application) base.getBaseContext();
			PluginApplicationFactory.registerApplication(dexPath, app);
			// Share the host's loaded APK with the plugin application.
			Field mLoadedApk = CocosPlayHostUtils.findField(Application.class, "mLoadedApk");
			if (mLoadedApk != null) {
				mLoadedApk.setAccessible(true);
				mLoadedApk.set(app, mLoadedApk.get(hostApp));
			}
			// attachBaseContext runs before onCreate, matching the Android order in which an
			// Application has its context before onCreate.
			Method attach = CocosPlayHostUtils.findMethodInHierarchy(clazz, "attachBaseContext", Context.class);
			if (attach != null) {
				attach.setAccessible(true);
				attach.invoke(app, base);
			}
			Method create = CocosPlayHostUtils.findMethod(clazz, "onCreate");
			if (create != null) {
				create.setAccessible(true);
				create.invoke(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
			app = null;
		}
		return app;
	}
}
