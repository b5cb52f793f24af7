package com.cyledor.cocosplay.host.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.host.PluginActivityFilter;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginWindow;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Helpers of the plugin host: reflection lookups, plugin manifest queries and process checks.
 */
public final class CocosPlayHostUtils {

	/** Asset of the host app that marks the game's assets as shipped inside the host. */
	private static final String ALONE_ASSETS_MARK = "cocosplay_alone_assets";
	/** Asset of the host app that marks the game's assets and resources as shipped inside the host. */
	private static final String ALONE_RES_MARK = "cocosplay_alone_res";

	private CocosPlayHostUtils() {
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** A field declared by the class or any superclass, or null. */
	public static Field findField(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// try the superclass
			}
		}
		return null;
	}

	/** A method declared by the class itself, or a public one it inherits; null if neither. */
	public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
		Method m = findDeclaredMethod(cls, name, types);
		return m != null ? m : findPublicMethod(cls, name, types);
	}

	/** A method declared by the class itself only, or null. */
	public static Method findDeclaredMethod(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getDeclaredMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** A public method of the class, inherited ones included, or null. */
	public static Method findPublicMethod(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** A method of any access declared by the class or a superclass, or null. */
	public static Method findMethodInHierarchy(Class<?> cls, String name, Class<?>... types) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			Method m = findDeclaredMethod(c, name, types);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** Calls the method, whatever its access; a failure is printed and gives null. */
	public static Object invokeMethod(Object target, Method method, Object... args) {
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Puts the content view that the plugin activity set on its window into the host's window.
	 */
	public static void updatePluginContent(Activity host, Activity plugin, CocosPlayPluginContext context) {
		if (plugin == null) {
			return;
		}
		Window window = plugin.getWindow();
		if (window instanceof CocosPlayPluginWindow) {
			View content = ((CocosPlayPluginWindow) window).getContentView();
			if (content != null && content.getParent() == null) {
				host.getWindow().setContentView(content);
			}
		}
	}

	/** The plugin class that the intent names, or the first plugin activity or service whose filter matches it. */
	public static String resolveClassName(String dexPath, Intent intent) {
		if (intent == null) {
			return null;
		}
		ComponentName component = intent.getComponent();
		if (component != null) {
			return component.getClassName();
		}
		return CocosPlayPluginContext.getPluginPackage(dexPath).findComponent(intent);
	}

	/** The class of the first component whose intent filter matches the intent, or null. */
	public static String findReceiverClassName(Intent intent, List<PluginActivityFilter> filters) {
		if (filters != null) {
			for (PluginActivityFilter filter : filters) {
				if (filter.getIntentFilter().match(intent.getAction(), intent.getType(), intent.getScheme(),
						intent.getData(), intent.getCategories(), "CocosPlayHost") >= 0) {
					return filter.getClassName();
				}
			}
		}
		return null;
	}

	/** The broadcast receivers that the plugin archive declares. */
	public static List<PluginActivityFilter> getArchiveInfo(String apkPath) {
		return CocosPlayPluginContext.getPluginPackage(apkPath).getReceivers();
	}

	/** "com.game.demo.jar" gives "com.game.demo". */
	public static String getPackageNameFromFileName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** The first activity that the plugin declares, or null. */
	public static String getMainActivityName(PackageInfo packageInfo) {
		if (packageInfo == null || packageInfo.activities == null || packageInfo.activities.length == 0) {
			return null;
		}
		return packageInfo.activities[0].name;
	}

	public static String getActivityClassName(PackageParser.Activity activity) {
		return activity != null ? activity.className : null;
	}

	public static boolean isHostPackage(String packageName) {
		Context context = CocosPlay.getContext();
		return context != null && context.getPackageName().equals(packageName);
	}

	/** Whether the intent names an activity of the host app itself. */
	public static boolean isHostActivityIntent(Activity host, Intent intent) {
		ComponentName component = intent.resolveActivity(host.getPackageManager());
		return component != null && host.getPackageName().equals(component.getPackageName());
	}

	/** Whether this process is one of the app's own separate processes rather than its main one. */
	public static boolean isPluginProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return !context.getPackageName().equals(info.processName);
				}
			}
		}
		return false;
	}

	public static boolean isAloneAssetsInHost(Context context) {
		return hasAsset(context, ALONE_ASSETS_MARK);
	}

	public static boolean isAloneAssetsAndResInHost(Context context) {
		return hasAsset(context, ALONE_ASSETS_MARK) && hasAsset(context, ALONE_RES_MARK);
	}

	private static boolean hasAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isRemotePath(String path) {
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}
}
