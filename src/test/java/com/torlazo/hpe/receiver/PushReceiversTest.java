package com.torlazo.hpe.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.melvirex.hpns.PushAccountManager;
import com.torlazo.hpe.MainUI;
import com.torlazo.hpe.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK's receivers, reached through their manifest registration. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainUI.mSharedPrefs = null;
		shadowOf(app).clearStartedServices();
	}

	@After
	public void tearDown() {
		Service.context = null;
	}

	@Test
	public void bootStartsThePushServiceAndTheMastersRemovalRegistersTheAppAgain() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.sendBroadcast(new Intent("com.hpns.android.intent.MASTERCHANGED").putExtra(Service.EXTRA_MASTER_PACKAGE, "com.example.master"));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric registers a manifest receiver with its actions only, so a broadcast with data
		// (package:...) does not reach it here: handed to the receiver as the system hands it
		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.master")));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent register;
		do {
			register = shadowOf(app).getNextStartedService();
		} while (!PushAccountManager.senderId.equals(register.getStringExtra("accountId")));
		assertEquals("com.hpns.android.intent.REGISTER", register.getAction());
	}

	@Test
	public void aNetworkChangeOnADeviceWithoutMobileDataReachesTheReceiver() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Service.context);
	}
}
