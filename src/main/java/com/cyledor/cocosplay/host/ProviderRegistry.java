/*
 * Holds one static map from authority to proxy provider. registerProviders builds a
 * ProxyContentProvider for each provider in the tagged plugin package, which loads its delegate
 * immediately, and stores it under its authority. The lookup and removal methods use that same
 * key.
 */
package com.cyledor.cocosplay.host;

import android.content.pm.PackageParser;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

import java.util.HashMap;
import java.util.Map;

public final class ProviderRegistry {

    private static Map<String, ProxyContentProvider> providers = new HashMap<String, ProxyContentProvider>();

    public static void registerProviders(CocosPlayPluginContext pluginContext, ClassLoader classLoader, String tag) {
        Map<String, PackageParser.Provider> ciMap = CocosPlayPluginContext.getPluginPackage(tag).getProviders();
        for (String clsName : ciMap.keySet()) {
            PackageParser.Provider providerInfo = ciMap.get(clsName);
            ProxyContentProvider provider = new ProxyContentProvider(classLoader, providerInfo, pluginContext);
            // A later provider with the same authority replaces the earlier one in the map.
            providers.put(providerInfo.info.authority, provider);
        }
    }

    public static void unregisterProviders(String pkg) {
        providers.remove(pkg);
    }

    public static ProxyContentProvider getProvider(String pkg) {
        return providers.get(pkg);
    }

    public static boolean hasProvider(String pkg) {
        return providers.keySet().contains(pkg);
    }

}
