package com.cyledor.cocosplay.host;

import android.content.Context;

import com.cyledor.cocosplay.CocosPlay;

/**
 * The host side of a running plugin, as a whole.
 */
public final class CocosPlayHost {

	private CocosPlayHost() {
	}

	/**
	 * Releases what the plugin holds in the host before the process ends: its service bindings
	 * and the swap of the application's base context.
	 */
	public static void closePluginApplication() {
		Context context = CocosPlay.getContext();
		if (context != null) {
			ServiceConnectionRegistry.unbindAll(context);
			BaseContextSwapper.restoreBaseContext(context);
		}
	}
}
