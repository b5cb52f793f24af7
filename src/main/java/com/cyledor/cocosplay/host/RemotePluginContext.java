package com.cyledor.cocosplay.host;

import android.content.Context;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

/**
 * The plugin context of a service that runs in the remote host service's own process.
 */
public class RemotePluginContext extends CocosPlayPluginContext {

	public RemotePluginContext(Context base, int themeResId, String apkPath, String dexOptPath, String libPath,
			String pluginPackageName, ClassLoader classLoader) {
		super(base, themeResId, apkPath, dexOptPath, libPath, pluginPackageName, classLoader);
	}
}
