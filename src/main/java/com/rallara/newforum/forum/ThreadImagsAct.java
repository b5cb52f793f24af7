/*
 * Full-screen image gallery for forum posts: the URL list and start index arrive as the intent
 * extras "data" and "position", and each URL becomes one ViewPager page. pagerPosition tracks the
 * selected page and drives both the "n/total" title and the save action, so onPageSelected must
 * keep it current. Each page loads its image through ImageLoader into a zoomable PhotoView,
 * switching to a web view for GIFs on platform versions above API 10. Tapping the photo closes the
 * screen, and the save action reloads the current URL and writes the bitmap to the photo album.
 */
package com.rallara.newforum.forum;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.util.FileUtils;
import com.rallara.view.NoZoomWebView;
import com.rallara.view.photoview.HackyViewPager;
import com.rallara.view.photoview.PhotoView;
import com.rallara.view.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ThreadImagsAct extends BaseActivity implements ViewPager.OnPageChangeListener {
	// 图片viewpager
	@InjectView(R.id.viewpage)
	HackyViewPager mHackyViewPager;
	/**
	 * Image URLs, one per page, also indexed by pagerPosition when saving.
	 */
	private ArrayList<String> mDatas;
	// 图片序号
	private int pagerPosition;
	DisplayImageOptions options;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_imgs_layout);
		init();
	}

	private void getIntentData() {
		// The "data" extra must be present: without it mDatas stays null and init fails at
		// mDatas.size(). The position defaults to 0.
		mDatas = (ArrayList<String>) getIntent().getSerializableExtra("data");
		pagerPosition = getIntent().getIntExtra("position", 0);
	}

	@Override
	protected void setupView() {
	}

	@Override
	protected void init() {
		getIntentData();
		initTitleView();
		title_back.setVisibility(View.VISIBLE);
		// The integer addition happens before string concatenation, so position 2 with 5 images
		// shows "3/5".
		title_content.setText(pagerPosition + 1 + "/" + mDatas.size());
		title_notice.setBackgroundResource(R.drawable.action_bar_userinfo_save_img_bg);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);

		// Pages are reset before loading, decoded without downscaling, stored as RGB_565 to save
		// memory, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		mHackyViewPager.setOnPageChangeListener(this);
		mHackyViewPager.setAdapter(new ImagePagerAdapter(mDatas));
		// Called after the adapter is set so the pager opens on the requested image rather than
		// the first.
		mHackyViewPager.setCurrentItem(pagerPosition);
		title_notice.setOnClickListener(this);
	}

	private void updateTile() {
		title_content.setText(pagerPosition + 1 + "/" + mDatas.size());
	}

	public class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> images;

		public ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.fl_forum_imges_item_layout, view, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			final NoZoomWebView gif = (NoZoomWebView) imageLayout.findViewById(R.id.gif);
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			// Each page starts with the GIF view, the photo and the spinner all hidden; the load
			// listener then shows the spinner and, on success, whichever view suits the URL.
			gif.setBackgroundColor(getResources().getColor(R.color.transparent));
			gif.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
			// 获取图片
			ImageLoader.getInstance().displayImage(images.get(position), imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(ThreadImagsAct.this, message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							// The PhotoView is used for non-GIF URLs and on API 10 or lower;
							// otherwise the web view renders the markup from getLoadGifUrl, with
							// the app's asset folder as base URL.
							if (!images.get(position).endsWith(".gif") || Build.VERSION.SDK_INT <= 10) {
								imageView.setVisibility(View.VISIBLE);

							} else {
								gif.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
								gif.loadDataWithBaseURL("file:///android_asset/", gif.getLoadGifUrl(images.get(position)),
										"text/html", "utf-8", null);
							}

						}
					});

			// The returned layout itself is the page key, which isViewFromObject compares by
			// equality and destroyItem removes from the pager.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the shared index current so the title and the save action refer to the visible
		// page.
		pagerPosition = position;
		updateTile();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_icon_notice:
			// Loads the current page's URL again through ImageLoader and saves the resulting
			// bitmap; failures and cancellations are ignored without feedback.
			ImageLoader.getInstance().loadImage(mDatas.get(pagerPosition),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							String urlString = mDatas.get(pagerPosition);
							// The file name is everything after the last slash, e.g. "a/b/pic.jpg"
							// gives "pic.jpg"; with no slash lastIndexOf returns -1 and the whole
							// string is used.
							int start = urlString.lastIndexOf("/");
							String imageName = urlString.substring(start + 1);
							FileUtils.savePhotoToAlbum(ThreadImagsAct.this, imageName, bitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	protected void reloadData() {
	}
}
