/*
 * Ignores show events and forwards close events to CocosPlay.onSuspensionWindowClose.
 */
package com.cyledor.cocosplay;

class DefaultSuspensionWindowListener implements SuspensionWindowListener {

	@Override
	public void onSuspensionWindowShow() {
	}

	@Override
	public void onSuspensionWindowClose() {
		CocosPlay.onSuspensionWindowClose();
	}
	
}
