package com.library.http;

import com.cymevel.kit.base64.Base64;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 论坛接口请求的公共部分
 */
public class NetHelper {

	/**
	 * The headers every forum request carries: Basic authorization, the same one the screens'
	 * own requests send.
	 */
	public static Header[] getRequestHeaders() {
		return new Header[] { new BasicHeader("Authorization", "Basic "
				+ new String(Base64.encodeBase64("USERNAME:PASSWORD".getBytes()))) };
	}
}
