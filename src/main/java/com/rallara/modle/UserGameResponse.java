package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of getgame.json: the games a member plays ("up") and has played ("down"); "infotype" "1"
 * when the asker looks at another member's page (we both play, he played).
 */
public class UserGameResponse extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private ArrayList<UserGameInfo> up = new ArrayList<UserGameInfo>();
		private ArrayList<UserGameInfo> down = new ArrayList<UserGameInfo>();
		private String infotype;

		public ArrayList<UserGameInfo> getUp() {
			return up;
		}

		public ArrayList<UserGameInfo> getDown() {
			return down;
		}

		public String getInfotype() {
			return infotype;
		}
	}
}
