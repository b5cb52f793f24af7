package com.cymevel.kit.net.http;

/**
 * @desc HTTP 请求的结果回调，在请求线程上调用<br/>
 */
public interface IHttpCallback {
    void onException(Exception aErrorExceptoine);

    void onCompleted(int aRespondCode, byte[] aData);
}
