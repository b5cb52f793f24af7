/*
 * Connects download events to a CocosDownloader and updates its shared fields. Byte counts become
 * a percentage that is shown on the downloader's text and progress bar. A speed is re-sampled
 * about once per second. Progress, failure and success are passed on to the downloader's callback.
 * Start, cancel and retry events do nothing.
 */
package com.cyledor.cocosplay;

import android.view.View;

import com.cyledor.cocosplay.protocol.OnFileDownloadListener;

import java.io.File;

class CocosDownloadListener implements OnFileDownloadListener {
	final CocosDownloader downloader;

	CocosDownloadListener(final CocosDownloader downloader) {
		this.downloader = downloader;
	}

	public void onDownloadStart(String filePath) {

	}

	public void onDownloadCancel() {

	}

	public void onProgress(long current, long total) {
		// A negative total means the size is unknown, so the downloader's expected size is used
		// instead.
		if (total < 0) {
			total = downloader.expectedSize;
		}
		int percent = -1;
        if(total > 0) {
            // For example, 512 of 2048 bytes gives 25. If total is still 0 or less, percent stays
            // -1 and the text is hidden.
            percent = (int) ((current * 1.0f / total) * 100.0f);
            if (downloader.percentText != null) {
                downloader.percentText.setVisibility(View.VISIBLE);
                downloader.percentText.setText(percent + "%");
                downloader.loadingView.getProgressBar().setProgress(percent);
            }
        }
        else if (downloader.percentText != null) {
            downloader.percentText.setVisibility(View.INVISIBLE);
        }

		long crtTime = System.currentTimeMillis();
		long duration = crtTime - downloader.startTime;
		// Speed is in bytes per millisecond and is only recomputed after more than 1000 ms, so
		// 300000 bytes over 1500 ms gives 200. Between samples the last value is reported again.
		if (duration > 1000) {
			downloader.progress = 1.0f * (current - downloader.downloadedSize)
					/ duration;
			Logger.debug("CocosDownloader", "speed: " + downloader.progress);

			// Moving both baselines forward makes the next sample measure only the next window.
			downloader.startTime = crtTime;
			downloader.downloadedSize = current;
		}

		if (downloader.callback != null) {
			downloader.callback.onProgress(percent, downloader.progress,
					(int) current, (int) total);
		}
	}

	public void onDownloadFailed(String filePath) {
		if (downloader.callback != null) {
			downloader.callback.onFailed();
		}
	}

	public void onDownloadSuccess(String filePath) {
		File file = new File(filePath);
		Logger.error("CocosDownloader", "data len: " + file.length());
		// The flag is set before the callback runs, so the callback already sees it.
		downloader.windowClosed = true;
		if (downloader.callback != null) {
			downloader.callback.onSuccess(file);
		}
	}

	public void onRetry() {
	}
}
