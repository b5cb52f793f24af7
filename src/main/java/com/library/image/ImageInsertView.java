/*
 * Drives an image picker: show() offers camera capture or gallery selection through
 * ImageCaptureUtil. doOnResultActivity, which the host Activity must call with its activity
 * results, turns the returned image into three bitmaps. mPicOriginal holds the size-limited full
 * image, mPicSmall a level 1 thumbnail and mPicMid a level 2 one. Each bitmap is shown in its
 * ImageView when that view has been set. Old bitmaps are recycled and the views hidden before a
 * new image loads, and finish releases them when the host is done.
 */
package com.library.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.apk.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageInsertView {

	public static String TAG = "gameusercenter.ImageInsertView";

	/**
	 * Set together in doOnResultActivity and cleared together. Only mPicOriginal is checked before
	 * all three are recycled, so they are expected to be all null or all non-null.
	 */
	protected Bitmap mPicOriginal = null;
	protected Bitmap mPicSmall = null;
	protected Bitmap mPicMid = null;
	
	/**
	 * Optional targets that stay null until their setters run; every update path skips a null
	 * view.
	 */
	protected ImageView mInsertSmallView = null;
	protected ImageView mInsertMiddleView = null;
	protected ImageView mInsertOrigenalView = null;

	protected Button mDelBtn = null;
	protected Button mEditBtn = null;

	/**
	 * Must be an Activity for ImageCaptureUtil's launches and queries to work, even when the
	 * Context constructor is used.
	 */
	protected Context mContext;
	public ImageCaptureUtil mImgCpTool;

	public ImageInsertView(Activity a) {
		mContext = a;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}

	public ImageInsertView(Context a) {
		mContext = a;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}

	private void initUI() {
	}

	/**
	 * Null arguments are ignored, so a view set earlier is kept.
	 */
	public void setmInsertSmallView(ImageView mInsertView) {
		if (mInsertView != null) {
			this.mInsertSmallView = mInsertView;
		}
	}
	public void setmInsertMiddleView(ImageView mInsertView) {
		if (mInsertView != null) {
			this.mInsertMiddleView = mInsertView;
		}
	}
	public void setmInsertOrigenalView(ImageView mInsertView) {
		if (mInsertView != null) {
			this.mInsertOrigenalView = mInsertView;
		}
	}	

	/**
	 * Binds the button to deleteImageListener, which clears the current image and hides the views.
	 */
	public void setDelBtn(Button btn) {
		if (btn != null) {
			mDelBtn = btn;
			mDelBtn.setOnClickListener(deleteImageListener);
		}
	}

	public void setEditBtn(Button btn) {
		if (btn != null) {
			mEditBtn = btn;
			mEditBtn.setOnClickListener(editImageListener);
		}
	}

	View.OnClickListener deleteImageListener = new View.OnClickListener() {
		public void onClick(View v) {
			doDelSelectImg();
		}
	};

	View.OnClickListener editImageListener = new View.OnClickListener() {
		public void onClick(View v) {
			doEditSelectedImage();
		}
	};

	/**
	 * Must be called from the host Activity's onActivityResult with the same arguments. Request
	 * codes not defined by ImageCaptureUtil match no case and are ignored.
	 */
	public void doOnResultActivity(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ImageCaptureUtil.CAPPTURE_REQUEST_CODE:

			// -1 is Activity.RESULT_OK. A cancelled capture leaves the current image and views
			// untouched because clearing happens only after this check.
			if (resultCode != -1) {
				return;
			}
			try {
				// The old bitmaps are recycled before the new ones are built, so only one set is
				// held at a time.
				doDelSelectImg();
				// Null means the MediaStore comparison found no new file, so the result Intent is
				// used instead.
				mPicOriginal = mImgCpTool.GetCapturedPic();

				if (null == mPicOriginal) {
					try {
						// This is the preview bitmap the camera returns under the data extra. It
						// is doubled here, so 160x120 becomes 320x240, and the preview is then
						// recycled.
						Bundle _extras = data.getExtras();
						if (_extras != null) {
							mPicOriginal = (Bitmap) _extras.get("data");
							Matrix _Matrix = new Matrix();
							_Matrix.postScale(2, 2);
							Bitmap _temp = mPicOriginal;
							mPicOriginal = Bitmap
									.createBitmap(_temp, 0, 0, _temp.getWidth(),_temp.getHeight(),
											_Matrix, true);
							_temp.recycle();
							_temp = null;
							System.gc();
						} else {
							// Without extras, the image is read from the Intent's data Uri and
							// size-limited by GetSuitableImage.
							Uri _CurPath = data.getData();
							try {
								InputStream _in = mContext.getContentResolver()
										.openInputStream(_CurPath);
								Bitmap _curPic = BitmapFactory.decodeStream(_in);
								_in.close();
								mPicOriginal = mImgCpTool.GetSuitableImage(_curPic);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// GetThumbImage takes its box from the compress level, so the level is set right
				// before each call: level 1 gives the 60 pixel thumbnail and level 2 the 800 pixel
				// one. If mPicOriginal is still null, GetThumbImage throws and the outer catch
				// leaves the views hidden.
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
				mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
				mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
				
				if (this.mInsertSmallView != null) {
					this.mInsertSmallView.setImageBitmap(mPicSmall);
					this.mInsertSmallView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertMiddleView != null) {
					this.mInsertMiddleView.setImageBitmap(mPicMid);
					this.mInsertMiddleView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertOrigenalView != null) {
					this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
					this.mInsertOrigenalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Gallery path: GetSelectedPic decodes the result Intent's data Uri and limits its size.
		case ImageCaptureUtil.SELPIC_REQUEST_CODE:
			try {
				if (resultCode != -1) {
					return;
				}
				doDelSelectImg();

				mPicOriginal = mImgCpTool.GetSelectedPic(data);
				
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
				mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
				mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
				if (this.mInsertSmallView != null) {
					this.mInsertSmallView.setImageBitmap(mPicSmall);
					this.mInsertSmallView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertMiddleView != null) {
					this.mInsertMiddleView.setImageBitmap(mPicMid);
					this.mInsertMiddleView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertOrigenalView != null) {
					this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
					this.mInsertOrigenalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// No new image is read here. The small and middle thumbnails are rebuilt from the existing
		// mPicOriginal and all three views are refreshed.
		case ImageCaptureUtil.EDIT_REQUEST_CODE:
			try {
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
				mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
				mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
				
				if (this.mInsertSmallView != null) {
					this.mInsertSmallView.setImageBitmap(mPicSmall);
					this.mInsertSmallView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertMiddleView != null) {
					this.mInsertMiddleView.setImageBitmap(mPicMid);
					this.mInsertMiddleView.setVisibility(View.VISIBLE);
				}
				if (this.mInsertOrigenalView != null) {
					this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
					this.mInsertOrigenalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Item position 0 launches the camera and position 1 the picker, and aBuilder.dismiss() is
	 * called after any item tap. The chosen image arrives later through doOnResultActivity.
	 */
	public void show(final Context context) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("设置头像")
				.setItems(new ArrayList<String>(Arrays.asList("相机拍摄", "手机相册")),
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								switch (position) {
								case 0:
									mImgCpTool.ImageCapture();
									break;
								case 1:
									mImgCpTool.SelectPic();
									break;
								default:
									break;
								}
								aBuilder.dismiss();
							}
						})
				.setCenterButtonText("取消")
				.setCenterButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						aBuilder.dismiss();
					}
				}).show();
	}

	public void doEditSelectedImage() {
	}

	/**
	 * True from the moment an image loads until doDelSelectImg or finish clears it.
	 */
	public boolean isInsertImage() {
		return mPicOriginal != null ? true : false;
	}

	/**
	 * Converts a copy in ARGB_4444 rather than the stored bitmap; returns null when no image is
	 * loaded.
	 */
	public byte[] getSelectImageMidData() {
		if (mPicMid != null) {
			Bitmap _bitmap = mPicMid.copy(Bitmap.Config.ARGB_4444, true);
			return AppUtil.bitmapToByte(_bitmap);
		}
		return null;
	}
	
	public byte[] getSelectImageSmallData() {
		if (mPicSmall != null) {
			Bitmap _bitmap = mPicSmall.copy(Bitmap.Config.ARGB_4444, true);
			return AppUtil.bitmapToByte(_bitmap);
		}
		return null;
	}
	
	public byte[] getSelectImageOriginalData() {
		if (mPicOriginal != null) {
			Bitmap _bitmap = mPicOriginal.copy(Bitmap.Config.ARGB_4444, true);
			return AppUtil.bitmapToByte(_bitmap);
		}
		return null;
	}

	/**
	 * The views are emptied before the bitmaps are recycled, so no view is left holding a recycled
	 * bitmap.
	 */
	protected void doDelSelectImg() {
		if (this.mInsertSmallView != null) {
			this.mInsertSmallView.setImageBitmap(null);
			this.mInsertSmallView.setVisibility(View.GONE);
		}
		if (this.mInsertMiddleView != null) {
			this.mInsertMiddleView.setImageBitmap(null);
			this.mInsertMiddleView.setVisibility(View.GONE);
		}
		if (this.mInsertOrigenalView != null) {
			this.mInsertOrigenalView.setImageBitmap(null);
			this.mInsertOrigenalView.setVisibility(View.GONE);
		}
		if (mPicOriginal != null) {
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();
			mPicOriginal = null;
			mPicMid = null;
			mPicSmall = null;
		}
		System.gc();
	}

	/**
	 * Releases the bitmaps without touching the views; call it when the host is finishing, since
	 * views still showing them must not redraw afterwards.
	 */
	public void finish() {
		if (mPicOriginal != null) {
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();
			mPicOriginal = null;
			mPicMid = null;
			mPicSmall = null;
		}
		System.gc();
	}
}
