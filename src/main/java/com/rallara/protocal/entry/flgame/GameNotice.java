package com.rallara.protocal.entry.flgame;

/**
 * The counts the app shows as tips: downloads running and done, upgrades, updates, unread system
 * and activity messages, feedback replies.
 */
public class GameNotice {
    public int down_notice;
    public int hasDown_notice;
    public int upgrade_notice;
    public int update_notice;
    public int system_notice;
    public int active_notice;
    public int feedback_notice;
}
