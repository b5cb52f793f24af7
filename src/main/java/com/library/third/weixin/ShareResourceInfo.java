package com.library.third.weixin;

/**
 * 分享的内容：名称、图标地址、描述和链接
 */
public class ShareResourceInfo {
	public String name;
	/** Address of the icon; the share's thumbnail is made from it. */
	public String icon;
	public String description;
	/** The resource's page: the link of a share. */
	public String resUrl;
}
