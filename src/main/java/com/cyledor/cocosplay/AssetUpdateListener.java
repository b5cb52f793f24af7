/*
 * Callbacks for the download and unzip outcome of an asset update request.
 */
package com.cyledor.cocosplay;

public interface AssetUpdateListener {
    void onDownloadFailed();

    void onDownloadSucceed();

    void onUnzipDone();

    void onUnzipFailed();
}
