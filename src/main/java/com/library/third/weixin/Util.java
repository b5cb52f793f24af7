package com.library.third.weixin;

import android.graphics.Bitmap;

import com.cymevel.kit.graphic.BitmapUtils;

/**
 * 微信分享的缩略图工具
 */
public class Util {

	/** PNG bytes of the bitmap, which is recycled afterwards when needRecycle is set. */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		byte[] result = BitmapUtils.bitmapToByte(bmp);
		if (needRecycle && bmp != null) {
			bmp.recycle();
		}
		return result;
	}
}
