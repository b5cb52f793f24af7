/*
 * Reacts to the outcome of a scene package download. On success the file at cpkPath is renamed to
 * assetsDir and the game's background task is started. On failure the loading view is enabled
 * again and the session's running flag is cleared. On a size error, a retry, or a go-ahead to use
 * mobile data, the download starts again with the client stub's current root path, extra parameter
 * and asset path.
 */
package com.cyledor.cocosplay;

import android.content.Context;

import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.protocol.SilentDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

public class AssetDownloadListener implements FileDownloadListener.IListener {
	private final String cpkPath;
	private final String assetsDir;
	private final String gamePackage;
	private final String gameDir;
	private final SilentDownloadListener listener;
	private final Context context;

	public AssetDownloadListener(String cpkPath, String assetsDir, String gamePackage, String gameDir, SilentDownloadListener listener, Context context) {
		this.cpkPath = cpkPath;
		this.assetsDir = assetsDir;
		this.gamePackage = gamePackage;
		this.gameDir = gameDir;
		this.listener = listener;
		this.context = context;
	}

	public void onDownloadedSizeError() {
		CocosPlayClientStub.downloadSceneCpk(this.context, CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getExtraParam(), CocosPlayClientStub.getCurrentAssetPath());
	}

	public void onProgress() {
	}

	public void onFailed() {
		this.listener.setShowLoadingViewEnabled(true);
		CurrentGameSession.setDownloadRunning(false);
	}

	/**
	 * The cpkFile argument is not read; the rename uses the paths given at construction.
	 */
	public void onSuccess(File cpkFile) {
		FileUtils.renameFile(this.cpkPath, this.assetsDir);
		CocosPlayClientStub.runBackgroundTask(this.gamePackage, this.gameDir);
	}

	/**
	 * Clears the running flag before restarting, which onRetry and onDownloadedSizeError do not
	 * do.
	 */
	public void onPlayGameInMobileNetwork() {
		CurrentGameSession.setDownloadRunning(false);
		CocosPlayClientStub.downloadSceneCpk(this.context, CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getExtraParam(), CocosPlayClientStub.getCurrentAssetPath());
	}

	public void onRetry() {
		CocosPlayClientStub.downloadSceneCpk(this.context, CocosPlayClientStub.getGameRootPath(), CocosPlayClientStub.getExtraParam(), CocosPlayClientStub.getCurrentAssetPath());
	}
}
