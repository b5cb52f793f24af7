package com.cyledor.cocosplay.host;

/**
 * The holder of a hosted plugin component under the names that the tab and service hosts use.
 */
public class PluginComponentHolder extends PluginServiceHolder {

	public void setComponentClass(Class<?> cls) {
		setTargetClass(cls);
	}

	public void setComponentInstance(Object instance) {
		setTarget(instance);
	}

	public Object getComponentInstance() {
		return getPluginInstance();
	}
}
