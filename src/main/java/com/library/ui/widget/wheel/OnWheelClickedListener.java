/*
 * Callback for a tap on a wheel item, given its index.
 */
package com.library.ui.widget.wheel;

public interface OnWheelClickedListener {
   void onItemClicked(WheelView wheel, int itemIndex);
}
