package com.library.image;

import android.graphics.drawable.Drawable;

import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.text.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载到本地文件，以及从本地文件读图
 */
public class ImageDownload {

	/**
	 * Downloads aUrl into the folder aDir, named as FileUtil.getPhotoPath names it, and waits
	 * for it: call it off the main thread. A file already there is kept. Returns the file, or
	 * null when the download fails (a part written is removed).
	 */
	public static File loadImageFromUrl(String aDir, String aUrl) {
		if (TextUtil.isEmpty(aUrl)) {
			return null;
		}
		File file = new File(FileUtil.getPhotoPath(aDir, aUrl));
		if (file.exists()) {
			return file;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(aUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The picture in the file, or null when there is none or it can't be read. */
	public static Drawable getLocalDrawable(String aPath) {
		if (TextUtil.isEmpty(aPath) || !new File(aPath).exists()) {
			return null;
		}
		return Drawable.createFromPath(aPath);
	}
}
