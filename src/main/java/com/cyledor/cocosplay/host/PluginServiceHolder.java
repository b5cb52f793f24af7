package com.cyledor.cocosplay.host;

/**
 * Holds the plugin component (activity or service) that a host runs, with its class, so that the
 * host can forward lifecycle calls to it by reflection.
 */
public class PluginServiceHolder {

	private Class<?> pluginClass;
	private Object pluginInstance;

	public Class<?> getPluginClass() {
		return pluginClass;
	}

	public Object getPluginInstance() {
		return pluginInstance;
	}

	public void setTargetClass(Class<?> cls) {
		pluginClass = cls;
	}

	public void setTarget(Object instance) {
		pluginInstance = instance;
	}
}
