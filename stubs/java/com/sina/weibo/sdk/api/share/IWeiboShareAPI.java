package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's share API handle (no registry serves the SDK): the app only
 * creates and passes it.
 */
public interface IWeiboShareAPI {
}
