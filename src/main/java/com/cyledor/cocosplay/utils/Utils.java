/*
 * Static helpers shared across the player: HTTP size probing, patch application through
 * DiffPatchTool, bitmap decoding and conversion, orientation mapping, launcher and running-task
 * queries, network type, launcher shortcut broadcasts, and process shutdown. The shortcut path
 * starts at addShortcut(Intent), which checks the per-package flag read by isShortcutAdded and the
 * auto-add setting, clears the old icon file, and passes a ShortcutDownloadListener to the icon
 * download. Shared static state is the current activity reference and a main-looper Handler used
 * to delay the process kill.
 */
package com.cyledor.cocosplay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.CocosPlayPaths;
import com.cyledor.cocosplay.CopyAssetsManager;
import com.cyledor.cocosplay.GameActivity;
import com.cyledor.cocosplay.GameLandscapeActivity;
import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.ProcessKillerTask;
import com.cyledor.cocosplay.ShortcutDownloadListener;
import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.host.CocosPlayHost;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static final String LOG_TAG = "CocosPlay.Utils";
	
	// 当前显示的 Activity
	private static Activity currentActivity = null;

	/**
	 * Return codes of getAPNType; APN_NONE covers both no active network and any network type
	 * other than mobile or Wi-Fi.
	 */
	public static final int APN_MOBILE = 0;
	public static final int APN_WIFI = 1;
	public static final int APN_NONE = -1;
	/**
	 * Bound to the main looper, so the delayed kill task in killMyProcess runs on the UI thread
	 * whichever thread calls it.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * Returns the Content-Length as an int, or -1 when the status is 400 or above, no such header
	 * is found, or any step throws (bad URL, I/O error, non-numeric value). Header keys are read
	 * from index 1 upward and the scan stops at the first null key.
	 */
	public static int getFileSize(String url){
		int size = -1;
		try {
            // setFollowRedirects is a static, JVM-wide setting, so it applies to every later
            // HttpURLConnection in the process, not only this one.
            HttpURLConnection.setFollowRedirects(true);
            HttpURLConnection urlcon = (HttpURLConnection) (new URL(url).openConnection());
            if(urlcon.getResponseCode() < 400){
            	for(int i = 1;;i++) {
    	               String header =  urlcon.getHeaderFieldKey(i);
    	               if(header == null)
    	        	       break;
    	               if(header.equalsIgnoreCase("Content-Length")){
    	            	   // A length above Integer.MAX_VALUE makes parseInt throw, and the catch
    	            	   // turns that into -1.
    	            	   size = Integer.parseInt(urlcon.getHeaderField(header));
    	            	   break;
    	               }
            	}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}		   
		return size;	
	}
	
	/**
	 * Returns the parsed decimal value, or 0 for null, empty or malformed input.
	 */
	public static long convertLong(String value){
		long result = 0;
		try {
			result = Long.parseLong(value);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Applies an in-memory diff of count bytes to oldpackage to produce newpackage. Returns
	 * DiffPatchTool's result, or -1 when the old package does not exist or the patch throws.
	 */
	public static int applyPatch(String oldpackage, String newpackage, byte[] diff, int count){
		if(FileUtils.isExist(oldpackage)){
			try {
				DiffPatchTool diffPatchTool = new DiffPatchTool();
				return diffPatchTool.applyPatchWithBuffer(oldpackage, newpackage, diff, count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * File-based variant. Exceptions are printed and swallowed, and the method returns nothing
	 * either way.
	 */
	public static void applyPatch(String oldpackage, String newpackage, String diffFile){
		try {
			DiffPatchTool diffPatchTool = new DiffPatchTool();
			diffPatchTool.applyPatchFiles(oldpackage, newpackage, diffFile);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes imgPath with inSampleSize = size. On OutOfMemoryError it retries with size + 1, up
	 * to times attempts in total. Example: size 1 and times 3 try sample sizes 1, 2 and 3, and
	 * return null if all three run out of memory. Any other exception returns null at once. A file
	 * BitmapFactory cannot decode yields a BitmapDrawable wrapping a null bitmap, not null.
	 */
	public static BitmapDrawable getDrawable(Context context,String imgPath,int size, int times){
		BitmapDrawable bitmapDrawable = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 如果为true，decoder将会返回一个空的bitmap（null），但是bitmap的属性（bitmap.getWidth() == null）是有效的，即不需要加载到内存中
			opts.inJustDecodeBounds = false;
			// 当解码器提交Bitmap resize为原始的1/s大小时。If set to N, returns a
			// decoded image whose width and height are 1/N of the
			// original image.
			opts.inSampleSize = size;
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
			bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// System.gc() only requests a collection before the smaller retry.
			System.gc();
			if (times > 1) {
				bitmapDrawable = getDrawable(context, imgPath, size + 1, times - 1);
			}
		}
		return bitmapDrawable;
	}

	/**
	 * Landscape only when strictly wider than tall. Null or square drawables map to portrait.
	 */
	public static int getOrientationFromDrawable(Drawable drawable){
		if(drawable != null){
			if(drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight())
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Sensor-portrait, unspecified and every other value count as not landscape.
	 */
	public static boolean isLandscape(int Orientation){
		if(Orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| Orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
			return true;
		return false;
	}

	/**
	 * Null or empty input defaults to landscape. Any unrecognised string yields UNSPECIFIED, which
	 * leaves the choice to the system.
	 */
	public static int getActivityOrientation(String orientation){
		int activityOrientation;
		if(TextUtils.isEmpty(orientation) || orientation.equals("landscape")){
			activityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}else if(orientation.equals("portrait")){
			activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}else if(orientation.equals("sensor_landscape")){
			activityOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}else if(orientation.equals("sensor_portrait")){
			activityOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		}else{
			activityOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		return activityOrientation;
	}

	public static void setActivityOrientation(Activity activity, String orientation){
		setActivityOrientation(activity, getActivityOrientation(orientation));
	}

	public static void setActivityOrientation(Activity activity, int orientation){
		activity.setRequestedOrientation(orientation);
	}


	/**
	 * A null context skips the toast silently. As Toast requires, the caller's thread needs a
	 * Looper, normally the UI thread.
	 */
	public static void showToast(final Context context, final String msg){
		if (context!=null){
			Toast.makeText(context, msg,
					Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Whitespace-only strings count as empty, unlike the TextUtils.isEmpty check used in
	 * getActivityOrientation.
	 */
	public static boolean isEmpty(String str){
		return (str == null || str.trim().equals("")) ? true : false;
	}

    /**
     * Looks only at the top activity of the most recent task. It matches by substring of the
     * simple class name, so any class name containing either name also matches.
     */
    public static boolean isGameActivity(Context context){
        String activityName = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity
                .getClassName();
        return (activityName.contains(GameActivity.class.getSimpleName())||
                activityName.contains(GameLandscapeActivity.class.getSimpleName()));
    }


	/**
	 * 返回到桌面启动器
	 *
	 * @param context
	 *            启动页面时需要获得上下文
	 * @return 是否回到了桌面启动器
	 */
	public static boolean backToLauncher(Context context) {
		String launcherPkgName = getLauncherPackageName(context);
		Logger.debug(LOG_TAG, "Launcher package name: " + launcherPkgName);
		if (isEmpty(launcherPkgName)) {
			showToast(context, "未找到默认桌面主题,请手动点击Home键,切换至后台");
			return false;
		} else {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans up to ten recent tasks. It starts the exact top component of the first task
			// whose package name contains the launcher package, which brings that task to the
			// front. Returns false if none of them matches.
			Iterator<ActivityManager.RunningTaskInfo> it = manager
					.getRunningTasks(10).iterator();
			while (it.hasNext()) {
				ComponentName topComp = it.next().topActivity;
				if (topComp.getPackageName().contains(launcherPkgName)) {
					Intent i = new Intent();
					i.setComponent(topComp);
					context.startActivity(i);
					return true;
				}
			}
			return false;
		}
	}

    /**
     * Returns null instead of throwing when the class is absent, so callers can probe optional
     * classes.
     */
    public static Class<?> checkLoadClass(ClassLoader classLoader, String className) {
        Class mClass = null;
        try {
            mClass = classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
        }
        return mClass;
    }

    /**
     * Walks the superclass chain starting from the direct parent, so a class that is itself
     * Cocos2dxActivity is not matched. The nearest ancestor whose name contains either base name
     * wins, with Cocos2dxActivity tested first at each level. Returns an empty string for a blank
     * name, a class that fails to load, or no match.
     */
    public static String matchSuperClassName(String className, ClassLoader classLoader){

        if(Utils.isEmpty(className)){
            return "";
        }

        try {
            Class cl = classLoader.loadClass(className);
            cl = cl.getSuperclass();
            if(cl != null){
                String str = "";
                do {
                    str = cl.getName();
                    if(str.contains("Cocos2dxActivity")){
                        return "Cocos2dxActivity";
                    }else if(str.contains("FragmentActivity")){
                        return "FragmentActivity";
                    }
                    cl = cl.getSuperclass();
                } while (cl != null);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

	/**
	 * Resolves the default handler of the HOME intent. An empty string means no default is usable.
	 */
	public static String getLauncherPackageName(Context context) {

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, 0);

		if (resolveInfo.activityInfo == null) {
			return "";
		}

		// 没有默认启动器
		if (resolveInfo.activityInfo.packageName.equals("android")) {
			return "";
		}

		return resolveInfo.activityInfo.packageName;
	}


	/**
	 * 创建，把一个空manifest 内容创建为字符串返回
	 */
	public static String createEmptyManifest(String packageUrl) {
		// The trailing slash is added first so the URLs below are built by plain concatenation,
		// e.g. base pkg gives pkg/project.manifest and pkg/version.manifest.
		if(!packageUrl.endsWith("/")){
			packageUrl = packageUrl+"/";
		}
		String manifestContent = null;
		JSONObject emptyJson = new JSONObject();
		try {
			emptyJson.put("packageUrl", packageUrl);
			emptyJson.put("remoteManifestUrl", packageUrl + "project.manifest");
			emptyJson.put("remoteVersionUrl", packageUrl + "version.manifest");
			emptyJson.put("version", "0.0.0");
			emptyJson.put("engineVersion","3.0");
			emptyJson.put("assets", new JSONObject());
			emptyJson.put("searchPaths", new JSONArray());
			// manifestContent stays null only if one of the puts throws a JSONException.
			manifestContent = emptyJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return manifestContent;
	}

	/**
	 * 对地址的最后一段进行URL编码
	 */
	public static String encodeUrl(String url) {
		if (url != null && url.length() > 0) {

			// With no separator, lastIndexOf gives -1, so head is empty and the whole string is
			// encoded.
			String lastPath = url.substring(url.lastIndexOf(File.separator) + 1);
			// The head is everything up to and including the last separator.
			String head = url.substring(0, url.lastIndexOf(File.separator) + 1);
			// URLEncoder writes spaces as '+', which is replaced by %20 to suit a path segment,
			// e.g. dir/my game.zip becomes dir/my%20game.zip.
			lastPath = URLEncoder.encode(lastPath).replace("+", "%20");
			url = head + lastPath;
		}
		return url;

	}

	/** 获取当前网络类型 */
	public static int getAPNType(Context context) {
		int type = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return APN_NONE;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			type = APN_MOBILE;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			type = APN_WIFI;
		} else {
			type = APN_NONE;
		}
		return type;
	}

    /**
     * Closes the plugin application, destroys the client stub and stops asset copying.
     * ProcessKillerTask then runs 300 ms later on the main looper, after this method has returned.
     */
    public static void killMyProcess(){
        CocosPlayHost.closePluginApplication();
        CocosPlayClientStub.destroy();
        CopyAssetsManager.getInstance().stopCopy();
        mainHandler.postDelayed(new ProcessKillerTask(),300);
    }

	/**
	 * 设置当前显示的activity
	 */
	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void addShortcut(Context context, Intent shortcutIntent,String name, Bitmap bitmap) {
		// An uninstall broadcast for the same name and intent goes out first, so an existing
		// shortcut is replaced rather than added beside it. The MAIN action set here stays on the
		// caller's shortcutIntent object.
		delShortcut(context, shortcutIntent, name);
		shortcutIntent.setAction("android.intent.action.MAIN");
		Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

        // 禁止重复创建快捷方式
        addShortcutIntent.putExtra("duplicate", false);

		context.sendBroadcast(addShortcutIntent);
	}

	public static void delShortcut(Context context, Intent shortcutIntent, String name) {
		shortcutIntent.setAction("android.intent.action.MAIN");
		Intent delShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(delShortcutIntent);
	}

	/**
	 * Proceeds only if the package is not yet marked in the shortcut_added preferences and
	 * auto-add is enabled. Any old icon file is deleted before the download, so the download
	 * writes to a cleared path. The added flag itself is not set here.
	 */
	public static void addShortcut(Intent extras) {
		String name = extras.getStringExtra("extra.game.name");
		String packageName = extras.getStringExtra("extra.package");
		final String iconUrl = extras.getStringExtra("extra.icon.link");
		Logger.debug("addShortcut", "addShortcut");
		if (!isShortcutAdded(CocosPlay.getContext(), packageName) && CocosPlay.isAutoAddShortcutEnabled()) {
			Logger.debug("addShortcut", "addShortcut to add");
			final String iconFileName = CocosPlayPaths.getIconPath(packageName);
			try {
				// deleteFileOrDir declares no IOException; this keeps the handler legal
				if (false) {
					throw (IOException) null;
				}
				Logger.debug("addShortcut", "addShortcut remove icon=" + FileUtils.deleteFileOrDir(new File(iconFileName)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			CocosProtocolControllerV2.downloadFile(iconUrl, iconFileName, new ShortcutDownloadListener(extras, name, packageName));
		}
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel. 10 dp at density 1.5 gives
	 * 15.0 + 0.5 = 15.5, which becomes 15. 11 dp gives 16.5 + 0.5 = 17.0, which becomes 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5F);
	}

	public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {
			return null;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// An intrinsic size of -1, as color drawables report, falls back to the right and bottom
		// edges of the current bounds.
		w = (w == -1) ? drawable.getBounds().right : w;
		h = (h == -1) ? drawable.getBounds().bottom : h;

		// Opaque drawables use RGB_565 at 2 bytes per pixel. Anything else keeps alpha with
		// ARGB_8888.
		bitmap = Bitmap.createBitmap(w, h, (drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565));
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		// 宽度超过800时缩放图片
		int maxWidth = 800;
		// Widths over 800 are scaled down with the aspect ratio kept, e.g. 1600×1200 scales by 0.5
		// to 800×600. Narrower images keep their size.
		if (w > maxWidth) {
			Matrix matrix = new Matrix();
			float scale = (float) maxWidth / w;
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// After drawing, the drawable's bounds are left at the full screen size.
		drawable.setBounds(0, 0, metrics.widthPixels, metrics.heightPixels);
		return bitmap;
	}

	public static boolean isShortcutAdded(Context context, String packageName){
		// Flags are keyed by package name, and a missing key reads as false.
		Boolean value = context.getSharedPreferences("shortcut_added",Context.MODE_PRIVATE).getBoolean(packageName, false);
		return value;
	}


	public static void setShortcutAdded(Context context, String packageName){
		// commit() writes synchronously, so the flag is stored before the method returns.
		context.getSharedPreferences("shortcut_added",Context.MODE_PRIVATE).edit().putBoolean(packageName, true).commit();
	}

}
