/*
 * Serializable list-row record for a server entry, holding the id, game name, icon, summary and
 * start time as empty-by-default strings.
 */
package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

public class ServerList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String gameName = "";
    public String iconPic = "";
    public String summary = "";
    public String startTime = "";
}
