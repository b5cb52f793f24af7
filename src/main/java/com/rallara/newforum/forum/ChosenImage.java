package com.rallara.newforum.forum;

import java.io.File;

/**
 * 选中或拍下的一张图片：原图路径和缩小后的副本路径
 */
public class ChosenImage {

	private String filePathOriginal;
	private String fileThumbnailSmall;

	public ChosenImage(String filePathOriginal, String fileThumbnailSmall) {
		this.filePathOriginal = filePathOriginal;
		this.fileThumbnailSmall = fileThumbnailSmall;
	}

	public String getFilePathOriginal() {
		return filePathOriginal;
	}

	public String getFileThumbnailSmall() {
		return fileThumbnailSmall;
	}

	/** The size of the file in bytes, 0 when there is none. */
	public long getFileSize(String path) {
		return new File(path).length();
	}
}
