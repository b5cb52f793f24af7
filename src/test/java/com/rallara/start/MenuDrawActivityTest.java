package com.rallara.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.search.SearchKeyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer home: a drawer row puts its page in place of the home and Back brings the home back;
 * the recommended list's next page shows at its end; the title's search button opens search; Back on the home asks for a second Back before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDrawActivityTest {
	private Activity drawer;
	private TextView title;

	@Before
	public void setUp() throws Exception {
		Start.host();
		drawer = Robolectric.buildActivity(MenuDrawActivity.class).setup().get();
		title = drawer.findViewById(R.id.game_title_menu);
		assertTrue(Start.runUntil(() -> Start.texts(drawer.getWindow().getDecorView()).contains("消消乐园"), 10000));
	}

	private void back() throws InterruptedException {
		drawer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.runUntil(() -> false, 500);
	}

	@Test
	public void aDrawerRowPutsItsPageInPlaceOfTheHomeAndBackBringsTheHomeBack() throws Exception {
		drawer.findViewById(R.id.game_title_menu_bt).performClick();
		Start.runUntil(() -> false, 500);
		ListView rows = ((ActivityGroup) drawer).getLocalActivityManager().getActivity("managerActivity")
				.findViewById(R.id.fl_gc_menu_listview_one);
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		Start.runUntil(() -> false, 500);
		assertEquals(drawer.getString(R.string.downloadManager), title.getText().toString());
		assertTrue(Start.texts(drawer.getWindow().getDecorView()).contains("全部暂停"));

		back();
		assertEquals(drawer.getString(R.string.recommended), title.getText().toString());
		assertTrue(Start.texts(drawer.getWindow().getDecorView()).contains("消消乐园"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theRecommendedListsNextPageShowsAtItsEnd() throws Exception {
		ListView list = Drawer.find(drawer.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
		// the finger moves the list up, a tenth of it at a time
		for (int i = 0; i < 30; i++) {
			list.scrollListBy(list.getHeight() / 10);
			Start.runUntil(() -> false, 50);
		}
		assertTrue(Start.runUntil(() -> Start.texts(drawer.getWindow().getDecorView()).contains("三国名将"), 10000));
	}

	@Test
	public void theTitlesSearchButtonOpensSearch() throws Exception {
		drawer.findViewById(R.id.game_title_icon_notice).performClick();

		assertEquals(SearchKeyActivity.class.getName(), Start.nextStarted(drawer).getComponent().getClassName());
	}

	@Test
	public void backOnTheHomeAsksForASecondBack() throws Exception {
		back();

		assertEquals("再按一次退出游戏中心", ShadowToast.getTextOfLatestToast());
		assertTrue(!drawer.isFinishing());
	}
}
