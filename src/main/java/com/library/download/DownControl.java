/*
 * Static helpers that queue store resources in the download service, start, pause and cancel
 * downloads, turn a resource and its task into an ITEM_STATE_ code, and turn that code into a
 * label string. addToDownTask may first ask the user before a large download off Wi-Fi, then
 * builds a Task from the resource. It switches to the mini package URL when an older copy of the
 * package is installed. The status methods combine the task's UI status, whether the downloaded
 * file exists, and the installed version code compared with the code parsed from the resource's
 * "code/name" version string.
 */
package com.library.download;

import android.base.core.base.BasePrompt;
import android.base.core.base.request.BaseRequest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.core.baspatch.BaspatchUtil;
import com.rallara.gamecenter.R;
import com.rallara.menu.set.SetUtils;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.PacketUtil;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.App;
import com.library.ui.widget.AlertBuilder;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.List;

public class DownControl {
	
	/**
	 * Codes returned by the status methods and read by the label lookups. NORMAL means no task and
	 * nothing installed; NOT_PRESENCE means a URL task whose file is gone.
	 */
	public static final int ITEM_STATE_DOWNLOADING = 1;
	public static final int ITEM_STATE_DOWNLOADED = 2;
	public static final int ITEM_STATE_INSTALLED = 3;
	public static final int ITEM_STATE_UPGRADE = 4;
	public static final int ITEM_STATE_NEED_INSTALLED = 5;
	public static final int ITEM_STATE_NEED_OPEN = 6;
	public static final int ITEM_STATE_NEED_AGAIN_DOWN = 7;
	public static final int ITEM_STATE_BOOK = 8;
	public static final int ITEM_STATE_BOOK_ALREADY = 9;
	public static final int ITEM_STATE_DECOMPRESS = 10;
	public static final int ITEM_STATE_DECOMPRESS_FAIL = 11;
	public static final int ITEM_STATE_BASPATCH = 12;
	public static final int ITEM_STATE_BASPATCH_FAIL = 13;
	public static final int ITEM_STATE_UNSTALL = 14;
	public static final int ITEM_STATE_WAIT = 15;
	public static final int ITEM_STATE_NORMAL = 0;
	public static final int ITEM_STATE_NOT_PRESENCE = -1;

	public static void doStartAllTasks() {
		DownloadService aDownloadService = App.getContext()
				.getDownloadService();
		if (aDownloadService != null) {
			List<Task> aTaskInfos = aDownloadService.getDownloadinges();
			for (Task aTaskInfo : aTaskInfos) {
				// 3: task is already running
				if (aTaskInfo.getStatus().getRunningStatus() != 3)
					aDownloadService.startTask(aTaskInfo.getItemId());
			}
			// The notice counts every task in the downloading list, including tasks already
			// running that were not restarted.
			if(!aTaskInfos.isEmpty())
				NoticeUtil.showBackgroundNotice(App.getContext(), aTaskInfos.size());
		}
	}

	public static void doPauseAllTasks() {
		DownloadService aDownloadService = App.getContext()
				.getDownloadService();
		if (aDownloadService != null) {
			List<Task> aTaskInfos = aDownloadService.getDownloadinges();
			for (Task aTaskInfo : aTaskInfos) {
				// Pauses every task in the list whatever its state, and shows no notice.
				aDownloadService.pauseTask(aTaskInfo.getItemId());
			}
		}
	}

	public static void addToDownTask(Context context, DownloadService downloadService,
			Resource resource, PacketUtil.PacketCallback aPacketCallback) {
		if (downloadService == null || resource == null)
			return;

		// The prompt appears only when the setting is on, the device is off Wi-Fi and the size is
		// over 20 MB; otherwise the task is queued at once.
		if (isWifiTips(context, resource)) {
			showGPRSAlert(context, downloadService, resource, aPacketCallback);
		} else {
			addToWiFiDownTask(context, downloadService, resource);
		}
	}

	/** The older version's form: no callback to hear that the user cancelled. */
	public static void addToDownTask(Context context, DownloadService downloadService, Resource resource) {
		addToDownTask(context, downloadService, resource, null);
	}

	/** Queues the resource on the older version's download service (com.rallara.dplug). */
	public static void addToDownTask(Context context, com.rallara.dplug.DownloadService downloadService,
			Resource resource) {
		if (downloadService == null || resource == null)
			return;
		DownTaskInfo taskInfo = new DownTaskInfo();
		taskInfo.m_itemid = resource.itemId;
		taskInfo.m_columnid = resource.columnId;
		taskInfo.mTitle = resource.name;
		// An empty download URL falls back to one that DownUtil builds from the item id.
		taskInfo.mUrl = TextUtil.isEmpty(resource.downloadUrl) ? DownUtil.getDownUrl(context, resource.itemId) : resource.downloadUrl;
		taskInfo.mPkgName = resource.packageName;
		taskInfo.mIconUrl = resource.logourl;
		downloadService.addTask(taskInfo);
	}

	/** Tells the server of the cancel, then drops the task and its file from the older service. */
	public static void removeDownTask(Context context, com.rallara.dplug.DownloadService downloadService,
			DownTaskInfo taskInfo) {
		BaseRequest aRequest = new BaseRequest();
		aRequest.columnId = taskInfo.m_columnid;
		aRequest.downloadUrl = taskInfo.m_itemid;
		// A null context falls back to the application context for the cancel request.
		BasePrompt.requestDownCancel(context == null ? App.getContext() : context, aRequest);
		downloadService.removeDownTask(taskInfo);
	}

	public static boolean isItemIdIsSame(String itemId, String otherItemId) {
		// False whenever itemId is null, even if otherItemId is null too.
		return itemId != null && itemId.equals(otherItemId);
	}

	private static boolean isWifiTips(Context context, Resource resource) {
		// Short-circuits, so the size string is parsed only when the setting is on and the device
		// is off Wi-Fi.
		return SetUtils.getBooleanDefaultFalse("key_setting_key_download_tips")
				&& !NetUtil.isWifi(context) && isMore20M(resource.size);
	}

	private static void showGPRSAlert(final Context context, final DownloadService downloadService,
			final Resource resource, final PacketUtil.PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(context);
		aBuilder.setTitle(context.getString(R.string.fl_tips_text));
		aBuilder.setMessage(context.getString(R.string.game_gprs_message));
		aBuilder.setOkButtonText("确定下载");
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addToWiFiDownTask(context, downloadService, resource);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText("取消下载");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback hears only a cancel, passed as true; confirming queues the task
				// without calling it.
				if(aPacketCallback != null)
					aPacketCallback.onPacketCallback(true);
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	private static void addToWiFiDownTask(Context context,
			DownloadService downloadService, Resource resource) {

		Task taskInfo = getTaskInfo(context, resource);
		// A notice is shown only for a non-negative result from addTask; otherwise nothing is
		// shown.
		if (downloadService.addTask(taskInfo) >= 0) {
			NoticeUtil.showDownloadingNotice(context);
		}
	}

	public static void removeDownTask(Context context, DownloadService downloadService,
			Task taskInfo) {
		requestDownCancel(context,taskInfo);
		downloadService.delTask(taskInfo.getItemId());
		if(null == context)
			context = App.getContext();
		// The file name is the MD5 of the URL's bytes appended directly to the store folder, so
		// the folder string must already end with a separator.
		String storePath = taskInfo.getStoreFolder() + MD5.toMd5(taskInfo.getUrl().getBytes());
		FileUtil.delFile(storePath);
		NoticeUtil.showRemoveDownTaskNotice(context);
	}

	private static void requestDownCancel(Context context, Task taskInfo) {
		BaseRequest aRequest = new BaseRequest();
		aRequest.columnId = taskInfo.getColumnId();
		// The item id goes into the request's downloadUrl field, as in the com.rallara.dplug
		// overload.
		aRequest.downloadUrl = taskInfo.getItemId();
		if(context == null)
			context = App.getContext();
		BasePrompt.requestDownCancel(context, aRequest);
	}

	private static Task getTaskInfo(Context context, Resource resource) {
		String downUrl = TextUtil.isEmpty(resource.downloadUrl) ? DownUtil.getDownUrl(context, resource.itemId) : resource.downloadUrl;
		// miniPackage must not be null, since trim is called on it. When it is an http URL and an
		// older copy of the package is installed, it replaces the full download URL.
		if(resource.miniPackage.trim().startsWith("http") && BaspatchUtil.isExistsOldPkg(context, resource.packageName))
			downUrl = resource.miniPackage;
		Task task = new Task(resource.itemId, resource.name,
				resource.floderType, downUrl, false);
		task.addMoreInfo(resource.columnId,resource.packageName, resource.logourl, true);
		task.addSort(String.valueOf(resource.sort));
		task.addElementType(String.valueOf(resource.elementType));
		return task;
	}

	public static int getItemStateText(int item_state) {
		// DOWNLOADED and NEED_INSTALLED share the install label, and INSTALLED and NEED_OPEN share
		// the installed label. Any other code, such as NORMAL or NEED_AGAIN_DOWN, keeps the
		// download label.
		int stateText = R.string.game_download_down;
		switch (item_state) {
		case ITEM_STATE_DOWNLOADING:
			stateText = R.string.game_blade_qianghaoqi_event_detail_downloading;
			break;
		case ITEM_STATE_DOWNLOADED:
			stateText = R.string.game_download_install;
			break;
		case ITEM_STATE_INSTALLED:
			stateText = R.string.game_download_installed;
			break;
		case ITEM_STATE_UPGRADE:
			stateText = R.string.game_download_upgrade;
			break;
		case ITEM_STATE_NEED_INSTALLED:
			stateText = R.string.game_download_install;
			break;
		case ITEM_STATE_NEED_OPEN:
			stateText = R.string.game_download_installed;
			break;
		}
		return stateText;
	}

	public static int getHasDownTaskStatus(Context mContext, Task taskInfo) {
		String pkgName = "";
		// For item ids that start with http, the package name is read from the downloaded APK, so
		// a missing file returns at once. Other tasks supply the package name themselves.
		if (taskInfo.getItemId().startsWith("http")) {
			if (!FileUtil.isEixstsFile(taskInfo.getFullPath())) {
				return ITEM_STATE_NOT_PRESENCE;
			}
			pkgName = getPackageName(mContext, taskInfo.getFullPath());
		} else {
			pkgName = taskInfo.getPkgName();
		}
		if (SoftHandler.isInstalledByPath(mContext, taskInfo.getFullPath(),
				pkgName)) {
			return ITEM_STATE_INSTALLED;
		} else {
			return ITEM_STATE_NEED_INSTALLED;
		}
	}

	public static int getDownloadTaskStatus(Context mContext, Task taskInfo) {
		// Unlike getStatusByTaskInfo, a finished task maps straight to NEED_INSTALLED without
		// checking the file or the installed version. Any UI status not listed stays DOWNLOADING.
		int status = ITEM_STATE_DOWNLOADING;
		// UI status: 4 complete, -1/-2 patching/patch failed, -3/-4 decompressing/decompress failed, 1 waiting
		if (4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_NEED_INSTALLED;
		} else if (-1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH;
		} else if (-2 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH_FAIL;
		} else if (-3 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS;
		} else if (-4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS_FAIL;
		} else if (1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_WAIT;
		}
		return status;
	}

	public static int getResourceStatusByGameDetail(Context mContext, Task taskInfo, Resource resource) {
		return getStatusByTaskInfo(mContext, taskInfo, resource);
	}
	
	public static int getResourceStatus(Context mContext, Task taskInfo, Resource resource) {
		// With no task, the state depends only on whether the package is installed and how its
		// version code compares.
		return (taskInfo == null) ? getStatusByResource(mContext, resource) : getStatusByTaskInfo(mContext, taskInfo, resource);
	}
	
	/** The same states for a task of the older version's download service. */
	public static int getResourceStatus(Context mContext, DownTaskInfo taskInfo, Resource resource) {
		if (taskInfo == null)
			return getStatusByResource(mContext, resource);
		// A task that has not succeeded counts as downloading. A successful task whose file is
		// gone needs downloading again.
		if (!taskInfo.isSucessed())
			return ITEM_STATE_DOWNLOADING;
		return isNeedAgainDown(taskInfo.mHitFileName) ? ITEM_STATE_NEED_AGAIN_DOWN
				: getDownTaskInfoStatus(mContext, taskInfo.mPkgName, resource.version);
	}

	public static int getStatusByResource(Context mContext, Resource resource) {
		int status = ITEM_STATE_NORMAL;
		// Example: installed code 10 and resource version "12/1.2" give 12 > 10, so UPGRADE. A
		// resource at 10 or below, or one whose version does not parse (code 0), gives INSTALLED.
		if (PackageUtil.isPackageInstalled(mContext, resource.packageName)) {
			PackageInfo old = PackageUtil.getPackageInfo(mContext, resource.packageName);
			boolean islastest = isLatestApk(old.versionCode, getVersionCode(resource.version));
			if(islastest){
				status = ITEM_STATE_UPGRADE;
			}else{
				status = ITEM_STATE_INSTALLED;
			}
		}
		return status;
	}
	
	private static int getStatusByTaskInfo(Context mContext, Task taskInfo, Resource resource) {
		int status = ITEM_STATE_DOWNLOADING;
		if (4 == taskInfo.getUiStatus()) {
			// Only a finished task (UI status 4) checks the file and the installed app. A missing
			// file gives NEED_AGAIN_DOWN; otherwise getDownTaskInfoStatus decides.
			status = (isNeedAgainDown(taskInfo.getFullPath())) ? ITEM_STATE_NEED_AGAIN_DOWN : getDownTaskInfoStatus(mContext, taskInfo.getPkgName(), resource.version);
		} else if (-1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH;
		} else if (-2 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH_FAIL;
		} else if (-3 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS;
		} else if (-4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS_FAIL;
		} else if (1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_WAIT;
		}
		return status;
	}
	
	private static int getDownTaskInfoStatus(Context mContext, String pkgName, String version) {
		// A resource newer than the installed copy means the download still needs installing, so
		// both not installed and older installed give NEED_INSTALLED. Only an installed copy at an
		// equal or higher code gives INSTALLED.
		int status = ITEM_STATE_NEED_INSTALLED;
		if (PackageUtil.isPackageInstalled(mContext, pkgName)) {
			PackageInfo old = PackageUtil.getPackageInfo(mContext, pkgName);
			if(null == old)
				return status;
			boolean isLastestApk = isLatestApk(old.versionCode, getVersionCode(version));
			if(isLastestApk){
				status = ITEM_STATE_NEED_INSTALLED;
			}else{
				status = ITEM_STATE_INSTALLED;
			}
		}
		return status;
	}

	public static boolean isNeedAgainDown(String fielPath) {
		// Without an SD card this always reports false, so a missing file leads to a redownload
		// only when external storage is present.
		if (!FileUtil.isExistSdCard()) {
			return false;
		}
		if (!FileUtil.isEixstsFile(fielPath)) {
			return true;
		}
		return false;
	}

	private static boolean isLatestApk(int oldVersionCode, int newVersionCode) {
		// The test is strictly greater, so equal version codes count as not newer.
		if (newVersionCode > oldVersionCode) {
			return true;
		}
		return false;
	}

	public static String getPackageName(Context mContext, String apkPath) {
		PackageInfo pkg = PackageUtil.getUninstallPackageInfo(mContext, apkPath);
		// An APK that cannot be parsed gives an empty package name rather than null.
		return (pkg != null) ? pkg.packageName : "";
	}
	
	/*
	 * 获取versionCode
	 */
	public static int getVersionCode(String version) {
        // Example: "105/2.3.1" gives 105. No slash, an empty string, or a non-numeric prefix such
        // as "v1/x" gives 0; the last one prints a stack trace first.
        int versionCode = 0;
        if (!TextUtil.isEmpty(version)) {
            int index = version.indexOf("/");
            if (index != -1) {
            	String versionCodeStr = version.substring(0, index);
                try {
                	versionCode = Integer.valueOf(versionCodeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionCode;
    }
	
	/*
	 * 获取versionName
	 */
	public static String getVersionName(String version) {
		// Example: "105/2.3.1" gives "2.3.1"; a version without a slash gives an empty string.
		String versionName = "";
        if (!TextUtil.isEmpty(version)) {
            int index = version.indexOf("/");
            if (index != -1) {
            	versionName = version.substring(index + 1);
            }
        }
        return versionName;
    }
	
	public static boolean isMore20M(String rundom) {
		boolean flag = false;
		try {
			// Only sizes ending in mb, in any case, are parsed. "25.5MB" gives true, and "20MB"
			// gives false because the test is strictly above 20. "1.2GB" gives false, and so does
			// null, after the caught NullPointerException is printed.
			if (rundom.toLowerCase().endsWith("mb")) {
				String size = rundom.substring(0, (rundom.length() - 2));
				Float fsize = Float.parseFloat(size);
				if (fsize > 20.00f) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public static int getDownloadItemStateText(int item_state) {
		// Uses the same default label as getItemStateText, but with download-list labels:
		// NEED_INSTALLED gets a not-installed label and NEED_OPEN an open label.
		int stateText = R.string.game_download_down;
		switch (item_state) {
		case ITEM_STATE_INSTALLED:
			stateText = R.string.game_download_state_installed;
			break;
		case ITEM_STATE_UPGRADE:
			stateText = R.string.game_download_upgrade;
			break;
		case ITEM_STATE_NEED_INSTALLED:
			stateText = R.string.game_download_un_installed;
			break;
		case ITEM_STATE_NEED_OPEN:
			stateText = R.string.game_download_open;
			break;
		}
		return stateText;
	}
}
