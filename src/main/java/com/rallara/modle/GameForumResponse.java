package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of the forum home (flforumindex/index.json): the games' forums.
 */
public class GameForumResponse extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private ArrayList<GameForumItem> forumlists = new ArrayList<GameForumItem>();

		public ArrayList<GameForumItem> getForumlists() {
			return forumlists;
		}
	}
}
