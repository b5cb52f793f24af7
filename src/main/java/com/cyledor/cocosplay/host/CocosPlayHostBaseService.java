package com.cyledor.cocosplay.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the service that hosts plugin services. Each start or bind names the plugin archive,
 * package and service class in its extras; the subclass creates the plugin service once and
 * forwards the call. A start flagged "extra.stopservice" ends that plugin service, and the host
 * stops when it holds none.
 */
public abstract class CocosPlayHostBaseService extends Service implements PluginServiceHost {

	protected String pluginDexPath;
	protected String optimizedDir;
	protected String libraryPath;
	protected String pluginPackageName;
	protected String pluginAction;
	protected ClassLoader classLoader;
	/** The plugin services created so far, keyed by archive, package and class. */
	protected final Map<String, PluginComponentHolder> pluginServices = new HashMap<String, PluginComponentHolder>();
	private boolean running;

	public abstract boolean stopPluginService(Intent serviceIntent);

	public abstract ComponentName startPluginService(Intent serviceIntent);

	public abstract void requestDestroyService();

	public abstract int handleStartCommand(Intent intent);

	public abstract IBinder onBindPlugin(Intent serviceIntent);

	public abstract boolean isRemoteComponent();

	public abstract void setServiceApplication(Service service, Application application);

	public abstract void clearServiceToken(Service service);

	public abstract void dispatchStartCommand(Intent serviceIntent, int flags, boolean callerSynchronous);

	public abstract String getPluginPackage();

	public abstract void setServiceClassName(Service service);

	public abstract void setServiceActivityManager(Service service);

	/** Takes the plugin archive, package, class loader and action from the intent's extras. */
	private void readPlugin(Intent intent) {
		pluginDexPath = intent.getStringExtra("extra.dex.path");
		optimizedDir = intent.getStringExtra("extra.dex.optpath");
		libraryPath = intent.getStringExtra("extra.lib.path");
		pluginPackageName = intent.getStringExtra("extra.package");
		pluginAction = intent.getStringExtra("extra.intent.action");
		classLoader = CocosPlayPluginContext.getClassLoader(this, pluginDexPath, optimizedDir, libraryPath);
	}

	private static String key(Intent intent) {
		return intent.getStringExtra("extra.dex.path") + intent.getStringExtra("extra.package")
				+ intent.getStringExtra("extra.class");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getStringExtra("extra.dex.path") == null) {
			return START_NOT_STICKY;
		}
		readPlugin(intent);
		running = true;
		if (intent.getBooleanExtra("extra.stopservice", false)) {
			PluginComponentHolder holder = pluginServices.remove(key(intent));
			if (holder != null) {
				((Service) holder.getComponentInstance()).onDestroy();
			}
			if (pluginServices.isEmpty()) {
				requestDestroyService();
			}
			return START_NOT_STICKY;
		}
		return handleStartCommand(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		readPlugin(intent);
		running = true;
		return onBindPlugin(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PluginComponentHolder holder = pluginServices.get(key(intent));
		return holder != null && ((Service) holder.getComponentInstance()).onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		for (PluginComponentHolder holder : pluginServices.values()) {
			((Service) holder.getComponentInstance()).onDestroy();
		}
		pluginServices.clear();
		running = false;
		super.onDestroy();
		// A remote host runs in a process of its own, which has nothing left to do.
		if (isRemoteComponent()) {
			new Handler().post(new HostServiceStopRunnable(this));
		}
	}

	// PluginServiceHost: what a plugin service asks of its host.

	@Override
	public int onStartCommand(Intent intent) {
		return handleStartCommand(intent);
	}

	@Override
	public void attachService(Service service) {
		setServiceClassName(service);
		setServiceActivityManager(service);
		clearServiceToken(service);
	}

	@Override
	public void attachServiceApplication(Service service, Application application) {
		setServiceApplication(service, application);
	}

	@Override
	public void startPluginActivity(Intent intent, int requestCode, boolean callerSynchronous) {
		dispatchStartCommand(intent, requestCode, callerSynchronous);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public String getServiceName() {
		return getPluginPackage();
	}

	@Override
	public void onServiceCreate(Service service) {
		service.onCreate();
	}

	@Override
	public void onServiceDestroy(Service service) {
		service.onDestroy();
	}
}
