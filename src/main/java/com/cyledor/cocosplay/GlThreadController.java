/*
 * Operations AssetUpdateManager needs from the GL thread: locking, pause and resume, and update
 * events.
 */
package com.cyledor.cocosplay;

public interface GlThreadController {
    void lockGl();

    void onEndUpdate();

    void onPause();

    void onResume();

    void onStartUpdate();

    void onUpdateRequest(AssetUpdateRequest assetUpdateRequest);

    void unlockGl();
}
