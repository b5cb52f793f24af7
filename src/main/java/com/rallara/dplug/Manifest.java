/*
 * Holds the custom MESSAGE permission name as a string constant.
 */
package com.rallara.dplug;

public final class Manifest {
	public static final class permission {
		public static final String MESSAGE = "com.rallara.gamecenter.permission.MESSAGE";
	}
}
