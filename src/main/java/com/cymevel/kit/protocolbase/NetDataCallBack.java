package com.cymevel.kit.protocolbase;

/**
 * @desc 协议引擎的回调，在网络线程上调用<br/>
 */
public interface NetDataCallBack {
    /** The reply parsed with result code 0. */
    void onResult(ResponseData aResponseData);

    /** The reply parsed with a result code other than 0. */
    void onProtocolError(ResponseData aResponseData);

    /** No reply could be parsed: transport, HTTP or decoding error. */
    void onError(ResponseErrorInfo aErrorInfo);
}
