/*
 * Plain holder for paging values, the page index, page size and total record count; all are zero
 * until set.
 */
package com.cyledor.cocosplay.protocol;

/**
 * 分页信息
 */
public final class PageInfo {

	private int totalRecords;
	private int pageIndex;
	private int pageSize;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
