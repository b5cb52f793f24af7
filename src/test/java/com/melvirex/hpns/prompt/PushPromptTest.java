package com.melvirex.hpns.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cymevel.kit.protocolbase.Reply;
import com.library.app.App;
import com.melvirex.hpns.PushEngine;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.push.PushOpenRequest;
import com.rallara.protocal.parse.fldownload.push.PushOpenResponse;
import com.rallara.protocal.parse.flshare.user.UserActiveRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push registration and the push/open heartbeat against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushPromptTest {

	private App app;

	@Before
	public void setUp() {
		LocalServer.start();
		app = (App) RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(PushPrompt.class, "instance", null);
	}

	@Test
	public void pushOpenAfterActivationAsksForRegistrationAndTheJPushIdReachesTheServer() throws Exception {
		// activation gives a uid that the server knows no push id for
		request(new UserActiveRequest(new DataCollection(app)), new UserActiveResponse(new DataCollection(app)));
		PushEngine.putIsNeedPushRegister(false);
		shadowOf(app).clearStartedServices();

		PushEngine.getInstance(app).requestPushOpen();
		waitUntil(() -> PushEngine.getIsNeedPushRegister() && shadowOf(app).peekNextStartedService() != null);
		assertEquals("com.hpns.android.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());

		PushPrompt.getInstance(app).doPushRegRequest(JPushInterface.getRegistrationID(app));
		waitUntil(() -> !PushEngine.getIsNeedPushRegister());
		request(new PushOpenRequest(new DataCollection(app)), new PushOpenResponse(new DataCollection(app)));
	}

	private void request(com.cymevel.kit.protocolbase.RequestData request, com.cymevel.kit.protocolbase.ResponseData response) throws Exception {
		request.setmUrl(UrlDef.getRallaraUrl());
		assertEquals("onResult", Reply.of(app, request, response).callback);
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
