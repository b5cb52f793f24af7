package com.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	private final int[] pulls = new int[2];

	@Test
	public void pullingUpAtTheEndAsksForTheNextPageAndPullingDownAtTheTopRefreshes() {
		PullToRefreshListView ptr = newList(PullToRefreshBase.Mode.BOTH);
		layout(ptr);

		// In the middle of the list neither end can be pulled: the list scrolls instead.
		ptr.getRefreshableView().setSelection(10);
		layout(ptr);
		drag(ptr, 600, 100);
		assertEquals(0, pulls[0] + pulls[1]);

		ptr.getRefreshableView().setSelection(29);
		layout(ptr);
		drag(ptr, 600, 100);
		assertEquals(1, pulls[1]);
		assertEquals(0, pulls[0]);
		assertTrue(ptr.isRefreshing());

		// While a page loads, a second pull asks for nothing.
		drag(ptr, 600, 100);
		assertEquals(1, pulls[1]);

		ptr.onRefreshComplete();
		ptr.getRefreshableView().setSelection(0);
		layout(ptr);
		drag(ptr, 100, 600);
		assertEquals(1, pulls[0]);
		assertEquals(1, pulls[1]);
	}

	@Test
	public void aListThatOnlyRefreshesFromTheTopAsksForNoPageWhenPulledUp() {
		PullToRefreshListView ptr = newList(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptr.getRefreshableView().setSelection(29);
		layout(ptr);
		drag(ptr, 600, 100);
		assertEquals(0, pulls[0] + pulls[1]);
	}

	/** A list of 30 rows whose pulls are counted in pulls: [0] from the top, [1] from the bottom. */
	private PullToRefreshListView newList(PullToRefreshBase.Mode mode) {
		PullToRefreshListView ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		ptr.setMode(mode);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				pulls[0]++;
			}

			@Override
			public void onPullUpToRefresh() {
				pulls[1]++;
			}
		});
		ptr.getRefreshableView().setAdapter(new Rows(30));
		return ptr;
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A finger from fromY to toY in steps, then lifted. */
	private static void drag(View view, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 240, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 240, toY, 0));
	}

	private static class Rows extends BaseAdapter {
		private final int count;

		Rows(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = new TextView(parent.getContext());
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));
			row.setText("row " + position);
			return row;
		}
	}
}
