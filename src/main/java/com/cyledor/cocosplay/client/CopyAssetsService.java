/*
 * Service that, on each start, re-extracts asset entries from the app's own package file into a
 * target directory and marks completion with a file. The intent supplies the directory and the
 * mark path. Each start interrupts the previous worker thread and launches a new one. The worker,
 * holding a class-wide lock, deletes the mark, wipes and recreates the directory, extracts, then
 * creates the mark. Destroying the service kills the whole process.
 */
package com.cyledor.cocosplay.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.ZipReader;
import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public final class CopyAssetsService extends Service {
	private static final String TAG = "CopyAssetsService";
	
	/**
	 * Static, so extractions started from any instance of this service run one at a time.
	 */
	private static final Object UNZIP_LOCK = new Object();
	
	private UnzipThread unzipThread;
	private String assetsPath;
	private String completedMarkPath;
	
	/**
	 * Interrupts any running extraction before starting a new one. Extraction may not check the
	 * interrupt, so runs take a shared lock and execute one after another.
	 */
	private void restartUnzipThread(){
		try {
			if (unzipThread != null) {
				unzipThread.interrupt();
				unzipThread = null;
			}
		}catch (Exception e) {
			
		}	

		unzipThread = new UnzipThread();
		unzipThread.start();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.error(TAG, "onCreate");		
	}

	@Override
	public void onDestroy() {
		Logger.error(TAG, "onDestroy");
		if (unzipThread != null) {
			unzipThread.interrupt();
			unzipThread = null;
		}
		// Ends the whole process, which stops any extraction still running, possibly before the
		// mark exists.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onStart(Intent intent, int startId) {		
		Logger.error(TAG, "onStart");
		if (intent != null) {
			// Each start overwrites both paths before restarting the worker, which reads the
			// fields when it runs.
			assetsPath = intent.getStringExtra("extra.game.assets");
			completedMarkPath = intent.getStringExtra("extra.game.download.completed.mark");
			restartUnzipThread();
		} else {
			// A null intent gives no paths to work on, so the service stops itself.
			stopSelf();
		}
	}
	
	/**
	 * onCallBack casts its argument to String and passes it to onUnzipResult, which does nothing.
	 */
	public final class UnzipThread extends Thread implements OnCallbackListener{

		public void onUnzipResult(String path) {
			return;
		}

		@Override
		public void run() {
			synchronized (UNZIP_LOCK) {
			Logger.info(TAG, "unzip assets start");
			// A mark left by an earlier run is removed before this run changes the directory.
			new File(completedMarkPath).delete();
			FileUtils.deletePath(assetsPath);
			FileUtils.mkdirsIfAbsent(assetsPath);
			ZipReader.extractEntries(assetsPath, "assets/", getPackageResourcePath(), new String[]{"cocosplay_"},null);
			// Created only after extraction returns; if createNewFile fails, the failure is
			// printed and no mark is left.
			File file = new File(completedMarkPath);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.info(TAG, "unzip assets end");
			}
		}

		@Override
		public void onCallBack(Object object) {
			onUnzipResult((String) object);
		}
		
	}

}
