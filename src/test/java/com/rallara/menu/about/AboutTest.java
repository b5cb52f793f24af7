package com.rallara.menu.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.downplug.Task;
import com.library.app.App;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.base.ShadowEmbeddedActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** About and feedback from the drawer's "about" button, against the stand-in's feedback dialogue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class AboutTest {

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    /** The texts of the feedback rows shown on the user's side, in order (none before the list has its adapter). */
    private static String mine(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
                && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.content_right).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) row.findViewById(R.id.content_right)).getText()).append('|');
            }
        }
        return shown.toString();
    }

    @Test
    public void feedbackSentShowsInTheHistory() throws Exception {
        Activity about = new Drawer().button(R.id.fl_gc_menu_about_bt);
        Drawer.tap(about, "意见反馈");
        Intent opened = shadowOf(App.getContext()).getNextStartedActivity();
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class, opened).setup().get();
        Drawer.idle();

        String text = "下载完成后希望能提醒 " + System.nanoTime();
        ((EditText) history.findViewById(R.id.game_recommend_detail_coment_edit)).setText(text);
        Drawer.tap(history, "发送");
        Drawer.await(() -> mine(list(history)).contains(text));

        FeedbackHistoryActivity later = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
        Drawer.await(() -> mine(list(later)).endsWith(text + "|"));
    }

    @Test
    public void anUpdateDeclinedAtStartIsOfferedAgainInAboutAndDownloadsTheApp() throws Exception {
        Drawer drawer = new Drawer();
        Drawer.await(() -> ShadowDialog.getLatestDialog() != null
                && Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级"));
        assertTrue(Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("新版本1.1：下载管理可全部暂停、全部继续，修复了若干问题"));
        Drawer.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        Activity about = drawer.button(R.id.fl_gc_menu_about_bt);
        assertEquals(View.VISIBLE, about.findViewById(R.id.update_image).getVisibility());

        Dialog declined = ShadowDialog.getLatestDialog();
        Drawer.tap(about, "版本更新");
        Drawer.await(() -> ShadowDialog.getLatestDialog() != declined);
        Drawer.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级");
        assertEquals(View.GONE, about.findViewById(R.id.update_image).getVisibility());
        String url = "http://downloads.example:8297/DownloadFileServlet?itemId=gamecenter";
        Task app = drawer.service.getDownloadingTask(url);
        assertEquals("5007", app.getColumnId());
        assertEquals(about.getPackageName(), app.getPkgName());
        Drawer.await(() -> drawer.service.getDownloadedTask(url) != null);
    }
}
