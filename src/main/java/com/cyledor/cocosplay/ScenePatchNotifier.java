/*
 * Marks the owning callback's manager as scene-patched and wakes every thread waiting on the
 * shared lock.
 */
package com.cyledor.cocosplay;

class ScenePatchNotifier implements Runnable {
    private final Object lock;
    final PatchMergeCallback parent;

    ScenePatchNotifier(PatchMergeCallback patchMergeCallback, Object lock) {
        this.parent = patchMergeCallback;
        this.lock = lock;
    }

    @Override
    public void run() {
        if (this.lock != null) {
            // The flag is set under the lock before notifyAll, so waiters see it when they wake.
            // With a null lock, only the log line runs.
            synchronized (this.lock) {
                this.parent.manager.scenePatched = true;
                this.lock.notifyAll();
            }
        }
        Logger.i("CocosPlayPrerunGame", "parseScenePatch end");
    }
}
