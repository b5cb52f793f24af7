package com.rallara.modle;

import android.graphics.Bitmap;

/**
 * A web page to share (a forum thread): its title, description, address and thumbnail. The
 * library's com.library.third.weixin.ShareResourceInfo is the same for a resource whose icon is
 * an address.
 */
public class ShareResourceInfo {
	public String name;
	public String description;
	public String webpageUrl;
	public Bitmap icon;
}
