package com.rallara.protocal.parse.entity.fldownload;

/**
 * A resource search: keyword, page and kinds.
 */
public class ResourceRequest {
	public String keyWord = "";
	public String pageNum = "";
	public String searchType = "";
	public String resourceType = "";
}
