package com.rallara.detail;

import static com.rallara.detail.Screens.rows;
import static com.rallara.detail.Screens.start;
import static com.rallara.detail.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.response.GameRaider;
import com.rallara.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A game's detail screen with its tabs, as a game's row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class GameDetailTest {

    private static DetailTabActivity open(String itemId, String folderType) throws Exception {
        return start(DetailTabActivity.class, IntentUtil.getDetaiTabIntent(RuntimeEnvironment.getApplication(), itemId,
                "15361", folderType, "0", "300", "com.example.games.swordlegend", "1", "1"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    @Test
    public void anOnlineGamesDetailShowsTheGameItsGiftsAndItsRaiders() throws Exception {
        DetailTabActivity detail = open("g1001", "互动网游");
        final Activity info = detail.getLocalActivityManager().getActivity("detail");
        waitFor(() -> "剑侠传奇".equals(text(detail, R.id.game_title_text)));
        assertEquals("剑侠传奇", text(info, R.id.game_detail_type));
        assertEquals("互动网游 | 48.2M", text(info, R.id.game_detail_size));
        assertEquals("剑侠传奇评测：江湖再起", text(info, R.id.game_detail_news_title));

        ViewPager tabs = (ViewPager) detail.findViewById(R.id.base_viewpager);
        tabs.setCurrentItem(1);
        final Activity gifts = detail.getLocalActivityManager().getActivity("giftbag");
        waitFor(() -> rows(list(gifts)) > 0);
        assertEquals("剑侠传奇新手礼包", text(gifts, R.id.qhq_book_list_item_name));

        tabs.setCurrentItem(2);
        final Activity raiders = detail.getLocalActivityManager().getActivity("raiderlist");
        waitFor(() -> rows(list(raiders)) == 2);
        ListView raiderList = list(raiders);
        assertEquals("剑侠传奇新手入门", ((GameRaider) raiderList.getItemAtPosition(raiderList.getHeaderViewsCount())).raiderTitle);
    }

    @Test
    public void aGameTheServerDoesNotKnowEndsInItsToast() throws Exception {
        open("g9999", "角色扮演");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such game: g9999", ShadowToast.getTextOfLatestToast());
    }
}
