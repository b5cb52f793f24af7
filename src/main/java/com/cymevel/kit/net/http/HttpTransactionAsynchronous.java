package com.cymevel.kit.net.http;

import android.content.Context;

import com.cymevel.kit.thread.ThreadPoolUtil;

/**
 * @desc 异步的 HTTP 请求：在线程池里执行，结果在该线程上交给回调<br/>
 */
public class HttpTransactionAsynchronous extends HttpTransaction implements Runnable {
    protected IHttpCallback mCallback;

    public HttpTransactionAsynchronous(Context aContext, String aUrl, IHttpCallback aCallback) {
        super(aContext, aUrl);
        mCallback = aCallback;
    }

    public void start() {
        ThreadPoolUtil.getInstance().execute(this);
    }

    @Override
    public void run() {
        byte[] _data;
        try {
            _data = transact(mCallback);
        } catch (Exception e) {
            mCallback.onException(e);
            return;
        }
        mCallback.onCompleted(mRespondCode, _data);
    }
}
