package com.library.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cymevel.kit.apk.PackageUtil;

/**
 * Installing, opening and uninstalling the games: the system installer on a downloaded apk, a
 * game's launcher activity, the system uninstaller.
 */
public class SoftHandler {

	/** Opens the system installer on the downloaded file of the package. */
	public static void install(Context aContext, String aPackageName, String aApkPath) {
		PackageUtil.openFile(aContext, aApkPath);
	}

	public static boolean startUp(Context aContext, String aPackageName) {
		return PackageUtil.startUp(aContext, aPackageName);
	}

	public static boolean isPackageInstalled(Context aContext, String aPackageName) {
		return PackageUtil.isPackageInstalled(aContext, aPackageName);
	}

	/** The package the apk file holds; "" when it holds none. */
	public static String getPackageName(Context aContext, String aApkPath) {
		PackageInfo _info = PackageUtil.getUninstallPackageInfo(aContext, aApkPath);
		return _info == null ? "" : _info.packageName;
	}

	/** The package is installed, at the apk's version or a later one. */
	public static boolean isInstalledByPath(Context aContext, String aApkPath, String aPackageName) {
		PackageInfo _installed = PackageUtil.getPackageInfo(aContext, aPackageName);
		if (_installed == null) {
			return false;
		}
		PackageInfo _apk = PackageUtil.getUninstallPackageInfo(aContext, aApkPath);
		return _apk == null || _installed.versionCode >= _apk.versionCode;
	}

	/** The older version's form, without the name. */
	public static void showToUninstall(Context aContext, String aPackageName) {
		showToUninstall(aContext, aPackageName, null);
	}

	/** Asks the system to uninstall the game; the name is the one the screen shows. */
	public static void showToUninstall(Context aContext, String aPackageName, String aName) {
		Intent _intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + aPackageName));
		_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aContext.startActivity(_intent);
	}
}
