/*
 * Builds an in-memory list of installed packages as AppInfo records and keeps it current from
 * package broadcasts. startScanAppList clears the list and hands the loader to ThreadPoolUtil,
 * whose run fills it through PackageUtil and then fires the ScanCallBack. The constructor
 * registers a PackageIntentReceiver, and its onReceive feeds updataAppList, which adds or removes
 * one entry for an added or removed package and may delete that package's downloaded file. The
 * list is static, so every loader instance reads and writes the same one, and reset unregisters
 * the receiver.
 */
package com.library.app.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rallara.menu.set.SetUtils;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class AppListLoader implements Runnable {

	private final PackageManager packageManager;
	private PackageIntentReceiver mPackageObserver;
	private Context mContext = null;

	/**
	 * Static, so all loaders share this list; getUserInstallAppList returns this same object, not
	 * a copy.
	 */
	private static ArrayList<AppInfo> mAppInfos = new ArrayList<AppInfo>();

	/**
	 * Set true by startScanAppList and turned false only at the end of run, so callers can poll it
	 * while a scan runs.
	 */
	public boolean isScan = true;
	public ScanCallBack mScanCallBack = null;

	public AppListLoader(Context context) {
		mContext = context;
		packageManager = context.getPackageManager();
		// The receiver registers itself in its own constructor, so broadcasts arrive as soon as
		// the loader exists, even before any scan; reset must be called to unregister it.
		mPackageObserver = new PackageIntentReceiver(this);
	}

	public void startScanAppList() {
		isScan = true;
		// Clearing first keeps a rescan from appending a second copy of every package already
		// listed.
		mAppInfos.clear();
		// run may execute off the caller's thread, so read the list after onScanOver rather than
		// right after this call.
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void run() {
		getUserInstallList();
		// onScanOver is called on the thread that runs run, after the list is filled and before
		// isScan turns false.
		if (mScanCallBack != null) {
			mScanCallBack.onScanOver();
		}
		isScan = false;
	}

	/**
	 * Unlike startScanAppList, this appends to the shared list without clearing it, so calling it
	 * twice lists each package twice.
	 */
	protected ArrayList<AppInfo> getInstallList() {
		List<PackageInfo> packinfos = PackageUtil.getInstallApp(mContext);
		for (PackageInfo pkg : packinfos) {
			AppInfo info = getAppInfo(pkg);
			if (null != info)
				mAppInfos.add(info);
		}
		return mAppInfos;
	}

	private ArrayList<AppInfo> getUserInstallList() {
		List<PackageInfo> packinfos = PackageUtil.getInstallApp(mContext);
		for (PackageInfo pkg : packinfos) {
			if (pkg.applicationInfo == null)
				continue;
			AppInfo info = getAppInfo(pkg);
			if (info != null) {
				mAppInfos.add(info);
			}
		}
		return mAppInfos;
	}

	public boolean isSystemApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public boolean isSystemUpdateApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	public AppInfo getAppInfo(String packageName) {
		PackageInfo packInfo = PackageUtil.getPackageInfo(mContext, packageName);
		AppInfo info = getAppInfo(packInfo);
		return info;
	}

	/**
	 * Returns null for a null PackageInfo, or when the application info or either APK path is
	 * missing; the String overload passes its lookup straight through, so it returns null in the
	 * same cases.
	 */
	public AppInfo getAppInfo(PackageInfo packInfo) {
		if (packInfo != null) {
			ApplicationInfo appInfo = packInfo.applicationInfo;
			if (appInfo == null || appInfo.publicSourceDir == null
					|| appInfo.sourceDir == null)
				return null;
			AppInfo info = new AppInfo();
			info.lable = appInfo.loadLabel(packageManager).toString();
			info.versionName = packInfo.versionName;
			info.versionCode = packInfo.versionCode;
			info.packageName = packInfo.packageName;
			return info;
		}
		return null;
	}

	public void setOnScanCallBack(ScanCallBack callBack) {
		this.mScanCallBack = callBack;
	}

	public static abstract interface ScanCallBack {
		public abstract void onScanOver();
	}

	public ArrayList<AppInfo> getUserInstallAppList() {
		return mAppInfos;
	}

	public class PackageIntentReceiver extends BroadcastReceiver {
		final AppListLoader mLoader;

		public PackageIntentReceiver(AppListLoader loader) {
			mLoader = loader;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
			// Package broadcasts carry a package: URI, and a filter without a data scheme would
			// match none of them.
			filter.addDataScheme("package");
			mContext.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions, such as CHANGED, also reach updataAppList but change nothing there.
			AppListLoader.this.updataAppList(intent.getAction(), getPackageName(intent));
		}
	}

	private String getPackageName(Intent intent) {
		Uri uri = intent.getData();
		// For package:com.example.game the scheme-specific part is com.example.game; an intent
		// with no data gives null.
		String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
		return packageName;
	}

	private void updataAppList(String action, String packageName) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// If getAppInfo cannot resolve the package, the list stays unchanged, but the
			// downloaded APK is still considered for deletion.
			AppInfo entry = getAppInfo(packageName);
			if (entry != null) {
				mAppInfos.add(entry);
			}
			deleteApkAfterInstalled(packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// Only the first matching entry is removed before returning, so any duplicates of that
			// package stay.
			for (int i = 0; i < mAppInfos.size(); i++) {
				if (mAppInfos.get(i).packageName.equals(packageName)) {
					mAppInfos.remove(i);
					return;
				}
			}
		}
	}

	private void deleteApkAfterInstalled(String packageName) {
		// Nothing happens unless the user turned on this setting. When it is on, the task recorded
		// as installed for this package has its file and record deleted, the download view is told
		// to refresh, and a notice is shown.
		boolean isAutoDeleteAfterInstalled = SetUtils.getBooleanDefaultFalse("key_setting_key_install_del");
		if (isAutoDeleteAfterInstalled) {
			DownloadService aDownloadService = App.getContext().getDownloadService();
			if (aDownloadService != null) {
				Task aTaskInfo = aDownloadService.getInstalledTaskInfo(packageName);
				if (aTaskInfo != null) {
					FileUtil.delFile(aTaskInfo.getFullPath());
					aDownloadService.delDownloaded(aTaskInfo.getItemId());
					ViewCallBack.instatnce.doDownloadEndCallback();
					NoticeUtil.showAutoInstalledNotice(mContext);
				}
			}
		}
	}

	public void reset() {
		if (mPackageObserver != null) {
			// Nulling the field makes a second reset do nothing, because unregistering a receiver
			// that is not registered throws IllegalArgumentException.
			mContext.unregisterReceiver(mPackageObserver);
			mPackageObserver = null;
		}
	}
}
