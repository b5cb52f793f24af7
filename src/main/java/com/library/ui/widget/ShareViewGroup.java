package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.library.ui.core.internal.OnScreenChangedListener;

/**
 * 横向滑屏：每个子View占满一屏，手指拖动后停在最近的一屏，快速滑动翻到下一屏。
 * isCycle为true时从最后一屏再往后滑回到第一屏(反之亦然)。翻屏后回调OnScreenChangedListener。
 */
public class ShareViewGroup extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	/** Whether paging past either end wraps around to the other. */
	public boolean isCycle = true;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private float mDownMotionX;
	private boolean mIsBeingDragged;
	private int mCurScreen = 0;
	private OnScreenChangedListener mOnScreenChangedListener;

	public ShareViewGroup(Context context) {
		this(context, null);
	}

	public ShareViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangedListener(OnScreenChangedListener listener) {
		mOnScreenChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = mDownMotionX = ev.getX();
				mIsBeingDragged = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
					mIsBeingDragged = true;
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = mDownMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY) {
					snapToScreen(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY) {
					snapToScreen(mCurScreen + 1);
				} else {
					snapToDestination();
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mIsBeingDragged = false;
				break;
		}
		return true;
	}

	/** Settles on the screen that shows most. */
	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	/**
	 * Slides to screen whichScreen; past either end it wraps round when isCycle is set, and stops
	 * at the end otherwise.
	 */
	private void snapToScreen(int whichScreen) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (whichScreen < 0) {
			whichScreen = isCycle ? count - 1 : 0;
		} else if (whichScreen >= count) {
			whichScreen = isCycle ? 0 : count - 1;
		}
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mOnScreenChangedListener != null) {
				mOnScreenChangedListener.onScreenChanged(mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
