package com.rallara.menu.downmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.downplug.Task;
import com.library.app.App;
import com.library.download.DownControl;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.start.Start;
import com.rallara.util.notify.NotificationUtil;
import com.rallara.base.ShadowEmbeddedActivity;
import com.rallara.protocal.entry.fldownload.Resource;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class DownloadManagerTest {

    /** A seeded game as a list hands it to DownControl. */
    static Resource game(String itemId, String name, String pkg) {
        Resource r = new Resource();
        r.itemId = itemId;
        r.name = name;
        r.packageName = pkg;
        r.columnId = "15361";
        r.floderType = "休闲益智";
        r.size = "12.6M";
        r.downloadUrl = "http://downloads.example:8297/DownloadFileServlet?itemId=" + itemId;
        return r;
    }

    @After
    public void tearDown() throws Exception {
        Drawer.awaitDownloads();
    }

    static String rowName(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.game_card_resurce_name)).getText().toString();
    }

    @Test
    public void aDownloadedGameShowsInTheDoneListAndItsInstallGoesOut() throws Exception {
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1002", "消消乐园", "com.example.games.matchpark"), null);
        Activity tabs = drawer.row(4);
        Drawer.await(() -> drawer.service.getDownloadedTask("g1002") != null);
        Drawer.tap(tabs, "下载完成");

        Activity done = Drawer.page(tabs, "downloaded");
        ListView list = ((PullToRefreshListView) done.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("消消乐园", ((TextView) row.findViewById(R.id.download_appName)).getText().toString());
        row.findViewById(R.id.fl_install_icon).performClick();
        Intent install = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(drawer.service.getDownloadedTask("g1002").getFullPath())), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aGameDownloadedAgainOverItsKeptFileEndsAsDownloaded() throws Exception {
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1005", "枪神对决", "com.example.games.gunduel"), null);
        Drawer.await(() -> drawer.service.getDownloadedTask("g1005") != null);
        File file = new File(drawer.service.getDownloadedTask("g1005").getFullPath());
        long length = file.length();
        drawer.service.delDownloaded("g1005");

        // the task is gone and the whole file stays: the second download asks for the bytes after its end
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1005", "枪神对决", "com.example.games.gunduel"), null);
        Drawer.await(() -> drawer.service.getDownloadedTask("g1005") != null);
        assertEquals(length, drawer.service.getDownloadedTask("g1005").getFileSize());
        assertEquals(length, file.length());
    }

    @Test
    public void aDownloadQueuedBehindAPausedOneStillDownloads() throws Exception {
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1006", "萌宠农场", "com.example.games.petfarm"), null);
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1007", "三国名将", "com.example.games.threekingdoms"), null);
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1008", "天天跑酷", "com.example.games.dailyrun"), null);
        Drawer.await(() -> drawer.service.getDownloadingeRunningSize() == 3);
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1010", "仙境奇缘", "com.example.games.fairyland"), null);
        assertEquals(1, drawer.service.getDownloadingTask("g1010").getErrorStatus());

        // the paused download still counts as running until its thread ends, so the queued one waits for the next place
        drawer.service.pauseTask("g1006");
        Drawer.await(() -> drawer.service.getDownloadedTask("g1010") != null);
    }

    @Test
    public void aCancelledDownloadLeavesNoFile() throws Exception {
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1003", "极速飞车", "com.example.games.speedracer"), null);
        Task task = drawer.service.getDownloadingTask("g1003");
        Drawer.await(() -> task.getDownloadSize() > 0);
        drawer.service.pauseTask("g1003");
        Drawer.await(() -> task.getUiStatus() == 2);
        File file = new File(task.getFullPath());
        assertTrue(file.exists());

        GameDownloadActivity downloading = (GameDownloadActivity) Drawer.page(drawer.row(4), "downloading");
        ListView list = ((PullToRefreshListView) downloading.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(first, null, list), first, first);
        Drawer.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        assertFalse(file.exists());
        assertTrue(drawer.service.getDownloadinges().isEmpty());
        assertEquals(first + 1, list.getAdapter().getCount());
    }

    @Test
    public void withoutAnSdCardTheDownloadLandsInTheAppsStorageAndTheDoneListSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1009", "王者棋牌", "com.example.games.kingcards"), null);
        Drawer.await(() -> drawer.service.getDownloadedTask("g1009") != null);
        Activity tabs = drawer.row(4);
        Drawer.tap(tabs, "下载完成");

        Activity done = Drawer.page(tabs, "downloaded");
        assertEquals(done.getString(R.string.fl_no_sdcard), ((TextView) done.findViewById(R.id.fl_sdcard_size)).getText().toString());
        ListView list = ((PullToRefreshListView) done.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王者棋牌", ((TextView) row.findViewById(R.id.download_appName)).getText().toString());
        assertFalse(drawer.service.getDownloadedTask("g1009").getFullPath()
                .startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void theDownloadingNoticeOpensTheListWhereContinueAllFinishesAPausedDownload() throws Exception {
        Drawer drawer = new Drawer();
        DownControl.addToDownTask(drawer.main, drawer.service, game("g1004", "星际防线", "com.example.games.stardefense"), null);
        Drawer.idle();
        drawer.service.pauseTask("g1004");
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_ID_DOWNLOAD).contentIntent).getSavedIntent();
        GameDownloadingActivity downloading = Robolectric.buildActivity(GameDownloadingActivity.class, tapped).setup().get();
        Drawer.idle();
        assertTrue(Start.texts(downloading.getWindow().getDecorView()).contains("星际防线"));

        Drawer.tap(downloading, "全部继续");
        Drawer.await(() -> drawer.service.getDownloadedTask("g1004") != null);
        Drawer.idle();
        assertFalse(Start.texts(downloading.getWindow().getDecorView()).contains("星际防线"));
    }
}
