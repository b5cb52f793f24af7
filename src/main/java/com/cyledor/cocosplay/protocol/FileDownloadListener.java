/*
 * Drives the UI and lifecycle of one file download: it receives OnFileDownloadListener events and
 * shows progress in the shared loading window. It also forwards each stage to
 * FloatWindowController as a numbered event and reports the outcome to an optional IListener. The
 * cancelled flag ends handling: success, final failure and cancel set it, and after that progress,
 * success and failure calls return at once. The expected size is fixed from the first total seen
 * in onProgress and compared with the saved file's length. A mismatch deletes the file and posts a
 * delayed retry message to the handler.
 */
package com.cyledor.cocosplay.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyledor.cocosplay.CancelDownloadDialogListener;
import com.cyledor.cocosplay.CocosConstants;
import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.DownloadNotifier;
import com.cyledor.cocosplay.DownloadProgressHandler;
import com.cyledor.cocosplay.DownloadRequest;
import com.cyledor.cocosplay.FloatWindowController;
import com.cyledor.cocosplay.GamePrerunManager;
import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.DownloadMobileNetworkDialogListener;
import com.cyledor.cocosplay.RetryDialogListener;
import com.cyledor.cocosplay.StorageUtils;
import com.cyledor.cocosplay.SuspensionWindow;
import com.cyledor.cocosplay.SuspensionWindowListener;
import com.cyledor.cocosplay.SuspensionWindowManager;
import com.cyledor.cocosplay.callback.OnDownloadCancelListener;
import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.floatwindow.LoadingView;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloadListener implements SuspensionWindowListener, OnFileDownloadListener {

	public static final String ERROR_DOWNLOAD_SIZE = "file downloaded size error";

	/**
	 * Message codes posted to handler with a delay: retry 2000 ms after a size error, restart 3000
	 * ms after a final failure; onSuspensionWindowClose removes both.
	 */
	protected static final int STATE_RETRY_MSG = 1;

	protected static final int STATE_RESTART_MSG = 2;

	/**
	 * Static, so one tag is shared by all instances.
	 */
	protected static String currentResourceTag;

	public boolean cancelled;

	public Context context;

	protected DownloadRequest requestHandle = null;

	protected LoadingView loadingView;

	public IListener listener;

	protected SuspensionWindow loadingDialog;

	protected OnDownloadCancelListener cancelListener; // 下载取消时的回调

	protected TextView percentText;

	protected float speed = 0;

	/**
	 * expectedSize stays -1 in this class, so a totalSize of -1 means no total has been accepted
	 * yet and onProgress adopts the next one it sees.
	 */
	protected int expectedSize = -1;

	protected long totalSize = -1;

	protected boolean showLoadingView = true;

	protected boolean showProgress = true;

	private final String TAG = "FileDownloadListener";

	/**
	 * The speed window restarts after more than 1000 ms; the progress UI updates at most once per
	 * 100 ms.
	 */
	protected long lastSpeedTime = 0;

	protected long lastProgressTime = 0;

	protected long lastDownloadedSize = 0;

	protected String downloadType;

	public static String getCurrentResourceTag() {
		return currentResourceTag;
	}

	/**
	 * When false, onDownloadCancel still sends its event but skips cancelListener; it is cleared
	 * for cancels this class starts itself, such as the mobile-network prompt or a size mismatch.
	 */
	public boolean notifyOnCancel = true;

	public static void setCurrentResourceTag(String currentResourceTag) {
		FileDownloadListener.currentResourceTag = currentResourceTag;
	}

	protected ResultInfo parseResult(String msg) {
		ResultInfo resultInfo = new ResultInfo();
		// A plain message such as ERROR_DOWNLOAD_SIZE throws JSONException here and leaves the
		// default ResultInfo.
		if (!TextUtils.isEmpty(msg)) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				resultInfo = CocosProtocolControllerV2.parseResultInfo(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultInfo;

	}

	protected Handler handler = new DownloadProgressHandler(this);

	public FileDownloadListener(Context context) {
		this.context = context;
		totalSize = -1;
	}

	protected void initLoadingDialog() {

		// getLoadingDlg also assigns loadingDialog; the view is cast to LoadingView to reach the
		// percent text and the progress bar.
		loadingDialog = getLoadingDlg();

		loadingView = (LoadingView) loadingDialog.getView();

		percentText = loadingView.getPercentText();

		loadingDialog.setWindowListener(this);
	}

	protected boolean handleErrorCode(ResultInfo resultInfo) {
		// Returns true when the code has its own dialog (311, 312, or 310 with the server
		// message), which makes onDownloadFailed stop there; any other code returns false and
		// normal failure handling goes on.
		boolean result = true;

		CancelDownloadDialogListener listener = new CancelDownloadDialogListener(FileDownloadListener.this);

		if (resultInfo.getErrorCode() == 311) {
    
			SuspensionWindowManager.showDialog(8, listener);

		} else if (resultInfo.getErrorCode() == 312) {

			SuspensionWindowManager.showDialog(6, listener);

		} else if (resultInfo.getErrorCode() == 310) {
			SuspensionWindowManager.showDialog(7, resultInfo.getMsg(), listener);

		} else {
			result = false;
		}

		return result;
	}

	protected void checkMobileNetwork() {
		// Acts only when mobile-network downloads are disabled, getAPNType reports 0 and prompting
		// is enabled; notifyOnCancel is cleared before cancel() so that cancelListener is not
		// told.
		if (!CocosPlay.isDownloadingInMobileNetworkEnabled() && Utils.getAPNType(context) == 0
				&& CocosPlay.isNetworkStatusPromptEnabled()) {

			SuspensionWindowManager.showDialog(3, new DownloadMobileNetworkDialogListener(this));
			
			notifyOnCancel = false;
			cancel();
		}
	}

	public void cancel() {
		Logger.debug(TAG, "onCancel");
		cancelled = true;
		// requestHandle stays null until setRequestHandle is called; in that case only the flag
		// and the cancel event take effect.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}

		onDownloadCancel();
	}

	public SuspensionWindow getLoadingDlg() {
		loadingDialog = SuspensionWindowManager.ensureLoading();

		return loadingDialog;
	}

	@Override
	public void onDownloadCancel() {
		Intent intent = new Intent();
		// Event 206 carries whether the game should be notified; the same flag gates
		// cancelListener below.
		intent.putExtra("extra.game.to.notify.if.download.canceled", notifyOnCancel);
		FloatWindowController.sendEvent(context, intent, 206);

		if (notifyOnCancel && cancelListener != null) {
			cancelListener.onCancel();
		}

	}

	@Override
	public void onDownloadFailed(String failedMsg) {
		// If a server error code gets its own dialog, handling ends there without calling
		// listener.onFailed and without setting cancelled.
		if (cancelled) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("extra.failmsg", failedMsg);
		FloatWindowController.sendEvent(context, intent, 204);

		ResultInfo result = parseResult(failedMsg);
		if ((!result.isSuccessed() && handleErrorCode(result))) {
			return;
		}

		if (listener != null) {

			// 文件校验失败
			if (failedMsg.equals(ERROR_DOWNLOAD_SIZE)) {

				// A size mismatch is retried rather than reported: cancelled stays false, and
				// STATE_RETRY_MSG fires after 2000 ms. loadingDialog is set in onDownloadStart, so
				// this path expects that call to have happened.
				if (loadingDialog.isShowing()) {
					Utils.showToast(context, "加载数据出错,正在重试...");
				}

				handler.sendEmptyMessageDelayed(STATE_RETRY_MSG, 2000);
				return;
			}

			// 这是最后真正失败了的回调，终止
			cancelled = true;

			// For a resource-patch download, any error code of 300 or above clears the running
			// game's download cache, e.g. code 305 on download_respatch.
			if (result.getErrorCode() >= 300 && downloadType.equals("download_respatch")) {
        
				Logger.info(TAG, "error code : " + result.getErrorCode() + " removeAssets");

				GamePrerunManager.clearDownloadCache(CocosPlay.getRunningGamePackageName());

			}

			listener.onFailed();
		}

		// Without an IListener the size retry above is skipped, so even a size mismatch ends here
		// as a final failure.
		cancelled = true;

		if (showLoadingView) {

			// Code 305 on anything but a patch download shows dialog 8; every other failure posts
			// STATE_RESTART_MSG after 3000 ms.
			if (result.getErrorCode() == 305 && !downloadType.equals("download_respatch")) {
				SuspensionWindowManager.showDialog(8, new CancelDownloadDialogListener(
						FileDownloadListener.this));
			} else {
				handler.sendEmptyMessageDelayed(STATE_RESTART_MSG, 3000);
			}

		}
	}

	@Override
	public void onDownloadStart(String type) {
		// Later failure and progress checks call equals on downloadType, so they rely on this
		// method having run first.
		this.downloadType = type;

		Intent intent = new Intent();
		intent.putExtra("extra.package", type);
		FloatWindowController.sendEvent(context, intent, 201);

		// The dialog is fetched again on every start; only scene downloads reset the percent text
		// and the bar to 0.
		initLoadingDialog();

		if (type.equals("download_scene")) {
			percentText.setText("0%");
			loadingView.getProgressBar().setProgress(0);
		}

		lastSpeedTime = System.currentTimeMillis();
		lastDownloadedSize = 0;

		if (showLoadingView && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onDownloadSuccess(String file) {
		if (cancelled) {
			return;
		}

		File f = new File(file);

		Logger.info(TAG, "data len: " + f.length());

		// totalSize comes from onProgress; if no progress was reported it is still -1, so any file
		// fails this check.
		if (totalSize != f.length()) { // 文件大小校验失败
			FileUtils.removeFile(f.getAbsolutePath());
			onDownloadFailed(ERROR_DOWNLOAD_SIZE);
		} else {
			Intent intent = new Intent();
			intent.putExtra("extra.fullpath", file);
			FloatWindowController.sendEvent(context, intent, 203);

			// Counts toward the combined progress in onProgress; cancelled is set before
			// listener.onSuccess so that later callbacks are ignored.
			GamePrerunManager.getInstance().incrementFinishedCount();
			cancelled = true;

			if (listener != null) {

				listener.onSuccess(f);
			}

			if (showLoadingView) {
				loadingDialog.dismiss();
			}
		}

	}

	@Override
	public void onProgress(long curSize, long total) {

		if (cancelled) {
			return;
		}

		if (listener != null) {
			listener.onProgress();
		}

		// Accepts the first total, then requires every later total to match; e.g. totals 1000 then
		// 1200 cancel the download without telling cancelListener.
		if (totalSize == expectedSize || totalSize == total) {
			totalSize = total;
		} else {
			notifyOnCancel = false;
			cancel();
			onDownloadFailed(ERROR_DOWNLOAD_SIZE);
			return;
		}

		// A negative total falls back to expectedSize, which keeps the next size check passing.
		if (total < 0) {
			total = expectedSize;

			totalSize = expectedSize;
		}

		long curTime = System.currentTimeMillis();

		if (curTime - lastProgressTime > 100) {
			int progress = 0;
			lastProgressTime = curTime;

			if (total > 0) {
				// With several pending downloads, progress is spread over them: 4 pending, 2
				// finished and this file at 50% gives 50/4 + 2*100/4 = 12 + 50 = 62, capped at
				// 100.
				progress = (int) (((float) curSize / total) * 100);

				int pendingCount = GamePrerunManager.getInstance().getPendingCount();

				if (pendingCount > 0) {
					progress = progress / pendingCount + GamePrerunManager.getInstance().getFinishedCount() * 100 / pendingCount;
				}

				if (progress > 100) {
					progress = 100;
				}

				if (percentText != null && showProgress) {
					loadingView.showLoadingContent();
					percentText.setVisibility(View.VISIBLE);

					if (CocosConstants.getDebugMode()) {
						// In debug mode the text adds the total in MB, e.g. 3145728 bytes shows as
						// 3.00MB.
						String totalSizeMB = new DecimalFormat("0.00").format((double) total / (1024 * 1024));
						percentText.setText(new StringBuilder(String.valueOf(progress)).append("%").append(" ")
								.append((int) speed).append("KB/s").append(" ").append(totalSizeMB).append("MB").toString());
					} else {
						percentText
								.setText(new StringBuilder(String.valueOf(progress)).append("%").append(" ").append((int) speed).append("KB/s")
										.toString());
					}

					// Scene downloads only update the loading view; other downloads also update
					// DownloadNotifier while a game is running.
					if (!downloadType.equals("download_scene") && CocosPlay.getRunningGameInfo() != null) {
						DownloadNotifier.getInstance().showProgress(CocosPlay.getRunningGameName(), progress);
					}

					loadingView.getProgressBar().setProgress(progress);
				}

			} else {
				percentText.setVisibility(View.INVISIBLE);
			}

			checkMobileNetwork();
		}

		if (curTime - lastSpeedTime > 1000) {
			// Bytes per millisecond, labelled KB/s in the text; e.g. 512000 bytes over 1000 ms
			// gives 512.
			speed = 1.0f * (curSize - lastDownloadedSize) / (curTime - lastSpeedTime);

			Logger.debug(TAG, "speed: " + speed + " totalsize: " + total);
			lastSpeedTime = curTime;
			lastDownloadedSize = curSize;

			{
				Intent intent = new Intent();
				intent.putExtra("extra.downloadsize", curSize);
				intent.putExtra("extra.totalsize", total);
				// Event 202 reports the downloaded and total bytes once per speed window.
				FloatWindowController.sendEvent(context, intent, 202);
			}
		}

		// Runs on every progress call. On low space the download is cancelled, and if the dialog
		// was showing in the game activity, the process is killed.
		if (!StorageUtils.hasEnoughSpace(total)) {
			Utils.showToast(context, "空间不足，请清理空间后再重试");
			cancel();

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();

				if (Utils.isGameActivity(context)) {
					Utils.killMyProcess();
				}
			}
		}

	}

	@Override
	public void onRetry() {
		Intent intent = new Intent();
		FloatWindowController.sendEvent(context, intent, 205);
		// Repeats the mobile-network check, so a retry on mobile data can still be stopped.
		checkMobileNetwork();
	}

	@Override
	public void onSuspensionWindowClose() {
		// Pending retry and restart messages are dropped so closing the window ends the download;
		// cancel runs only if no outcome was reached.
		handler.removeMessages(STATE_RETRY_MSG);
		handler.removeMessages(STATE_RESTART_MSG);

		CocosPlay.onSuspensionWindowClose();

		if (!cancelled) {
			cancel();
		}
	}

	@Override
	public void onSuspensionWindowShow() {
	}

	public void setDownloadCancelListener(OnDownloadCancelListener listener) {
		this.cancelListener = listener;
	}

	public void setIListener(IListener listener) {
		this.listener = listener;
	}

	public void setLoadingProgressVisible(boolean b) {
		showProgress = b;
	}

	public void setRequestHandle(DownloadRequest handle) {
		this.requestHandle = handle;
	}

	/**
	 * 是否显示LoadView
	 * 
	 * @param b
	 */
	public void setShowLoadingViewEnabled(boolean b) {
		showLoadingView = b;
	}

	public DialogView.OnButtonClickListener buttonClickListener = new RetryDialogListener(this);

	/**
	 * Outcome callbacks for the owner of a download; only onProgress, onFailed and onSuccess are
	 * called in this class.
	 */
	public interface IListener {
		public abstract void onProgress();

		/**
		 * 下载失败回调
		 */
		public abstract void onFailed();

		public abstract void onSuccess(File file);

		public abstract void onDownloadedSizeError();

		public abstract void onPlayGameInMobileNetwork();

		public abstract void onRetry();

	}
}
