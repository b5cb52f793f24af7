package com.rallara.view.attitude;

/**
 * The three votes an article takes.
 */
public enum AttitudeEnum {
	GOOD, JUSTSOSO, BAD
}
