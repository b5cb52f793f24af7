package com.rallara.protocal.entry.ucenter;

import java.io.Serializable;

/**
 * The signed-in member as the forum's user center shows it: name, avatar, group and coins.
 */
public class NewMember implements Serializable {
	public String username = "";
	public String avatar = "";
	public String groupname = "";
	/** The coins. */
	public String extcredits3 = "";
}
