package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

/**
 * The host application's base context while a plugin runs: the original base context, except that
 * classes and resources come from the plugin, so that the framework finds plugin classes by name.
 */
public class PluginBaseContext extends ContextWrapper {

	private final CocosPlayPluginContext pluginContext;

	public PluginBaseContext(Context base, CocosPlayPluginContext pluginContext) {
		super(base);
		this.pluginContext = pluginContext;
	}

	@Override
	public ClassLoader getClassLoader() {
		return pluginContext.getClassLoader();
	}

	@Override
	public Resources getResources() {
		return pluginContext.getResources();
	}

	@Override
	public AssetManager getAssets() {
		return pluginContext.getAssets();
	}
}
