/*
 * Single no-argument hook, onPreGameBack, run before going back from the game.
 */
package com.cyledor.cocosplay.callback;

public interface OnPreGameBackListener {
	public void onPreGameBack();
}
