/*
 * Captures a parsed component's class name and whether the component's own info declares a process
 * name.
 */
package com.cyledor.cocosplay.host;

import android.content.pm.PackageParser;

public class PluginActivityInfo {
	public boolean hasProcessName;
	public String className;
	
	public PluginActivityInfo(PackageParser.Activity activity) {
		className = activity.className;
		hasProcessName = (activity.info.processName != null);
	}
}
