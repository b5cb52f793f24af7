package com.rallara.protocal.parse.raiders.response;

import java.util.ArrayList;

/**
 * A platform of forums: its head ("newIndexInfo") and its forums ("indexInfos").
 */
public class ForumPlatInfo {
	public NewIndexInfo newIndexInfo = new NewIndexInfo();
	public ArrayList<NewIndexInfo> indexInfos = new ArrayList<NewIndexInfo>();
}
