package com.cymevel.kit.protocolbase;

import com.cymevel.kit.file.FileUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 协议应答的基类：结果码、提示、命令，以及原始数据的缓存<br/>
 */
public abstract class ResponseData {
    public int code = -1;
    public String tips;
    public String command;
    /** When set, the raw reply is kept in filePath + fileName. */
    protected String fileName;
    protected String filePath;

    public abstract byte[] decode(byte[] aSecretData);

    public abstract void parse(byte[] aData);

    protected void storeCache(byte[] aRawData) {
        if (fileName != null && filePath != null && aRawData != null) {
            FileUtil.createNewFile(filePath, fileName, aRawData);
        }
    }

    /** The UTF-8 JSON object of the data, or null when it is not one. */
    protected JSONObject initJsonObject(byte[] aData) {
        if (aData == null) {
            return null;
        }
        try {
            return new JSONObject(new String(aData, "UTF-8"));
        } catch (JSONException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
