package com.pritalio.nms.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.torlazo.hpe.Service;

import java.util.HashMap;

/**
 * The engine's timers: each id is one alarm that starts the push service with ACTION_TIMER, and
 * the service hands the id back to the engine. Ticks are seconds.
 */
public final class NmsTimer {

	public static final String ACTION_TIMER = "com.hpns.android.intent.TIMER";
	public static final String EXTRA_TIMER_ID = "timerid";

	private static final HashMap<Integer, NmsTimerObj> timers = new HashMap<Integer, NmsTimerObj>();

	/**
	 * Setting an id that is already set replaces its alarm.
	 */
	public static synchronized void NmsSetTimer(int iTimerID, int iTicks) {
		NmsKillTimer(iTimerID);
		Context context = Service.context;
		if (context == null) {
			NmsUtils.error(Consts.PritalioTag.hpe, "no context to set timer " + iTimerID);
			return;
		}
		NmsTimerObj timer = new NmsTimerObj();
		timer.intent = new Intent(context, Service.class);
		timer.intent.setAction(ACTION_TIMER);
		timer.intent.putExtra(EXTRA_TIMER_ID, iTimerID);
		timer.sender = PendingIntent.getService(context, iTimerID, timer.intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + iTicks * 1000L, timer.sender);
		timer.flag = true;
		timers.put(iTimerID, timer);
		NmsUtils.trace(Consts.PritalioTag.hpe, "set timer " + iTimerID + ", ticks:" + iTicks);
	}

	/**
	 * Cancels the id's alarm; an id that is not set is ignored.
	 */
	public static synchronized void NmsKillTimer(int iTimerID) {
		NmsTimerObj timer = timers.remove(iTimerID);
		if (timer == null || !timer.flag) {
			return;
		}
		timer.flag = false;
		if (Service.context != null) {
			AlarmManager alarm = (AlarmManager) Service.context.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(timer.sender);
		}
		NmsUtils.trace(Consts.PritalioTag.hpe, "kill timer " + iTimerID);
	}
}
