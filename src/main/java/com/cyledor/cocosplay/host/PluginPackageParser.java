package com.cyledor.cocosplay.host;

import android.content.pm.PackageManager;
import android.content.pm.PackageParser;

import java.io.File;

/**
 * Parses a plugin archive's manifest with the platform's package parser.
 */
public final class PluginPackageParser {

	private PluginPackageParser() {
	}

	/** The parsed package, or null when the archive cannot be parsed. */
	public static PackageParser.Package parsePackage(String apkPath) {
		try {
			return new PackageParser().parsePackage(new File(apkPath), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
