package com.rallara.db;

/**
 * A game the "my games" folder suggests installing, as PreInstallGameDb keeps it.
 */
public class PreInstallResource {
	String itemId;
	String columnId;
	String name;
	String iconUrl;
	String downCount;
	String size;
	String describe;
	String downLoadURL;
	String floderType;
	String commentCnt;
	String sayGoodCnt;
	String packageName;
	String hasGift;
	String hasRaider;

	public String getItemId() {
		return itemId;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownCount() {
		return downCount;
	}

	public String getSize() {
		return size;
	}

	public String getDescribe() {
		return describe;
	}

	public String getDownLoadURL() {
		return downLoadURL;
	}

	public String getFloderType() {
		return floderType;
	}

	public String getCommentCnt() {
		return commentCnt;
	}

	public String getSayGoodCnt() {
		return sayGoodCnt;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getHasGift() {
		return hasGift;
	}

	public String getHasRaider() {
		return hasRaider;
	}
}
