package com.rallara.modle;

/**
 * What every answer of the forum's JSON API carries: whether it succeeded, and the text to show.
 * Gson fills it; the field names are the JSON keys.
 */
public class BaseBean {
	private boolean success;
	private String tips = "";

	public boolean isSuccess() {
		return success;
	}

	public String getTips() {
		return tips;
	}
}
