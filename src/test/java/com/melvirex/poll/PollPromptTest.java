package com.melvirex.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.library.app.App;
import com.rallara.detail.DetailTabActivity;
import com.rallara.gamecenter.R;
import com.rallara.start.Start;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push poll against the stand-in: push/notice answers the seed's latest push message. */
@RunWith(RobolectricTestRunner.class)
public class PollPromptTest {

	private App app;

	@Before
	public void setUp() {
		Start.host();
		app = (App) RuntimeEnvironment.getApplication();
	}

	@Test
	public void aPolledNoticeBecomesANotificationWhoseTapOpensTheGameDetail() throws Exception {
		PollPrompt.getInstance(app).requestPushNotice();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = waitForNotifications(manager);
		assertEquals(1, shown.size());
		assertEquals("剑侠传奇更新", shown.get(0).tickerText.toString());

		shown.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(DetailTabActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("g1001", opened.getStringExtra("com.rallara.gamecenter.game.itemid"));
		assertEquals("15361", opened.getStringExtra("com.rallara.gamecenter.game.columnid"));
		// the link names the game and its column only: the screen opens with the game's name
		DetailTabActivity detail = Robolectric.buildActivity(DetailTabActivity.class, opened).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.game_title_text);
		assertTrue(Start.runUntil(() -> "剑侠传奇".equals(title.getText().toString()), 20000));
	}

	/** Waits for the server's answer; the device's clock runs a second a round (a pushed message waits up to a minute). */
	public static List<Notification> waitForNotifications(NotificationManager manager) throws InterruptedException {
		for (int i = 0; i < 400 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
		}
		return shadowOf(manager).getAllNotifications();
	}
}
