package com.library.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 异步加载图片：在后台取图，取到后显示在ImageView上。交给图片加载器(App.imgeLoader，同一个
 * ImageLoader实例)去取，它带内存和磁盘缓存。
 */
public class AsyncImageLoader {

	public void setViewImage(Context context, ImageView imageView, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		// App sets the loader up at start; a screen started on its own gets the default setup.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage(url, imageView);
	}
}
