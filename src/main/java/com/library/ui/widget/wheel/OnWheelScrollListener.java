/*
 * Callbacks at the start and end of a wheel's scrolling.
 */
package com.library.ui.widget.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
