/*
 * Reports mission begin, completion and failure events: each method puts the mission id, and for
 * failures the cause, into a new map and passes it with an event name, an empty string and true to
 * q.c().a.
 */
package com.valnetec.analyse.game;

import com.valnetec.analyse.q;

import java.util.HashMap;
import java.util.Map;

public class CCMission {
	public static void onMissionBegin(String theMissionId) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("missionId", theMissionId);
		q.c().a("mission", "", aDataMap, true);
	}
	
	public static void onMissionCompleted(String theMissionId) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("missionId", theMissionId);
		q.c().a("missionSucc", "", aDataMap, true);
	}
	
	public static void onMissionFailed(String theMissionId, String theFailedReason) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("missionId", theMissionId);
		aDataMap.put("cause", theFailedReason);
		q.c().a("missionFailed", "", aDataMap, true);
	}
}
