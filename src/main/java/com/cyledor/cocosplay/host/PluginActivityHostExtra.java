package com.cyledor.cocosplay.host;

import android.app.Activity;

/**
 * Adds onPluginPostCreate, which takes an Activity, on top of the extended activity host contract.
 */
public interface PluginActivityHostExtra extends PluginActivityHostExtended {
    
    void onPluginPostCreate(Activity leafActivity);
}
