package com.rallara.protocal.entry.fldownload;

import java.io.Serializable;

/**
 * A game or app in a list. The JSON keys are the field names.
 */
public class Resource implements Serializable {
	public String itemId = "";
	public String columnId = "";
	public String packageName = "";
	public String name = "";
	public String floderType = "";
	public String subFolderType = "";
	public String size = "";
	public String version = "";
	public String oldVersion = "";
	public String downloadUrl = "";
	public String miniPackage = "";
	public String logourl = "";
	public String brief = "";
	public String level = "";
	public String downCount = "";
	public String commentCount = "";
	public String sayGood = "";
	public String hasGift = "";
	public String hasRaider = "";
	public int sort;
	public String updateTime = "";
	public String updateTimeName = "";
	public String relateItemId = "";
	public String reservation = "";
	public String recommedState = "";
	public String audition = "";
	public String elementDesc = "";
	public String elementType = "";
	public boolean isShow;
	public String uuid = "";
	public String rankChange = "";
	public int selected;
}
