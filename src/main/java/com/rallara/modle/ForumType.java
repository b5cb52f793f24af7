package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of threadclass: the forum's thread types (empty when it has none).
 */
public class ForumType extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private ArrayList<ForumTypeId> typeid = new ArrayList<ForumTypeId>();

		public ArrayList<ForumTypeId> getTypeid() {
			return typeid;
		}
	}
}
