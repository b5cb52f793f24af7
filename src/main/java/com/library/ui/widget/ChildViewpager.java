package com.library.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滑动的父View(列表头、外层ViewPager)里的ViewPager：按住时父View不抢手势，
 * 由它自己翻页；手指按下/抬起和单击(没有滑动)都回调出去，用于轮播图的暂停和点击。
 */
public class ChildViewpager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public interface OnMyTouchListener {
		/** A finger went down on the pager. */
		void onTouch();

		/** The finger left the pager (lifted or the gesture taken away). */
		void onTouchUp();
	}

	private final PointF mDownPoint = new PointF();
	private final int mTouchSlop;
	private OnSingleTouchListener mOnSingleTouchListener;
	private OnMyTouchListener mOnMyTouchListener;

	public ChildViewpager(Context context) {
		this(context, null);
	}

	public ChildViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		mOnSingleTouchListener = listener;
	}

	public void setOnMyTouchListener(OnMyTouchListener listener) {
		mOnMyTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownPoint.set(ev.getX(), ev.getY());
				getParent().requestDisallowInterceptTouchEvent(true);
				if (mOnMyTouchListener != null) {
					mOnMyTouchListener.onTouch();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A mostly vertical drag goes back to the parent, so a list holding the pager
				// still scrolls.
				float dx = Math.abs(ev.getX() - mDownPoint.x);
				float dy = Math.abs(ev.getY() - mDownPoint.y);
				if (dy > mTouchSlop && dy > dx) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mOnMyTouchListener != null) {
					mOnMyTouchListener.onTouchUp();
				}
				if (mOnSingleTouchListener != null
						&& Math.abs(ev.getX() - mDownPoint.x) < mTouchSlop
						&& Math.abs(ev.getY() - mDownPoint.y) < mTouchSlop) {
					mOnSingleTouchListener.onSingleTouch();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mOnMyTouchListener != null) {
					mOnMyTouchListener.onTouchUp();
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
