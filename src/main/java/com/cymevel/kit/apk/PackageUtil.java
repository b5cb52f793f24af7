package com.cymevel.kit.apk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 已安装应用和 apk 文件的查询、启动与安装，经由 PackageManager<br/>
 */
public class PackageUtil {
    public static PackageInfo getPackageInfo(Context aContext, String aPackageName) {
        try {
            return aContext.getPackageManager().getPackageInfo(aPackageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context aContext, String aPackageName) {
        return aPackageName != null && getPackageInfo(aContext, aPackageName) != null;
    }

    public static List<PackageInfo> getInstallApp(Context aContext) {
        return new ArrayList<PackageInfo>(aContext.getPackageManager().getInstalledPackages(0));
    }

    /** The installed version name; null when the package is not installed. */
    public static String getInstalledVersion(Context aContext, String aPackageName) {
        return getVersionName(aContext, aPackageName);
    }

    public static String getVersionName(Context aContext, String aPackageName) {
        PackageInfo _info = getPackageInfo(aContext, aPackageName);
        return _info == null ? null : _info.versionName;
    }

    /** The installed version code; 0 when the package is not installed. */
    public static int getVersionCode(Context aContext, String aPackageName) {
        PackageInfo _info = getPackageInfo(aContext, aPackageName);
        return _info == null ? 0 : _info.versionCode;
    }

    /** The version code a version text stands for ("code/name" as the server gives it, or digits alone); 0 for none. */
    public static int getVersionCodeInt(String aVersion) {
        try {
            return Integer.parseInt(aVersion.split("/")[0].replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static Drawable getApkIcon(Context aContext, String aPackageName) {
        try {
            return aContext.getPackageManager().getApplicationIcon(aPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApkLable(Context aContext, String aPackageName) {
        try {
            PackageManager _pm = aContext.getPackageManager();
            return _pm.getApplicationLabel(_pm.getApplicationInfo(aPackageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package of an apk file; null when it is no apk. */
    public static PackageInfo getUninstallPackageInfo(Context aContext, String aApkPath) {
        PackageInfo _info = aContext.getPackageManager().getPackageArchiveInfo(aApkPath, 0);
        if (_info != null && _info.applicationInfo != null) {
            _info.applicationInfo.sourceDir = aApkPath;
            _info.applicationInfo.publicSourceDir = aApkPath;
        }
        return _info;
    }

    public static Drawable getUninstallApkIcon(Context aContext, String aApkPath) {
        PackageInfo _info = getUninstallPackageInfo(aContext, aApkPath);
        if (_info == null || _info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo _app = _info.applicationInfo;
        return _app.loadIcon(aContext.getPackageManager());
    }

    /** Starts the package's launcher activity; false when it has none. */
    public static boolean startUp(Context aContext, String aPackageName) {
        Intent _intent = aContext.getPackageManager().getLaunchIntentForPackage(aPackageName);
        if (_intent == null) {
            return false;
        }
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(_intent);
        return true;
    }

    /** Opens the system installer on the apk file. */
    public static void openFile(Context aContext, String aApkPath) {
        Intent _intent = new Intent(Intent.ACTION_VIEW);
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.setDataAndType(Uri.fromFile(new File(aApkPath)), "application/vnd.android.package-archive");
        try {
            aContext.startActivity(_intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
