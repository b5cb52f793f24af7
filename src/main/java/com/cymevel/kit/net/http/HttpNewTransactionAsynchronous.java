package com.cymevel.kit.net.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * @desc 异步的 multipart/form-data 请求：表单字段 params 和文件 files<br/>
 */
public class HttpNewTransactionAsynchronous extends HttpTransactionAsynchronous {
    public Map<String, String> params;
    public Map<String, File> files;
    private static final String BOUNDARY = "----kitFormBoundary7d93a1";

    public HttpNewTransactionAsynchronous(Context aContext, String aUrl, IHttpCallback aCallback) {
        super(aContext, aUrl, aCallback);
        mRequestData = new byte[0];
    }

    @Override
    protected void prepareBody(HttpURLConnection aConn) {
        aConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        aConn.setChunkedStreamingMode(0);
    }

    @Override
    protected void writeBody(HttpURLConnection aConn) throws IOException {
        OutputStream _out = aConn.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                _out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                _out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream _in = new FileInputStream(e.getValue());
                byte[] _buf = new byte[8192];
                int _len;
                while ((_len = _in.read(_buf)) != -1) {
                    _out.write(_buf, 0, _len);
                }
                _in.close();
                _out.write("\r\n".getBytes("UTF-8"));
            }
        }
        _out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        _out.close();
    }
}
