package com.cyledor.cocosplay;

/**
 * Run a while after a stand-alone game started: the activity it was started from is finished.
 */
public class StandAloneLaunchTask implements Runnable {

	@Override
	public void run() {
		CocosPlay.sendOpenGameMessage();
	}
}
