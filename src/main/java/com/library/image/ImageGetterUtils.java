package com.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Html图片获取：文本里的图片先占一个空位，由图片加载器在后台取到后填进去，再让TextView重排。
 */
public class ImageGetterUtils implements Html.ImageGetter {
	private Context mContext;
	private TextView mTextView;

	public ImageGetterUtils(Context context, TextView textView) {
		mContext = context;
		mTextView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable drawable = new UrlDrawable();
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
		}
		loader.loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				drawable.mDrawable = new BitmapDrawable(mContext.getResources(), loadedImage);
				drawable.mDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				// Setting the same text again lays the spans out anew with the image's size.
				mTextView.setText(mTextView.getText());
			}
		});
		return drawable;
	}

	/** Stands in the text for an image until it arrives, then draws it. */
	@SuppressWarnings("deprecation")
	static class UrlDrawable extends BitmapDrawable {
		Drawable mDrawable;

		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			}
		}
	}
}
