/*
 * Wraps a receiver class loaded through a plugin's class loader so the host can register this
 * object and forward each broadcast to the plugin receiver.
 */
package com.cyledor.cocosplay.host.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 插件宿主BroadcastReceiver代理层
 */
public class CocosPlayPluginBroadcastReceiver extends BroadcastReceiver {

	// 插件BroadcastReceiver
	private BroadcastReceiver delegate;

	public CocosPlayPluginBroadcastReceiver(ClassLoader classLoader,
			String receiverClassName) {
		super();
		// The delegate is created once here; if loading fails it stays null for the life of this
		// receiver.
		delegate = loadReceiver(classLoader, receiverClassName);
	}

	/**
	 * 加载并实例化插件BroadcastReceiver类
	 * 
	 * @param classLoader 插件类加载器
	 * @param receiverClassName 插件BroadcastReceiver名称
	 * @return 插件BroadcastReceiver
	 */
	private BroadcastReceiver loadReceiver(ClassLoader classLoader,
			String receiverClassName) {

		BroadcastReceiver broadcastReceiver = null;

		try {
			Class<?> clazz = classLoader.loadClass(receiverClassName);
			// Needs an accessible no-argument constructor; the three caught failures fall through
			// to returning null.
			Object o = clazz.newInstance();
			return (BroadcastReceiver) o;
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}

		return broadcastReceiver;
	}

	/** 代理压入插件的BroadcastReceiver的onReceive方法 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// With no delegate, a broadcast is ignored.
		if (delegate != null) {
			delegate.onReceive(context, intent);
		}
	}

}
