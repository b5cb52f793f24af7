package com.rallara.gxpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cymevel.downplug.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** App's start schedules RestartService every 30 s; each run starts the download service again. */
@RunWith(RobolectricTestRunner.class)
public class RestartServiceTest {

	@Test
	public void theAlarmAppSetsRunsRestartServiceWhichStartsTheDownloadServiceAgain() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(30 * 1000, alarm.getIntervalMs());
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());
		shadowOf(app).clearStartedServices();

		ServiceController<RestartService> service = Robolectric.buildService(RestartService.class, restart).create()
				.startCommand(0, 1);

		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
