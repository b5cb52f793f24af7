package com.rallara.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.cymevel.downplug.GameListDb;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;
import com.rallara.base.ShadowEmbeddedActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The "my games" folder: the launcher shortcut AddShortCutActivity makes, and the folder it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class MyGamesShortcutTest {

    /** A game installed with its launcher screen, and kept in the app's list of its games (as a download through it does). */
    private static void installTracked(String packageName, String label) {
        PackageInfo info = Drawer.installQuietly(packageName, label, 0, "1.0");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(App.getContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
        new GameListDb(App.getContext()).addGame(packageName);
    }

    /** The last broadcast with the action, null when none went out. */
    private static Intent lastSent(String action) {
        List<Intent> sent = shadowOf(App.getContext()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void theHomesStartPutsTheFolderOnTheLauncherWhichShowsTheGamesWithTheirGiftsAndLaunchesOne() throws Exception {
        installTracked("com.example.games.matchpark", "消消乐园");
        installTracked("com.example.games.petfarm", "萌宠农场");
        new Drawer();
        Drawer.await(() -> lastSent("com.android.launcher.action.INSTALL_SHORTCUT") != null);
        Intent added = lastSent("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals("我的游戏", added.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(added.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        // the shortcut made before is the one removed, so they do not pile up
        Intent removed = lastSent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        assertEquals(added.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getComponent(),
                removed.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getComponent());

        ActivityController<TestActivity> folder = Robolectric.buildActivity(TestActivity.class,
                added.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).setup();
        Drawer.idle();
        ResourceGridView grid = Drawer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ResourceGridView.class);
        View gifted = grid.getAdapter().getView(0, null, grid);
        assertEquals("消消乐园", ((TextView) gifted.findViewById(R.id.short_cut_name)).getText().toString());
        assertEquals("1", ((TextView) gifted.findViewById(R.id.game_msg_list_item_tips)).getText().toString());
        View plain = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, plain.findViewById(R.id.game_msg_list_item_tips).getVisibility());
        plain.findViewById(R.id.short_cut_img).performClick();
        Intent launched = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals("com.example.games.petfarm/.MainActivity", launched.getComponent().flattenToShortString());

        // closing the folder lets go of its pages: the gift-clearing callback no longer holds them
        ShadowDialog.getLatestDialog().dismiss();
        folder.pause().stop().destroy();
        assertFalse(ViewCallBack.instatnce.onClearGiftListener.contains(grid));
    }
}
