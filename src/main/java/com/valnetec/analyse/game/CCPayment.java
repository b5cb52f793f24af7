/*
 * Reports the three steps of a charge, each carrying the order id so request, success and failure
 * can be matched; every method fills a new map and passes it with an event name, an empty string
 * and true to q.c().a.
 */
package com.valnetec.analyse.game;

import com.valnetec.analyse.q;

import java.util.HashMap;
import java.util.Map;

public class CCPayment {
	/**
	 * 以下是游戏充值的渠道初步选择
	 */
	public static final String SMS 			= "sms";		//短信
	public static final String CARD 		= "card";		//一卡通
	public static final String CREDIT_CARD 	= "creditcard";	//银行卡
	public static final String SMS_CARD 	= "smscard";	//话费
	public static final String TaoBao 		= "taobao";		//淘宝支付
	public static final String YinLian 		= "yinlian";	//银联支付

	/**
	 * Both amounts are boxed as Double in the map; thePaymentType is meant to be one of the
	 * constants above, but any string is passed on as is.
	 */
	public static void onChargeRequest(
			String theOrderID, 
			String theItemID, 
			double theCurrencyAmount,
			String theCurrencyType, 
			double theVirtualCcyAmount, 
			String thePaymentType) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("orderId", theOrderID);
		aDataMap.put("iapId", theItemID);
		aDataMap.put("cAmount", theCurrencyAmount);
		aDataMap.put("type", theCurrencyType);
		aDataMap.put("vcAmount", theVirtualCcyAmount);
		aDataMap.put("payChannel", thePaymentType);
		q.c().a("payRequest", "", aDataMap, true);
	}
	
	public static void onChargeSuccess(String theOrderID) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("orderId", theOrderID);
		q.c().a("paySucc", "", aDataMap, true);
	}
	
	public static void onChargeFailed(String theOrderID, String theReason) {
		Map<String, Object> aDataMap = new HashMap<String, Object>();
		aDataMap.put("orderId", theOrderID);
		aDataMap.put("reason", theReason);
		q.c().a("payFailed", "", aDataMap, true);
	}
}
