package com.rallara.search;

import static com.rallara.detail.Screens.rows;
import static com.rallara.detail.Screens.start;
import static com.rallara.detail.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.library.download.DetailResource;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.detail.ShadowSandboxAuthority;
import com.rallara.gamecenter.R;
import com.rallara.homecontent.recommend.NewRecommendedListActivity;
import com.rallara.util.pref.ActivationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search, opened from the home's title once the home's list has brought the hot keywords. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class SearchKeyActivityTest {
    private SearchKeyActivity search;
    private AutoCompleteTextView box;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        start(NewRecommendedListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewRecommendedListActivity.class));
        // as the home shows its first tab
        ViewCallBack.instatnce.firstHomeCallBack(2000);
        waitFor(() -> ActivationUtils.getSearchKeyWordString() != null);
        search = start(SearchKeyActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class));
        box = (AutoCompleteTextView) search.findViewById(R.id.game_search_key_edit);
        results = ((PullToRefreshListView) search.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    @Test
    public void aSearchFindsTheGameAndKeepsTheKeyword() throws Exception {
        box.setText("飞车");
        search.findViewById(R.id.game_search_btn).performClick();
        waitFor(() -> rows(results) > 0);
        assertEquals(1, rows(results));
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
        waitFor(() -> true);
        assertTrue(search.findViewById(R.id.game_search_key_error).isShown());
        assertFalse(search.findViewById(R.id.qhq_simple_list).getVisibility() == View.VISIBLE);
    }
}
