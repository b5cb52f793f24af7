package com.rallara.menu.downmanager;

import com.cymevel.downplug.Task;

import java.util.Comparator;

/**
 * Orders downloaded tasks by mState, highest first, so packages waiting to be installed (state 5)
 * come before installed ones; equal states keep their order.
 */
public class TaskInfoComparator implements Comparator<Task> {

	@Override
	public int compare(Task object1, Task object2) {
		return (object1.mState > object2.mState ? -1 : (object1.mState < object2.mState ? 1 : 0));
	}

}
