/*
 * Declares what a service hosting a plugin service must handle: attaching the service, its
 * application and its base context; create, start, bind, unbind and destroy callbacks; starting
 * plugin activities and services; and reporting its name and whether it is running.
 */
package com.cyledor.cocosplay.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** 
 * plugin service host.
 */ 
public interface PluginServiceHost {
	
	int onStartCommand(Intent intent);
	
	void attachService(Service s);
	
	void attachServiceApplication(Service self, Application application);
	
	void startPluginActivity(Intent it, int requestCode, boolean isCO);
	
	boolean isRunning();
	
	ComponentName startPluginService(Intent it);
	
	IBinder onBind(Intent it);
	
	String getServiceName();
	
	void onServiceCreate(Service self);

	boolean onUnbind(Intent it);

	void onServiceDestroy(Service self);

	void attachServiceBaseContext(Service self, Context base);
	
}
