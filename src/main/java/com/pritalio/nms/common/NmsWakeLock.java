package com.pritalio.nms.common;

import android.content.Context;
import android.os.PowerManager;

import com.torlazo.hpe.Config;

import java.util.HashMap;

/**
 * Partial wake locks the engine holds by id while it works; only when Config.wakeLockOn.
 */
public final class NmsWakeLock {

	private static final HashMap<String, PowerManager.WakeLock> locks = new HashMap<String, PowerManager.WakeLock>();

	public static synchronized void NmsSetWakeupLock(Context context, String tag) {
		if (!Config.wakeLockOn || context == null || locks.containsKey(tag)) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hpe:" + tag);
		lock.acquire();
		locks.put(tag, lock);
		NmsUtils.trace(Consts.PritalioTag.hpe, "wake lock " + tag + " acquired");
	}

	public static synchronized void NmsReleaseWakeupLock(String tag) {
		PowerManager.WakeLock lock = locks.remove(tag);
		if (lock != null && lock.isHeld()) {
			lock.release();
			NmsUtils.trace(Consts.PritalioTag.hpe, "wake lock " + tag + " released");
		}
	}
}
