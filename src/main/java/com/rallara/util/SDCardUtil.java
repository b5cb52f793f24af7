package com.rallara.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.library.app.App;
import com.cymevel.kit.file.FileUtil;

import java.util.List;

/**
 * The SD card's space, and freeing memory by ending other apps' background processes.
 */
public class SDCardUtil {

	private static SDCardUtil instance;

	public static synchronized SDCardUtil getInstance() {
		if (instance == null) {
			instance = new SDCardUtil();
		}
		return instance;
	}

	public static boolean getSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private StatFs getStatFs() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath());
	}

	public long getTotalCardSizeLong() {
		StatFs stat = getStatFs();
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	public long getAvailableCardSizeLong() {
		StatFs stat = getStatFs();
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public long getHasUsedCardSizeLong() {
		return getTotalCardSizeLong() - getAvailableCardSizeLong();
	}

	public String getTotalCardSize() {
		return FileUtil.getFileSize(App.getContext(), getTotalCardSizeLong());
	}

	public String getAvailableCardSize() {
		return FileUtil.getFileSize(App.getContext(), getAvailableCardSizeLong());
	}

	/** The used share of the card, 0 to 100. */
	public int getHasUsed() {
		long total = getTotalCardSizeLong();
		return total <= 0 ? 0 : (int) (getHasUsedCardSizeLong() * 100 / total);
	}

	/**
	 * Ends the background processes of other apps and says how much memory that freed.
	 */
	public String doClearMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		long before = getAvailMemory(am);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
						&& info.pkgList != null) {
					for (String pkg : info.pkgList) {
						if (!pkg.equals(context.getPackageName())) {
							am.killBackgroundProcesses(pkg);
						}
					}
				}
			}
		}
		long freed = Math.max(0, getAvailMemory(am) - before);
		return "已为您释放" + FileUtil.getFileSize(context, freed) + "内存";
	}

	private long getAvailMemory(ActivityManager am) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}
}
