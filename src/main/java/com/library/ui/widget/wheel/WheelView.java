package com.library.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rallara.gamecenter.R;
import com.library.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示visibleItems个项，中间一项是选中项。拖动、快速滑动或scroll()转动后
 * 停在最近的一项；选中项变化时回调OnWheelChangedListener，开始/停止转动时回调
 * OnWheelScrollListener，点中一项时回调OnWheelClickedListener。cyclic时首尾相接。
 */
public class WheelView extends View {
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_TIME = 400;
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private int mItemHeight = 0;
	/** How far the items stand moved down from rest, in pixels. */
	private int mScrollingOffset = 0;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

	/** The parent the adapter's item views are made for; it is never shown itself. */
	private final LinearLayout mItemsParent;
	private final List<View> mItemViews = new ArrayList<View>();
	private final Drawable mCenterDrawable;

	private final Scroller mScroller;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean isScrollingPerformed = false;
	private boolean isJustified = false;
	private int mLastScrollY;
	private float mDownY;
	private float mLastTouchY;
	private boolean isMoved;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	private final Runnable mAnimation = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int currY = mScroller.getCurrY();
			int delta = currY - mLastScrollY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !mScroller.isFinished()) {
				mHandler.postDelayed(this, FRAME_DELAY);
			} else if (!isJustified) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mItemsParent = new LinearLayout(context);
		mItemsParent.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mCenterDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		invalidateWheel();
	}

	private void invalidateWheel() {
		mItemViews.clear();
		mItemHeight = 0;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects item index; animated, the wheel turns there (the short way round when cyclic).
	 * Out of range, a cyclic wheel wraps the index and another wheel ignores it.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == mCurrentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - mCurrentItem;
			if (isCyclic) {
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			scroll(itemsToScroll, JUSTIFY_TIME);
		} else {
			mScrollingOffset = 0;
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, mCurrentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	/**
	 * Turns the wheel by itemsToScroll items (a negative count brings the following items up)
	 * over time milliseconds, then stops on an item.
	 */
	public void scroll(int itemsToScroll, int time) {
		int distance = -(itemsToScroll * getItemHeight()) - mScrollingOffset;
		startScrolling();
		mHandler.removeCallbacks(mAnimation);
		mScroller.forceFinished(true);
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, distance, time);
		isJustified = false;
		mHandler.post(mAnimation);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** Settles on the nearest item; at the ends of a wheel that isn't cyclic, on the end item. */
	private void justify() {
		isJustified = true;
		int itemHeight = getItemHeight();
		int distance = -mScrollingOffset;
		if (mScrollingOffset > itemHeight / 2 && (isCyclic || mCurrentItem > 0)) {
			distance = itemHeight - mScrollingOffset;
		} else if (mScrollingOffset < -itemHeight / 2 && (isCyclic || mCurrentItem < getItemsCount() - 1)) {
			distance = -itemHeight - mScrollingOffset;
		}
		if (distance == 0) {
			finishScrolling();
			return;
		}
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, distance, JUSTIFY_TIME);
		mHandler.post(mAnimation);
	}

	/** Moves the items by delta pixels (down when positive), changing the selection on the way. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		mScrollingOffset += delta;
		int passed = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - passed;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			passed = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = mCurrentItem - count + 1;
			pos = count - 1;
		}
		int offset = mScrollingOffset;
		if (pos != mCurrentItem) {
			setCurrentItem(pos, false);
		}
		mScrollingOffset = offset - passed * itemHeight;
		if (!isCyclic) {
			// Past an end the wheel moves no further than one item.
			if (mCurrentItem == 0 && mScrollingOffset > itemHeight) {
				mScrollingOffset = itemHeight;
			} else if (mCurrentItem == count - 1 && mScrollingOffset < -itemHeight) {
				mScrollingOffset = -itemHeight;
			}
		}
		invalidate();
	}

	/** The view the adapter gives for index, kept per slot so it is reused; null for no item. */
	private View getItemView(int slot, int index) {
		while (mItemViews.size() <= slot) {
			mItemViews.add(null);
		}
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return mViewAdapter.getEmptyItem(null, mItemsParent);
		}
		View view = mViewAdapter.getItem(index, mItemViews.get(slot), mItemsParent);
		mItemViews.set(slot, view);
		return view;
	}

	private int getItemHeight() {
		if (mItemHeight == 0 && getItemsCount() > 0) {
			View view = mViewAdapter.getItem(0, null, mItemsParent);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemHeight = view.getMeasuredHeight();
			}
			if (mItemHeight == 0 && getHeight() > 0) {
				mItemHeight = getHeight() / mVisibleItems;
			}
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getSuggestedMinimumWidth();
		}
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - itemHeight) / 2;
		// The selection band is drawn first, under the items, so its text stays readable.
		mCenterDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
		mCenterDrawable.draw(canvas);

		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View view = getItemView(i + half, mCurrentItem + i);
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + mScrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mHandler.removeCallbacks(mAnimation);
				mScroller.forceFinished(true);
				mDownY = mLastTouchY = event.getY();
				isMoved = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
					isMoved = true;
					startScrolling();
				}
				if (isMoved) {
					doScroll((int) (event.getY() - mLastTouchY));
					mLastTouchY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!isMoved) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						onTap(event.getY());
					}
					if (isScrollingPerformed) {
						justify();
					}
				} else {
					mVelocityTracker.computeCurrentVelocity(1000);
					int velocityY = (int) mVelocityTracker.getYVelocity();
					mLastScrollY = 0;
					isJustified = false;
					if (Math.abs(velocityY) > mMinFlingVelocity) {
						mScroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
						mHandler.post(mAnimation);
					} else {
						justify();
					}
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return true;
	}

	/** A tap on an item reports that item to the clicking listeners. */
	private void onTap(float y) {
		int itemHeight = getItemHeight();
		int items = Math.round((y - getHeight() / 2f - mScrollingOffset) / itemHeight);
		int index = mCurrentItem + items;
		int count = getItemsCount();
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		for (OnWheelClickedListener listener : mClickingListeners) {
			listener.onItemClicked(this, index);
		}
	}
}
