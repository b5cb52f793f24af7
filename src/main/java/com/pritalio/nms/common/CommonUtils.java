package com.pritalio.nms.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Storage path and asset images for the push engine and its rich-push prompt.
 */
public final class CommonUtils {

	/**
	 * The external storage root, or "" when no card is mounted.
	 */
	public static String getSDCardPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Decodes an image from the package's assets; null when the file is missing or unreadable.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			NmsUtils.error(Consts.PritalioTag.tool, "asset " + fileName + " not readable: " + e.getMessage());
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
