package com.cymevel.kit.secret;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @desc 协议的传输编码：先压缩（gzip）再加密（每个字节与 CRYPTKEY 异或）；应答前面带 "flystm!" 头<br/>
 */
public class SimpleCipher {
    public static final int CRYPTKEY = 90;
    public static final String HEAD = "flystm!";

    /** Compresses, then encrypts; null for null data. */
    public static byte[] ecryptAfterCompressData(byte[] aData) {
        if (aData == null) {
            return null;
        }
        try {
            ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
            GZIPOutputStream _zip = new GZIPOutputStream(_bytes);
            _zip.write(aData);
            _zip.close();
            return crypt(_bytes.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    /** Decrypts, then decompresses; null when the data is not of that form. */
    public static byte[] decompressAfterdecrypt(byte[] aData) {
        if (aData == null) {
            return null;
        }
        try {
            GZIPInputStream _zip = new GZIPInputStream(new ByteArrayInputStream(crypt(aData)));
            ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
            byte[] _buf = new byte[8192];
            int _len;
            while ((_len = _zip.read(_buf)) != -1) {
                _bytes.write(_buf, 0, _len);
            }
            return _bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The data after the "flystm!" head; the data itself when it does not begin with the head. */
    public static byte[] cancelHead(byte[] aData) {
        byte[] _head;
        try {
            _head = HEAD.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return aData;
        }
        if (aData == null || aData.length < _head.length) {
            return aData;
        }
        for (int i = 0; i < _head.length; i++) {
            if (aData[i] != _head[i]) {
                return aData;
            }
        }
        byte[] _dst = new byte[aData.length - _head.length];
        System.arraycopy(aData, _head.length, _dst, 0, _dst.length);
        return _dst;
    }

    private static byte[] crypt(byte[] aData) {
        byte[] _dst = new byte[aData.length];
        for (int i = 0; i < aData.length; i++) {
            _dst[i] = (byte) (aData[i] ^ CRYPTKEY);
        }
        return _dst;
    }
}
