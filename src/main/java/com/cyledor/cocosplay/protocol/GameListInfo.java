/*
 * Holds one page of the game list, the games and the paging values. Setters copy into the objects
 * this class owns instead of keeping the caller's objects.
 */
package com.cyledor.cocosplay.protocol;

import com.cyledor.cocosplay.utils.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameListInfo {

	private PageInfo pageInfo = new PageInfo();
	private List<GameInfo> listGames = new ArrayList<GameInfo>();

	public List<GameInfo> getListGames() {
		return listGames;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setListGames(List<GameInfo> listGames) {
		this.listGames.clear();
		this.listGames.addAll(listGames);
	}

	public void setPageInfo(PageInfo pageInfo) {
		// A null PageInfo leaves the current values unchanged.
		if (null != pageInfo) {
			this.pageInfo.setPageIndex(pageInfo.getPageIndex());
			this.pageInfo.setPageSize(pageInfo.getPageSize());
			this.pageInfo.setTotalRecords(pageInfo.getTotalRecords());
		}
	}
}
