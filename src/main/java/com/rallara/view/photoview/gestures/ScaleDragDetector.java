package com.rallara.view.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drags (once past the touch slop), flings (when the finger leaves faster
 * than the minimum fling speed) and pinch scales around the pinch's focus.
 */
public class ScaleDragDetector implements GestureDetector {
	private final ScaleGestureDetector mScaleDetector;
	private final float mTouchSlop;
	private final float mMinimumVelocity;
	private OnGestureListener mListener;
	private VelocityTracker mVelocityTracker;
	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = -1;
	private boolean mIsDragging;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return mScaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = ev.getX();
			mLastTouchY = ev.getY();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = Math.max(0, ev.findPointerIndex(mActivePointerId));
			float x = ev.getX(index);
			float y = ev.getY(index);
			float dx = x - mLastTouchX;
			float dy = y - mLastTouchY;
			if (!mIsDragging) {
				mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
			}
			if (mIsDragging && !isScaling()) {
				mListener.onDrag(dx, dy);
			}
			if (mIsDragging || isScaling()) {
				mLastTouchX = x;
				mLastTouchY = y;
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(ev);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// The pointer that drags left: the drag goes on with another one.
			int index = ev.getActionIndex();
			if (ev.getPointerId(index) == mActivePointerId) {
				int newIndex = index == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newIndex);
				mLastTouchX = ev.getX(newIndex);
				mLastTouchY = ev.getY(newIndex);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (mIsDragging && mVelocityTracker != null) {
				mLastTouchX = ev.getX();
				mLastTouchY = ev.getY();
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000);
				float vX = mVelocityTracker.getXVelocity();
				float vY = mVelocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = -1;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}
}
