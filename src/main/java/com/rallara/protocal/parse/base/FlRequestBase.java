/*
 * Builds the JSON body sent for one command. It holds a fixed head, then client, mobile, service
 * and properties blocks drawn from a shared DataCollection, an optional game block and the
 * subclass's commandInfo. getDataBytes assembles the object and encodes it as UTF-8, and encode
 * hands those bytes to SimpleCipher for the wire form. Subclasses set mAction and supply
 * getCommandInfo; the server url is whatever mUrl holds.
 */
package com.rallara.protocal.parse.base;

import android.os.Build;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.info.base.PhoneInfo;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.RequestData;
import com.cymevel.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlRequestBase extends RequestData {
    /**
     * Only tested for null in getDataBytes; the game block's contents come from the DataCollection
     * instead.
     */
    private GameInfo gameInfo;
    public DataCollection dataSource = null;

    public FlRequestBase(DataCollection aDataSource) {
        this.dataSource = aDataSource;
    }

    public FlRequestBase(DataCollection aDataSource, GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        this.dataSource = aDataSource;
    }

    @Override // com.cymevel.kit.protocolbase.RequestData
    public String getServerUrl() {
        return this.mUrl;
    }

    @Override // com.cymevel.kit.protocolbase.RequestData
    public byte[] encode() {
        // If getDataBytes returned null, through a missing action or a caught failure, that null
        // is what gets passed on.
        return SimpleCipher.ecryptAfterCompressData(getDataBytes());
    }

    @Override // com.cymevel.kit.protocolbase.RequestData
    public byte[] getDataBytes() {
        byte[] bs = null;
        // Without an action no body is built and null is returned.
        if (this.mAction != null) {
            try {
                JSONObject holder = new JSONObject();
                holder = getHead(holder);
                holder.put("clientInfo", getClientJson());
                holder.put("mobileInfo", getMobileJson());
                holder.put("serviceInfo", getServiceJson());
                holder.put("properties", getPropertiesJson());
                if (this.gameInfo != null) {
                    holder.put("gameInfo", getGameInfoJson());
                }
                JSONObject tCommandInfo = getCommandInfo();
                if (tCommandInfo != null) {
                    holder.put("commandInfo", tCommandInfo);
                }
                // Bodies under 4000 characters go to the debug log. Longer ones are written to the
                // path formed by FileUtil.getSavePath() plus "cache" instead.
                if (holder.toString().length() < 4000) {
                    GLogUtils.d("FlRequest", holder.toString());
                } else {
                    GLogUtils.d("FlRequest", "save log at : " + FileUtil.getSavePath() + "/cache");
                    FileUtil.createNewFile(String.valueOf(FileUtil.getSavePath()) + "cache", holder.toString().getBytes("UTF-8"));
                }
                // Any exception, including one from the file write above, is only printed, which
                // leaves bs null so the request has no body.
                bs = holder.toString().getBytes("UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    /**
     * Mutates and returns the given object; the protocol version string is fixed here for every
     * request.
     */
    protected final JSONObject getHead(JSONObject holder) throws JSONException {
        holder.put("protocolType", "request");
        holder.put("protocol", "1.2.0");
        holder.put("command", this.mAction);
        return holder;
    }

    protected final JSONObject getMobileJson() throws JSONException {
        // getMobileInfo creates the PhoneInfo on the first request and reuses it afterwards, so
        // every request reads these values from that one instance.
        PhoneInfo mobileInfo = this.dataSource.getMobileInfo();
        JSONObject holder = new JSONObject();
        holder.put("model", mobileInfo.getModel());
        holder.put("apn", mobileInfo.getAPN());
        holder.put("imei", mobileInfo.getIMEI());
        holder.put("smsCenter", mobileInfo.getSMSCenter());
        holder.put("cellId", mobileInfo.getCellID());
        holder.put("imsi", mobileInfo.getIMSI());
        holder.put("height", mobileInfo.getHeight());
        holder.put("language", mobileInfo.getLanguage());
        holder.put("width", mobileInfo.getWidth());
        holder.put("country", mobileInfo.getCountry());
        holder.put("cpu", Build.CPU_ABI);
        holder.put("cpuHardware", mobileInfo.getCpuHardware());
        holder.put("androidid", mobileInfo.getDeviceId());
        return holder;
    }

    protected final JSONObject getClientJson() throws JSONException {
        ClientInfo clientInfo = this.dataSource.getClientInfo();
        JSONObject holder = new JSONObject();
        holder.put("editionId", clientInfo.getEditionID());
        // subCoopId and productId are constant literals here and are not taken from ClientInfo.
        holder.put("subCoopId", "4186");
        holder.put("softLanguage", clientInfo.getSoftLanguage());
        holder.put("platformId", clientInfo.getPlatformID());
        holder.put("productId", "1145");
        return holder;
    }

    protected final JSONObject getServiceJson() throws JSONException {
        JSONObject holder = new JSONObject();
        ServiceInfo serviceInfo = this.dataSource.getServiceInfo();
        // ReloadServiceInfo runs on every build, so the fields below are refreshed from the
        // Context before they are read rather than taken straight from the cached instance.
        serviceInfo.ReloadServiceInfo(this.dataSource.Context());
        holder.put("resourceUpdateTime", serviceInfo.resourceUpdateTime);
        holder.put("activeTime", serviceInfo.activeTime);
        holder.put("uid", serviceInfo.uid);
        return holder;
    }

    protected final JSONObject getPropertiesJson() throws JSONException {
        JSONObject holder = new JSONObject();
        // A fresh copy from storage on each call, reflecting the last properties saved, for
        // example by FlResponseBase.fetchPropertiesInfo. Only seven fields are sent; sign and
        // timestamp are not included.
        PropertiesInfo propertiesInfo = this.dataSource.getPropertiesInfo();
        holder.put("accountBound", propertiesInfo.accountBound);
        holder.put("accountType", propertiesInfo.accountType);
        holder.put("isChecked", propertiesInfo.isChecked);
        holder.put("sourceid", propertiesInfo.sourceid);
        holder.put("stauts", propertiesInfo.stauts);
        holder.put("username", propertiesInfo.username);
        holder.put("uuid", propertiesInfo.uuid);
        return holder;
    }

    protected final JSONObject getGameInfoJson() throws JSONException {
        JSONObject holder = new JSONObject();
        // Reads the DataCollection's game info, not the one passed to the constructor. If that is
        // null the block is an empty object.
        GameInfo _gameInfo = this.dataSource.getmGameInfo();
        if (_gameInfo != null) {
            holder.put("appkey", _gameInfo.getmAppKey());
            holder.put("appid", _gameInfo.getmAppId());
            holder.put("gameversion", _gameInfo.getmGameVersion());
            holder.put("coopid", _gameInfo.getmCoopId());
        }
        return holder;
    }

    /**
     * Returning null leaves the commandInfo key out of the body.
     */
    protected abstract JSONObject getCommandInfo();
}
