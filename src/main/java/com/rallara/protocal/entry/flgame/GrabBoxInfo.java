/*
 * Serializable record of a grab-box entry with string fields defaulting to empty and an eagerly
 * built GameDownDetail, so it is never null.
 */
package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

public class GrabBoxInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mbid = "";
    public String qid = "";
    public String icon = "";
    public String name = "";
    public String time = "";
    public String number = "";
    public GameDownDetail gameDownDetail = new GameDownDetail();
}
