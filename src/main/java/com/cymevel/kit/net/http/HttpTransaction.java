package com.cymevel.kit.net.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc 同步的 HTTP 请求：有请求数据时 POST，否则 GET<br/>
 */
public class HttpTransaction {
    protected Context mContext;
    protected String mUrl;
    protected byte[] mRequestData;
    protected int mRespondCode;
    static final int TIMEOUT = 20000;

    public HttpTransaction(Context aContext, String aUrl) {
        mContext = aContext;
        mUrl = aUrl;
    }

    public void setRequestData(byte[] aData) {
        mRequestData = aData;
    }

    public int getRespondCode() {
        return mRespondCode;
    }

    /** The reply body (the error body for an HTTP error status); the status is in getRespondCode(). */
    public byte[] getData() throws IOException {
        return transact(null);
    }

    protected byte[] transact(IHttpCallback aCallback) throws IOException {
        HttpURLConnection _conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            _conn.setConnectTimeout(TIMEOUT);
            _conn.setReadTimeout(TIMEOUT);
            if (mRequestData != null) {
                _conn.setDoOutput(true);
                _conn.setRequestMethod("POST");
                prepareBody(_conn);
            }
            if (aCallback instanceof IHttpDebugCallback) {
                ((IHttpDebugCallback) aCallback).onRequestHeader(_conn.getRequestProperties());
            }
            if (mRequestData != null) {
                writeBody(_conn);
            }
            return readReply(_conn, aCallback);
        } finally {
            _conn.disconnect();
        }
    }

    protected void prepareBody(HttpURLConnection aConn) {
        aConn.setRequestProperty("Content-Type", "application/octet-stream");
        aConn.setFixedLengthStreamingMode(mRequestData.length);
    }

    protected void writeBody(HttpURLConnection aConn) throws IOException {
        OutputStream _out = aConn.getOutputStream();
        _out.write(mRequestData);
        _out.close();
    }

    protected byte[] readReply(HttpURLConnection aConn, IHttpCallback aCallback) throws IOException {
        mRespondCode = aConn.getResponseCode();
        if (aCallback instanceof IHttpDebugCallback) {
            ((IHttpDebugCallback) aCallback).onResponseHeader(aConn.getHeaderFields());
        }
        InputStream _in = mRespondCode >= 400 ? aConn.getErrorStream() : aConn.getInputStream();
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        if (_in != null) {
            byte[] _buf = new byte[8192];
            int _len;
            while ((_len = _in.read(_buf)) != -1) {
                _bytes.write(_buf, 0, _len);
            }
            _in.close();
        }
        return _bytes.toByteArray();
    }
}
