/*
 * Callback for a wheel whose value changes from oldValue to newValue.
 */
package com.library.ui.widget.wheel;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
