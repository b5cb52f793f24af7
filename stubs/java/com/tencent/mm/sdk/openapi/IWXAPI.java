package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (no registry serves it): no WeChat client is on this host; a share
 * request with a message is taken as sent.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
