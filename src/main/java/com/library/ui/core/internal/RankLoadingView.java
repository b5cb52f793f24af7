package com.library.ui.core.internal;

import android.content.Context;
import android.content.res.TypedArray;

import com.library.ui.widget.PullToRefreshBase;

/**
 * The loading row of the rank lists (com.rallara.homecontent.rank.RankListView), the same row as
 * the other lists' LoadingLayout.
 */
public class RankLoadingView extends LoadingLayout {

	public RankLoadingView(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context, mode, attrs);
	}
}
