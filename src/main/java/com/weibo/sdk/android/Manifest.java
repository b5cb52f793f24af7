/*
 * Holds a single permission name as a constant string, nested under Manifest.permission.
 */
package com.weibo.sdk.android;

public final class Manifest {
	public final static class permission {
		public static final String MESSAGE = "com.rallara.gamecenter.permission.MESSAGE";
	}
}
