package com.rallara.dplug.util;

import android.content.Context;

import com.rallara.dplug.downloadTask.DownloadFileInfo;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 存储路径工具: the download folder, the file type of a download, and the new file a download is
 * saved in.
 */
public class StorePathUtils {

	/** The download folder, ending in "/"; StorePathCfgEngine keeps the one chosen. */
	public static String DEFAULT_DL_SUBDIR = FileUtil.getSavePath() + "download/";

	public static final Random randNum = new Random();

	public static final int APK_TYPE = 1;
	private static final int OTHER_TYPE = 0;
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
	private static final int STATUS_FILE_ERROR = 492;
	private static final int STATUS_INSUFFICIENT_SPACE = 498;
	private static final Pattern DISPOSITION_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?",
			Pattern.CASE_INSENSITIVE);

	public static int getFileType(String mimeType) {
		return APK_MIME_TYPE.equals(mimeType) ? APK_TYPE : OTHER_TYPE;
	}

	/**
	 * Makes a new empty file in the download folder, named after the Content-Disposition, else the
	 * last part of the location or the URL, with "-1", "-2"... before the extension when the name is
	 * taken. No file (and a status) when the folder can't be written or lacks the room.
	 */
	public static DownloadFileInfo generateSaveFile(Context context, String url, String hint,
			String contentDisposition, String contentLocation, String mimeType, int destination,
			int contentLength) {
		File folder = new File(DEFAULT_DL_SUBDIR);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return new DownloadFileInfo(null, null, STATUS_FILE_ERROR);
		}
		if (contentLength > 0 && folder.getUsableSpace() < contentLength) {
			return new DownloadFileInfo(null, null, STATUS_INSUFFICIENT_SPACE);
		}
		String name = fileName(url, contentDisposition, contentLocation);
		if (APK_MIME_TYPE.equals(mimeType) && !name.toLowerCase().endsWith(".apk")) {
			name += ".apk";
		}
		int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
		File file = new File(folder, name);
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name.substring(0, dot) + "-" + i + name.substring(dot));
		}
		try {
			if (!file.createNewFile()) {
				return new DownloadFileInfo(null, null, STATUS_FILE_ERROR);
			}
		} catch (IOException e) {
			return new DownloadFileInfo(null, null, STATUS_FILE_ERROR);
		}
		return new DownloadFileInfo(file.getAbsolutePath(), null, 0);
	}

	private static String fileName(String url, String contentDisposition, String contentLocation) {
		if (contentDisposition != null) {
			Matcher matcher = DISPOSITION_NAME.matcher(contentDisposition);
			if (matcher.find()) {
				return new File(matcher.group(1).trim()).getName();
			}
		}
		String path = (contentLocation != null ? contentLocation : url).split("[?#]")[0];
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? "download" : name;
	}
}
