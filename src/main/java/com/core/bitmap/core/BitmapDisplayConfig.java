package com.core.bitmap.core;

/**
 * How a bitmap is shown: the largest height it is decoded to, and whether its corners are rounded.
 */
public class BitmapDisplayConfig {
	private int bitmapHeight;
	private boolean roundCorner;
	private float roundPx;

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public boolean isRoundCorner() {
		return roundCorner;
	}

	public float getRoundPx() {
		return roundPx;
	}
}
