package com.core.baspatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cymevel.kit.file.FileUtil;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 增量升级：下载的是对已安装版本apk的bsdiff补丁时，用它和旧apk合成新apk。旧apk先复制一份
 * 到缓存目录(old apk)，合成成功后删掉；失败时留着，由doRemoveOldApk删除。bspatch本身交给
 * jbsdiff去做。
 */
public class BaspatchUtil {
	private static final String OLD_APK_FOLDER = FileUtil.CACHE_FILE_PATH + "baspatch/";

	/** Whether the package is installed, so a patch has an apk to apply to. */
	public static boolean isExistsOldPkg(Context context, String packageName) {
		return getInstalledApk(context, packageName) != null;
	}

	private static File getInstalledApk(Context context, String packageName) {
		if (packageName == null || packageName.trim().length() == 0) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName.trim(), 0);
			File apk = info.sourceDir == null ? null : new File(info.sourceDir);
			return apk != null && apk.exists() ? apk : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static File getOldApk(String packageName) {
		return new File(OLD_APK_FOLDER, packageName + ".apk");
	}

	/** Removes the copy of the installed apk kept for the package's patch. */
	public static void doRemoveOldApk(Context context, String packageName) {
		getOldApk(packageName).delete();
	}

	/**
	 * Applies patchFile to the package's installed apk and writes the new apk to newApk (which may
	 * be patchFile itself). False when the package isn't installed or the patch doesn't fit it.
	 */
	public static boolean patch(Context context, String packageName, File patchFile, File newApk) {
		File oldApk = getOldApk(packageName);
		try {
			if (!oldApk.exists()) {
				File installed = getInstalledApk(context, packageName);
				if (installed == null) {
					return false;
				}
				oldApk.getParentFile().mkdirs();
				Files.copy(installed.toPath(), oldApk.toPath());
			}
			byte[] oldBytes = Files.readAllBytes(oldApk.toPath());
			byte[] patchBytes = Files.readAllBytes(patchFile.toPath());
			newApk.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(newApk);
			try {
				Patch.patch(oldBytes, patchBytes, out);
			} finally {
				out.close();
			}
			oldApk.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
