package com.rallara.menu.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.library.app.App;
import com.library.download.DownControl;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.base.ShadowEmbeddedActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.protocal.entry.fldownload.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings from the drawer's button: a switch kept, and what it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class SetListActivityTest {

    private static View row(Activity settings, int index) {
        ListView list = ((PullToRefreshListView) settings.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static int switchShown(Activity settings, int index) {
        return shadowOf(row(settings, index).findViewById(R.id.game_set_list_item_checkbox).getBackground()).getCreatedFromResId();
    }

    @Test
    public void autoInstallSwitchedOnIsKeptAndInstallsADownloadedGame() throws Exception {
        Drawer drawer = new Drawer();
        Activity settings = drawer.button(R.id.fl_gc_menu_set_bt);
        assertEquals(R.drawable.game_check_off, switchShown(settings, 0));
        row(settings, 0).findViewById(R.id.game_set_list_item_checkbox).performClick();

        Activity again = Robolectric.buildActivity(SetListActivity.class).setup().get();
        Drawer.idle();
        assertEquals(R.drawable.game_check_on, switchShown(again, 0));

        Resource game = new Resource();
        game.itemId = "g1008";
        game.name = "天天跑酷";
        game.packageName = "com.example.games.dailyrun";
        game.downloadUrl = "http://downloads.example:8297/DownloadFileServlet?itemId=g1008";
        DownControl.addToDownTask(drawer.main, drawer.service, game, null);
        Drawer.await(() -> drawer.service.getDownloadedTask("g1008") != null);
        Drawer.idle();
        Intent install = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
