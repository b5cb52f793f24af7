package com.rallara.util;

import com.library.app.App;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cymevel.kit.file.FileUtil;

/**
 * The app's folders and the image server's addresses.
 */
public class ConstUtil {

	/** The app's folder on the SD card (internal storage when there is none), ending in "/". */
	public static final String SDCARD_PATH = FileUtil.getSavePath();

	/** Where downloads are stored unless the user picked another folder. */
	public static final String DEFAULT_STORE_PATH = SDCARD_PATH + "download/";

	/** Files fetched for notices, such as push pictures. */
	public static final String FILE_DIR = SDCARD_PATH + "file/";

	/** The user-action statistics files (com.calsario). */
	public static final String DATA_FILE_PATH = SDCARD_PATH + "data/";

	public static final String LOG_FILE_PATH = FileUtil.LOG_FILE_PATH;

	/** The image loader's disk cache, the one the settings screen measures and clears. */
	public static final String IMAGE_CACHE = App.getContext() == null ? FileUtil.CACHE_FILE_PATH
			: StorageUtils.getCacheDirectory(App.getContext()).getAbsolutePath();

	/** The image server; a path the server gives without it is taken as relative to it. */
	public static final String IMAGE_URL = "http://image.gamecenter.example/Upload/";

	public static String getImageUrl(String url) {
		if (url == null || url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return IMAGE_URL + (url.startsWith("/") ? url.substring(1) : url);
	}

	public static String getGiftImageUrl(String url) {
		return getImageUrl(url);
	}

	/** The picture of a member who has not set one: the default face numbered id. */
	public static String getImageUrlFormm(String id) {
		return IMAGE_URL + "face/" + id + ".png";
	}
}
