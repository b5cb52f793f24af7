package com.rallara.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image display options for the image loader: the given drawable stands while an image loads, and
 * in place of a missing or failed one; images are kept in memory and on disk.
 */
public class DisplayOptions {

	/** Corner radius, in pixels, of getRoundedDisplayOptions(int). */
	private static final int DEFAULT_ROUND_RADIUS = 10;

	public static DisplayImageOptions getDefaultDisplayOptions(int resId) {
		return getBuilder(resId).build();
	}

	public static DisplayImageOptions getRoundedDisplayOptions(int resId) {
		return getRoundedDisplayOptions(resId, DEFAULT_ROUND_RADIUS);
	}

	public static DisplayImageOptions getRoundedDisplayOptions(int resId, int radius) {
		return getBuilder(resId).displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	private static DisplayImageOptions.Builder getBuilder(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisc(true);
	}
}
