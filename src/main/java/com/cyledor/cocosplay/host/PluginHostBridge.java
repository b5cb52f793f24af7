/*
 * Declares the service and activity operations a plugin host offers: starting, stopping, binding
 * and unbinding plugin services, starting a plugin activity for a result, and reporting whether
 * the component is remote.
 */
package com.cyledor.cocosplay.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Plugin host bridge (service and activity). 
 */

public interface PluginHostBridge {
    ComponentName startPluginService(Intent service);

    boolean isRemoteComponent();

    boolean unBindPluginService(ServiceConnection conn);

    boolean stopPluginService(Intent service);

    boolean bindPluginService(Intent service, ServiceConnection conn, int flags);

    void startPluginActivityForResult(Intent intent, int requestCode, boolean isCrossOrientation);
}
