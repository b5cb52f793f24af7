package com.rallara.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.PackageUtil;
import com.library.app.App;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.util.pref.ActivationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The first-run picks: on first use over Wi-Fi the splash opens them; they list the stand-in's
 * first-run column (18681), the chosen games are queued for download and the home opens; "skip"
 * opens the home with nothing queued.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendResourceActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		Drawer.awaitDownloads();
	}

	@Before
	public void setUp() {
		Start.host();
		ActivationUtils.putUid("u-kept");
		ActivationUtils.putVersion(PackageUtil.getInstalledVersion(app, app.getPackageName()));
		ActivationUtils.putFirstHelp(app, true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	private static Intent nextScreen(final Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		Start.runUntil(() -> (next[0] = Start.nextStarted(activity)) != null, 10000);
		return next[0];
	}

	/** The picks the splash opens, once their grid shows the column's games. */
	private Activity picks() throws InterruptedException {
		Intent next = nextScreen(Robolectric.buildActivity(HomeActivity.class).setup().get());
		assertEquals(RecommendResourceActivity.class.getName(), next.getComponent().getClassName());
		Activity picks = Robolectric.buildActivity(RecommendResourceActivity.class, next).setup().get();
		final GridView grid = picks.findViewById(R.id.game_home_grid_chose);
		assertTrue(Start.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4, 10000));
		return picks;
	}

	@Test
	public void theChosenGamesAreQueuedForDownloadAndTheHomeOpens() throws Exception {
		Activity picks = picks();
		GridView grid = picks.findViewById(R.id.game_home_grid_chose);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("2", ((TextView) picks.findViewById(R.id.game_center_resource_string)).getText().toString());
		assertEquals("60.8M", ((TextView) picks.findViewById(R.id.game_center_resource_string_size)).getText().toString());

		picks.findViewById(R.id.game_center_startload_bt).performClick();

		DownloadService downloads = App.getContext().getDownloadService();
		assertNotNull(downloads.getTaskInfo("g1001"));
		assertNotNull(downloads.getTaskInfo("g1002"));
		assertEquals(MenuDrawActivity.class.getName(), nextScreen(picks).getComponent().getClassName());
	}

	@Test
	public void skippingOpensTheHomeWithNothingQueued() throws Exception {
		Activity picks = picks();
		picks.findViewById(R.id.game_center_cancle_bt).performClick();

		assertEquals(MenuDrawActivity.class.getName(), nextScreen(picks).getComponent().getClassName());
		assertNull(App.getContext().getDownloadService().getTaskInfo("g1001"));
	}
}
