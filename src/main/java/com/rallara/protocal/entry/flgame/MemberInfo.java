package com.rallara.protocal.entry.flgame;

import java.io.Serializable;

/**
 * The author of an article.
 */
public class MemberInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nickname = "";
    public String gender = "";
    public String userface = "";
}
