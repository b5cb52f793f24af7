package com.cymevel.kit.protocolbase;

/**
 * @desc 协议请求的基类：动作名、服务器地址和编码后的请求体<br/>
 */
public abstract class RequestData {
    /** The action, sent as the body's "command". */
    protected String mAction;
    protected String mUrl;

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public abstract String getServerUrl();

    /** The body as it goes on the wire. */
    public abstract byte[] encode();

    /** The plain body, before encode. */
    public abstract byte[] getDataBytes();
}
