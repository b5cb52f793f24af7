/*
 * Blocks a thread that needs a missing asset file until that file exists after download and unzip.
 * updateAsset records the waiting path and asks for the download through a main-thread handler
 * that forwards to the GL thread controller. A thread whose name contains "GL" then locks the GL
 * thread, and any other thread waits on a monitor for its path. onUnZipDone, reached through the
 * default listener, wakes waiters whose files now exist and unlocks the GL thread once no GL path
 * is left. setPause and setResume release the GL lock so those events can be passed to the
 * controller. setGlController must be called first.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cyledor.cocosplay.client.CocosPlayClientStub;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AssetUpdateManager {
    public static final int MSG_START_UPDATE = 100;
    public static final int MSG_END_UPDATE = 101;
    public static final int MSG_REQUEST_UPDATE = 102;
    private static final String TAG = "encal";
    /**
     * Monitors keyed by asset path for non-GL threads waiting in updateAsset. Threads asking for
     * the same path share one monitor, and onUnZipDone removes an entry once its file exists.
     */
    private static ConcurrentMap<String, Object> normalThreadLocks = new ConcurrentHashMap<>();
    /**
     * Paths requested from the GL thread; only the keys matter and the values are placeholders.
     * setPause acts only while this map is non-empty, and once it is empty the GL wait is marked
     * done.
     */
    private static ConcurrentMap<String, Object> glThreadLocks = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so update messages are handled on the main thread whichever thread
     * sends them.
     */
    private final Handler handler = new AssetUpdateHandler(this, Looper.getMainLooper());
    /**
     * Number of updateAsset calls still waiting; start and end messages are sent only when it is
     * zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Guards lockGlThread and unlockGlThread so the controller is called once per change of lock
     * state.
     */
    private AtomicBoolean glLocked = new AtomicBoolean(false);
    private AtomicBoolean paused = new AtomicBoolean(false);
    private AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Set by onUnZipDone when no GL path is left; cleared when a GL thread starts a new wait.
     */
    private AtomicBoolean glDone = new AtomicBoolean(false);
    GlThreadController glController = null;
    private AssetUpdateListener defaultListener = new DefaultAssetUpdateListener(this);

    static class SingletonHolder {
        public static final AssetUpdateManager INSTANCE = new AssetUpdateManager();

        private SingletonHolder() {
        }
    }

    private AssetUpdateManager() {
    }

    public static AssetUpdateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs on the GL thread when its lock is released before unzipping has finished. A pending
     * pause is passed to the controller and the thread locks again. A pending resume is passed on,
     * both flags are cleared, and the thread locks again. It then calls itself at level + 1 until
     * glDone is set, so level counts rounds for the log.
     */
    private void processGlPauseResume(int level) {
        Log.d(TAG, "processGLPauseResumeStatus begin ..., level = " + level);
        if (this.paused.get()) {
            this.glController.onPause();
            if (!this.glDone.get()) {
                lockGlThread();
            }
        }
        if (this.resumed.get()) {
            this.glController.onResume();
            this.resumed.set(false);
            this.paused.set(false);
            if (!this.glDone.get()) {
                lockGlThread();
            }
        }
        if (!this.glDone.get()) {
            processGlPauseResume(level + 1);
        }
        Log.d(TAG, "processGLPauseResumeStatus end ..., level = " + level);
    }

    /**
     * Waits once; an interrupt is printed and control returns to the caller, whose loop checks the
     * file again.
     */
    private void waitOn(Object monitorObj) {
        synchronized (monitorObj) {
            try {
                monitorObj.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyWaiter(Object monitorObj) {
        synchronized (monitorObj) {
            monitorObj.notifyAll();
        }
    }

    /**
     * Only the first of overlapping requests sends this, because updateAsset calls it before
     * incrementing pendingCount.
     */
    private void sendStartMessage() {
        if (this.pendingCount.get() == 0) {
            Message message = this.handler.obtainMessage();
            message.what = MSG_START_UPDATE;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Called after the decrement, so the end message goes out only when the last waiting request
     * finishes.
     */
    private void sendEndMessage() {
        if (this.pendingCount.get() == 0) {
            Message message = this.handler.obtainMessage();
            message.what = MSG_END_UPDATE;
            this.handler.sendMessage(message);
        }
    }

    public void enqueueUpdate(Activity activity, String gamePkg, String assetFilePath, AssetUpdateListener listener) {
        Message message = this.handler.obtainMessage();
        message.what = MSG_REQUEST_UPDATE;
        // The replaced string is discarded; the request keeps the path as passed in.
        assetFilePath.replace(CocosPlayClientStub.getGameRoot(gamePkg), "assets/");
        message.obj = new AssetUpdateRequest(activity, gamePkg, assetFilePath, listener);
        this.handler.sendMessage(message);
    }

    public void setGlController(GlThreadController controller) {
        this.glController = controller;
    }

    /**
     * Returns true if the file exists. Otherwise it asks for the download, with the game root
     * prefix replaced by "assets/", and returns false at once without waiting.
     */
    public boolean checkAsset(Activity activity, String gamePkg, String assetFilePath) {
        boolean assetExist = true;
        if (new File(assetFilePath).exists()) {
            assetExist = true;
        } else {
            enqueueUpdate(activity, gamePkg, assetFilePath.replace(CocosPlayClientStub.getGameRoot(gamePkg), "assets/"), this.defaultListener);
            assetExist = false;
        }
        return assetExist;
    }

    /**
     * Returns the path unchanged; when the file is missing, the call blocks until it exists.
     */
    public String updateAsset(Activity activity, String gamePkg, String assetFilePath) {
        if (!new File(assetFilePath).exists()) {
            // Read before the increment, so true means another updateAsset call is already
            // waiting.
            boolean hasPendingRequest = this.pendingCount.get() != 0;
            sendStartMessage();
            this.pendingCount.incrementAndGet();
            // GL threads are recognised by thread name alone.
            boolean glThread = Thread.currentThread().getName().contains("GL");
            Object syncObj = new Object();
            if (glThread) {
                this.glDone.set(false);
                glThreadLocks.put(assetFilePath, "");
            } else {
                Object existing = normalThreadLocks.putIfAbsent(assetFilePath, syncObj);
                if (existing != null) {
                    syncObj = existing;
                }
            }
            String cpkName = CocosPlayClientStub.getCpkName(assetFilePath);
            Logger.info(TAG, "updateAsset===cpkName = " + cpkName);
            boolean firstTask = true;
            // If another request is pending, the package is only added to the session queue. If it
            // is the package already downloading, that task is prioritised, the running flag is
            // cleared, and a fresh request is still sent. If the session queue has unprocessed
            // entries, no request is sent. In every other case a request is sent.
            if (hasPendingRequest) {
                CurrentGameSession.addDownloadQueue(cpkName);
                firstTask = false;
            } else if (cpkName != null && cpkName.equals(CurrentGameSession.getCurrentDownCpkName())) {
                if (CurrentGameSession.getCurrentDownloadTask() != null) {
                    CurrentGameSession.getCurrentDownloadTask().setPrioritized(true);
                }
                CurrentGameSession.setDownloadRunning(false);
            } else if (CurrentGameSession.getDownloadIndex() < CurrentGameSession.getQueueSize()) {
                firstTask = false;
            }
            if (firstTask) {
                enqueueUpdate(activity, gamePkg, assetFilePath, this.defaultListener);
            }
            // GL threads are held by locking the GL thread; other threads wait on their own monitor.
            if (glThread) {
                lockGlThread();
                if (!this.glDone.get()) {
                    Log.d(TAG, "GL lock cancelled!");
                    processGlPauseResume(0);
                }
            } else {
                // Waits until the file exists; the check and the wait share the monitor that
                // onUnZipDone notifies.
                synchronized (syncObj) {
                    while (!new File(assetFilePath).exists()) {
                        waitOn(syncObj);
                    }
                }
            }
            Log.d(TAG, Thread.currentThread().getName() + ": updateAsset (" + assetFilePath + ") DONE!");
            this.pendingCount.decrementAndGet();
            sendEndMessage();
        }
        return assetFilePath;
    }

    /**
     * Calls the controller only when glLocked changes from false to true; repeated calls are
     * logged and skipped.
     */
    public void lockGlThread() {
        if (this.glLocked.compareAndSet(false, true)) {
            this.glController.lockGl();
        } else {
            Log.d(TAG, "GL thread has already been locked! Skip locking");
        }
    }

    public void unlockGlThread() {
        if (this.glLocked.compareAndSet(true, false)) {
            this.glController.unlockGl();
        } else {
            Log.d(TAG, "GL thread has already been unlocked! Skip unlocking");
        }
    }

    /**
     * Has an effect only while a GL thread is waiting; the unlock lets processGlPauseResume see
     * the pause.
     */
    public void setPause() {
        if (!glThreadLocks.isEmpty()) {
            Log.d(TAG, "CPKDownloader: setPause");
            this.paused.set(true);
            this.resumed.set(false);
            Log.d(TAG, "setPause: pause:" + this.paused.get() + ", resume:" + this.resumed.get());
            unlockGlThread();
        }
    }

    /**
     * Acts only after setPause; a resume without an earlier pause is ignored.
     */
    public void setResume() {
        if (this.paused.get()) {
            Log.d(TAG, "CPKDownloader: setResume");
            this.resumed.set(true);
            this.paused.set(false);
            Log.d(TAG, "setResume: pause:" + this.paused.get() + ", resume:" + this.resumed.get());
            unlockGlThread();
        }
    }

    /**
     * Entries can be removed while iterating keySet because both maps are ConcurrentHashMaps.
     */
    public void onUnZipDone() {
        Log.d(TAG, "================onUnZipDone================");
        Log.d(TAG, "search begin sNormalThreadLockedMap = " + normalThreadLocks.toString());
        if (!normalThreadLocks.isEmpty()) {
            for (String assetFilePath : normalThreadLocks.keySet()) {
                Object syncObj = normalThreadLocks.get(assetFilePath);
                if (new File(assetFilePath).exists()) {
                    Log.d(TAG, "sNormalThreadLockedMap is target !!!");
                    notifyWaiter(syncObj);
                    normalThreadLocks.remove(assetFilePath);
                }
            }
        }
        Log.d(TAG, "search end sNormalThreadLockedMap = " + normalThreadLocks.toString());
        Log.d(TAG, "search begin sGLThreadLockedMap = " + glThreadLocks.toString());
        for (String assetFilePath2 : glThreadLocks.keySet()) {
            if (new File(assetFilePath2).exists()) {
                Log.d(TAG, "sGLThreadLockedMap is target !!!");
                glThreadLocks.remove(assetFilePath2);
            }
        }
        if (glThreadLocks.isEmpty()) {
            this.glDone.set(true);
            // While paused the unlock is skipped. setResume performs it instead, and
            // processGlPauseResume then finds glDone set and does not lock again.
            if (!this.paused.get()) {
                unlockGlThread();
            }
        }
        Log.d(TAG, "search end sGLThreadLockedMap = " + glThreadLocks.toString());
    }
}
