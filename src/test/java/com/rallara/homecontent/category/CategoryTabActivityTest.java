package com.rallara.homecontent.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.start.Start;
import com.rallara.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's games, as the category grid opens it: a page, then the next when the list's end comes into view. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabActivityTest {

    @Test
    public void aCategorysListPages() throws Exception {
        Start.host();
        Column category = new Column();
        category.columnId = "15284";
        category.name = "休闲益智";
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.forwardCategoryTabActivity(grid, category);
        CategoryTabActivity tabs = Robolectric.buildActivity(CategoryTabActivity.class, Start.nextStarted(grid)).setup().get();
        CategoryPopularActivity popular = (CategoryPopularActivity) tabs.getLocalActivityManager().getActivity("popular");
        ListView games = ((PullToRefreshListView) popular.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        int around = games.getHeaderViewsCount() + games.getFooterViewsCount();
        assertTrue(Start.runUntil(() -> games.getAdapter() != null && games.getCount() == around + 5, 20000));

        popular.onPullUpToRefresh();
        assertTrue(Start.runUntil(() -> games.getCount() == around + 6, 20000));
        assertEquals("坦克风暴", ((DetailResource) games.getItemAtPosition(games.getHeaderViewsCount() + 5)).resource.name);
    }
}
