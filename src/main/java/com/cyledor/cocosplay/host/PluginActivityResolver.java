/*
 * Looks up plugin activity metadata: ActivityInfo, theme and screen orientation. PackageInfo
 * objects are built once per package name and kept in a static cache shared by all resolver
 * instances. Every lookup goes through loadPackageInfo and then scans the package's activities
 * array for a matching class name.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves themes, orientations and activity infos of plugin packages.
 */
public final class PluginActivityResolver {

    /**
     * The cache is static, so cached entries outlive any single resolver. Nothing in this class
     * removes them.
     */
    private static Map<String, PackageInfo> packageInfoCache = new HashMap<String, PackageInfo>();

    // get plugin activity info.
    public ActivityInfo findActivityInfo(Context context, String packageName, String activityName) {
        ActivityInfo ai = null;
        PackageInfo pi = loadPackageInfo(context, packageName);
        if (pi != null) {
            ActivityInfo activities[] = pi.activities;
            for (ActivityInfo info : activities) {
                // The match here is exact and case-sensitive, whereas getScreenOrientation ignores
                // case.
                if (info.name.equals(activityName)) {
                    ai = info;
                    break;
                }
            }
        }
        return ai;
    }

    public int getActivityTheme(Context context, String packageName,
            String activityName) {
        // This default is returned only when no package info is available.
        int theme = android.R.style.Theme_NoTitleBar;

        PackageInfo pi = loadPackageInfo(context, packageName);
        if (pi != null) {
            ApplicationInfo app = pi.applicationInfo;
            ActivityInfo[] activities = pi.activities;
            for (ActivityInfo activity : activities) {
                if (activity.name.equals(activityName)) {
                    theme = activity.theme;
                    // A theme of 0 means the activity declares no theme of its own, so the
                    // application theme is used. For example, activity theme 0 with application
                    // theme T returns T.
                    if (theme == 0) {
                        theme = pi.applicationInfo.theme;
                    }
                    return theme;
                }
            }
            // When the activity is not found in the package, the application theme is returned
            // instead of the default.
            return app.theme;
        }
        return theme;
    }

    public PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if ((packageInfo = loadPackageInfo(context, packageName)) == null) {
            return null;
        }
        return packageInfo;
    }

    public int getScreenOrientation(Context context, String packageName,
            String activityName) {
        // Stays -1 when no activity name matches.
        int orientation = -1;
        PackageInfo pi = loadPackageInfo(context, packageName);
        ActivityInfo[] activities = pi.activities;
        for (ActivityInfo activity : activities) {
            if (activity.name.equalsIgnoreCase(activityName)) {
                orientation = activity.screenOrientation;
                break;
            }
        }
        return orientation;
    }

    private PackageInfo loadPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        // The cache is keyed by package name only. Once an entry exists, the context passed to
        // later calls is ignored.
        if (packageInfoCache.containsKey(packageName)) {
            pi = packageInfoCache.get(packageName);
        } else {
            pi = new PluginPackageInfo(context, packageName);
            packageInfoCache.put(packageName, pi);
        }
        return pi;
    }

}
