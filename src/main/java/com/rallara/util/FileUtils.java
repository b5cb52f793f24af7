package com.rallara.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.library.app.AppToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture from the forum into the phone's album.
 */
public class FileUtils {

	/**
	 * Writes the bitmap as a JPEG named imageName into the pictures folder, tells the media
	 * scanner, and toasts where it went.
	 */
	public static boolean savePhotoToAlbum(Context context, String imageName, Bitmap bitmap) {
		if (bitmap == null) {
			AppToast.getToast().show("图片保存失败");
			return false;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gamecenter");
		File file = new File(dir, imageName);
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			AppToast.getToast().show("图片保存失败");
			return false;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		AppToast.getToast().show("图片已保存到" + dir.getAbsolutePath());
		return true;
	}
}
