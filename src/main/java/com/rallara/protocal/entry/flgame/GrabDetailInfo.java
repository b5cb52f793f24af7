/*
 * Serializable detail record for a grab item, whose text and status fields are all strings
 * defaulting to empty. It also carries a GameDownDetail that is created up front, so readers need
 * no null check on it.
 */
package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

public class GrabDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String qid = "";
    public String title = "";
    public String icon = "";
    public String noticeInfo = "";
    public String description = "";
    public String itemId = "";
    public String status = "";
    public String currentStatus = "";
    public String isYuding = "";
    public String isGetNumber = "";
    public String numberInfo = "";
    public GameDownDetail gameDownDetail = new GameDownDetail();
}
