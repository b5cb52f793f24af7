package com.rallara.protocal.parse.flqhq.response;

import com.rallara.protocal.entry.flgame.GrabListInfo;

/**
 * A gift in a list: whether the user has a code of it (isGetNumber "1") and which (numberInfo),
 * and its type ("0" a gift of the user's games, "1" another); isFolder tells the same two groups apart in the
 * installed games' gift list.
 */
public class GiftListInfo extends GrabListInfo {
    private static final long serialVersionUID = 1L;

    public String isGetNumber = "";
    public String numberInfo = "";
    public String type = "";
    public String isFolder = "";
}
