/*
 * Gives plugin code an Application whose context calls go to a plugin context, whose package name
 * is the plugin's, and whose loaded APK record is copied from the host application.
 */
package com.cyledor.cocosplay.host.plugin.context;

import android.app.Application;
import android.content.Context;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;

public class CocosPlayPluginApplication extends Application {

	private CocosPlayPluginContext pluginContext;
	
	public CocosPlayPluginApplication(CocosPlayPluginContext pluginContext) {
		super();
		// Runs first so that context calls made on this object already reach the plugin context.
		attachBaseContext(pluginContext);
		
		this.pluginContext = pluginContext;
		
		// Share the host application's LoadedApk with this plugin application
		Field mLoadedApkField = CocosPlayHostUtils.findField(Application.class, "mLoadedApk");
		if(mLoadedApkField != null){
			try {
				mLoadedApkField.setAccessible(true);
				// The plugin context's base context must be an Application for this cast; if the
				// field is not found the copy is skipped.
				mLoadedApkField.set(this, mLoadedApkField.get((Application) pluginContext.getBaseContext()));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Context getApplicationContext() {
		// Returns itself, so plugin code asking for the application context gets this object.
		return this;
	}
	
	@Override
	public String getPackageName() {
		return pluginContext.getPluginPackageName();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("CocosPlayPluginApplication onCreate...");
	}
}
