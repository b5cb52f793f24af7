package com.rallara.protocal.entry.flgame;

import com.rallara.protocal.entry.fldownload.Active;

/**
 * A system or activity message: the activity it tells of.
 */
public class MessageInfo {
    public Active active = new Active();
}
