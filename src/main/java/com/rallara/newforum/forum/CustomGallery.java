package com.rallara.newforum.forum;

/**
 * 相册里的一张图片：文件路径和是否已选中
 */
public class CustomGallery {

	public String sdcardPath;

	public boolean isSeleted;
}
