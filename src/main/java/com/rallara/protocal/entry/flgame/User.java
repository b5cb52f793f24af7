package com.rallara.protocal.entry.flgame;

/**
 * An editor, as the editor's page shows them.
 */
public class User {
    public String displayNickname = "";
    public String gender = "";
    public String userface = "";
}
