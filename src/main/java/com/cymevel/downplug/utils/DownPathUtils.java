package com.cymevel.downplug.utils;

import android.content.Context;

import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.text.TextUtil;

import java.io.File;

/**
 * 下载路径设置: the download folder and the number of downloads run at once, kept in the
 * preferences.
 */
public class DownPathUtils {

	public static final DownPathUtils pathUtils = new DownPathUtils();

	private static final String PREFERENCES_NAME = "downplug";
	private static final String KEY_STORE_PATH = "storePath";
	private static final String KEY_MAX_TASK_CNT = "maxTaskCnt";
	private static final int DEFAULT_MAX_TASK_CNT = 2;

	public void setDefaultStorePath(Context aContext, String aPath) {
		new PreferencesUtil(aContext, PREFERENCES_NAME).putString(KEY_STORE_PATH, aPath);
	}

	/** The chosen folder, ending in "/", else the app's download folder; made when missing. */
	public String getDefaultStorePath(Context aContext) {
		String _path = new PreferencesUtil(aContext, PREFERENCES_NAME).getString(KEY_STORE_PATH);
		if (TextUtil.isEmpty(_path)) {
			_path = FileUtil.getSavePath() + "download/";
		} else if (!_path.endsWith("/")) {
			_path += "/";
		}
		new File(_path).mkdirs();
		return _path;
	}

	public void setDefaultMaxTaskCnt(Context aContext, int aMaxTaskCnt) {
		new PreferencesUtil(aContext, PREFERENCES_NAME).putInt(KEY_MAX_TASK_CNT, aMaxTaskCnt);
	}

	public int getDefaultMaxTaskCnt(Context aContext) {
		return new PreferencesUtil(aContext, PREFERENCES_NAME).getInt(KEY_MAX_TASK_CNT, DEFAULT_MAX_TASK_CNT);
	}
}
