package com.rallara.menu.set;

/**
 * One row of the settings list: its label and whether its switch is on.
 */
public class SettingInfo {

	public String name;

	public boolean isChecked;
}
