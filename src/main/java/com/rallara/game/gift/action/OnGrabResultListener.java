/*
 * Receives a grab outcome; GrabAlertView calls only onSuccess, passing code 0 or -5 with the tips.
 */
package com.rallara.game.gift.action;

public interface OnGrabResultListener {
	public void onSuccess(int result,String tips);
	public void onFail(String tips);
}
