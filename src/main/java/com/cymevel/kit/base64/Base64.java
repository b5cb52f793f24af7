package com.cymevel.kit.base64;

/**
 * @desc Base64 编解码<br/>
 */
public class Base64 {
    public static byte[] encodeBase64(byte[] aData) {
        return java.util.Base64.getEncoder().encode(aData);
    }

    /** null when the data is not Base64. */
    public static byte[] decodeBase64(byte[] aData) {
        try {
            return java.util.Base64.getMimeDecoder().decode(aData);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
