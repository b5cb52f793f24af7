package com.library.third.weixin;

import com.cymevel.kit.file.FileUtil;

/**
 * 分享用到的常量
 */
public class Constants {
	/** Folder of the cached images a share takes its thumbnail from. */
	public static final String IMAGE_PATH = FileUtil.CACHE_FILE_PATH;
}
