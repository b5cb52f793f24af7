/*
 * Turns a server reply into stored state. decode strips a head and runs the bytes through
 * SimpleCipher, and parse builds the root JSON, then reads the command, result, service info,
 * properties and member blocks before handing off to the subclass's fetchData. Service info,
 * properties and user info are written back through the shared DataCollection, the same source
 * FlRequestBase reads when it builds requests. propertiesInfo and mUserInfo are static, so the
 * values fetched last are shared by every response instance.
 */
package com.rallara.protocal.parse.base;

import android.text.TextUtils;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.base.ServiceInfo;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlResponseBase extends ResponseData {
    protected static PropertiesInfo propertiesInfo = null;
    protected static UserInfo mUserInfo = null;
    /**
     * Null until parse succeeds. The fetch methods use it without a check, and parse calls them
     * only after its own null check.
     */
    protected JSONObject iRootJsonNode = null;
    protected DataCollection iDataSource = null;

    /**
     * Runs last in parse, after the shared blocks are stored. It is skipped if an earlier fetch
     * throws a JSONException.
     */
    protected abstract void fetchData();

    public FlResponseBase(DataCollection aDataSource) {
        this.iDataSource = aDataSource;
    }

    @Override // com.cymevel.kit.protocolbase.ResponseData
    public byte[] decode(byte[] aSecretData) {
        // The raw reply goes to storeCache before decoding, so it is passed along even when
        // decryption fails.
        storeCache(aSecretData);
        byte[] pdata = null;
        try {
            // Any failure in removing the head or decoding yields null rather than an exception.
            pdata = SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(aSecretData));
            return pdata;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // com.cymevel.kit.protocolbase.ResponseData
    public void parse(byte[] aData) {
        // If initJsonObject returns null, nothing below runs and no field, including code, is set.
        this.iRootJsonNode = initJsonObject(aData);
        if (this.iRootJsonNode != null) {
            if (this.iRootJsonNode.toString().length() < 4000) {
                GLogUtils.d("FlRequest_length() < 4000", this.iRootJsonNode.toString());
            } else {
                try {
                    FileUtil.createNewFile(String.valueOf(FileUtil.getSavePath()) + "cache", this.iRootJsonNode.toString().getBytes("UTF-8"));
                    GLogUtils.d("FlRequest", "save succed log at : " + FileUtil.getSavePath() + "/cache");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    GLogUtils.d("FlRequest", "saveError log at : " + FileUtil.getSavePath() + "/cache");
                }
            }
            try {
                GLogUtils.d("FlRequest", "fetchCommand");
                // The order matters here: command and result are read first, then the shared
                // blocks are persisted, and fetchData runs last. A JSONException from any of the
                // first four steps skips every later one, while fetchUserInfo catches its own
                // errors.
                fetchCommand();
                fetchResult();
                fetchServiceInfo();
                fetchPropertiesInfo();
                fetchUserInfo();
                fetchData();
            } catch (JSONException e) {
                e.printStackTrace();
                GLogUtils.d("FlRequest", "fetchCommand:error");
            }
        }
    }

    protected void fetchUserInfo() {
        // Starts from the stored UserInfo and overwrites only the keys present in "member". For
        // example, a reply carrying just "level" keeps the saved nickname and face. A malformed
        // member block is printed and skipped without stopping parse.
        if (this.iRootJsonNode.has("member")) {
            try {
                JSONObject jsonObject = this.iRootJsonNode.getJSONObject("member");
                mUserInfo = this.iDataSource.getUserInfo();
                if (jsonObject.has("uuid")) {
                    mUserInfo.mUUid = jsonObject.getString("uuid");
                }
                if (jsonObject.has("gender")) {
                    mUserInfo.gender = jsonObject.getString("gender");
                }
                if (jsonObject.has("nickname")) {
                    mUserInfo.flnickname = jsonObject.getString("nickname");
                }
                if (jsonObject.has("userface")) {
                    mUserInfo.userFace = jsonObject.getString("userface");
                }
                if (jsonObject.has("level")) {
                    mUserInfo.levle = jsonObject.getString("level");
                }
                if (jsonObject.has("maxcount")) {
                    mUserInfo.maxCount = jsonObject.getString("maxcount");
                }
                if (jsonObject.has("nowcount")) {
                    mUserInfo.nowCount = jsonObject.getString("nowcount");
                }
                saveUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void fetchCommand() throws JSONException {
        if (this.iRootJsonNode.has("command")) {
            this.command = this.iRootJsonNode.getString("command");
        }
    }

    protected void fetchResult() throws JSONException {
        // code and tips keep whatever values they already had when "result" or either key is
        // absent.
        if (this.iRootJsonNode.has("result")) {
            JSONObject resultObject = this.iRootJsonNode.getJSONObject("result");
            if (resultObject != null) {
                if (resultObject.has("code")) {
                    this.code = resultObject.getInt("code");
                }
                if (resultObject.has("tips")) {
                    this.tips = resultObject.getString("tips");
                }
            }
        }
    }

    protected void fetchServiceInfo() throws JSONException {
        if (this.iRootJsonNode.has("serviceInfo")) {
            JSONObject jsonObject = this.iRootJsonNode.getJSONObject("serviceInfo");
            ServiceInfo serviceInfo = this.iDataSource.getServiceInfo();
            if (jsonObject.has("resourceUpdateTime")) {
                serviceInfo.resourceUpdateTime = jsonObject.getString("resourceUpdateTime");
            }
            if (jsonObject.has("activeTime")) {
                serviceInfo.activeTime = jsonObject.getString("activeTime");
            }
            // An absent or empty uid is stored as "", which clears the previous uid, while a
            // missing time keeps its old value. For example, {"activeTime":"5"} sets activeTime to
            // "5" and uid to "".
            String uid = null;
            if (jsonObject.has("uid")) {
                uid = jsonObject.getString("uid");
            }
            if (TextUtils.isEmpty(uid)) {
                serviceInfo.uid = "";
            } else {
                serviceInfo.uid = uid;
            }
            // Persists the merged fields after every serviceInfo block, even one with no keys.
            serviceInfo.writeServiseInfo(this.iDataSource.Context());
        }
    }

    protected void fetchPropertiesInfo() throws JSONException {
        if (this.iRootJsonNode.has("properties")) {
            JSONObject jsonObject = this.iRootJsonNode.getJSONObject("properties");
            // Reloaded from storage, then only the keys present are overlaid before being saved
            // back. That includes sign and timestamp, which requests never send.
            propertiesInfo = this.iDataSource.getPropertiesInfo();
            if (jsonObject.has("accountType")) {
                propertiesInfo.accountType = jsonObject.getString("accountType");
            }
            if (jsonObject.has("accountBound")) {
                propertiesInfo.accountBound = jsonObject.getString("accountBound");
            }
            if (jsonObject.has("isChecked")) {
                propertiesInfo.isChecked = jsonObject.getString("isChecked");
            }
            if (jsonObject.has("sourceid")) {
                propertiesInfo.sourceid = jsonObject.getString("sourceid");
            }
            if (jsonObject.has("stauts")) {
                propertiesInfo.stauts = jsonObject.getString("stauts");
            }
            if (jsonObject.has("username")) {
                propertiesInfo.username = jsonObject.getString("username");
            }
            if (jsonObject.has("uuid")) {
                propertiesInfo.uuid = jsonObject.getString("uuid");
            }
            if (jsonObject.has("sign")) {
                propertiesInfo.sign = jsonObject.getString("sign");
            }
            if (jsonObject.has("timestamp")) {
                propertiesInfo.timestamp = jsonObject.getString("timestamp");
            }
            savePropertiesInfo();
        }
    }

    /**
     * Uses the static field, so a call on any instance saves whichever properties were fetched
     * last, possibly by another response. It does nothing before the first fetch.
     */
    public void savePropertiesInfo() {
        if (propertiesInfo != null) {
            this.iDataSource.setPropertiesInfo(propertiesInfo);
        }
    }

    /**
     * The same holds for the static user info: this is a no-op until some response has carried a
     * member block.
     */
    public void saveUserInfo() {
        if (mUserInfo != null) {
            this.iDataSource.setUserInfo(mUserInfo);
        }
    }
}
