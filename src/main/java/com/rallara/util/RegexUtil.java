package com.rallara.util;

/**
 * Account names that are a mobile number or a mail address.
 */
public class RegexUtil {

	public static final String REGEX_PHONE_NUMBER = "^1[3-9]\\d{9}$";

	public static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
}
