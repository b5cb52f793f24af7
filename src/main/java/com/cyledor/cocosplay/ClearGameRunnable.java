/*
 * Deletes a game's temporary assets directory; CopyAssetsManager.startCopy runs it on its own
 * thread when that directory exists.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.utils.FileUtils;

class ClearGameRunnable implements Runnable {
    final CopyAssetsManager manager;
    private final String gamePackage;

    ClearGameRunnable(CopyAssetsManager manager, String gamePkg) {
        this.manager = manager;
        this.gamePackage = gamePkg;
    }

    public void run() {
        FileUtils.deletePath(CocosPlayPaths.getAssetsTempDir(this.gamePackage));
    }
}
