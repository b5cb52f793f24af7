/*
 * Stops the shared MusicPlayer instance when run; run does not use the stored manager.
 */
package com.cyledor.cocosplay;

class ManagerStartRunnable implements Runnable {
    final GamePrerunManager manager;

    ManagerStartRunnable(GamePrerunManager gamePrerunManager) {
        this.manager = gamePrerunManager;
    }

    @Override
    public void run() {
        MusicPlayer.getInstance().stop();
    }
}
