package com.rallara.protocal.entry.ucenter;

import java.io.Serializable;

/**
 * A member's profile as the user center shows and edits it; passed between screens.
 */
public class Member implements Serializable {
	public String uuid = "";
	public String nickname = "";
	public String gender = "";
	public String userface = "";
	public String signature = "";
	/** Seconds since 1970, as text; "" when not set. */
	public String birthdate = "";
	public String provinceid = "";
	public String cityid = "";
	public String gameCounts = "";
	public String accountCounts = "";
	public String bookCounts = "";
}
