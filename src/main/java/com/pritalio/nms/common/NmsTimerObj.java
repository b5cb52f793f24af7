/*
 * Bundles a flag with a pending intent and its intent; flag starts false.
 */
package com.pritalio.nms.common;

import android.app.PendingIntent;
import android.content.Intent;

public class NmsTimerObj
{
	
	public boolean flag;
	public PendingIntent sender;
	public Intent intent;

	
	public NmsTimerObj()
	{
		flag = false;
	}
	
}
