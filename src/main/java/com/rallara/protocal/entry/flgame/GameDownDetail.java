package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

/**
 * The download of the game a gift, box entry or open server belongs to.
 */
public class GameDownDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String itemId = "";
    public String name = "";
    public String packageName = "";
    public String version = "";
    public String size = "";
    public String downUrl = "";
    public String isDownLoad = "";
}
