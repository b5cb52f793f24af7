/*
 * Wraps a view in an application window added through the system WindowManager, turning focus,
 * touch, fullscreen, size, position and orientation options into LayoutParams flags. show rebuilds
 * the LayoutParams, adds the view and switches the activity to the window's orientation. close or
 * dismiss removes the view and restores the orientation read at construction. When draggable,
 * touches move the window so it follows the finger, and a touch that stays within the touch slop
 * counts as a click. As an asset update listener, it closes once unzipping ends, whether or not it
 * succeeded.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.cyledor.cocosplay.floatwindow.LoadingView;
import com.cyledor.cocosplay.utils.Utils;

public class SuspensionWindow implements OnTouchListener, AssetUpdateListener {
	
	private Context context;
	protected View view;
    protected LayoutParams layoutParams;
    protected LayoutParams backupLayoutParams;
    /**
     * Static, so each new window replaces it and every instance shares it.
     */
    private static WindowManager windowManager;
    protected int posY;	//在Screen中的位置
    protected int posX;
    private boolean focusable;	//是否获取焦点
    private boolean touchModal;	//是否获取触摸事件
	private boolean watchOutsideTouch;	//是否将窗口外的触摸事件交给后面的窗口
	private boolean draggable;	//是否可以拖动
	private boolean layoutNoLimits;	//是否全屏
	private boolean landscape;
	private int orientation;
	/**
	 * The activity's requested orientation at construction, restored when the window is closed or
	 * dismissed.
	 */
	private int originalOrientation;
	/**
	 * Set by addToWindow and cleared by close or dismiss; those two do nothing while it is false.
	 */
	private boolean showing;
	
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    /**
     * Finger position inside the view at ACTION_DOWN, subtracted from raw screen coordinates so
     * the window's corner keeps that offset from the finger.
     */
    private float touchOffsetX;
	private float touchOffsetY;
	private int touchSlop;
    private ViewClickAction clickListener;
    private WindowDragListener dragListener;
    private SuspensionWindowListener windowListener;
    /**
     * -1 means unset, which createLayoutParams maps to LEFT|TOP.
     */
    private int gravity;
	private boolean touchConsumed = false;
    
	//宽 高 取值 -2(WRAP_CONTENT) 、 -1(MATCH_PARENT/FILL_PARENT) 、 [0, ...] 
	private int width = -2;
	private int height = -2;
    
	/**
	 * Sets only the context and the shared window manager; view, layoutParams and touchSlop stay
	 * unset.
	 */
	SuspensionWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Defaults are position 0,0, wrap content, focusable, touch modal, outside touches passed on,
	 * draggable, not fullscreen, touches consumed, and portrait.
	 */
	SuspensionWindow(Context context, View view) {
		this(context, 
				view, 
				0, 
				0, 
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				true,
				true,
				true,
				true,
				false,
				true,
				Configuration.ORIENTATION_PORTRAIT);
	}
	
	SuspensionWindow(Context context, View view, int posX, int posY) {
		this(context, 
				view, 
				posX, 
				posY, 
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				true,
				true,
				true,
				true,
				false,
				true,
				Configuration.ORIENTATION_PORTRAIT);
	}

	SuspensionWindow(Context context, View view, int posX, int posY, int width, int height) {
		this(context, 
				view, 
				posX, 
				posY, 
				width,
				height,
				true,
				true,
				true,
				true,
				false,
				true,
				Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * Only focusable and watchOutside come from the caller; the other settings match the shorter
	 * constructors.
	 */
	SuspensionWindow(Context context, View view, int posX, int posY, int width, int height, boolean focusable, boolean watchOutside) {
		this(context, 
				view, 
				posX, 
				posY, 
				width,
				height,
				focusable,
				true,
				watchOutside,
				true,
				false,
				true,
				Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * context must be an Activity, since init casts it to read the requested orientation.
	 * LayoutParams are built here, and addToWindow builds them again on each show.
	 */
	public SuspensionWindow(Context context, 
			View view, 
			int posX, 
			int posY, 
			int width, 
			int height,
			boolean focusable,
			boolean touchModal,
			boolean watchOutsideTouch,
			boolean draggable,
			boolean layoutNoLimits,
			boolean touchConsumed,
			int orientation) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.view = view;
		this.posY = posY;
		this.posX = posX;
		this.width = width;
		this.height = height;
		this.focusable = focusable;
		this.touchModal = touchModal;
		this.watchOutsideTouch = watchOutsideTouch;
		this.draggable = draggable;
		this.layoutNoLimits = layoutNoLimits;
		this.orientation = orientation;
		landscape = Utils.isLandscape(orientation);
		this.touchConsumed = touchConsumed;
		init();
	}
	
	/**
	 * True once either axis has moved more than touchSlop pixels from the down point. With a slop
	 * of 16, a 16 pixel move is still a click and 17 is a drag.
	 */
	private boolean isMoved(MotionEvent event) {
		int xMoved = (int) Math.abs(event.getRawX() - downRawX);
		int yMoved = (int) Math.abs(event.getRawY() - downRawY);
		boolean isMoved = xMoved > touchSlop;
		isMoved = isMoved || yMoved > touchSlop;
		return isMoved;
	}
	
	private void init() {
		originalOrientation = ((Activity)context).getRequestedOrientation();
		createLayoutParams();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Assigned after the first createLayoutParams, which therefore sees gravity 0. addToWindow
		// rebuilds the params, so a shown window uses LEFT|TOP unless setGravity was called.
		gravity = -1;
	}
	
	private void createLayoutParams() {
		layoutParams = new LayoutParams();

		layoutParams.type = LayoutParams.TYPE_APPLICATION;

		if (layoutNoLimits) {
			layoutParams.flags |= LayoutParams.FLAG_FULLSCREEN;
		}

		if (landscape) {
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		
		if (!focusable) {
			layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		}

		// watchOutsideTouch sets FLAG_NOT_TOUCH_MODAL, letting touches outside the window reach
		// the windows behind it.
		if (watchOutsideTouch) {
			layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}

		// With touchModal false the whole window ignores touches, so dragging and clicks stop too.
		if (!touchModal) {
			layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
		}

		layoutParams.flags |= LayoutParams.FLAG_KEEP_SCREEN_ON;		//保持屏幕常亮
		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;	//忽略 StatusBar

		if (-1 == gravity) {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		} else {
			layoutParams.gravity = gravity;
		}

		layoutParams.x = posX;
		layoutParams.y = posY;
		layoutParams.width = width;
		layoutParams.height = height;

		layoutParams.format = PixelFormat.TRANSPARENT;
	}

	/**
	 * showing is set before addView runs. The orientation switch and drag listener follow, and
	 * windowListener is told last.
	 */
	private void addToWindow() {
		showing = true;
		createLayoutParams();
		windowManager.addView(view, layoutParams);
		Utils.setActivityOrientation((Activity)context, this.orientation);
		if (draggable) {
			view.setOnTouchListener(this);
		}
		if (windowListener != null) {
			windowListener.onSuspensionWindowShow();
		}
	}

	public void show() {
		// Any exception from adding the view is swallowed, so the caller sees no error.
		try {
			addToWindow();
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Applied only when the params are next rebuilt, which happens on the next show.
	 */
	public void setGravity(int _gravity) {
		gravity = _gravity;
	}
	
	/**
	 * updateViewLayout needs the view to be attached, so call this only while shown. The fields
	 * keep the values for the next show.
	 */
	public void setPosition(int positionX, int positionY) {
    	posX = positionX;
    	posY = positionY;
    	layoutParams.x = positionX;
    	layoutParams.y = positionY;
    	windowManager.updateViewLayout(view, layoutParams);
    }
	
	public void setPositionAndSize(int x, int y, int width, int height) {
    	posX = x;
    	posY = y;
    	layoutParams.x = posX;
    	layoutParams.y = posY;
    	layoutParams.width = width;
    	layoutParams.height = height;
    	this.width = width;
    	this.height = height;
    	windowManager.updateViewLayout(view, layoutParams);
	}
	
	/** 比较常用的是需要修正 他的属性布局方式和可触摸的属性 */
	public void setOptions(int offsetX, 
			int offsetY, 
			int width, 
			int height, 
			boolean focusable, 
			boolean draggable, 
			boolean touchModal, 
			boolean layoutNoLimits) {
    	this.layoutNoLimits = layoutNoLimits;
    	this.touchModal = touchModal;
    	this.focusable = focusable;
    	this.width = width;
		this.height = height;
		this.layoutParams.width = this.width;
		this.layoutParams.height = this.height;
		// Each flag is set or cleared explicitly, so calling with focusable false and then true
		// removes FLAG_NOT_FOCUSABLE again.
		if (this.layoutNoLimits) {
			layoutParams.flags |= LayoutParams.FLAG_FULLSCREEN;
		} else {
			layoutParams.flags &= ~LayoutParams.FLAG_FULLSCREEN;	//删除勾选的FLAG
		}
		if (focusable) {
			layoutParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		if (touchModal) {
			layoutParams.flags &= ~LayoutParams.FLAG_NOT_TOUCHABLE;
		} else {
			layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		windowManager.updateViewLayout(view, layoutParams);
	}
	
	public void setClickListener(ViewClickAction listener) {
		clickListener = listener;
	}
	
	public void setWindowListener(SuspensionWindowListener listener) {
		windowListener = listener;
	}
	
	public void setDragListener(WindowDragListener listener) {
		dragListener = listener;
	}
	
	/**
	 * Removes the view and restores the original orientation. The view is notified if it is itself
	 * a SuspensionWindowListener, then windowListener; exceptions are swallowed.
	 */
	public void dismiss() {
		if (showing) {
			try {
				showing = false;
				windowManager.removeView(view);
				Utils.setActivityOrientation((Activity)context, this.originalOrientation);
				if (view instanceof SuspensionWindowListener) {
					SuspensionWindowListener listener = (SuspensionWindowListener) view;
					listener.onSuspensionWindowClose();
				}
				if (windowListener != null) {
					windowListener.onSuspensionWindowClose();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	public void close() {
		// showing is cleared before removal, so a second call does nothing even if the removal
		// threw.
		if (showing) {
			try {
				showing = false;
				windowManager.removeView(view);
				Utils.setActivityOrientation((Activity)context, this.originalOrientation);
				if (view instanceof SuspensionWindowListener) {
					SuspensionWindowListener listener = (SuspensionWindowListener) view;
					listener.onSuspensionWindowClose();
				}
				if (windowListener != null) {
					windowListener.onSuspensionWindowClose();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Reads the live LayoutParams, which hold the dragged position after a drag.
	 */
	public Point getPosition() {
		Point p = new Point();
		p.x = layoutParams.x;
		p.y = layoutParams.y;
		return p;
	}
	
	public View getView() {
		return this.view;
	}

	/** Sets the loading view's progress back to 0%. */
	public void resetProgress() {
		// The view must be a LoadingView; any other view throws ClassCastException here and in
		// showProgress.
		LoadingView loadingView = (LoadingView) view;
		loadingView.getProgressBar().setProgress(0);
		loadingView.getPercentText().setText("0%");
	}

	public void showProgress() {
		((LoadingView) view).showLoadingContent();
	}

	@Override
	public void onDownloadFailed() {
		// The window stays, so the player sees the download did not finish.
	}

	@Override
	public void onDownloadSucceed() {
		// The package is unzipped next.
	}

	@Override
	public void onUnzipDone() {
		// Unzip success and failure both end the overlay, while download events leave it open.
		close();
	}

	@Override
	public void onUnzipFailed() {
		close();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal when both windows wrap the same view instance; obj must be a SuspensionWindow or
		// the cast throws.
		SuspensionWindow dw = (SuspensionWindow)obj;
        return view == dw.getView();
	}

	public boolean isShowing() {
		return showing;
	}

	protected void updatePosition() {
		try {
			// The new top-left is the raw finger point minus the offset inside the view. Raw (300,
			// 500) with offset (20, 40) moves the window to (280, 460).
			layoutParams.x = (int) (rawX - touchOffsetX);
			layoutParams.y = (int) (rawY - touchOffsetY);
			this.posX = layoutParams.x;
			this.posY = layoutParams.y;
			windowManager.updateViewLayout(view, layoutParams);
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public int hashCode() {
        return super.hashCode();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean t = true;
		rawX = event.getRawX();
		rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downRawX = rawX;
			downRawY = rawY;
			if (dragListener != null) {
				int x = (int) (event.getRawX() - touchOffsetX);
				int y = (int) (event.getRawY() - touchOffsetY);
				dragListener.onDragStart(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//对于区域移动距离大于门限值才想更新Layout
			if (draggable && (isMoved(event))) {
				updatePosition();
				if (dragListener != null) {
					int x = (int) (event.getRawX() - touchOffsetX);
					int y = (int) (event.getRawY() - touchOffsetY);
					dragListener.onDragging(x, y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Measured from the down point at release, so dragging back to the start still counts
			// as a click.
			boolean moved = isMoved(event);
			if (dragListener != null) {
				int x = (int) (event.getRawX() - touchOffsetX);
				int y = (int) (event.getRawY() - touchOffsetY);
				dragListener.onDragEnd(x, y, moved);
			}
			if (!moved) {	//检测是否没有拖动，而是在点击事件（边上有ACTION_DOWN和ACTION_UP的事件组合）
				if (clickListener != null) {
					clickListener.onViewClick(v);
				}
			}
			// Cleared so the next gesture starts from fresh values.
			touchOffsetX = touchOffsetY = downRawX = downRawY = 0;
			break;
		}
		// With touchConsumed true the listener returns true and keeps the event, so the view's
		// own handlers never see it.
		t = touchConsumed;
		return t;
	}
	
}
