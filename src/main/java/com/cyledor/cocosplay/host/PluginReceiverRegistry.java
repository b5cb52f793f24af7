/*
 * Registers one proxy broadcast receiver for each receiver entry in a plugin's parsed package.
 * Each proxy is built from the plugin context's class loader and the receiver class name, and is
 * registered on that context with the merged filter. The proxies are stored per package in a
 * static map so that unregisterReceivers can remove exactly those receivers later.
 */
package com.cyledor.cocosplay.host;

import android.content.IntentFilter;

import com.cyledor.cocosplay.host.plugin.broadcast.CocosPlayPluginBroadcastReceiver;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginReceiverRegistry {
	private static Map<String, List<CocosPlayPluginBroadcastReceiver>> receiversByPackage = new HashMap<String, List<CocosPlayPluginBroadcastReceiver>>();
	
	public static void registerReceivers(final CocosPlayPluginContext context, final String pluginPackageName) {
		List<PluginActivityFilter> activityFilters = CocosPlayPluginContext.getPluginPackage(pluginPackageName).getReceivers();
		List<CocosPlayPluginBroadcastReceiver> pluginReceivers = new ArrayList<CocosPlayPluginBroadcastReceiver>();
		// The list is stored before registration starts. A second call for the same package
		// replaces the stored list, so a later unregister sees only the newest receivers.
		receiversByPackage.put(pluginPackageName, pluginReceivers);
		for(PluginActivityFilter pfi : activityFilters) {
			final String cn = pfi.getClassName();
			final IntentFilter intentFilter = pfi.getIntentFilter();
			final CocosPlayPluginBroadcastReceiver pluginReceiver = new CocosPlayPluginBroadcastReceiver(context.getClassLoader(), cn); 
			// Registration goes through the plugin context, so unregistering must use a context
			// that accepts the same receiver objects.
			context.registerReceiver(pluginReceiver, intentFilter);
			pluginReceivers.add(pluginReceiver);
		}
	}
	
	public static void unregisterReceivers(final CocosPlayPluginContext context, final String pluginPackageName) {
		
		// An unknown package unregisters nothing, and the remove call that follows is then
		// harmless.
		final List<CocosPlayPluginBroadcastReceiver> pluginReceivers = receiversByPackage.get(pluginPackageName);
		if(pluginReceivers != null) {
			for(CocosPlayPluginBroadcastReceiver pluginReceiver : pluginReceivers) {
				context.unregisterReceiver(pluginReceiver);
			}
		}
		receiversByPackage.remove(pluginPackageName);
	}
}
