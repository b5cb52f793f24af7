package com.cyledor.cocosplay.callback;

/**
 * Notified when the game exits.
 */
public interface OnGameExitListener {

	/**
	 * Called once the game has exited.
	 */
	public void onGameExit();
}
