package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

/**
 * A feel (impression) of a game and how many players gave it.
 */
public class GameFeelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String feel = "";
    public String level = "";
}
