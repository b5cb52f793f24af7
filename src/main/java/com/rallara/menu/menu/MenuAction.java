package com.rallara.menu.menu;

/**
 * The side drawer's entries, which MenuDrawActivity.onMenuClick switches the content to.
 */
public enum MenuAction {
	HOME, MOBILE_NEEDED, FORUM, USECENTER, DOWNLOAD_MANAGER, APP_MANAGER, BOX, SETTING, ABOUT, LOGIN, USERINFO_SETTING
}
