package com.torlazo.hpe.richpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.torlazo.hpe.JNIEngineAdapter;
import com.torlazo.hpe.MainUI;
import com.torlazo.hpe.SHpnsRegInfo;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.UIAdapter;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Rich push against the stand-in push.example, the engine's reports handed in as the engine hands
 * them (UIAdapter). The engine library can't load here: its channel id, which the statistics carry,
 * comes from EngineStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class RichPushTest {

	/** Made without its constructor, which loads the library. */
	static class EngineStandIn extends JNIEngineAdapter {
		EngineStandIn(Context context) {
			super(context);
		}

		@Override
		public int nmsGetchannelId() {
			return 7;
		}

		@Override
		public String nmsGetVersion() {
			return "1-0-0-1";
		}

		@Override
		public void nmsProcessNetworkStatechanged(int networkstatus) {
		}
	}

	private Context app;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		MainUI.mSharedPrefs = null;
		Robolectric.setupService(Service.class);
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object u = unsafe.get(null);
		Service.engineAdapter = (JNIEngineAdapter) u.getClass().getMethod("allocateInstance", Class.class).invoke(u, EngineStandIn.class);
	}

	@After
	public void tearDown() {
		Service.engineAdapter = null;
		Service.context = null;
	}

	@Test
	public void richPushPostsItsTokenShowsThePopupAndReportsItsEvents() throws Exception {
		SHpnsRegInfo registration = new SHpnsRegInfo();
		registration.appid = RichPush.AdappId;
		registration.regstr = "rich-device-1";
		UIAdapter.SendNotificationToNS(registration);
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> MainUI.restoreIndex(app) != null);
		assertEquals("rich-device-1", MainUI.restoreRegId(app));

		SHpnsRegInfo message = new SHpnsRegInfo();
		message.appid = RichPush.AdappId;
		message.payload = "{\"app\":\"default\",\"title\":\"新礼包\",\"content\":\"剑侠传奇礼包开抢\","
				+ "\"param\":\"qhq.gamecenter.example/g1001\",\"flag\":1,\"seq\":3,\"adid\":9,\"type\":1}";
		UIAdapter.ProcessNotification(message);
		assertEquals(1, storedEvents());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("新礼包", shown.tickerText.toString());

		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(Popup.class, opened).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("剑侠传奇礼包开抢", shadowOf(dialog).getMessage().toString());
		// the received and the shown event, taken by the server: only then are they deleted
		waitUntil(() -> storedEvents() == 0);
	}

	@Test
	public void aKoreanDeviceReportsTheKoreanLanguageCode() {
		assertEquals(LanguageMap.HPNS_LANG_KOREAN, LanguageMap.transitionLanguage(Locale.KOREA.toString()));
	}

	private int storedEvents() {
		Cursor cursor = DbConnector.getConnection(app).queueAll();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
