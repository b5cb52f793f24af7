package com.cymevel.downplug;

/**
 * A game package that was installed through the game center, as GameListDb keeps it.
 */
public class GamePackagetName {

	private final String name;

	public GamePackagetName(String aName) {
		name = aName;
	}

	public String getName() {
		return name;
	}
}
