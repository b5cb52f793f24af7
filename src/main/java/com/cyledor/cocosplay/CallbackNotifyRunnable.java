/*
 * Tells the manager's load callback that loading succeeded by passing Boolean true, reaching the
 * manager through the parent GamePathRunnable.
 */
package com.cyledor.cocosplay;

class CallbackNotifyRunnable implements Runnable {
    final GamePathRunnable parent;

    CallbackNotifyRunnable(GamePathRunnable gamePathRunnable) {
        this.parent = gamePathRunnable;
    }

    @Override
    public void run() {
        this.parent.manager.loadCallback.onCallBack(Boolean.valueOf(true));
    }
}
