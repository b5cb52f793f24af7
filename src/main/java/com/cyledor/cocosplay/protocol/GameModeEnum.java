/*
 * Maps the server's numeric game_mode to a named mode; from never returns null, and code 4 or any
 * other unlisted value becomes UNKNOWN, whose getMode is -1.
 */
package com.cyledor.cocosplay.protocol;

public enum GameModeEnum {

	TRY_FOR_2X(0), STANDALONE_FOR_2X(1), TRY_FOR_LUAVM(2), FULL_FOR_LUAVM(3), FULL_FOR_2X(5), UNKNOWN(-1);

	private int mode = -1;

	private GameModeEnum(int m) {
		this.mode = m;
	}

	public static GameModeEnum from(int mode) {
		GameModeEnum e = null;

		switch (mode) {
		case 0:
			e = TRY_FOR_2X;
			break;

		case 1:
			e = STANDALONE_FOR_2X;
			break;

		case 2:
			e = TRY_FOR_LUAVM;
			break;

		case 3:
			e = FULL_FOR_LUAVM;
			break;

		case 5:
			e = FULL_FOR_2X;
			break;

		default:
			e = UNKNOWN;
			break;
		}

		return e;
	}

	public int getMode() {
		return mode;
	}
}
