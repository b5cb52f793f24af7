package com.core.bitmap.core;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Names a cached image file after its address, the way the image loader's disk cache (set up
 * with an MD5 file-name generator in App) names it, so a file it has downloaded is found again.
 */
public class FileNameGenerator {
	private static final Md5FileNameGenerator GENERATOR = new Md5FileNameGenerator();

	public static String generate(String key) {
		return GENERATOR.generate(key);
	}

	public static String generator(String key) {
		return generate(key);
	}
}
