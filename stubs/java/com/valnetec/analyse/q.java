package com.valnetec.analyse;

import android.util.Log;

import com.valnetec.analyse.game.CCAccount;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's core (no registry serves it): it keeps the signed-in game
 * account and writes each event to the log; nothing is sent anywhere.
 */
public class q {

	private static final q INSTANCE = new q();
	private static CCAccount account;

	/** The SDK's event reporter. */
	public static q c() {
		return INSTANCE;
	}

	/** Keeps the current game account; null when it signs out. */
	public static synchronized void a(CCAccount theAccount) {
		account = theAccount;
	}

	/** The current game account, or null. */
	public static synchronized CCAccount e() {
		return account;
	}

	/** An event with the current account's details. */
	public void a(String event, boolean now) {
		CCAccount current = e();
		Log.v("analyse", event + (current == null ? "" : " " + current.getAccountInfo()));
	}

	/** An event with its data. */
	public void a(String event, String label, Map<String, Object> data, boolean now) {
		Log.v("analyse", event + " " + label + " " + data);
	}
}
