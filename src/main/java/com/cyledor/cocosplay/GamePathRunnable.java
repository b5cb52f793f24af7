/*
 * Merges library patches between the manager's static packageName and this runnable's packageName.
 * It then posts a CallbackNotifyRunnable to the manager's main handler, so the load callback fires
 * only after the merge returns.
 */
package com.cyledor.cocosplay;

class GamePathRunnable implements Runnable {
    private final String packageName;
    final GamePrerunManager manager;

    GamePathRunnable(GamePrerunManager gamePrerunManager, String packageName) {
        this.manager = gamePrerunManager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        GamePrerunManager.mergeLibPatches(GamePrerunManager.packageName, this.packageName);
        this.manager.mainHandler.post(new CallbackNotifyRunnable(this));
    }
}
