/*
 * Builds a home-screen launcher shortcut whose icon is a collage of up to three installed games'
 * icons. addGamePackage keeps only the requested packages that are installed (getGameList) and
 * broadcasts removal of the old shortcut. It then broadcasts a new one, using either a fixed
 * empty-state icon or a bitmap composed by getDrawIcon. getDrawIcon scales each game icon through
 * getBitmap, layers the icons onto a background image and covers them with an overlay image. The
 * context passed to getInstance must be an Activity, because addGamePackage casts it. hasShortcut
 * separately checks the launcher's favorites table for a shortcut title.
 */
package com.rallara.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.rallara.gamecenter.R;
import com.cymevel.kit.apk.PackageUtil;

import java.util.ArrayList;

public class AddShortCutActivity {

	private ArrayList<PackageInfo> installedList = new ArrayList<PackageInfo>();

	private ArrayList<PackageInfo> gameList = new ArrayList<PackageInfo>();
	
	private BitmapDrawable drawable;
	
	private String myGameString;
	
	private Context mContext;
	
	public AddShortCutActivity() {
		super();
	}

	private AddShortCutActivity(Context context) {
		super();
		mContext = context;
	}

	public static AddShortCutActivity getInstance(Context context) {
		AddShortCutActivity instance = new AddShortCutActivity(context);
		return instance;
	}

	public void addGamePackage(ArrayList<String> packageName) {
		myGameString = mContext.getResources().getString(R.string.my_game);
		getGameList(packageName);
		// The old shortcut is removed before the new one is installed. Because the install allows
		// duplicates, this makes the refreshed icon replace the previous shortcut rather than sit
		// beside it.
		deleteShortCut((Activity) mContext, myGameString);
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的游戏"); // 快捷方式名称
			shortcut.putExtra("duplicate", true); // 允许重复创建快捷方式
			ComponentName comp = new ComponentName(mContext.getPackageName(),
					"com.rallara.shortcut.TestActivity");
			shortcut.putExtra(
					Intent.EXTRA_SHORTCUT_INTENT,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
			
			// With no matching installed games, the launcher gets a resource icon reference.
			// Otherwise it gets the composed bitmap itself.
			if (gameList.size() == 0) {
				Parcelable icon = Intent.ShortcutIconResource.fromContext(
						mContext, R.drawable.short_cut_empty);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			} else {
				drawable = getDrawIcon(gameList);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, drawable.getBitmap());
			}
			mContext.sendBroadcast(shortcut);
			((Activity) mContext).overridePendingTransition(R.anim.open_scale, R.anim.close_scale);
	}

	/**
	 * Appends to gameList in the order of the requested names, not the installed order. A name
	 * repeated in the input adds that package once per repeat.
	 */
	private void getGameList(ArrayList<String> packageName) {
		installedList = (ArrayList<PackageInfo>) PackageUtil
				.getInstallApp(mContext);
		for (int i = 0; i < packageName.size(); i++) {
			for (int j = 0; j < installedList.size(); j++) {
				if (packageName.get(i).equals(installedList.get(j).applicationInfo.packageName)) {
					gameList.add(installedList.get(j));
				}
			}
		}
	}

	private BitmapDrawable getDrawIcon(ArrayList<PackageInfo> gameList) {

		Bitmap BG = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.fl_short_cut_lay_three).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap BGbmp = Bitmap.createScaledBitmap(BG, BG.getWidth(),
				BG.getHeight(), false);
		Canvas canvas = new Canvas(BGbmp);

		int bgWidth = canvas.getWidth();
		int bgHeight = canvas.getHeight();

		// One icon, two icons and three or more icons each get their own layout. The default case
		// draws only the first three. Icons are drawn from last to first so that gameList.get(0)
		// ends up on top. With a 200px-wide background and one game, the icon is placed at x =
		// 200*1/10 = 20, y = 0.
		switch (gameList.size()) {
		case 1:
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(0).packageName),
							10, 8, bgWidth, bgHeight), bgWidth * 1 / 10, 0, null);
			break;

		case 2:
			// 第一个
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(0).packageName),
							10, 5, bgWidth, bgHeight), bgWidth * 4 / 10,
					bgHeight * 1 / 10, null);

			// 第二个
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(1).packageName),
							9, 5, bgWidth, bgHeight), bgWidth * 1 / 10, 0, null);
			break;

		default:
			// 第三个
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(2).packageName),
							10, 3, bgWidth, bgHeight), bgWidth * 6 / 10,
					bgHeight * 3 / 10, null);

			// 第二个
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(1).packageName),
							10, 4, bgWidth, bgHeight), bgWidth * 4 / 11,
					bgHeight * 2 / 10, null);

			// 第一个
			canvas.drawBitmap(
					getBitmap(
							PackageUtil.getApkIcon(mContext, gameList.get(0).packageName),
							10, 5, bgWidth, bgHeight), bgWidth * 1 / 10,
					bgHeight * 1 / 10, null);
			break;
		}

		Bitmap BottomDrawable = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.fl_short_cut_lay_one).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap Bottombmp = Bitmap.createScaledBitmap(BottomDrawable,
				BottomDrawable.getWidth(), BottomDrawable.getHeight(), false);

		// The crop size is clamped to the overlay's size. Bitmap.createBitmap throws if the
		// requested region extends past the source bitmap.
		if (bgWidth > Bottombmp.getWidth()) {
			bgWidth = Bottombmp.getWidth();
		}
		if (bgHeight > Bottombmp.getHeight()) {
			bgHeight = Bottombmp.getHeight();
		}
		Bitmap BottomThumbmp = Bitmap.createBitmap(Bottombmp, 0, 0, bgWidth,
				bgHeight);
		canvas.drawBitmap(BottomThumbmp, 0, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		BitmapDrawable mCloseIcon = new BitmapDrawable(BGbmp);
		return mCloseIcon;
	}

	/**
	 * Returns a thumbnail sized from the background and the ratio ScaleOne/ScaleTwo. An icon wider
	 * than the background is first stretched to exactly bgWidth by bgHeight. The thumbnail is then
	 * scaled by width / (bgWidth*ScaleOne/ScaleTwo), so the output width is width² divided by that
	 * target. Example: bgWidth 200, ratio 10/8 gives a target of 250; a 100px icon is scaled by
	 * 0.4 to 40px.
	 */
	private Bitmap getBitmap(Drawable Drawable, int ScaleOne, int ScaleTwo,
			int bgWidth, int bgHeight) {

		// An app with no icon falls back to this app's launcher icon. The icon must be a
		// BitmapDrawable, or the cast below throws.
		if (Drawable == null) {
			Drawable = mContext.getResources().getDrawable(
					R.drawable.ic_launcher);
		}
		Bitmap onebmp = ((BitmapDrawable) Drawable).getBitmap();
		int width = onebmp.getWidth();
		int height = onebmp.getHeight();

		if ((width) > bgWidth) {
			float tempscaleW = (float) bgWidth / width;
			float tempscaleH = (float) bgHeight / height;
			Matrix tempatrix = new Matrix();
			tempatrix.postScale(tempscaleW, tempscaleH);
			onebmp = Bitmap
					.createBitmap(onebmp, 0, 0, width, height, tempatrix, true);
		}

		width = onebmp.getWidth();
		height = onebmp.getHeight();

		float scaleW = (float) width / (bgWidth * ScaleOne / ScaleTwo);
		float scaleH = (float) height / (bgHeight * ScaleOne / ScaleTwo);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		Bitmap onethumbmp = Bitmap.createBitmap(onebmp, 0, 0, width, height,
				matrix, true);

		return onethumbmp;
	}

	/**
	 * Removes the shortcut matching the label and target activity that addGamePackage installs it
	 * with.
	 */
	public void deleteShortCut(Activity activity, String shortcutName) {

		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的游戏");
		ComponentName comp = new ComponentName(mContext.getPackageName(),
				"com.rallara.shortcut.TestActivity");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				Intent.ACTION_MAIN).setComponent(comp));
		mContext.sendBroadcast(shortcut);
	}

	/**
	 * Returns true only if the launcher's favorites provider has at least one row whose title
	 * equals label. It returns false when the provider gives back no cursor.
	 */
	public boolean hasShortcut(Context mActivity, String label) {
		boolean result = false;

		String uriStr;
		// API levels below 8 use the older launcher's provider authority; later levels use
		// launcher2.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}

		Uri CONTENT_URI = Uri.parse(uriStr);

		final ContentResolver resolver = mActivity.getContentResolver();
		final Cursor c = resolver.query(CONTENT_URI, null, "title=?",
				new String[] { label }, null);
		if (c != null && c.moveToFirst()) {
			c.close();
			result = true;
		}
		return result;
	}

}
