package com.rallara.db;

/**
 * Where a banner, a topic or a push message leads (SkipUtil): the screen's index and what it opens.
 */
public class SkipAction {
	public int index;
	public String name;
	public String operation;
	public String forward;
	public String columnId;
	public String itemId;
	public String floderType;
	public String commentCnt;
	public String sayGood;
	public String packageName;
	public String hasGift;
	public String hasRaider;
	public String fid;
	public String tid;
	public String url;
	public String qid;
}
