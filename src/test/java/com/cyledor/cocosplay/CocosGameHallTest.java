package com.cyledor.cocosplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.GameInfo;
import com.rallara.gamecenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The hall of Cocos mini-games against the stand-in Cocos Play API, called as
 * com.rallara.cocosGames.CocosGameHallListAct calls CocosPlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CocosGameHallTest {

	private Activity hall;
	private List<GameInfo> games;
	private boolean failed;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		// A device whose SD card is in and has room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		hall = Robolectric.buildActivity(Activity.class).setup().get();
		CocosPlay.init(hall, "100105", com.rallara.modle.Config.COCOS_CATCHE_PATH);
		CocosPlay.requestGameInfoList(0, Integer.MAX_VALUE, new CocosPlay.RequestGameInfoListListener() {
			@Override
			public void onSuccessOfRequestGameInfoList(List<GameInfo> list) {
				games = list;
			}

			@Override
			public void onFailureOfRequestGameInfoList() {
				failed = true;
			}
		});
		waitFor(() -> games != null || failed);
	}

	@After
	public void tearDown() {
		CocosPlay.destroy();
	}

	@Test
	public void theHallListsTheChannelsGames() {
		assertEquals(2, games.size());
		GameInfo full = games.get(0);
		assertEquals("c2001", full.mGameKey);
		assertEquals("水果切切乐", full.mGameName);
		assertEquals("com.example.minigames.fruitslash", full.mPackageName);
		assertEquals(GameModeEnum.FULL_FOR_2X, full.mGameMode);
		assertEquals("http://image.gamecenter.example/Upload/c2001.png", full.mIconLink);
		assertEquals("切水果小游戏，完整版。", full.mDescription);
		assertTrue(full.mVerifyInfo.isVisible());
		assertEquals(GameModeEnum.TRY_FOR_2X, games.get(1).mGameMode);
	}

	@Test
	public void tryingAGameDownloadsAndUnpacksItsPackageIntoTheGamesFolder() throws Exception {
		GameInfo game = games.get(0);
		CocosPlay.setLoadingMusicPlayEnabled(true, null);
		CocosPlay.setLoadingBgShowEnabled(true);
		CocosPlay.runFullGame(hall, game.mGameKey, hall.getResources().getDrawable(R.drawable.bg_default_portrait));
		// The device is on mobile data, so the loading window first asks; the player accepts.
		assertTrue(SuspensionWindowManager.isLoadingShowing());
		assertTrue(SuspensionWindowManager.getDialog().isShowing());
		SuspensionWindowManager.getDialog().getView().findViewById(100).performClick();

		final File gameDir = new File(CocosPlayPaths.getGameDir(game.mPackageName));
		final File jar = new File(gameDir, game.mPackageName + ".jar");
		// A JVM can't load the game, and the failed launch right after the unpacking deletes the
		// package: a link to it is kept as soon as it is in place.
		final File kept = new File(hall.getCacheDir(), "kept.jar");
		Thread keeper = new Thread(() -> {
			while (!kept.exists() && !Thread.currentThread().isInterrupted()) {
				try {
					if (jar.exists() && !new File(jar.getPath() + ".temp").exists()) {
						Files.createLink(kept.toPath(), jar.toPath());
					}
				} catch (IOException e) {
					// gone meanwhile
				}
			}
		});
		keeper.start();
		try {
			waitFor(kept::exists);
		} finally {
			keeper.interrupt();
		}

		try (ZipFile plugin = new ZipFile(kept)) {
			assertNotNull(plugin.getEntry("AndroidManifest.xml"));
			assertNotNull(plugin.getEntry("lib/armeabi/libgame.so"));
		}
		assertFalse(new File(gameDir, game.mPackageName + ".apk").exists());
		JSONObject shipped = new JSONObject(new String(Files.readAllBytes(
				new File(gameDir, "assets/version.json").toPath()), "UTF-8"));
		assertEquals(game.mGameVersion, shipped.getString("version"));
		assertEquals(game.mGameVersion, new JSONObject(new String(Files.readAllBytes(
				new File(CocosPlayPaths.getGameVersionJsonPath(game.mPackageName)).toPath()), "UTF-8")).getString("version"));
		assertTrue(new File(CocosPlayPaths.getBackgroundImagePath(game.mPackageName)).length() > 0);
		assertTrue(new File(CocosPlayPaths.getDownloadDir(), "libcocos2dlua_v3.so").exists());
		assertTrue(new File(CocosPlayPaths.getSceneManifestPath(game.mPackageName)).exists());
	}

	@Test
	public void aGameTheServerDoesNotKnowEndsInTheNoInfoDialogAndIsNotRun() throws Exception {
		CocosPlay.runFullGame(hall, "c9999", hall.getResources().getDrawable(R.drawable.bg_default_portrait));
		SuspensionWindowManager.getDialog().getView().findViewById(100).performClick();

		waitFor(() -> SuspensionWindowManager.getDialog() != null && SuspensionWindowManager.getDialog().isShowing()
				&& shows(SuspensionWindowManager.getDialog().getView(), "获取游戏信息失败!"));
		assertFalse("c9999".equals(CocosPlay.getRunningGameKey()));
	}

	@Test
	public void aScenePatchEndsWithNoPatchInItOrWithAPatchWhoseFileIsMissing() throws Exception {
		final String game = games.get(0).mPackageName;
		for (String patch : new String[] { null, "CocosplayDiffPatch/ui/missing.png.patch" }) {
			final File archive = new File(hall.getCacheDir(), "scene.zip");
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
				zip.putNextEntry(new ZipEntry("RemoveFiles.txt"));
				if (patch != null) {
					zip.putNextEntry(new ZipEntry(patch));
					zip.write(1);
				}
			}
			Thread patching = new Thread(() -> GamePrerunManager.getInstance().parseScenePatch(game, archive.getPath(), null));
			patching.start();
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return !patching.isAlive();
			});
		}
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.contentEquals(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper, where the downloads report, until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 60000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
