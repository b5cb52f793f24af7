package com.rallara.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cymevel.downplug.GameListDb;
import com.rallara.db.PreInstallGameDb;
import com.rallara.db.PreInstallGiftDb;
import com.rallara.db.PreInstallResource;

import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the "my games" folder shows, as the home screen fills it at start. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesFolderTest {

	@Test
	public void theInstalledGamesTheirGiftsAndThePreInstallColumnAreKept() throws Exception {
		LocalServer.start();
		final Application app = RuntimeEnvironment.getApplication();
		install(app, "com.example.games.swordlegend");
		install(app, "com.example.notes");
		ShrotCutPPrompt.getInstance(app).requestShrotCut();
		final GameListDb games = new GameListDb(app);
		waitFor(() -> games.isHas("com.example.games.swordlegend"));
		assertFalse(games.isHas("com.example.notes"));

		ShrotCutPPrompt.getInstance(app).requestPreInstallGift();
		final PreInstallGiftDb gifts = new PreInstallGiftDb(app);
		waitFor(() -> gifts.getGift("com.example.games.swordlegend") != null);
		assertEquals("q2001", gifts.getGift("com.example.games.swordlegend").getQid());
		assertNull(gifts.getGift("com.example.notes"));

		ShrotCutPPrompt.getInstance(app).requestPreInstallResource();
		final PreInstallGameDb column = new PreInstallGameDb(app);
		waitFor(() -> !column.getAll().isEmpty());
		List<PreInstallResource> suggested = column.getAll();
		assertEquals("g1001", suggested.get(0).getItemId());
		for (PreInstallResource game : suggested) {
			assertNotNull(game.getDownLoadURL());
			assertTrue(game.getPackageName(), !game.getPackageName().equals("com.example.games.speedracer"));
		}
	}

	private static void install(Application app, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
