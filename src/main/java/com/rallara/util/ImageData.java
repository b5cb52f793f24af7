package com.rallara.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One image to show: where it comes from, the view and size it is shown at, and the loader that
 * fetches it when no cached copy is on disk.
 */
public class ImageData {

	public Context context;

	public int width;

	public int height;

	public ImageView imageView;

	public String url;

	public String fromPath;

	public ImageLoader imageLoader;

	public DisplayImageOptions options;
}
