package com.rallara.detail.gift.action;

/**
 * Called when a grab ends: onSuccess with the reply's code, tips and the code grabbed, onFail with
 * the tips of a failed request.
 */
public interface OnGrabResultListener {
	public void onSuccess(int result, String tips, String num);

	public void onFail(String tips);
}
