package com.rallara.menu.usercenter.register;

import com.rallara.newforum.forum.OutLinkThreadAct;

/**
 * The user agreement that registering accepts: the page of the "url" extra, shown as the forum
 * shows an outside link.
 */
public class RegisterTerms extends OutLinkThreadAct {
}
