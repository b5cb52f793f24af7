package com.library.image;

import android.content.Context;

import com.core.bitmap.core.BitmapDisplayConfig;

/**
 * One image setting per process: the display config (largest height, round corners) that the
 * screens read. Images themselves are loaded by the image loader (App.imgeLoader).
 */
public class FinalBitmap {
	private static FinalBitmap mFinalBitmap;

	private final BitmapDisplayConfig mDisplayConfig = new BitmapDisplayConfig();

	public static FinalBitmap create(Context context) {
		return create(context, null, 0);
	}

	/**
	 * The first call makes the instance; later calls return it unchanged. The cache folder and
	 * memory share are the image loader's business, so they are not used here.
	 */
	public static synchronized FinalBitmap create(Context context, String diskCachePath,
			float memoryCacheSizePercent) {
		if (mFinalBitmap == null) {
			mFinalBitmap = new FinalBitmap();
		}
		return mFinalBitmap;
	}

	public FinalBitmap configBitmapMaxHeight(int bitmapHeight) {
		mDisplayConfig.setBitmapHeight(bitmapHeight);
		return this;
	}

	public BitmapDisplayConfig getDisplayConfig() {
		return mDisplayConfig;
	}
}
