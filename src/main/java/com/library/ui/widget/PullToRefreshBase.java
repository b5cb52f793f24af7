package com.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rallara.gamecenter.R;
import com.library.ui.core.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载的容器：头部提示行、可刷新的View、底部提示行竖排。View滚到顶时往下拉
 * (或滚到底时往上拉)超过提示行的高度再松手，就进入刷新状态并通知监听器；刷新完由
 * onRefreshComplete收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends can be pulled; the values are those of the ptrMode attribute. */
	public static enum Mode {
		PULL_DOWN_TO_REFRESH(0x1), PULL_UP_TO_REFRESH(0x2), BOTH(0x3);

		private final int mIntValue;

		Mode(int value) {
			mIntValue = value;
		}

		static Mode mapIntToMode(int value) {
			for (Mode mode : values()) {
				if (mode.mIntValue == value) {
					return mode;
				}
			}
			return PULL_DOWN_TO_REFRESH;
		}

		boolean canPullDown() {
			return (mIntValue & PULL_DOWN_TO_REFRESH.mIntValue) != 0;
		}

		boolean canPullUp() {
			return (mIntValue & PULL_UP_TO_REFRESH.mIntValue) != 0;
		}
	}

	/** Told of a refresh from either end. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Told which end was pulled: the top refreshes, the bottom asks for the next page. */
	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION = 250;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	protected T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	/** The end being pulled or refreshing now. */
	private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
	private int mState = STATE_RESET;

	private final int mTouchSlop;
	private final Scroller mScroller;
	private float mInitialMotionY;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;

	private OnRefreshListener mOnRefreshListener;
	private OnRefreshListener2 mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mMode = Mode.mapIntToMode(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0x1));
		}
		mRefreshableView = createRefreshableView(context, attrs);
		Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground);
		if (background != null) {
			mRefreshableView.setBackgroundDrawable(background);
		}
		mHeaderLayout = new LoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
		a.recycle();

		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateUIForMode();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row at the very top, so a pull down can start. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last row at the very bottom, so a pull up can start. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		mOnRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Ends a refresh: the rows go back to rest and slide out of sight. */
	public final void onRefreshComplete() {
		if (mState != STATE_RESET) {
			mState = STATE_RESET;
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the header row loading, as a pull down would, without telling the listeners: the
	 * caller loads the list itself.
	 */
	public final void setAutoRefresh() {
		mState = STATE_REFRESHING;
		mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
		mHeaderLayout.refreshing();
		smoothScrollTo(-mHeaderLayout.getHeight());
	}

	/** Ends what setAutoRefresh started. */
	public final void stopAutoRefersh() {
		onRefreshComplete();
	}

	/** The header and footer stand just outside the visible area, each only where its end pulls. */
	private void updateUIForMode() {
		mHeaderLayout.setVisibility(mMode.canPullDown() ? View.VISIBLE : View.GONE);
		mFooterLayout.setVisibility(mMode.canPullUp() ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The rows' heights are known only after measuring; the padding hides them.
		int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderLayout.measure(widthMeasureSpec, measureSpec);
		mFooterLayout.measure(widthMeasureSpec, measureSpec);
		int top = mMode.canPullDown() ? -mHeaderLayout.getMeasuredHeight() : 0;
		int bottom = mMode.canPullUp() ? -mFooterLayout.getMeasuredHeight() : 0;
		if (getPaddingTop() != top || getPaddingBottom() != bottom) {
			setPadding(0, top, 0, bottom);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean isReadyForPull() {
		return (mMode.canPullDown() && isReadyForPullDown()) || (mMode.canPullUp() && isReadyForPullUp());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isEnabled() || isRefreshing()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = mInitialMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(event.getY());
				break;
		}
		return mIsBeingDragged;
	}

	/** Starts a pull once the finger has moved past the slop towards an end that is ready. */
	private void startDragIfPulled(float y) {
		final float dy = y - mLastMotionY;
		if (Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && mMode.canPullDown() && isReadyForPullDown()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
			} else if (dy < 0 && mMode.canPullUp() && isReadyForPullUp()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_UP_TO_REFRESH;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || isRefreshing()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				// Where no child took the touch, the pull starts here rather than in
				// onInterceptTouchEvent.
				if (!mIsBeingDragged) {
					startDragIfPulled(event.getY());
				}
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == STATE_RELEASE_TO_REFRESH) {
						setRefreshingInternal();
					} else {
						mState = STATE_RESET;
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** Moves the content with the finger, at half its speed, and updates the row's hint. */
	private void pullEvent() {
		final int newScroll;
		final LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
			newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		scrollTo(0, newScroll);
		if (newScroll == 0) {
			return;
		}
		boolean pastRow = Math.abs(newScroll) > layout.getHeight();
		if (pastRow && mState != STATE_RELEASE_TO_REFRESH) {
			mState = STATE_RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (!pastRow && mState != STATE_PULL_TO_REFRESH) {
			mState = STATE_PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	/** Shows the pulled row loading and tells the listeners which end it was. */
	private void setRefreshingInternal() {
		mState = STATE_REFRESHING;
		if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
			mFooterLayout.refreshing();
			smoothScrollTo(mFooterLayout.getHeight());
		} else {
			mHeaderLayout.refreshing();
			smoothScrollTo(-mHeaderLayout.getHeight());
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
		if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
				mOnRefreshListener2.onPullUpToRefresh();
			} else {
				mOnRefreshListener2.onPullDownToRefresh();
			}
		}
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SMOOTH_SCROLL_DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}
}
