package com.cymevel.kit.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @desc MD5 摘要，32 位小写十六进制<br/>
 */
public class MD5 {
    public static String toMd5(byte[] aData) {
        try {
            byte[] _digest = MessageDigest.getInstance("MD5").digest(aData);
            StringBuilder _sb = new StringBuilder();
            for (byte b : _digest) {
                _sb.append(String.format("%02x", b & 0xff));
            }
            return _sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
