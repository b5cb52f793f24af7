package com.rallara.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.db.SkipAction;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.start.Start;
import com.rallara.topic.TopicDetailActivity;
import com.rallara.util.SkipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A column and the topics, as a banner's link opens them. */
@RunWith(RobolectricTestRunner.class)
public class ColumnAndTopicTest {

    @Before
    public void setUp() {
        Start.host();
    }

    /** The one tab of the column screen that a banner with this link opens. */
    private static Activity follow(String link, String name) {
        SkipAction banner = new SkipAction();
        banner.operation = link;
        banner.name = name;
        SkipUtil.getInstance(RuntimeEnvironment.getApplication()).forward(banner);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnTabActivity.class.getName(), opened.getComponent().getClassName());
        ColumnTabActivity tabs = Robolectric.buildActivity(ColumnTabActivity.class, opened).setup().get();
        assertEquals(name, ((TextView) tabs.findViewById(R.id.game_title_text)).getText().toString());
        return tabs.getLocalActivityManager().getActivity("column");
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    /** The rows of the list, its header and footer rows aside. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aColumnListsItsGamesAndItsOneBannerOpensItsLink() throws Exception {
        Activity column = follow("reslist://16001", "新游速递");
        ListView games = list(column);
        assertTrue(Start.runUntil(() -> rows(games) == 2, 20000));
        assertEquals("剑侠传奇", ((DetailResource) games.getItemAtPosition(games.getHeaderViewsCount())).resource.name);

        column.findViewById(R.id.fl_game_center_headview_oneimage).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnTabActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theTopicsListAndATopicShowsItsGames() throws Exception {
        ListView topics = list(follow("subjectlist://16000", "专题"));
        assertTrue(Start.runUntil(() -> rows(topics) == 5, 20000));
        int first = topics.getHeaderViewsCount();
        assertEquals("新游速递", ((Column) topics.getItemAtPosition(first)).name);

        topics.performItemClick(topics.getChildAt(first), first, first);
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView games = list(topic);
        assertTrue(Start.runUntil(() -> rows(games) == 2, 20000));
        assertEquals("新游速递", ((TextView) topic.findViewById(R.id.detail_appName)).getText().toString());
    }
}
