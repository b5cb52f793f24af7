/*
 * Wraps one MediaPlayer built from a raw sound resource, and start() does nothing when
 * MediaPlayer.create returned null.
 */
package com.rallara.game.gift.action;

import android.content.Context;
import android.media.MediaPlayer;

public class Voice {
	
	private MediaPlayer mp;
	public Voice(Context aContext, int soundId){
		mp = MediaPlayer.create(aContext, soundId);
	}
	
	public void start(){
		if(this.mp != null){
			this.mp.start();
		}
	}
	
}
