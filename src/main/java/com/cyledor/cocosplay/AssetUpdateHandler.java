/*
 * Runs AssetUpdateManager's messages on the main thread and forwards each to the manager's GL
 * thread controller: the start of an update batch, its end, and single requests that carry an
 * AssetUpdateRequest. The manager's controller must be set before any message arrives.
 */
package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AssetUpdateHandler extends Handler {
    final AssetUpdateManager owner;

    AssetUpdateHandler(AssetUpdateManager owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AssetUpdateManager.MSG_START_UPDATE /*100*/:
                this.owner.glController.onStartUpdate();
                break;
            case AssetUpdateManager.MSG_END_UPDATE /*101*/:
                this.owner.glController.onEndUpdate();
                break;
            case AssetUpdateManager.MSG_REQUEST_UPDATE /*102*/:
                this.owner.glController.onUpdateRequest((AssetUpdateRequest) msg.obj);
                break;
        }
    }
}
