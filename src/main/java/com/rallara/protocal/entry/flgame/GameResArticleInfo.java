package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

/**
 * The article about a game that its detail links to.
 */
public class GameResArticleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String itemid = "";
    public String title = "";
}
