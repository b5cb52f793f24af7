package com.rallara.column;

import static com.rallara.detail.Screens.rows;
import static com.rallara.detail.Screens.start;
import static com.rallara.detail.Screens.started;
import static com.rallara.detail.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.db.SkipAction;
import com.rallara.detail.ShadowSandboxAuthority;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.topic.TopicDetailActivity;
import com.rallara.util.SkipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A column and the topics, as a banner's link opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class ColumnAndTopicTest {

    /** The tab screen a banner with this link opens, and its one tab. */
    private static Activity follow(String link, String name) throws Exception {
        SkipAction banner = new SkipAction();
        banner.operation = link;
        banner.name = name;
        // SkipUtil keeps the context of its first use, the application of an earlier test here
        ReflectionHelpers.setStaticField(SkipUtil.class, "instance", null);
        SkipUtil.getInstance(RuntimeEnvironment.getApplication()).forward(banner);
        Intent opened = started();
        assertEquals(ColumnTabActivity.class.getName(), opened.getComponent().getClassName());
        ColumnTabActivity tabs = start(ColumnTabActivity.class, opened);
        assertEquals(name, ((TextView) tabs.findViewById(R.id.game_title_text)).getText().toString());
        return tabs.getLocalActivityManager().getActivity("column");
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    @Test
    public void aColumnListsItsGames() throws Exception {
        final ListView games = list(follow("reslist://16001", "新游速递"));
        waitFor(() -> rows(games) == 2);
        assertEquals("剑侠传奇", ((DetailResource) games.getItemAtPosition(games.getHeaderViewsCount())).resource.name);
    }

    @Test
    public void theTopicsListAndATopicShowsItsGames() throws Exception {
        Activity topics = follow("subjectlist://16000", "专题");
        final ListView list = list(topics);
        waitFor(() -> rows(list) == 5);
        int first = list.getHeaderViewsCount();
        assertEquals("新游速递", ((Column) list.getItemAtPosition(first)).name);

        list.performItemClick(list.getChildAt(first), first, first);
        TopicDetailActivity topic = start(TopicDetailActivity.class, started());
        final ListView games = list(topic);
        waitFor(() -> rows(games) == 2);
        assertEquals("新游速递", ((TextView) topic.findViewById(R.id.detail_appName)).getText().toString());
    }
}
