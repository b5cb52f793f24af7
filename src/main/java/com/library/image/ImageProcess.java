package com.library.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片地址处理：相册图片的文件路径，论坛图片的完整地址
 */
public class ImageProcess {
	/** Where the forum's uploaded images are served; a link without a host is under it. */
	private static final String FORUM_IMAGE_HOST = "http://image.gamecenter.example/Upload/";

	/**
	 * The file behind a picture picked from the gallery: a file Uri gives its path, a content Uri
	 * the path the media store holds for it. Null when neither is known.
	 */
	public static String getGalleryPhotoPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** A full address stays as it is; a path is taken as one on the forum's image server. */
	public static String getForumImageUrl(String imageLink) {
		if (imageLink == null || imageLink.startsWith("http")) {
			return imageLink;
		}
		return FORUM_IMAGE_HOST + (imageLink.startsWith("/") ? imageLink.substring(1) : imageLink);
	}
}
