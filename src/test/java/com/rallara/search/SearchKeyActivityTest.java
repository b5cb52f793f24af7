package com.rallara.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.start.MenuDrawActivity;
import com.rallara.start.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search, opened from the home's title once the home's list (with the hot keywords) is in. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyActivityTest {
    private SearchKeyActivity search;
    private AutoCompleteTextView box;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        Start.host();
        Activity drawer = Robolectric.buildActivity(MenuDrawActivity.class).setup().get();
        assertTrue(Start.runUntil(() -> Start.texts(drawer.getWindow().getDecorView()).contains("消消乐园"), 20000));
        drawer.findViewById(R.id.game_title_icon_notice).performClick();
        search = Robolectric.buildActivity(SearchKeyActivity.class, Start.nextStarted(drawer)).setup().get();
        box = (AutoCompleteTextView) search.findViewById(R.id.game_search_key_edit);
        results = ((PullToRefreshListView) search.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    @Test
    public void aHotKeywordFindsTheGameAndStaysInTheHistory() throws Exception {
        TextView hot = (TextView) search.findViewById(R.id.key_two);
        assertEquals("飞车", hot.getText().toString());
        hot.performClick();
        assertTrue(Start.runUntil(() -> results.isShown() && results.getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount(), 20000));
        assertEquals(results.getHeaderViewsCount() + 1 + results.getFooterViewsCount(), results.getCount());
        assertEquals("极速飞车", ((DetailResource) results.getItemAtPosition(results.getHeaderViewsCount())).resource.name);

        // back to the hot keywords; a touch on the empty box offers the search history
        search.findViewById(R.id.game_search_key_clear_btn).performClick();
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("飞车", box.getAdapter().getItem(0));
    }

    @Test
    public void anEmptySearchAsksForAKeyword() throws Exception {
        search.findViewById(R.id.game_search_btn).performClick();
        Start.runUntil(() -> false, 500);
        assertTrue(search.findViewById(R.id.game_search_key_error).isShown());
        assertFalse(results.isShown());
    }
}
