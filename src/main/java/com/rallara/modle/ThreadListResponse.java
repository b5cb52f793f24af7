package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of a forum's thread list (lists.json) and of a thread's posts (thread.json, threadlz.json).
 */
public class ThreadListResponse extends BaseBean {
	private ArrayList<ThreadListItemDetail> result = new ArrayList<ThreadListItemDetail>();

	public ArrayList<ThreadListItemDetail> getResult() {
		return result;
	}
}
