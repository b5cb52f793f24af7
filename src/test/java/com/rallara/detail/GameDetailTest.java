package com.rallara.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.GameRaider;
import com.rallara.start.Start;
import com.rallara.util.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A game's detail screen with its tabs, as a game's row opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Before
    public void setUp() {
        Start.host();
    }

    private static DetailTabActivity open(String itemId, String folderType) {
        return Robolectric.buildActivity(DetailTabActivity.class, IntentUtil.getDetaiTabIntent(RuntimeEnvironment.getApplication(),
                itemId, "15361", folderType, "0", "300", "com.example.games.swordlegend", "1", "0")).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    /** The rows of the list, its header and footer rows aside. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void anOnlineGamesDetailShowsTheGameItsGiftsAndItsRaiders() throws Exception {
        DetailTabActivity detail = open("g1001", "互动网游");
        Activity info = detail.getLocalActivityManager().getActivity("detail");
        assertTrue(Start.runUntil(() -> "剑侠传奇".equals(text(detail, R.id.game_title_text)), 20000));
        assertEquals("剑侠传奇", text(info, R.id.game_detail_type));
        assertEquals("互动网游 | 48.2M", text(info, R.id.game_detail_size));
        // the gift flag puts its dot on the gift tab, and no raider flag leaves the raider tab's off
        LinearLayout titles = (LinearLayout) detail.findViewById(R.id.game_tab_title_text_lay);
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(titles.getChildAt(1), "mImageTips")).getVisibility());
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(titles.getChildAt(2), "mImageTips")).getVisibility());
        assertEquals("剑侠传奇评测：江湖再起", text(info, R.id.game_detail_news_title));

        ViewPager tabs = (ViewPager) detail.findViewById(R.id.base_viewpager);
        tabs.setCurrentItem(1);
        Activity gifts = detail.getLocalActivityManager().getActivity("giftbag");
        assertTrue(Start.runUntil(() -> rows(list(gifts)) > 0, 20000));
        assertEquals("剑侠传奇新手礼包", text(gifts, R.id.qhq_book_list_item_name));

        tabs.setCurrentItem(2);
        ListView raiders = list(detail.getLocalActivityManager().getActivity("raiderlist"));
        assertTrue(Start.runUntil(() -> rows(raiders) == 2, 20000));
        assertEquals("剑侠传奇新手入门", ((GameRaider) raiders.getItemAtPosition(raiders.getHeaderViewsCount())).raiderTitle);
    }

    @Test
    public void aRatingWithoutWordsIsTaken() throws Exception {
        DetailTabActivity detail = open("g1002", "休闲益智");
        ((ViewPager) detail.findViewById(R.id.base_viewpager)).setCurrentItem(1);
        Activity comments = detail.getLocalActivityManager().getActivity("comments");
        comments.findViewById(R.id.game_center_comment_grade_iv4).performClick();
        comments.findViewById(R.id.game_center_comment_grade_click).performClick();
        assertTrue(Start.runUntil(() -> "评分成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(comments.findViewById(R.id.game_center_comment_grade_click).isEnabled());
    }

    @Test
    public void aGameTheServerDoesNotKnowEndsInItsToast() throws Exception {
        open("g9999", "角色扮演");
        assertTrue(Start.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals("no such game: g9999", ShadowToast.getTextOfLatestToast());
    }
}
