/*
 * Holds string keys for crash, log-collection and download texts, plus a literal application name.
 * HPE_CRASH_TITLE is built from HPE_APP_NAME, giving "HPNS Crash Event".
 */
package com.pritalio.nms.common;

public class HpeStringResouce {
	public static final String HPE_CRASHED = "crashed";
	public static final String HPE_CLOSE = "close";
	public static final String HPE_CLEAR_STATE = "clear_state";
	public static final String HPE_REPORT = "report";
	public static final String HPE_CALL = "call";
	public static final String HPE_GET_LOG_FAILED = "get_log_failed";
	public static final String HPE_GETTING_LOG = "getting_log";
	public static final String HPE_AUTHOR_EMAIL = "author_email";
	
	public static final String HPE_PROCESSING = "processing";
	public static final String HPE_DOWNLOAD = "download";
	public static final String HPE_OPEN = "open";
	public static final String HPE_CANCEL = "cancel";
	public static final String HPE_APP_NAME = "HPNS";
	/**
	 * Concatenated at compile time from HPE_APP_NAME.
	 */
	public static final String HPE_CRASH_TITLE = HPE_APP_NAME + " Crash Event";
	public static final String HPE_ASSRESS_NOT_FOUND = "Address not found";
}
