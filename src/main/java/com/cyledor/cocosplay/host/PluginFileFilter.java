/*
 * Accepts only file names ending in .jar or .apk, so plugin directory listings skip everything
 * else.
 */
package com.cyledor.cocosplay.host;

import java.io.File;
import java.io.FilenameFilter;

class PluginFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		if (filename != null && (filename.endsWith(".jar") || filename.endsWith(".apk")))
			return true;
		else
			return false;
	}
}
