/*
 * Carries one asset update from enqueueUpdate through a handler message to the GL thread
 * controller. It holds the activity, the game package name, the asset path, and the listener to
 * tell about download and unzip outcomes. Values are set only in the constructor.
 */
package com.cyledor.cocosplay;

import android.app.Activity;

public class AssetUpdateRequest {
    private Activity activity;
    private String packageName;
    private String assetPath;
    private AssetUpdateListener listener;

    public AssetUpdateRequest(Activity activity, String packageName, String assetPath, AssetUpdateListener listener) {
        this.activity = activity;
        this.packageName = packageName;
        this.assetPath = assetPath;
        this.listener = listener;
    }

    public AssetUpdateListener getListener() {
        return this.listener;
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
