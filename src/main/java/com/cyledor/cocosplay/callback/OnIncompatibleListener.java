/*
 * Supplies the dialog text and button label, then handles either exiting the game or going on.
 */
package com.cyledor.cocosplay.callback;

public interface OnIncompatibleListener {

	public String getDialogContent();

	public String getDialogBtnText();

	public void onGameExit();
	
	public void onNextStep();

}
