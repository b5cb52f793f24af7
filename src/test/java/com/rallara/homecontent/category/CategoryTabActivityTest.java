package com.rallara.homecontent.category;

import static com.rallara.detail.Screens.rows;
import static com.rallara.detail.Screens.start;
import static com.rallara.detail.Screens.started;
import static com.rallara.detail.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.detail.ShadowSandboxAuthority;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A category's games, as the category grid opens it: a page, then the next when the list's end comes into view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class CategoryTabActivityTest {

    @Test
    public void aCategorysListPages() throws Exception {
        Column category = new Column();
        category.columnId = "15284";
        category.name = "休闲益智";
        IntentUtil.forwardCategoryTabActivity(Robolectric.setupActivity(Activity.class), category);
        CategoryTabActivity tabs = start(CategoryTabActivity.class, started());
        CategoryPopularActivity popular = (CategoryPopularActivity) tabs.getLocalActivityManager().getActivity("popular");
        final ListView games = ((PullToRefreshListView) popular.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        waitFor(() -> rows(games) == 5);

        popular.onPullUpToRefresh();
        waitFor(() -> rows(games) == 6);
        assertEquals("坦克风暴", ((DetailResource) games.getItemAtPosition(games.getHeaderViewsCount() + 5)).resource.name);
    }
}
