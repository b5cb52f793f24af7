package com.rallara.db;

/**
 * A gift of an installed game, as PreInstallGiftDb keeps it.
 */
public class PreInstallGift {
	String packageName;
	String qid;
	String subject;
	String giftInfo;
	String description;

	public String getPackageName() {
		return packageName;
	}

	public String getQid() {
		return qid;
	}

	public String getSubject() {
		return subject;
	}

	public String getGiftInfo() {
		return giftInfo;
	}

	public String getDescription() {
		return description;
	}
}
