package com.library.ui.core.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.ui.widget.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载的提示行：箭头、转圈和提示语。用作列表的头部和底部，也单独作为
 * 列表的"加载更多"行(refreshing转圈，setEmpty显示已全部加载)。
 */
public class LoadingLayout extends FrameLayout {

	private ImageView mArrowImage;
	private ProgressBar mProgress;
	private TextView mText;

	private String mPullLabel;
	private String mReleaseLabel;
	private String mRefreshingLabel;

	/**
	 * mode says which end the row stands at: PULL_DOWN_TO_REFRESH for the header,
	 * PULL_UP_TO_REFRESH for the footer. attrs are the list's PullToRefresh attributes, or null.
	 */
	public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		mArrowImage = (ImageView) findViewById(R.id.fl_media_base_loading_img);
		mProgress = (ProgressBar) findViewById(R.id.fl_media_base_load_progress);
		mText = (TextView) findViewById(R.id.fl_media_base_loading_text);

		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		if (mode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
			mArrowImage.setImageResource(R.drawable.fl_media_pulltorefresh_arrow_up);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			mArrowImage.setImageResource(R.drawable.fl_media_pulltorefresh_arrow);
		}

		if (attrs != null) {
			ColorStateList textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (textColor != null) {
				mText.setTextColor(textColor);
			}
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (background != null) {
				setBackgroundDrawable(background);
			}
			Drawable arrow = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
			if (arrow != null) {
				mArrowImage.setImageDrawable(arrow);
			}
		}
		reset();
	}

	/** Back at rest: the arrow and the pull hint. */
	public void reset() {
		mText.setText(mPullLabel);
		mArrowImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	/** Pulled less than its own height: letting go springs back. */
	public void pullToRefresh() {
		mText.setText(mPullLabel);
	}

	/** Pulled past its own height: letting go refreshes. */
	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	/** Loading: the spinner and the loading hint. */
	public void refreshing() {
		mText.setText(mRefreshingLabel);
		mArrowImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
	}

	/** Nothing more to load: only the text given. */
	public void setEmpty(String text) {
		mText.setText(text);
		mArrowImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
	}
}
