package com.rallara.view.photoview.gestures;

import android.view.MotionEvent;

/**
 * Detects drag, fling and scale gestures from touch events.
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
