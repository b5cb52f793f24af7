/*
 * Extends the activity host contract with an onPluginReady callback that takes an Activity.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;

public interface PluginActivityHostExtended extends PluginActivityHost {

    void onPluginReady(Activity leafActivity);
}
