/*
 * Holds the custom permission's name as a constant for code to refer to.
 */
package com.cymevel.kit;

public final class Manifest {

	public static final class permission {

		public static final String MESSAGE = "com.rallara.gamecenter.permission.MESSAGE";
	}
}
