package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView。getRefreshableView()是里面的ListView，适配器、头尾行和
 * 点击、滚动监听都设在它上面。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The layout's id stays with this container; the list inside gets its own.
		listView.setId(View.NO_ID);
		// The list's first row is the pull-to-refresh header: the screens count it in the
		// positions their item listeners receive (data index = position - 1).
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = mRefreshableView;
		if (list.getCount() == 0) {
			return true;
		}
		if (list.getFirstVisiblePosition() == 0) {
			View first = list.getChildAt(0);
			return first != null && first.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = mRefreshableView;
		int count = list.getCount();
		if (count == 0) {
			return true;
		}
		if (list.getLastVisiblePosition() == count - 1) {
			View last = list.getChildAt(list.getChildCount() - 1);
			return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}
}
