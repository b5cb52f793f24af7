package com.rallara.protocal.entry.ucenter;

/**
 * An account that has signed in on this device.
 */
public class Record {
	public String username = "";
}
