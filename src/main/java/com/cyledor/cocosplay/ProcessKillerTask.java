package com.cyledor.cocosplay;

import android.os.Process;

/**
 * Ends this process, once the plugin and asset copying have been shut down.
 */
public class ProcessKillerTask implements Runnable {

	@Override
	public void run() {
		Process.killProcess(Process.myPid());
	}
}
