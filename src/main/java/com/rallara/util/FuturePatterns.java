package com.rallara.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns forum text is scanned with: web links, mail addresses and smileys such as "[微笑]".
 */
public class FuturePatterns {

	public static final Pattern WEB_URL = Patterns.WEB_URL;

	public static final Pattern MAIL = Patterns.EMAIL_ADDRESS;

	public static final Pattern EMOTION_URL = Pattern.compile("\\[[^\\[\\]\\s]+?\\]");
}
