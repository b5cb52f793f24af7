package com.melvirex.hpns;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

import com.library.app.App;
import com.melvirex.hpns.prompt.PushPrompt;
import com.melvirex.poll.PollPromptTest;
import com.rallara.menu.set.SetUtils;
import com.rallara.util.SkipUtil;
import com.rallara.util.notify.NotificationUtil;
import com.torlazo.hpe.SHpnsRegInfo;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.UIAdapter;

import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A message the push engine delivers, through the push service's broadcast to MessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	private App app;

	@Before
	public void setUp() {
		LocalServer.start();
		app = (App) RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(PushPrompt.class, "instance", null);
		ReflectionHelpers.setStaticField(NotificationUtil.class, "mNotificationUtil", null);
		ReflectionHelpers.setStaticField(SkipUtil.class, "instance", null);
		// the first start turns the news push setting on
		SetUtils.putBoolean("key_setting_key_news_push", true);
	}

	@After
	public void tearDown() {
		Service.context = null;
	}

	@Test
	public void aReceivedMessageBroadcastBecomesANotification() throws Exception {
		Robolectric.setupService(Service.class);
		SHpnsRegInfo message = new SHpnsRegInfo();
		message.setpayload(Base64.encodeToString("{\"t\":\"剑侠传奇更新\",\"id\":\"p1\"}".getBytes("UTF-8"), Base64.NO_WRAP));
		UIAdapter.ProcessNotification(message);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = PollPromptTest.waitForNotifications(manager);
		assertEquals(1, shown.size());
		assertEquals("剑侠传奇更新", shown.get(0).tickerText.toString());
	}
}
