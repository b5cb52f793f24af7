package com.cyledor.cocosplay.host;

import android.app.Activity;

/**
 * Adds onPluginReady to the base activity host directly, without going through the extended
 * contract.
 */
public interface PluginActivityHostLegacy extends PluginActivityHost {
	
	void onPluginReady(Activity hostActivity);
	
}
