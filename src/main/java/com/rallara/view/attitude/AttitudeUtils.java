package com.rallara.view.attitude;

/**
 * The words of a vote: what a request carries, and what the member's own vote reads as.
 */
public class AttitudeUtils {
	public static final String GOOD = "good";
	public static final String JUSTSOSO = "justsoso";
	public static final String BAD = "bad";

	/** The content of a vote request: good, justsoso or bad. */
	public static String getVoteRequestContent(AttitudeEnum attitude) {
		switch (attitude) {
		case GOOD:
			return GOOD;
		case JUSTSOSO:
			return JUSTSOSO;
		default:
			return BAD;
		}
	}

	/** The member's vote as shown; empty when the member has not voted. */
	public static String getVoteStr(String attitudeContent) {
		if (GOOD.equals(attitudeContent)) {
			return "好评";
		} else if (JUSTSOSO.equals(attitudeContent)) {
			return "中评";
		} else if (BAD.equals(attitudeContent)) {
			return "差评";
		}
		return "";
	}
}
