package com.cymevel.kit.protocolbase;

import android.content.Context;

import com.cymevel.kit.net.http.HttpTransactionAsynchronous;

import java.io.UnsupportedEncodingException;

/**
 * @desc 协议的引擎：发送请求编码后的数据（RequestData.encode()），应答的解码、解析和回调与
 * NetDataNewEngine 相同（由它处理）<br/>
 */
public class NetDataEngine {
    private NetDataNewEngine mReplyHandler;
    private Context mContext;
    public static boolean isRecordLog = false;

    /**
     * @param aCallBacke 网络回调接口
     * @param aContext 上下文
     */
    public NetDataEngine(NetDataCallBack aCallBacke, Context aContext) {
        mReplyHandler = new NetDataNewEngine(aCallBacke, aContext);
        mContext = aContext;
    }

    /**
     * @desc 呼叫此函数连线：POST 编码后的请求到请求的地址<br/>
     */
    public void connection() throws UnsupportedEncodingException {
        RequestData _request = mReplyHandler.getmRequest();
        HttpTransactionAsynchronous _http = new HttpTransactionAsynchronous(mContext, _request.getServerUrl(), mReplyHandler);
        _http.setRequestData(_request.encode());
        _http.start();
    }

    public RequestData getmRequest() {
        return mReplyHandler.getmRequest();
    }

    public void setmRequest(RequestData mRequest) {
        mReplyHandler.setmRequest(mRequest);
    }

    public ResponseData getmResponse() {
        return mReplyHandler.getmResponse();
    }

    public void setmResponse(ResponseData mResponse) {
        mReplyHandler.setmResponse(mResponse);
    }
}
