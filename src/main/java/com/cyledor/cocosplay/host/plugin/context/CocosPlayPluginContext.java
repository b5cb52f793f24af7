package com.cyledor.cocosplay.host.plugin.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.cyledor.cocosplay.host.PluginApplicationInfo;
import com.cyledor.cocosplay.host.PluginClassLoaderManager;
import com.cyledor.cocosplay.host.PluginLauncher;
import com.cyledor.cocosplay.host.PluginPackage;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import dalvik.system.DexClassLoader;

/**
 * The context that plugin code runs in: the host's context, with the plugin archive's class
 * loader, resources and application info, and with activity and service calls routed to the host
 * stubs through PluginLauncher.
 */
public class CocosPlayPluginContext extends ContextThemeWrapper {

	private static final PluginClassLoaderManager manager = new PluginClassLoaderManager();

	private final String apkPath;
	private final String dexOptPath;
	private final String libPath;
	private final String pluginPackageName;
	private final ClassLoader classLoader;
	private Resources pluginResources;
	private Resources resources;
	private LayoutInflater inflater;

	public CocosPlayPluginContext(Context base, int themeResId, String apkPath, String dexOptPath,
			String libPath, String pluginPackageName, ClassLoader classLoader) {
		super(base, themeResId);
		this.apkPath = apkPath;
		this.dexOptPath = dexOptPath;
		this.libPath = libPath;
		this.pluginPackageName = pluginPackageName;
		this.classLoader = classLoader;
	}

	/** The class loader of the plugin archive: the one made for it before, or the host's own with the archive added. */
	public static ClassLoader getClassLoader(Context context, String apkPath, String dexOptPath, String libPath) {
		return manager.loadPluginClassLoader(context, apkPath, dexOptPath, libPath);
	}

	/** A new class loader for the archive, kept as the archive's loader; null when the archive is missing. */
	public static ClassLoader createClassLoader(Context context, String apkPath, String dexOptPath, String libPath,
			ClassLoader parent) {
		ClassLoader cl = manager.createDexClassLoader(context, apkPath, dexOptPath, libPath, parent);
		if (cl instanceof DexClassLoader) {
			manager.registerDexClassLoader(apkPath, (DexClassLoader) cl);
		}
		return cl;
	}

	public static PluginPackage getPluginPackage(String apkPath) {
		return manager.getPluginPackage(apkPath);
	}

	/** The first activity of the archive's manifest. */
	public static String getMainActivityName(String apkPath) {
		String name = CocosPlayHostUtils.getMainActivityName(getPluginPackage(apkPath).getPackageInfo());
		if (name == null) {
			throw new IllegalArgumentException("No activity in " + apkPath);
		}
		return name;
	}

	public Context getParentContext() {
		return getBaseContext();
	}

	public String getDexPath() {
		return apkPath;
	}

	public String getPluginPackageName() {
		return pluginPackageName;
	}

	/** The resources of the plugin archive, loaded on first use. */
	public Resources getPluginResources() {
		if (pluginResources == null) {
			AssetManager assets = new AssetManager();
			assets.addAssetPath(apkPath);
			Resources host = getBaseContext().getResources();
			pluginResources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
		}
		return pluginResources;
	}

	/** The resources that the plugin component settled on, used from then on. */
	public void setResource(Resources resources) {
		this.resources = resources;
	}

	@Override
	public Resources getResources() {
		if (resources != null) {
			return resources;
		}
		return CocosPlayHostUtils.isAloneAssetsAndResInHost(getBaseContext()) ? getBaseContext().getResources()
				: getPluginResources();
	}

	@Override
	public AssetManager getAssets() {
		return getResources().getAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return classLoader != null ? classLoader : super.getClassLoader();
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		PluginPackage pkg = getPluginPackage(apkPath);
		if (pkg.getPackageInfo() == null) {
			return super.getApplicationInfo();
		}
		return new PluginApplicationInfo(this, pkg.getPackageInfo().applicationInfo, apkPath, libPath);
	}

	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (inflater == null) {
				inflater = ((LayoutInflater) getBaseContext().getSystemService(name)).cloneInContext(this);
			}
			return inflater;
		}
		return getBaseContext().getSystemService(name);
	}

	@Override
	public void startActivity(Intent intent) {
		PluginLauncher.launchPluginActivity(getBaseContext(), apkPath, dexOptPath, libPath, pluginPackageName,
				intent, -1, false);
	}

	@Override
	public ComponentName startService(Intent service) {
		return PluginLauncher.startPluginService(getBaseContext(), apkPath, dexOptPath, libPath, pluginPackageName,
				service);
	}

	@Override
	public boolean stopService(Intent service) {
		return PluginLauncher.stopPluginService(getBaseContext(), apkPath, dexOptPath, libPath, pluginPackageName,
				service);
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return PluginLauncher.bindPluginService(getBaseContext(), apkPath, dexOptPath, libPath, pluginPackageName,
				service, conn, flags);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		PluginLauncher.unbindPluginService(getBaseContext(), conn);
	}
}
