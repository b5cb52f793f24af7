package com.library.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.rallara.gamecenter.R;
import com.cymevel.kit.file.FileUtil;

import java.io.File;

/**
 * 选择图片(发帖、头像)：拍照或从相册选择，再裁剪。结果回到Activity的onActivityResult：
 * 10001 拍照完成(照片在getCameraFile())，10002 相册选中(data.getData())，10003 裁剪完成
 * (data的"data"里是裁剪后的Bitmap)。
 */
public class ImageSelectTools {
	public static final int REQUEST_CAMERA = 10001;
	public static final int REQUEST_GALLERY = 10002;
	public static final int REQUEST_CROP = 10003;

	private Activity mActivity;
	private File mCameraFile;

	public ImageSelectTools(Activity activity) {
		mActivity = activity;
	}

	/** The file the camera writes the photo to; the same file until this object is dropped. */
	public File getCameraFile() {
		if (mCameraFile == null) {
			mCameraFile = new File(FileUtil.CACHE_FILE_PATH, "camera_" + System.currentTimeMillis() + ".jpg");
		}
		return mCameraFile;
	}

	public void showImageSelectDialog(final Activity activity) {
		String[] items = { activity.getString(R.string.camear_shoot),
				activity.getString(R.string.phone_photo_album) };
		new AlertDialog.Builder(activity).setTitle(R.string.choose_photo)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							startCamera(activity);
						} else {
							startGallery(activity);
						}
					}
				}).show();
	}

	private void startCamera(Activity activity) {
		File file = getCameraFile();
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void startGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** Crops the picture to a 150 x 150 square, handed back as a Bitmap in the "data" extra. */
	public void doCropPictures(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
