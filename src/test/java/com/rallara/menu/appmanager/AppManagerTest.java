package com.rallara.menu.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.downplug.Task;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.base.ShadowEmbeddedActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.util.notify.NotificationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app manager from the drawer's row, and the upgrade notice, over an older copy of a seeded game installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class AppManagerTest {

    /** Installs 剑侠传奇 2.0.0 (code 200; the server has 2.1.0) as the system does, and tells the app as its broadcast does. */
    private static void installOlderSwordLegend() {
        Drawer.install("com.example.games.swordlegend", "剑侠传奇", 200, "2.0.0");
    }

    @After
    public void tearDown() throws Exception {
        Drawer.awaitDownloads();
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    /** The text of a view in the list's first row. */
    private static String firstRow(ListView list, int id) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withTheLastRowUpgradingUpgradeAllStillDownloadsTheOther() throws Exception {
        installOlderSwordLegend();
        Drawer.install("com.example.games.matchpark", "消消乐园", 140, "1.4.0");
        Drawer drawer = new Drawer();
        Drawer.await(() -> App.getContext().getUpgradeAppList().size() == 2);
        Activity tabs = drawer.row(5);
        Drawer.tap(tabs, "升级提醒");

        Activity upgrades = Drawer.page(tabs, "gameUpgradeActivity");
        ListView list = list(upgrades);
        assertEquals("剑侠传奇", firstRow(list, R.id.game_card_resurce_name));
        assertEquals("V2.0.0_200 --> V2.1.0", firstRow(list, R.id.game_card_resurce_detail_info));
        int last = list.getHeaderViewsCount() + 1;
        list.getAdapter().getView(last, null, list).findViewById(R.id.fl_media_game_download_img).performClick();
        String upgrading = ((DetailResource) list.getAdapter().getItem(last)).resource.itemId;
        Drawer.await(() -> drawer.service.getDownloadingTask(upgrading) != null);
        // the page is shown again: its rows' states are read anew
        Drawer.tap(tabs, "卸载游戏");
        Drawer.tap(tabs, "升级提醒");
        Drawer.idle();

        Drawer.tap(upgrades, "全部升级");
        Task task = drawer.service.getDownloadingTask("g1001");
        assertNotNull(task);
        assertEquals("5004", task.getColumnId());
        assertEquals("com.example.games.swordlegend", task.getPkgName());
    }

    @Test
    public void theUpgradeNoticeOpensTheUpgradeList() throws Exception {
        installOlderSwordLegend();
        new Drawer();
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Drawer.await(() -> shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE) != null);
        Notification notice = shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE);
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(GameUpgradeActivity.class.getName(), tapped.getComponent().getClassName());

        GameUpgradeActivity upgrades = Robolectric.buildActivity(GameUpgradeActivity.class, tapped).setup().get();
        Drawer.idle();
        assertEquals("剑侠传奇", firstRow(list(upgrades), R.id.game_card_resurce_name));
    }

    @Test
    public void anInstalledGameShowsInTheUninstallTabAndItsUninstallGoesOut() throws Exception {
        installOlderSwordLegend();
        Activity tabs = new Drawer().row(5);
        Drawer.tap(tabs, "卸载游戏");

        ListView games = list(Drawer.page(tabs, "myAppListActivityUnstalled"));
        Drawer.await(() -> games.getAdapter() != null && games.getAdapter().getCount() > games.getHeaderViewsCount() + 1);
        assertEquals("剑侠传奇", firstRow(games, R.id.game_card_resurce_name));
        View row = games.getAdapter().getView(games.getHeaderViewsCount(), null, games);
        row.findViewById(R.id.fl_startup_icon).performClick();
        Intent uninstall = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.games.swordlegend", uninstall.getDataString());
    }
}
