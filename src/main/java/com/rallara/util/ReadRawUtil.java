package com.rallara.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads a one-line raw resource such as raw/edition, raw/parent or raw/product.
 */
public class ReadRawUtil {

	/** The first line, trimmed; "" when the resource can't be read. */
	public static String readRawResource(Context context, int resId) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(resId), "UTF-8"));
			try {
				String line = reader.readLine();
				return line == null ? "" : line.trim();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
