package com.rallara.newforum.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选一张图片（REQUEST_PICK_PICTURE）或拍一张照片（REQUEST_CAPTURE_PICTURE）。
 * choose()打开相册或相机；界面收到结果后交给submit()，图片放进应用的外部文件目录下的
 * folderName文件夹，再做一张缩小的副本，在后台线程里告诉ImageChooserListener。
 */
public class ImageChooserManager {

	public static final int REQUEST_PICK_PICTURE = 291;
	public static final int REQUEST_CAPTURE_PICTURE = 294;
	/** The FileProvider that hands the camera a file to write (AndroidManifest.xml). */
	public static final String FILE_AUTHORITY = "com.rallara.gamecenter.forum.files";
	/** The longest side of the small copy, in pixels. */
	private static final int SMALL_SIDE = 1024;

	private Activity mActivity;
	private int mType;
	private String mFolderName;
	private boolean mCreateThumbnails;
	private String mFilePath;
	private ImageChooserListener mListener;

	public ImageChooserManager(Activity activity, int type, String folderName,
			boolean shouldCreateThumbnails) {
		mActivity = activity;
		mType = type;
		mFolderName = folderName;
		mCreateThumbnails = shouldCreateThumbnails;
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		mListener = listener;
	}

	/** Opens the gallery or the camera; for the camera, the path the photo will have. */
	public String choose() throws Exception {
		if (mType == REQUEST_PICK_PICTURE) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			mActivity.startActivityForResult(intent, mType);
			return null;
		} else if (mType == REQUEST_CAPTURE_PICTURE) {
			File file = new File(getFolder(), System.currentTimeMillis() + ".jpg");
			mFilePath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(mActivity, FILE_AUTHORITY, file));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			mActivity.startActivityForResult(intent, mType);
			return mFilePath;
		}
		throw new IllegalArgumentException("Unknown chooser type " + mType);
	}

	/** Restores the photo's path after the manager was lost while the camera ran. */
	public void reinitialize(String filePath) {
		mFilePath = filePath;
	}

	/** Takes the gallery's or the camera's result. */
	public void submit(int requestCode, final Intent data) {
		new Thread() {
			@Override
			public void run() {
				try {
					String original = mType == REQUEST_PICK_PICTURE ? copyPicked(data.getData()) : mFilePath;
					if (original == null || !new File(original).exists()) {
						mListener.onError("没有取到图片");
						return;
					}
					String small = mCreateThumbnails ? makeSmall(original) : original;
					mListener.onImageChosen(new ChosenImage(original, small));
				} catch (Exception e) {
					mListener.onError("图片处理失败");
				}
			}
		}.start();
	}

	private File getFolder() {
		File root = mActivity.getExternalFilesDir(null);
		File folder = new File(root != null ? root : mActivity.getFilesDir(), mFolderName);
		folder.mkdirs();
		return folder;
	}

	/** A picked picture is copied into the folder, whatever kind of address it came with. */
	private String copyPicked(Uri uri) throws Exception {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String ext = "image/gif".equals(mActivity.getContentResolver().getType(uri)) ? ".gif" : ".jpg";
		File file = new File(getFolder(), System.currentTimeMillis() + ext);
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** A copy whose longest side is at most SMALL_SIDE, as JPEG. */
	private String makeSmall(String original) throws Exception {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(original, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= SMALL_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(original, options);
		if (bitmap == null) {
			return original;
		}
		File small = new File(getFolder(), "small_" + new File(original).getName().replaceAll("\\.\\w+$", "") + ".jpg");
		OutputStream out = new FileOutputStream(small);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} finally {
			out.close();
		}
		return small.getAbsolutePath();
	}
}
