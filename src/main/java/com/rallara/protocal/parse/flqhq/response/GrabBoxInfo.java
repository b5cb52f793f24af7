package com.rallara.protocal.parse.flqhq.response;

/**
 * A code in the user's box, with what the box screen marks on it: whether its game is installed
 * and whether its menu shows.
 */
public class GrabBoxInfo extends com.rallara.protocal.entry.flgame.GrabBoxInfo {
    private static final long serialVersionUID = 1L;

    public boolean isInstalled;
    public boolean isShow;
}
