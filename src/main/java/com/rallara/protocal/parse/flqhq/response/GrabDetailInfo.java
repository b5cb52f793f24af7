package com.rallara.protocal.parse.flqhq.response;

/**
 * A gift's detail, with the folder type of its game.
 */
public class GrabDetailInfo extends com.rallara.protocal.entry.flgame.GrabDetailInfo {
    private static final long serialVersionUID = 1L;

    public String floderType = "";
}
