package com.cyledor.cocosplay.callback;

/**
 * Notified when the back key is pressed in game.
 */
public interface OnPressBackInGameListener {
	/**
	 * Called when back is pressed while a game is running.
	 */
	public void onPressBack();
}
