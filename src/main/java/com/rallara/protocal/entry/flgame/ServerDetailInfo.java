package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

/**
 * Serializable detail record for a game server entry, covering identifiers, status, type and start
 * time, plus its download detail. Every string starts empty and gameDownDetail starts as a new
 * instance.
 */
public class ServerDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String gameName = "";
    public String icon = "";
    public String serverInfo = "";
    public String description = "";
    public String itemId = "";
    public String status = "";
    public String qid = "";
    public String type = "";
    public String startTime = "";
    public GameDownDetail gameDownDetail = new GameDownDetail();
}
