package com.rallara.gxpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cymevel.downplug.DownloadService;

/**
 * Started every 30 s by the alarm that App sets: starts the download service again in case the
 * system has stopped it (starting a running service changes nothing), then stops itself.
 */
public class RestartService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, DownloadService.class));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
