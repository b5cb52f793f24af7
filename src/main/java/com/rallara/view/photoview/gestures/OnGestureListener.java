/*
 * Callbacks a gesture detector reports: drag deltas, fling start and velocity, and scale with
 * focus point.
 */
package com.rallara.view.photoview.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
