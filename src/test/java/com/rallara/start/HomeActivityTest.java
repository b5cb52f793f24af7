package com.rallara.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.cymevel.kit.apk.PackageUtil;
import com.rallara.util.pref.ActivationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash as the launcher opens it, App built from the manifest, against the stand-in: it
 * activates, then opens the drawer home, whose recommended tab lists the stand-in's games; its
 * branches without a needed activation and without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Start.host();
	}

	private static Intent nextScreen(final Activity splash, long millis) throws InterruptedException {
		final Intent[] next = new Intent[1];
		Start.runUntil(() -> (next[0] = Start.nextStarted(splash)) != null, millis);
		return next[0];
	}

	@Test
	public void theSplashActivatesAndTheHomeListsTheStandInsRecommendedGames() throws Exception {
		ActivationUtils.putUid("");
		Intent next = nextScreen(Robolectric.buildActivity(HomeActivity.class).setup().get(), 10000);

		assertEquals(MenuDrawActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ActivationUtils.getUid().matches("u\\d+"));
		assertEquals(PackageUtil.getInstalledVersion(app, app.getPackageName()), ActivationUtils.getVersion());
		final View home = Robolectric.buildActivity(MenuDrawActivity.class, next).setup().get().getWindow()
				.getDecorView();
		assertTrue(Start.runUntil(() -> Start.texts(home).contains("消消乐园"), 10000));
		assertTrue(Start.texts(home).contains("剑侠传奇"));
	}

	@Test
	public void aDeviceActivatedAtThisVersionIsNotActivatedAgain() throws Exception {
		ActivationUtils.putUid("u-kept");
		ActivationUtils.putVersion(PackageUtil.getInstalledVersion(app, app.getPackageName()));
		Intent next = nextScreen(Robolectric.buildActivity(HomeActivity.class).setup().get(), 10000);

		assertEquals(MenuDrawActivity.class.getName(), next.getComponent().getClassName());
		// an activation would have stored the uid the stand-in gives this unknown one
		assertEquals("u-kept", ActivationUtils.getUid());
	}

	@Test
	public void withoutANetworkTheSplashSaysSoAndGoesNowhere() throws Exception {
		ActivationUtils.putUid("");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();

		assertTrue(Start.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("网络不可用,请检查网络!", ShadowToast.getTextOfLatestToast());
		assertNull(nextScreen(splash, 3000));
	}
}
