package com.rallara.protocal.parse.entity.statistics;

/**
 * One user action for the statistics.
 */
public class Report {
	public String code = "";
	public String actSeq = "";
	public String timeDiff = "";
	public String session_id = "";
}
