/*
 * Launches plugin components packaged as jar or apk archives by routing them through host proxy
 * activities and services. Each entry point resolves the plugin class name, checks the plugin
 * package for that activity or service, and then does one of two things: it hands the caller's
 * intent to the system unchanged, or it builds a host intent whose extras tell the proxy which
 * archive, paths and class to load. Service start, stop, bind and unbind share
 * ServiceConnectionRegistry: a started name or a remaining binding keeps a plugin service alive,
 * and a stop request goes out only when neither is left.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.io.File;
import java.lang.reflect.Method;

public final class PluginLauncher {

	private static final String TAG = "CocosPlay";

	/**
	 * Returns null when dexPath is not a readable directory; the caller's catch then logs the
	 * failure raised at files.length.
	 */
	private static File[] listPluginFiles(final String dexPath) {
		return new File(dexPath).listFiles(new PluginFileFilter());
	}

	/**
	 * Calls onReceive directly on each archive's boot-completed receiver, which is created with
	 * its no-argument constructor and given a plugin context built from the host context, paths,
	 * package name and class loader. One try block wraps the whole loop, so a failure for one
	 * archive skips every archive after it.
	 */
	public static void sendBootCompletedToPlugins(final Context context,
			final String dexPath, final String dexOptPath, final String nativeLibPath) {
		try {
			final File[] files = listPluginFiles(dexPath);
			final int numFiles = files.length;
			for (int i = 0; i < numFiles; ++i) {
				final File file = files[i];

				Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
				final String apkPath = file.getAbsolutePath();
				final String packageName = CocosPlayHostUtils.getPackageNameFromFileName(file.getName());
				final String actionName = CocosPlayHostUtils.findReceiverClassName(
						intent, CocosPlayHostUtils.getArchiveInfo(apkPath));

				final ClassLoader cl = CocosPlayPluginContext.getClassLoader(context,
						apkPath, dexOptPath, nativeLibPath);

				final Class<?> actionClass = cl.loadClass(actionName);
				final Object broadcastReceiver = actionClass.getConstructor().newInstance();

				final Context broadcastContext = new CocosPlayPluginContext(
						context, 0, apkPath, dexOptPath, nativeLibPath, packageName, cl);

				// getMethod finds only public methods, so the receiver's onReceive(Context,
				// Intent) must be public.
				final Method m = actionClass.getMethod("onReceive",
						new Class[] {Context.class, Intent.class});
				m.setAccessible(true);
				m.invoke(broadcastReceiver, broadcastContext, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty className starts the plugin's main activity through its host proxy class, which is
	 * the remote proxy when the activity info has a process name. A non-empty className is loaded
	 * and started as is, with no proxy mapping. extra.class always holds the main activity name,
	 * even when className was given. A missing class is only logged and nothing starts.
	 */
	public static void startPluginActivity(Context context, final String className,
			final String dexPath, final String dexOptPath, final String nativeLibPath) {

		final ClassLoader cl = CocosPlayPluginContext.getClassLoader(context,
				dexPath, dexOptPath, nativeLibPath);

		final PluginPackage pkg = CocosPlayPluginContext.getPluginPackage(dexPath);

		try {
			Class<?> realClass;
			final String mainActivityName = CocosPlayHostUtils.getMainActivityName(pkg.getPackageInfo());
			if (CocosPlayHostUtils.isEmpty(className)) {
				final PluginActivityInfo actInfo = pkg.getActivityInfo(mainActivityName);
				final boolean isRemote = (actInfo != null) ? actInfo.hasProcessName : false;
				realClass = resolveHostActivityClass(cl.loadClass(mainActivityName), isRemote);
			} else {
				realClass = cl.loadClass(className);
			}
			final Intent intent = new Intent(context, realClass);
			intent.putExtra("extra.dex.path", dexPath);
			intent.putExtra("extra.dex.optpath", dexOptPath);
			intent.putExtra("extra.lib.path", nativeLibPath);
			intent.putExtra("extra.class", mainActivityName);

			context.startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the class is not an activity of this plugin, an intent with an action goes to the system
	 * unchanged, and one without an action is only logged. A plugin activity is started through
	 * the proxy intent from createPluginIntent, which carries the caller's intent as
	 * extra.plugin.intent. If that proxy intent is null, the original intent is started instead.
	 */
	public static void launchPluginActivity(final Context context, final String dexPath,
			final String dexOptPath, final String nativeLibPath, final String targetPackage,
			Intent intent, final int requestCode, final boolean alwaysCallback) {

		final String className = CocosPlayHostUtils.resolveClassName(dexPath, intent);
		final boolean hasActivity = hasPluginActivity(dexPath, className);

		if (!hasActivity) {
			if (CocosPlayHostUtils.isEmpty(intent.getAction())) {
				Log.e(TAG, "Not found Main Activity, Please check AndroidMainifest.xml!");
			} else {
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// non-Activity context.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		} else {
			final PluginPackage dexPackage = CocosPlayPluginContext.getPluginPackage(dexPath);
			final PluginActivityInfo actInfo = dexPackage.getActivityInfo(className);
			final boolean hasProcessName = (actInfo != null) ? actInfo.hasProcessName : false;
			Intent targetIntent = createPluginIntent(context, dexPath, dexOptPath,
					nativeLibPath, targetPackage, className, hasProcessName);
			if (targetIntent != null) {
				if (intent != null) {
					intent.putExtras(targetIntent);
					targetIntent.putExtra("extra.plugin.intent", intent);
				}
				intent = targetIntent;
			}

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// The cast means alwaysCallback requires an Activity context; the result comes back
			// tagged with requestCode.
			if (alwaysCallback) {
				((Activity)context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Picks the host proxy class for a plugin class, with fromProcess choosing the Remote variant
	 * of each pair. The checks walk superclass names, and their order matters: TabActivity extends
	 * ActivityGroup and all of them extend Activity, so testing Activity first would send every
	 * subclass to the plain proxy. For example, a class extending TabActivity with fromProcess
	 * true yields CocosPlayHostRemoteTabActivity. Null or non-activity classes get the plain
	 * proxy.
	 */
	public static Class<?> resolveHostActivityClass(final Class<?> cls, final boolean fromProcess) {
		if (cls == null) {
			return fromProcess ? CocosPlayHostRemoteActivity.class : CocosPlayHostActivity.class;
		}

		try {
			// A Cocos2dxActivity subclass maps to GameActivity whatever fromProcess is; if that
			// class cannot be loaded, the checks below decide instead.
			if (isCocos2dxActivity(cls)) {
				return Class.forName("com.cyledor.cocosplay.GameActivity");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		if (isListActivity(cls)) {
			return fromProcess ? CocosPlayHostRemoteListActivity.class : CocosPlayHostListActivity.class;
		} else if (isTabActivity(cls)) {
			return fromProcess ? CocosPlayHostRemoteTabActivity.class : CocosPlayHostTabActivity.class;
		} else if (isActivityGroup(cls)) {
			return fromProcess ? CocosPlayHostRemoteActivityGroup.class : CocosPlayHostActivityGroup.class;
		} else if (isFragmentActivity(cls)) {
			return fromProcess ? CocosPlayHostRemoteFragmentActivity.class : CocosPlayHostFragmentActivity.class;
		} else if (isActivityClass(cls)) {
			return fromProcess ? CocosPlayHostRemoteActivity.class : CocosPlayHostActivity.class;
		}

		// May be a plain java class.
		return fromProcess ? CocosPlayHostRemoteActivity.class : CocosPlayHostActivity.class;
	}

	/**
	 * Builds an explicit proxy intent with the extras the proxy reads: dex path, optimized dex
	 * path, native library path and class name. targetPackage is not written into it. Returns null
	 * when className cannot be loaded.
	 */
	public static Intent createPluginIntent(Context context, String dexPath,
			String dexOptPath, String nativeLibPath, String targetPackage,
			String className, boolean fromProcess) {

		final ClassLoader cl = CocosPlayPluginContext.getClassLoader(context,
				dexPath, dexOptPath, nativeLibPath);
		try {
			final Class<?> cls = resolveHostActivityClass(
					cl.loadClass(className), fromProcess);

			final Intent intent = new Intent(context, cls);
			intent.putExtra("extra.dex.path", dexPath);
			intent.putExtra("extra.dex.optpath", dexOptPath);
			intent.putExtra("extra.lib.path", nativeLibPath);
			intent.putExtra("extra.class", className);
			return intent;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Records the class as started in ServiceConnectionRegistry, then starts the host service
	 * chosen by resolveHostServiceClass. The caller's intent receives the host extras and is
	 * nested as extra.plugin.intent, and its action is copied to extra.intent.action. Returns the
	 * started component, or null when nothing was started.
	 */
	public static ComponentName startPluginService(Context context, String dexPath,
			String dexOptPath, String nativeLibPath, String targetPackage, Intent intent) {

		final String className = CocosPlayHostUtils.resolveClassName(dexPath, intent);
		final boolean hasService = hasPluginService(dexPath, className);

		ComponentName componentName = null;
		if (!hasService) {
			if (CocosPlayHostUtils.isEmpty(intent.getAction())) {
				Log.e(TAG, "Not found Main Service on startService, Please check AndroidMainifest.xml!");
			} else {
				componentName = context.startService(intent);
			}
		} else {
			ServiceConnectionRegistry.addName(className);
			Class<?> hostService = resolveHostServiceClass(dexPath, className);
			Intent hostIntent = new Intent(context, hostService);
			hostIntent.putExtra("extra.dex.path", dexPath);
			hostIntent.putExtra("extra.dex.optpath", dexOptPath);
			hostIntent.putExtra("extra.lib.path", nativeLibPath);
			hostIntent.putExtra("extra.package", targetPackage);
			hostIntent.putExtra("extra.class", className);
			if (intent != null) {
				intent.putExtras(hostIntent);
				hostIntent.putExtra("extra.plugin.intent", intent);
				final String actionString = intent.getAction();
				if (!CocosPlayHostUtils.isEmpty(actionString)) {
					hostIntent.putExtra("extra.intent.action", actionString);
				}
			}

			componentName = context.startService(hostIntent);
		}

		return componentName;
	}

	/**
	 * Clears the started mark for the class. If no binding remains, the host service is started
	 * again with extra.stopservice set, which stops the plugin service. Returns false only when no
	 * class name resolves, and true even when bindings keep the service running.
	 */
	public static boolean stopPluginService(Context context, String dexPath,
			String dexOptPath, String nativeLibPath, String targetPackage, Intent intent) {

		boolean stopped = true;

		final String className = CocosPlayHostUtils.resolveClassName(dexPath, intent);
		if (CocosPlayHostUtils.isEmpty(className)) {
			Log.e(TAG, "Not found Main Activity, Please check AndroidMainifest.xml!");
			stopped = false;
		} else {
			ServiceConnectionRegistry.removeName(className);
			if (ServiceConnectionRegistry.hasBinding(dexPath, className)) {
				// The service still has bindings, does nothing.
			} else {
				Class<?> hostService = resolveHostServiceClass(dexPath, className);
				Intent hostIntent = new Intent(context, hostService);
				hostIntent.putExtra("extra.dex.path", dexPath);
				hostIntent.putExtra("extra.dex.optpath", dexOptPath);
				hostIntent.putExtra("extra.lib.path", nativeLibPath);
				hostIntent.putExtra("extra.package", targetPackage);
				hostIntent.putExtra("extra.class", className);
				hostIntent.putExtra("extra.stopservice", true);
				context.startService(hostIntent);
			}
		}
		return stopped;
	}

	/**
	 * Unlike startPluginService, the caller's extras are copied into the host intent and the
	 * caller's intent is not nested. conn is replaced by the registry's connection, which records
	 * the dex path, package and class for unbindPluginService.
	 */
	public static boolean bindPluginService(Context context, String dexPath,
			String dexOptPath, String nativeLibPath, String targetPackage,
			Intent intent, ServiceConnection conn, int flags) {

		boolean result = false;
		final String className = CocosPlayHostUtils.resolveClassName(dexPath, intent);

		final boolean hasService = hasPluginService(dexPath, className);
		if (!hasService) {
			if (CocosPlayHostUtils.isEmpty(intent.getAction())) {
				Log.e(TAG, "Not found Main Service on bindService, Please check AndroidMainifest.xml!");
			} else {
				result = context.bindService(intent, conn, flags);
			}
		} else {
			Class<?> hostService = resolveHostServiceClass(dexPath, className);
			if (hostService != null) {
				Intent hostIntent = new Intent(context, hostService);
				hostIntent.putExtra("extra.dex.path", dexPath);
				hostIntent.putExtra("extra.dex.optpath", dexOptPath);
				hostIntent.putExtra("extra.lib.path", nativeLibPath);
				hostIntent.putExtra("extra.package", targetPackage);
				hostIntent.putExtra("extra.class", className);
				if (intent != null) {
					hostIntent.putExtras(intent);
					final String actionString = intent.getAction();
					if (!CocosPlayHostUtils.isEmpty(actionString)) {
						hostIntent.putExtra("extra.intent.action", actionString);
					}
				}

				conn = ServiceConnectionRegistry.bindConnection(conn,
						dexPath, targetPackage, className);
				result = context.bindService(hostIntent, conn, flags);
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Returns the remote host service when the plugin's service info has started set, and
	 * CocosPlayHostService otherwise, including when there is no info. Start, stop, bind and
	 * unbind all make this same choice, so a stop request reaches the same host class.
	 */
	private static Class<?> resolveHostServiceClass(String dexPath, String className) {
		Class<?> hostServiceClass = CocosPlayHostService.class;
		final PluginPackage dexPackage = CocosPlayPluginContext.getPluginPackage(dexPath);
		final PluginServiceInfo info = dexPackage.getServiceInfo(className);
		if (info != null && info.started) {
			hostServiceClass = CocosPlayHostRemoteService.class;
		}
		return hostServiceClass;
	}

	/**
	 * Connections unknown to the registry are unbound directly and report false. After a
	 * successful registry unbind, the host service is told to stop the plugin service unless
	 * startPluginService still marks the class as started.
	 */
	public static boolean unbindPluginService(final Context context, final ServiceConnection conn) {
		boolean result = false;
		final ServiceBinding binding = ServiceConnectionRegistry.getBinding(conn);
		if (binding == null) {
			// Not a plugin connection, unbind it directly.
			context.unbindService(conn);
		} else {
			result = ServiceConnectionRegistry.unbind(context, conn);
			if (result) {
				if (ServiceConnectionRegistry.containsName(binding.className)) {
					// This service is still active.
				} else {
					final Class<?> hostServiceClass = resolveHostServiceClass(
							binding.dexPath, binding.className);
					Intent hostIntent = new Intent(context, hostServiceClass);
					hostIntent.putExtra("extra.dex.path", binding.dexPath);
					hostIntent.putExtra("extra.package", binding.packageName);
					hostIntent.putExtra("extra.class", binding.className);
					hostIntent.putExtra("extra.stopservice", true);
					context.startService(hostIntent);
				}
			}
		}
		return result;
	}

	/**
	 * An empty class name counts as absent, without consulting the plugin package.
	 */
	private static boolean hasPluginService(String dexPath, String className) {
		if (CocosPlayHostUtils.isEmpty(className)) {
			return false;
		}
		return CocosPlayPluginContext.getPluginPackage(dexPath).hasService(className);
	}

	private static boolean hasPluginActivity(String dexPath, String className) {
		if (CocosPlayHostUtils.isEmpty(className)) {
			return false;
		}
		return CocosPlayPluginContext.getPluginPackage(dexPath).hasActivity(className);
	}

	/**
	 * Checks superclasses only, not cls itself, and matches any fully qualified name that contains
	 * Cocos2dxActivity. For example, a class extending x.y.Cocos2dxActivity through any number of
	 * levels matches. cls must be non-null.
	 */
	private static boolean isCocos2dxActivity(Class<?> cls) {
		boolean result = false;
		while (true) {
			cls = cls.getSuperclass();
			if (cls == null) {
				break;
			} else {
				final String simpleName = cls.getName();
				if (simpleName.contains("Cocos2dxActivity")) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * This check and the ones after it compare exact class names up the superclass chain until a
	 * match or null; Activity itself also matches here.
	 */
	private static boolean isActivityClass(Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (cls.getName().equals("android.app.Activity")) {
            return true;
        }
        return isActivityClass(cls.getSuperclass());
	}

	private static boolean isListActivity(Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (cls.getName().equals("android.app.ListActivity")) {
            return true;
        }
        return isListActivity(cls.getSuperclass());
	}

	private static boolean isTabActivity(Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (cls.getName().equals("android.app.TabActivity")) {
            return true;
        }
        return isTabActivity(cls.getSuperclass());
	}

	private static boolean isActivityGroup(Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (cls.getName().equals("android.app.ActivityGroup")) {
            return true;
        }
        return isActivityGroup(cls.getSuperclass());
	}

	private static boolean isFragmentActivity(Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (cls.getName().equals("android.support.v4.app.FragmentActivity")) {
            return true;
        }
        return isFragmentActivity(cls.getSuperclass());
	}
}
