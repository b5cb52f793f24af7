/*
 * Mutable holder that pairs a parsed service entry with its name and a started flag.
 */
package com.cyledor.cocosplay.host;

import android.content.pm.PackageParser;

public class PluginServiceInfo {
    public boolean started;
    public String serviceName;
    public PackageParser.Service service;
}
