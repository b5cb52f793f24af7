/*
 * Wraps the native patch functions in libbspatch.so, which the static block loads from
 * CocosPlayPaths.libsDir when the class is first used; if the load fails, the class cannot be
 * used. A patch can come from a diff file or from an in-memory buffer. applyPatchAndInstall
 * patches from files, then opens the system installer on the output if that file exists.
 */
package com.cyledor.cocosplay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyledor.cocosplay.CocosPlayPaths;

import java.io.File;

public class DiffPatchTool {
	/**
	 * 用于从内存的差分包接口
	 */
	public int applyPatchWithBuffer(String oldPath, String newPath, byte[] diff, int diffLength) {
		// Returns the native status code unchanged; its meaning is set by the native library.
		return applyPatchJni2(oldPath, newPath, diff, diffLength);
	}

	/**
	 * 用于外置存储文件的差分包接口
	 */
	public void applyPatchFiles(String oldPath, String newPath, String diffPath) {
		applyPatchJni(oldPath, newPath, diffPath);
	}

	/**
	 * 打补丁并安装
	 */
	public void applyPatchAndInstall(Context context, String oldPath, String newPath, String diffPath) {
		applyPatchJni(oldPath, newPath, diffPath);
		
		File outFile = new File(newPath);
		// The file-based native call returns nothing, so the presence of the output file is the
		// only check before installing.
		if (outFile.exists()) {
			installApk(context, outFile);
		}
	}

	/**
	 * 使用JNI方式进行打补丁
	 */
	native void applyPatchJni(String oldPath, String newPath, String diffPath);

	/**
	 * 使用JNI方式以内存中的差分数据打补丁
	 */
	native int applyPatchJni2(String oldPath, String newPath, byte[] diff,
			int diffLength);

	/**
	 * 安装apk
	 */
	private void installApk(Context context, File apkFile) {
		try {
			Uri uri = Uri.fromFile(apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets startActivity work when the context is not an Activity; any failure to
			// start the installer is printed and swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static {
		System.load(CocosPlayPaths.libsDir + File.separator + "libbspatch.so");
	}

}
