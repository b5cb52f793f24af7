package com.rallara.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.rallara.view.photoview.gestures.GestureDetector;
import com.rallara.view.photoview.gestures.OnGestureListener;
import com.rallara.view.photoview.gestures.ScaleDragDetector;
import com.rallara.view.photoview.log.Logger;
import com.rallara.view.photoview.log.LoggerDefault;

/**
 * Makes an ImageView zoomable: the picture first fits the view (centred); a pinch scales it between
 * the minimum and maximum scale, a double tap steps through the minimum, medium and maximum scale, a
 * drag or fling moves a zoomed picture within its edges, and a single tap on the picture reports
 * where it fell. While the picture can still move, the parent (a pager) does not take the drag.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	private static final String LOG_TAG = "PhotoViewAttacher";
	static final Logger LOGGER = new LoggerDefault();

	public static final float MIN_SCALE = 1f;
	public static final float MID_SCALE = 1.75f;
	public static final float MAX_SCALE = 3f;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** A tap on the picture: x and y from 0 to 1 across the picture as shown. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private OnPhotoTapListener mPhotoTapListener;
	private FlingRunnable mCurrentFlingRunnable;
	private int mScrollEdge = EDGE_BOTH;
	private int mViewWidth, mViewHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
							return true;
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float next = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
						setScale(next, e.getX(), e.getY());
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** The scale over the fitted picture: 1 when it fits the view. */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
				+ mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
	}

	/** Scales to scale (kept between the minimum and maximum) around the point x, y of the view. */
	public void setScale(float scale, float x, float y) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		mSuppMatrix.postScale(scale / getScale(), scale / getScale(), x, y);
		checkAndDisplayMatrix();
	}

	/** The picture's bounds as shown, in view coordinates; null without a picture. */
	public RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** A new picture: it fits the view again. */
	public void update() {
		updateBaseMatrix(mImageView.getDrawable());
	}

	@Override
	public void onGlobalLayout() {
		if (mImageView.getWidth() != mViewWidth || mImageView.getHeight() != mViewHeight) {
			mViewWidth = mImageView.getWidth();
			mViewHeight = mImageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			if (mCurrentFlingRunnable != null) {
				mCurrentFlingRunnable.cancel();
				mCurrentFlingRunnable = null;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				setScale(MIN_SCALE, rect.centerX(), rect.centerY());
			}
			break;
		}
		boolean handled = mTapDetector.onTouchEvent(ev);
		return mScaleDragDetector.onTouchEvent(ev) || handled;
	}

	@Override
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// At the edge the picture is dragged towards, the parent may take the drag (next page).
		ViewParent parent = mImageView.getParent();
		if (parent != null && !mScaleDragDetector.isScaling() && (mScrollEdge == EDGE_BOTH
				|| mScrollEdge == EDGE_LEFT && dx >= 1f || mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		mCurrentFlingRunnable = new FlingRunnable();
		mCurrentFlingRunnable.fling((int) velocityX, (int) velocityY);
		mImageView.post(mCurrentFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/** A picture smaller than the view is centred; a larger one keeps no gap at its edges. */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewWidth = mImageView.getWidth();
		int viewHeight = mImageView.getHeight();
		float deltaX = 0, deltaY = 0;
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	private void updateBaseMatrix(Drawable d) {
		int viewWidth = mImageView.getWidth();
		int viewHeight = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
			LOGGER.d(LOG_TAG, "no picture or no size yet: nothing to fit");
		} else {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private class FlingRunnable implements Runnable {
		private final OverScroller mScroller = new OverScroller(mImageView.getContext());
		private int mCurrentX, mCurrentY;

		void fling(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - mImageView.getWidth()));
			int maxY = Math.max(0, Math.round(rect.height() - mImageView.getHeight()));
			mCurrentX = startX;
			mCurrentY = startY;
			if (maxX > 0 || maxY > 0) {
				mScroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
			}
		}

		void cancel() {
			mScroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
				return;
			}
			int newX = mScroller.getCurrX();
			int newY = mScroller.getCurrY();
			mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
			checkAndDisplayMatrix();
			mCurrentX = newX;
			mCurrentY = newY;
			mImageView.postOnAnimation(this);
		}
	}
}
