/*
 * Serializable list-row record for a grab item with identifier, icon, subject and resource text,
 * all empty strings by default.
 */
package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

public class GrabListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String qid = "";
    public String iconPic = "";
    public String subject = "";
    public String resourceInfo = "";
}
