package com.rallara.protocal.entry.ucenter;

/**
 * The votes on an article: the counts of each attitude, and this user's own vote ("" when none).
 */
public class AttitudeInfo {
	public String good = "0";
	public String justsoso = "0";
	public String bad = "0";
	public String attitudeContent = "";
}
