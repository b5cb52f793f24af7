package com.cymevel.kit.protocolbase;

/**
 * @desc 网络或协议错误：错误码、提示，以及出错请求的动作和地址<br/>
 */
public class ResponseErrorInfo {
    public int mCode;
    public String mErrorTips;
    public String mAction;
    public String mUrl;
}
