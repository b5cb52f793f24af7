package com.rallara.util;

/**
 * Checks on what a user types when registering.
 */
public class ToolsUtil {

	/** A user name is 4 to 20 letters or digits (R.string.error_username says so). */
	public static boolean checkAccount(String account) {
		return account != null && account.matches("^[A-Za-z0-9]{4,20}$");
	}
}
