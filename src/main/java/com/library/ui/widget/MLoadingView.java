/*
 * Drives a loading overlay inside an activity's existing layout, switching between loading, error
 * and empty panels. The views are looked up once in the constructor, so the activity's content
 * view must already be set. Any view the layout lacks stays null, and every method except
 * showWhiteEmpty skips it. The overlay and the three inner panels are set independently, so
 * loadOver hides the overlay without changing which panel was chosen last.
 */
package com.library.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.cymevel.kit.apk.AppUtil;

/**
 * Loading提示,放在View的统一描述上
 */
public class MLoadingView {
	/**
	 * 父Activity of this
	 */
	protected Activity mActivity;
	/**
	 * 错误的layout
	 */
	protected RelativeLayout mErrorLayout;
	/**
	 * 列表为空的显示
	 */
	protected RelativeLayout mEemptyLayout;
	/**
	 * loading的layout
	 */
	protected RelativeLayout mLoadingLayout;
	/**
	 * 虚拟盖在View上的layout
	 */
	protected RelativeLayout mLoadingViewLayout;
	/**
	 * 显示提示语
	 */
	private TextView mLoadingInfoText;
	/**
	 * 提示语
	 */
	private String[] mLoadingText = null;
	/**
	 * 返回
	 */
	protected Button mBackBtn;

	private int index = 0;

	public MLoadingView(Activity activity) {
		mActivity = activity;
		init();
	}

	private void init() {
		initView();
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		mLoadingText = mActivity.getResources().getStringArray(R.array.fl_loading_array_text);
		mLoadingViewLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_layout);
		mLoadingLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading);
		mLoadingInfoText = (TextView) mActivity.findViewById(R.id.fl_loading_text);
		mErrorLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_error);
		mEemptyLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_empty);
		mBackBtn = (Button) mActivity.findViewById(R.id.qhq_loading_empty_text);
		// A tip is chosen only when the text view exists. The random number indexes the string
		// array directly, so it must lie below the array length.
		if (mLoadingInfoText != null) {
			index = AppUtil.getRandomNum(0, mLoadingText.length);
			mLoadingInfoText.setText(AppUtil.ToDBC(mLoadingText[index]));
		}
	}

	public boolean isShowing() {
		if (mLoadingViewLayout != null) {
			// isShown is also false when any ancestor is hidden, so this reports on-screen
			// visibility, not only the overlay's own flag.
			return mLoadingViewLayout.isShown();
		}
		return false;
	}

	/**
	 * 开始讀取數據
	 */
	public void startLoad() {

		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (null != mLoadingLayout) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		if (null != mErrorLayout) {
			mErrorLayout.setVisibility(View.GONE);
		}
		if (null != mEemptyLayout) {
			mEemptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新开始加载
	 */
	public void reStartLoad() {
		// Shows the overlay without touching the inner panels, so whichever of loading, error or
		// empty was set last reappears.
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 讀取數據結束
	 */
	public void loadOver() {
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param obj
	 */
	public void showError(Object obj) {
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		if (mErrorLayout != null) {
			mErrorLayout.setVisibility(View.VISIBLE);
		}
		if (null != mEemptyLayout) {
			mEemptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示空列表信息
	 */
	public void showEmpty() {
		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (null != mLoadingLayout) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		if (null != mErrorLayout) {
			mErrorLayout.setVisibility(View.GONE);
		}
		if (null != mEemptyLayout) {
			mEemptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showWhiteEmpty() {
		// Unlike the other methods, this has no null checks, so the layout must contain the
		// overlay and the back button. The visible panel stays unchanged.
		mLoadingViewLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
		mBackBtn.setVisibility(View.GONE);
	}

}
