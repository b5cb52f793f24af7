/*
 * Runs plugin services inside a host Android service. For a start or bind request it reads the dex
 * path, package and class extras and builds a cache key from them. On a cache miss it loads the
 * plugin class through the inherited classLoader, instantiates it, patches it into a working
 * Service by reflection and calls its onCreate. The cached instance then gets onStartCommand or
 * onBind. The pluginServices map, classLoader, path fields, pluginPackageName and pluginAction
 * come from the base class and are shared by both request paths. Start and stop requests from
 * plugins are forwarded to PluginLauncher with the plugin-mode extra set to false.
 */
package com.cyledor.cocosplay.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosPlayHostService extends CocosPlayHostBaseService {

	public static void stopHostService(final Context context) {
		// Unbinds the connections held by ServiceConnectionRegistry first, so the stop request
		// follows the unbind step.
		ServiceConnectionRegistry.unbindAll(context);
		Intent stopIntent = new Intent(context, CocosPlayHostService.class);
		context.stopService(stopIntent);
	}
	
	@Override
	public boolean stopPluginService(Intent serviceIntent) {
		// Marks the intent as not plugin mode, then hands it to PluginLauncher with this host's
		// dex, optimized and library paths.
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.stopPluginService(this, pluginDexPath, optimizedDir, libraryPath, pluginPackageName, serviceIntent);
	}
	
	@Override
	public ComponentName startPluginService(Intent serviceIntent) {
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		return PluginLauncher.startPluginService(this, pluginDexPath, optimizedDir, libraryPath, pluginPackageName, serviceIntent);
	}
	
	@Override
	public void requestDestroyService() {
		stopHostService(this);
	}
	
	@Override
	public int handleStartCommand(Intent intent) {
		// Starts as START_STICKY and becomes START_NOT_STICKY only when no plugin instance could
		// be obtained.
		int res = Service.START_STICKY;

		String dexPath = intent
				.getStringExtra("extra.dex.path");
		String pluginPackageName = intent
				.getStringExtra("extra.package");
		String pluginServiceName = intent
				.getStringExtra("extra.class");

		// With no service class there is nothing to start, so the method returns sticky without
		// touching the cache.
		if(CocosPlayHostUtils.isEmpty(pluginServiceName)) {
			return Service.START_STICKY;
		}
		
		// The key is a plain concatenation, e.g. "/a.apk" + "com.p" + "Svc" gives
		// "/a.apkcom.pSvc". A missing dex path extra makes this constructor throw
		// NullPointerException, because StringBuilder(String) reads the string's length.
		StringBuilder stringBuilder = new StringBuilder(dexPath);
		stringBuilder.append(pluginPackageName);
		stringBuilder.append(pluginServiceName);
		String pluginKey = stringBuilder.toString();

		PluginComponentHolder holder = pluginServices.get(pluginKey);

		if (holder == null) {
			try {
				// Reuses the Application already created for this dex path, or else creates one
				// from the application class name in the plugin package's manifest info.
				Application application = PluginApplicationFactory
						.findApplication(pluginDexPath);
				if (application == null) {

					String applicationClassName = CocosPlayPluginContext
							.getPluginPackage(pluginDexPath)
							.getPackageInfo().applicationInfo.className;

					application = PluginApplicationFactory.createApplication(
							this.getApplication(), applicationClassName,
							pluginPackageName, pluginDexPath, optimizedDir,
							libraryPath, isRemoteComponent());
				}

				// Reflection failures up to here leave holder null, so the request ends with
				// START_NOT_STICKY. The plugin class needs a public no-argument constructor.
				Class<?> pluginServiceClass = classLoader
						.loadClass(pluginServiceName);
				Object localService = pluginServiceClass.getConstructor()
						.newInstance();
				holder = new PluginComponentHolder();

				holder.setComponentClass(pluginServiceClass);
				holder.setComponentInstance(localService);

				// Cached before setup finishes; it is dropped again only if the plugin's onCreate
				// fails.
				pluginServices.put(pluginKey, holder);

				// The setup order matters because the attachBaseContext call must come before
				// onCreate, so the plugin's onCreate runs against the plugin context. The
				// application, activity manager, class name and token are written before onCreate
				// too.
				CocosPlayPluginContext pluginContext = createPluginContext(pluginPackageName);

				Service serviceContext = (Service) localService;

				// Writes mApplication, copies the host's mActivityManager, attaches the plugin
				// context, then copies the host's mClassName and mToken into the plugin service.
				setServiceApplication(serviceContext, application);
				setServiceActivityManager(serviceContext);
				attachServiceBaseContext(serviceContext, pluginContext);
				setServiceClassName(serviceContext);
				clearServiceToken(serviceContext);
				invokeOnCreate(pluginServiceClass, localService);

				// After onCreate, the plugin service's resources and theme are pushed back into
				// its plugin context.
				pluginContext.setResource(serviceContext
						.getResources());
				pluginContext.setTheme(serviceContext.getTheme());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				pluginServices.remove(pluginKey);
				holder = null;
			}
		}

		// A non-empty inherited pluginAction overrides the action of the incoming intent.
		if (!CocosPlayHostUtils.isEmpty(pluginAction)) {
			intent.setAction(pluginAction);
		}
		
		if (holder != null) {
			Service plugin = (Service) holder.getComponentInstance();
			// The plugin receives the wrapped "extra.plugin.intent" when present, otherwise the
			// host intent. Flags are START_FLAG_REDELIVERY and the startId is 1, and the plugin's
			// return value becomes the host's result.
			Intent realIntent = intent
					.getParcelableExtra("extra.plugin.intent");
			if (realIntent == null) {
				realIntent = intent;
			}
			return plugin.onStartCommand(realIntent, Service.START_FLAG_REDELIVERY,
					1);
		} else {
			res = Service.START_NOT_STICKY;
		}

		return res;
	}

	@Override
	public IBinder onBindPlugin(Intent serviceIntent) {
		String dexPath = serviceIntent
				.getStringExtra("extra.dex.path");
		String pluginPackageName = serviceIntent
				.getStringExtra("extra.package");
		String pluginServiceName = serviceIntent
				.getStringExtra("extra.class");

		if(CocosPlayHostUtils.isEmpty(pluginServiceName)) {
			return null;
		}
		
		StringBuilder stringBuilder = new StringBuilder(dexPath);
		stringBuilder.append(pluginPackageName);
		stringBuilder.append(pluginServiceName);
		String pluginKey = stringBuilder.toString();

		PluginComponentHolder holder = pluginServices.get(pluginKey);
		
		if (holder == null) {
			
			try {
				Application application = PluginApplicationFactory
						.findApplication(pluginDexPath);
				if (application == null) {

					String applicationClassName = CocosPlayPluginContext
							.getPluginPackage(pluginDexPath)
							.getPackageInfo().applicationInfo.className;

					application = PluginApplicationFactory.createApplication(
							this.getApplication(), applicationClassName,
							pluginPackageName, pluginDexPath, optimizedDir,
							libraryPath, isRemoteComponent());
				}

				Class<?> pluginServiceClass = classLoader
						.loadClass(pluginServiceName);
				Object localService = pluginServiceClass.getConstructor()
						.newInstance();
				holder = new PluginComponentHolder();

				holder.setComponentClass(pluginServiceClass);
				holder.setComponentInstance(localService);

				pluginServices.put(pluginKey, holder);

				CocosPlayPluginContext pluginContext = createPluginContext(pluginPackageName);

				Service serviceContext = (Service) localService;

				setServiceApplication(serviceContext, application);
				setServiceActivityManager(serviceContext);
				attachServiceBaseContext(serviceContext, pluginContext);
				setServiceClassName(serviceContext);
				clearServiceToken(serviceContext);
				invokeOnCreate(pluginServiceClass, localService);

				pluginContext.setResource(serviceContext
						.getResources());
				pluginContext.setTheme(serviceContext.getTheme());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				pluginServices.remove(pluginKey);
				holder = null;
			}
		}
		
		IBinder pluginBinder = null;
		
		if(holder == null) {
			return pluginBinder;
		}
		
		final Service plugin = (Service) holder.getComponentInstance();
		if (!CocosPlayHostUtils.isEmpty(pluginAction)) {
			serviceIntent.setAction(pluginAction);
		}
		// The plugin's own binder is what the host returns to its binding client.
		pluginBinder = plugin.onBind(serviceIntent);
		
		/*
		 * Give the binder a descriptor if it has none
		 */
		fixBinderDescriptor(pluginBinder);
		
		return pluginBinder;
	}

	@Override
	public boolean isRemoteComponent() {
		return false;
	}

	/**
	 * Reflection failures are wrapped in IllegalStateException, which the two callers use as the
	 * signal to evict the half-built cache entry.
	 */
	private void invokeOnCreate(final Class<?> serviceClass,
			final Object localService) {
		final Method localServiceOnCreateMethod = CocosPlayHostUtils.findMethod(
				serviceClass, "onCreate");
		localServiceOnCreateMethod.setAccessible(true);
		try {
			localServiceOnCreateMethod.invoke(localService, (Object[]) null);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	protected CocosPlayPluginContext createPluginContext(
			String packageName) {
		// Each call builds a new context over the host's paths and classLoader, so every plugin
		// service gets its own context object.
		return new CocosPlayPluginContext(this, 0,
				pluginDexPath, optimizedDir,
				libraryPath, packageName, classLoader);
	}

	@Override
	public void setServiceApplication(Service service, Application application) {
		// Looks the field up from the plugin's runtime class so the helper can reach mApplication
		// declared higher in the hierarchy.
		PluginLifecycleHelper.setServiceField(this,
				service.getClass(), service,
				"mApplication", application);
	}

	@Override
	public void clearServiceToken(Service service) {
		// Copies the host service's mToken into the plugin service.
		PluginLifecycleHelper.copyServiceField(this,
				service.getClass(), service, "mToken");
	}

	@Override
	public void attachServiceBaseContext(Service service, Context context) {

		// The lookup searches the hierarchy because attachBaseContext is declared on
		// ContextWrapper, not on the plugin class. Failures are only printed, leaving the plugin
		// without a base context.
		final Method baseContextMethod = CocosPlayHostUtils.findMethodInHierarchy(
				service.getClass(), "attachBaseContext", Context.class);
		if (baseContextMethod != null) {
			baseContextMethod.setAccessible(true);

			try {
				baseContextMethod.invoke(service, context);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void dispatchStartCommand(Intent serviceIntent, int flags, boolean callerSynchronous) {
		// Forwards through PluginLauncher.launchPluginActivity, passing the flags and
		// callerSynchronous unchanged.
		serviceIntent.putExtra("extra.is.plugin.mode", false);
		PluginLauncher.launchPluginActivity(this, pluginDexPath, optimizedDir, libraryPath, pluginPackageName,
				serviceIntent, flags, callerSynchronous);
	}

	@Override
	public String getPluginPackage() {
		return pluginPackageName;
	}

	@Override
	public void setServiceClassName(Service service) {
		PluginLifecycleHelper.copyServiceField(this,
				service.getClass(), service, "mClassName");
	}

	@Override
	public void setServiceActivityManager(Service service) {
		// Uses Service.class rather than the runtime class as the starting point for the field
		// lookup.
		PluginLifecycleHelper.copyServiceField(this,
				Service.class, service, "mActivityManager");
	}
	
	/**
	 * Gives the returned binder a descriptor only when it has none. Any failure is caught and
	 * printed, including a null binder from onBind or a binder that is not a Binder instance.
	 */
	private void fixBinderDescriptor(final IBinder binder) {
		try {
			final Field fieldDescriptor = CocosPlayHostUtils.findField(Binder.class, "mDescriptor");
			if(fieldDescriptor != null) {
				fieldDescriptor.setAccessible(true);
				if(fieldDescriptor.get(binder) == null) {
					fieldDescriptor.set(binder, "CocosPlayHostService");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
