/*
 * Unzips one downloaded scene package into the game directory and moves the session's download
 * queue on. The resource name is mapped to a package file name through the scene resource map.
 * When no name is found, nothing is extracted but the queue still advances. It then starts the
 * next silent download, or, once the queue is finished, reports that all scenes are downloaded and
 * writes the marker file.
 */
package com.cyledor.cocosplay;

import android.text.TextUtils;

import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.utils.FileUtils;

public class UnzipResourceRunnable implements Runnable {
	private final String packageName;
	private final String resourceName;

	public UnzipResourceRunnable(String packageName, String resourceName) {
		this.packageName = packageName;
		this.resourceName = resourceName;
	}

	public void run() {
		CocosPlayClientStub.setDownloadingScene(true);
		Logger.debug("encal", "unzip started");
		String resFileName = (String) CocosPlayClientStub.getSceneResMap(this.packageName).get(this.resourceName);
		if (!TextUtils.isEmpty(resFileName)) {
			Logger.debug("encal", "unzipping ( " + this.packageName + ", " + resFileName + ")");
			String inFileName = AssetPathUtils.getCpkPath(this.packageName, resFileName);
			ZipReader.extractAll(AssetPathUtils.getGameDir(this.packageName), inFileName);
			if (!CocosPlayClientStub.DEBUG) {
				FileUtils.removeFile(inFileName);
			}
		} else {
			Logger.debug(CocosPlayClientStub.TAG, "Could not find the res: " + this.resourceName);
		}
		Logger.debug("encal", "unzip done");
		if (!CocosPlayClientStub.DEBUG) {
			if (SuspensionWindowManager.isLoadingShowing()) {
				CocosAnalytics.downloadSceneResource(CocosPlayClientStub.getExtraParam(), resFileName, false);
			} else {
				CocosAnalytics.downloadSceneResource(CocosPlayClientStub.getExtraParam(), resFileName, true);
			}
		}
		CurrentGameSession.setDownloadRunning(false);
		CurrentGameSession.setDownloadIndex(CurrentGameSession.getDownloadIndex() + 1);
		// Example: index 2 of a queue of 3 becomes 3, so no further download starts and the
		// completion path runs.
		if (CurrentGameSession.getDownloadIndex() < CurrentGameSession.getQueueSize()) {
			CurrentGameSession.startSilentDownload();
		} else {
			FloatWindowController.onAllScenesDownloaded(CocosPlay.getContext());
			GamePrerunManager.createMarkerFile(CocosPlay.getRunningGamePackageName());
		}
		CocosPlayClientStub.getSilentListener().onUnzipDone();
		CocosPlayClientStub.setDownloadingScene(false);
		// notifyAll wakes any thread waiting on the download lock. The downloading flag is cleared
		// first, so woken threads see it as false.
		synchronized (CocosPlayClientStub.getDownloadLock()) {
			CocosPlayClientStub.getDownloadLock().notifyAll();
		}
	}
}
