/*
 * Default listener for requests made by AssetUpdateManager. Download success and both failures are
 * only logged. A finished unzip calls the manager's onUnZipDone, which releases waiting threads
 * whose files now exist.
 */
package com.cyledor.cocosplay;

import android.util.Log;

class DefaultAssetUpdateListener implements AssetUpdateListener {
    final AssetUpdateManager owner;

    DefaultAssetUpdateListener(AssetUpdateManager owner) {
        this.owner = owner;
    }

    public void onDownloadSucceed() {
        Log.d("encal", Thread.currentThread().getName() + ": onCPKDownloadSucceed");
    }

    public void onDownloadFailed() {
        Log.e("encal", Thread.currentThread().getName() + ": onCPKDownloadFailed");
    }

    public void onUnzipDone() {
        this.owner.onUnZipDone();
    }

    public void onUnzipFailed() {
        Log.e("encal", Thread.currentThread().getName() + ": onCPKUnzipFailed");
    }
}
