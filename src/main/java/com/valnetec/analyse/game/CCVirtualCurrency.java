/*
 * Reports a virtual-currency reward by passing amount, reason and item name in a map under the
 * event "reward" to q.c().a.
 */
package com.valnetec.analyse.game;

import com.valnetec.analyse.q;

import java.util.HashMap;
import java.util.Map;

public class CCVirtualCurrency {
	public static void onReward(double theVirtualCurrencyAmount, 
								String theReason,
								String theItemName) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("vcAmount", theVirtualCurrencyAmount);
		aDataMap.put("reason", theReason);
		aDataMap.put("type", theItemName);
		q.c().a("reward", "", aDataMap, true);
	}
}
