package com.rallara.util.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.library.app.App;
import com.rallara.menu.downmanager.GameHasDownloadActivity;
import com.rallara.protocal.entry.flgame.GameNotice;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notices of downloads and upgrades: the counts NoticeUtil keeps and the notifications they show. */
@RunWith(RobolectricTestRunner.class)
public class NoticeUtilTest {
	private Application app;
	private NotificationManager manager;
	private GameNotice counts;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// NotificationUtil keeps the first application's counts for the process; each test is a new one.
		Field instance = NotificationUtil.class.getDeclaredField("mNotificationUtil");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		counts = App.getContext().getGameNotice();
	}

	private Notification shown(int id) {
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void downloadsStartedAndFinishedAreCountedInOneNotice() {
		NoticeUtil.showDownloadingNotice(app);
		NoticeUtil.showDownloadingNotice(app);
		assertEquals("2个游戏正在下载", shadowOf(shown(NotificationUtil.NOTIFICATION_ID_DOWNLOAD)).getContentText());

		NoticeUtil.showHasDownloadNotice(app, "/sdcard/gamecenter/download/g1001.apk");
		Notification one = shown(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
		assertEquals("1个游戏已下载完成，点击安装", shadowOf(one).getContentText());
		Intent install = shadowOf(one.contentIntent).getSavedIntent();
		assertEquals("file:///sdcard/gamecenter/download/g1001.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());

		NoticeUtil.showHasDownloadNotice(app, "/sdcard/gamecenter/download/g1002.apk");
		Notification two = shown(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
		assertEquals(GameHasDownloadActivity.class.getName(),
				shadowOf(two.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(0, counts.down_notice);
		assertEquals(2, counts.hasDown_notice);

		// a removal with nothing downloading leaves the count at zero
		NoticeUtil.showRemoveDownTaskNotice(app);
		assertEquals(0, counts.down_notice);
		assertNull(shown(NotificationUtil.NOTIFICATION_ID_DOWNLOAD));

		NoticeUtil.showAutoInstalledNotice(app);
		assertEquals(1, counts.hasDown_notice);
		NoticeUtil.cleanHasDownNotice(app);
		assertEquals(0, counts.hasDown_notice);
	}

	@Test
	public void openingTheUpgradesClearsTheirNotice() {
		NoticeUtil.showUpgradeNotice(app, 3);
		assertEquals("3个游戏可以升级", shadowOf(shown(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE)).getContentText());

		NoticeUtil.cleanUpgradeNotice(app);
		assertEquals(0, counts.upgrade_notice);
		assertNull(shown(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE));
	}
}
