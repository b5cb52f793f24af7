package com.rallara.dplug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.rallara.dplug.downlodInfo.DownTaskInfo;

public class TestServiceInProcessActivity extends Activity implements
		DownloadObserver {
	int mCount;
	ServiceConnection mConn;
	private DownloadService mBoundService;
	boolean mIsBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Starting the service before binding keeps it running after unbind, because it was not
		// only created by the bind.
		startService(new Intent(this, DownloadService.class));
		mConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// This is called when the connection with the service has been
				// established, giving us the service object we can use to
				// interact with the service. Because we have bound to a
				// explicit
				// service that we know is running in our own process, we can
				// cast its IBinder to a concrete class and directly access it.
				mBoundService = ((DownloadService.DlServiceBinder) service)
						.getService();
				mBoundService.setObserver(TestServiceInProcessActivity.this);
			}

			public void onServiceDisconnected(ComponentName className) {
				// This is called when the connection with the service has been
				// unexpectedly disconnected -- that is, its process crashed.
				mBoundService.setObserver(null);
				mBoundService = null;
			}
		};

		new Thread() {
			@Override
			public void run() {

				// Polls once a second until the binding delivers the service, since the bind
				// completes asynchronously.
				while (mBoundService == null) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				DownTaskInfo _info = new DownTaskInfo();
				_info.hasActiveThread = false;
				// A fixed item id, so running this again replaces the same stored task.
				_info.m_itemid = "1234567";
				_info.mControlStatus = 0;
				_info.mTitle = "sample";
				_info.mUrl = "http://downloads.example:8297/DownloadFileServlet?itemId=sample&uid=0&apn=WIFI&imsi=000000000000000";
				mBoundService.addTask(_info);
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binding follows the resume and pause cycle, so the observer is set only while the
		// activity is visible.
		doBindService();
	}

	@Override
	public void onPause() {
		super.onPause();
		doUnbindService();
	}

	private void doBindService() {
		// Establish a connection with the service. We use an explicit
		// class name because we want a specific service implementation that
		// we know will be running in our own process.
		bindService(new Intent(this, DownloadService.class), mConn,
				Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	private void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConn);
			mIsBound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void process(int state) {
		mCount = state;
		Runnable _run = new Runnable() {
			@Override
			public void run() {
			}
		};
		runOnUiThread(_run);
	}

	@Override
	public void process(DownTaskInfo state) {

	}
}
