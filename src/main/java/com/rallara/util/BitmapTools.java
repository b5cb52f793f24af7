/*
 * Static bitmap helpers. They turn placeholder drawables into bitmaps, round a bitmap's corners
 * when a display config asks for it, and write a bitmap to a PNG file, returning its path.
 */
package com.rallara.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.core.bitmap.core.BitmapDisplayConfig;
import com.rallara.gamecenter.R;
import com.cymevel.kit.graphic.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

	public static Bitmap getHeaderDefaultBitmap(Context activity) {
		Bitmap mBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.qhq_header_default));
		return mBitmap;
	}
	
	public static Bitmap getRaidersDefaultBitmap(Context activity) {
		Bitmap mBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.game_header_default_big));
		return mBitmap;
	}
	
	/**
	 * The raiders, news, news info and app getters all return a bitmap of the same large header
	 * drawable.
	 */
	public static Bitmap getNewsDefaultBitmap(Context activity) {
		Bitmap mBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.game_header_default_big));
		return mBitmap;
	}
	public static Bitmap getNewsInfoDefaultBitmap(Context activity) {
		Bitmap mBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.game_header_default_big));
		return mBitmap;
	}
	public static Bitmap getAppDefaultBitmap(Context activity) {
		Bitmap mBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.game_header_default_big));
		return mBitmap;
	}
	/**
	 * Returns the same bitmap object unchanged when the config does not ask for round corners.
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap,BitmapDisplayConfig config) {
		if(config.isRoundCorner()){
			return BitmapUtils.getRoundedCornerBitmap(bitmap,config.getRoundPx());
		}else{
			return bitmap;
		}
	}
	
	/**
	 * Returns the file's absolute path on success. Returns null when mBitmap is null or when
	 * creating or writing the file throws; missing parent folders are created first.
	 */
	public static String saveBitmap(Bitmap mBitmap,String filePath){
		String path = null;
		if(mBitmap != null){
			File aFile = new File(filePath);
			File dir = aFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				aFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(aFile);
				// PNG is lossless, so Android ignores the quality value of 100 here.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return path;
			} catch (IOException e) {
				e.printStackTrace();
				return path;
			}
			path = aFile.getAbsolutePath();
		}
		return path;
	}

}
