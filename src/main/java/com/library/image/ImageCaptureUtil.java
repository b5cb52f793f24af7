/*
 * Launches camera, gallery and crop activities through the host Activity's startActivityForResult
 * and turns their results into Bitmaps scaled to bounded sizes. The Context given to the
 * constructor must be an Activity, because every launching and query method casts it. Capture
 * detection records the newest MediaStore image path before the camera starts and compares it with
 * the newest path afterwards. A match means no new file was saved. GetSuitableImage limits large
 * decoded images to about 1500 pixels. Both GetThumbImage overloads take their target size from
 * mCompressLevel, so callers set the level before each call.
 */
package com.library.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageCaptureUtil {

	/**
	 * Request codes passed to startActivityForResult; the caller's onActivityResult must route
	 * results back by these values.
	 */
	public static final int CAPPTURE_REQUEST_CODE = 1;
	public static final int SELPIC_REQUEST_CODE = 2;
	public static final int EDIT_REQUEST_CODE = 3;
	
	/**
	 * Chooses the box in both GetThumbImage overloads: level 1 gives the smaller box (50 or 60
	 * pixels), and any other value gives the larger one (200 or 800).
	 */
	public static final int COMPRESS_LEVEL1 = 1;
	public static final int COMPRESS_LEVEL2 = 2;
	
	/**
	 * Newest MediaStore path read after capture, compared with mLastImageFilePath, which is read
	 * just before the camera starts.
	 */
	public String mImageFilePath;
	public String mLastImageFilePath;

	private Context mContext;
	private int mCompressLevel;
	private Intent mIntent;

	public Context getmContext() {
		return mContext;
	}

	public void setmCompressLevel(int mCompressLevel) {
		this.mCompressLevel = mCompressLevel;
	}

	public ImageCaptureUtil(Context con) {
		this.mContext = con;
		this.mCompressLevel = COMPRESS_LEVEL1;
	}

	/**
	 * Starts the camera without EXTRA_OUTPUT, so the camera app decides where the picture is
	 * stored. The newest gallery path is saved first so GetCapturedPic can tell whether a new
	 * image appeared. Exceptions, including a ClassCastException when mContext is not an Activity,
	 * are printed and swallowed.
	 */
	public void ImageCapture() {
		try {
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mLastImageFilePath = GetLatestImage();
			((Activity) mContext).startActivityForResult(mIntent,
					CAPPTURE_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like ImageCapture, but hands the camera a file Uri for cameraText.jpg in the root of
	 * external storage. GetCapturedPic does not read that file and still relies on the MediaStore
	 * comparison.
	 */
	public void ImageCapture_PreviewStored() {
		mLastImageFilePath = GetLatestImage();
		Intent _imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File _out = new File(Environment.getExternalStorageDirectory(),
				"cameraText.jpg");
		Uri _uri = Uri.fromFile(_out);
		_imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, _uri);
		_imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		((Activity) mContext).startActivityForResult(_imageCaptureIntent,
				CAPPTURE_REQUEST_CODE);
	}

	/**
	 * Returns null when the newest MediaStore path equals the one saved before capture. Otherwise
	 * it decodes that file at full size and passes it through GetSuitableImage. If either path is
	 * null, compareTo throws and the catch leaves the result null.
	 */
	public Bitmap GetCapturedPic() {
		Bitmap _SelPicBitmap = null;
		try {
			mImageFilePath = GetLatestImage();
			if (mImageFilePath.compareTo(mLastImageFilePath) == 0) {
				return null;
			}
			Bitmap _curPic = BitmapFactory.decodeFile(mImageFilePath);
			_SelPicBitmap = GetSuitableImage(_curPic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _SelPicBitmap;
	}

	public void SelectPic() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((Activity) mContext).startActivityForResult(intent,
				SELPIC_REQUEST_CODE);
	}

	/**
	 * Requests a 1:1 crop scaled to 150x150, with the bitmap returned in the result extras because
	 * return-data is true.
	 */
	public void selectZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		((Activity) mContext)
				.startActivityForResult(intent, EDIT_REQUEST_CODE);
	}

	/**
	 * Decodes the selected Uri at full resolution and limits its size with GetSuitableImage. A
	 * null Intent throws before the try. A Uri that cannot be opened yields null. The stream is
	 * closed in finally whether or not decoding succeeds.
	 */
	public Bitmap GetSelectedPic(Intent data) {
		Bitmap _SelPicBitmap = null;
		Uri curUri = data.getData();
		InputStream _in = null;
		try {
			_in = ((Activity) mContext).getContentResolver()
					.openInputStream(curUri);
			Bitmap curPic2 = BitmapFactory.decodeStream(_in);
			_SelPicBitmap = GetSuitableImage(curPic2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(_in);
		}
		return _SelPicBitmap;
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions (the returned bitmap is null), and
	 * the second decodes with a subsample factor. Example at level 1 (50x50 box): a 4000x3000
	 * image gives wRatio 80 and hRatio 60, so inSampleSize becomes 80.
	 */
	public Bitmap GetThumbImage(Uri uri) {
		Bitmap _pic = null;
		if (uri != null) {
			Uri _curEditUri = uri;
			BitmapFactory.Options _op = new BitmapFactory.Options();
			// 用以获得图片大小
			_op.inJustDecodeBounds = true;
			InputStream _in = null;
			try {
				_in = ((Activity) mContext).getContentResolver()
						.openInputStream(_curEditUri);
				_pic = BitmapFactory.decodeStream(_in, null, _op);
				// A stream can be read only once, so it is closed here and reopened for the real
				// decode.
				closeQuietly(_in);

				int _dh, _dw;
				if(mCompressLevel==COMPRESS_LEVEL1){
					_dh = _dw = 50;
				}else{
					_dh = _dw = 200;
				}
				// 计算缩放比例
				int wRatio = (int) Math.ceil(_op.outWidth / (float) _dw);
				int hRatio = (int) Math.ceil(_op.outHeight / (float) _dh);
				// Subsampling applies only when both sides exceed the box. If either side fits,
				// inSampleSize stays unset and the full image is decoded.
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						_op.inSampleSize = wRatio;
					} else {
						_op.inSampleSize = hRatio;
					}
				}

				// 正式解析图片
				_op.inJustDecodeBounds = false;
				_in = ((Activity) mContext).getContentResolver()
						.openInputStream(_curEditUri);
				_pic = BitmapFactory.decodeStream(_in, null, _op);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(_in);
			}
		}
		return _pic;
	}

	/**
	 * Scales an in-memory bitmap down, keeping the aspect ratio, to fit a square box of 60 pixels
	 * at level 1 or 800 otherwise. If either side already fits, the scale stays 1:1. Example at
	 * level 1: 1200x600 gives factors 0.05 and 0.1, so 0.05 is used and the result is 60x30. A
	 * null bitmap throws NullPointerException.
	 */
	public Bitmap GetThumbImage(Bitmap bm) {
		Matrix _Matrix = new Matrix();
		int _width = bm.getWidth();
		int _height = bm.getHeight();
		int _dh, _dw;
		if(mCompressLevel==COMPRESS_LEVEL1){
			_dh = _dw = 60;
		}else{
			_dh = _dw = 800;
		}
		final float _scaleWidth = (float) _dw / _width;
		final float _scaleHeight = (float) _dh / _height;

		if ((_scaleWidth >= 1) || (_scaleHeight >= 1)) {
			_Matrix.postScale(1, 1);
		} else {
			if (_scaleWidth < _scaleHeight) {
				_Matrix.postScale(_scaleWidth, _scaleWidth);
			} else {
				_Matrix.postScale(_scaleHeight, _scaleHeight);
			}
		}
		Bitmap _resBm = Bitmap.createBitmap(bm, 0, 0, _width, _height,
				_Matrix, true);
		return _resBm;
	}

	/**
	 * Images wider than 1300 pixels are scaled by the smaller of the two factors so that neither
	 * side exceeds 1500. Null and narrower images come back unchanged. Example: 3000x2000 gives
	 * factors 0.5 and 0.75, so the scale is 0.5 and the result is 1500x1000.
	 */
	public Bitmap GetSuitableImage(Bitmap bm) {
		Matrix _Matrix = new Matrix();
		int _curH, _curW;
		Bitmap _resBm = bm;
		if (null != bm) {
			_curH = bm.getHeight();
			_curW = bm.getWidth();
			if (((_curW > 1300) && (_curW > 1300))
					|| (_curW > 1800) || (_curW > 1800)) {
				final float _scaleWidth = (float) (1500.0 / _curW);
				final float _scaleHeight = (float) (1500.0 / _curH);
				// For example, 1400x1000 gives factors above 1 on both sides, so the bitmap is
				// returned untouched.
				if ((_scaleWidth < 1) || (_scaleHeight < 1)) {
					if (_scaleWidth < _scaleHeight) {
						_Matrix.postScale(_scaleWidth, _scaleWidth);
					} else {
						_Matrix.postScale(_scaleHeight, _scaleHeight);
					}
					_resBm = Bitmap.createBitmap(bm, 0, 0, _curW, _curH,
							_Matrix, true);
					// The input is recycled only on this branch, so callers must not use the
					// bitmap they passed in once a scaled one is returned.
					bm.recycle();
				}
			}
		}
		return _resBm;
	}
	
	/**
	 * Decodes at full size with default options and no scaling; returns null if the stream cannot
	 * be opened or decoded.
	 */
	public Bitmap GetBitmap(Uri uri){
		Bitmap _bm=null;
		BitmapFactory.Options _op = new BitmapFactory.Options();
		InputStream _in = null;
		try {
			_in = ((Activity) mContext).getContentResolver()
					.openInputStream(uri);
			_bm=BitmapFactory.decodeStream(_in, null, _op);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(_in);
		}
		return _bm;
	}

	/**
	 * Tolerates null and prints close errors instead of throwing them, so the finally blocks never
	 * replace a result with an exception.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the DATA path of the image with the highest _ID, meaning the most recently inserted
	 * one, or null if none is found. Internal storage is queried only when the external query
	 * returns a null cursor, not when it is empty. managedQuery ties the cursor to the Activity's
	 * lifecycle, so it is not closed here.
	 */
	public String GetLatestImage() {
		String _latestImage = null;
		String[] _items = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		Cursor _cursor = ((Activity) mContext).managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _items, null,
				null, MediaStore.Images.ImageColumns._ID + " desc");
		if (_cursor == null) {
			_cursor = ((Activity) mContext).managedQuery(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, _items, null,
					null, MediaStore.Images.ImageColumns._ID + " desc");
		}
		if (_cursor != null && _cursor.getCount() > 0) {
			_cursor.moveToFirst();
			_cursor.moveToFirst();
			if (!_cursor.isAfterLast()) {
				_latestImage = _cursor.getString(1);
			}
		}
		return _latestImage;
	}

}
