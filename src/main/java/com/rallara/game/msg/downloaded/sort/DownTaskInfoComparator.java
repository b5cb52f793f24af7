/*
 * Orders download tasks by descending mState, so a task with state 3 sorts before one with state
 * 1.
 */
package com.rallara.game.msg.downloaded.sort;

import com.rallara.dplug.downlodInfo.DownTaskInfo;

import java.util.Comparator;

public class DownTaskInfoComparator implements Comparator<DownTaskInfo> {

	@Override
	public int compare(DownTaskInfo object1, DownTaskInfo object2) {
        // Equal states return 0.
        return (object1.mState > object2.mState ? -1 : (object1.mState < object2.mState ? 1 : 0));
    }

}
