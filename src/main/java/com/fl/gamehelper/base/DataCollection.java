package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.cymevel.kit.text.TextUtil;

/**
 * Lazily built holder of device, client, service and game info for one context; getters create
 * missing info objects on first use, so they never return null except for the game info.
 */
public class DataCollection {
    private Context mContext;
    private ServiceInfo serviceInfo = null;
    private MobileInfo mobileInfo = null;
    private ClientInfo clientInfo = null;
    private GameInfo mGameInfo = null;
    private String mAid;

    public DataCollection(Context context) {
        this.mContext = null;
        this.mContext = context;
    }

    public Context Context() {
        return this.mContext;
    }

    /**
     * The aid is read from UserData only while the cached value is empty, so a stored aid is
     * loaded once and then kept in memory.
     */
    public String getmAid() {
        if (TextUtil.isEmpty(this.mAid)) {
            this.mAid = UserData.getAid(this.mContext);
        }
        return this.mAid;
    }

    /**
     * Empty or null aids are ignored, leaving both the stored and cached value untouched.
     */
    public void setmAid(String mAid) {
        if (!TextUtil.isEmpty(mAid)) {
            UserData.saveAid(this.mContext, mAid);
            this.mAid = mAid;
        }
    }

    public ServiceInfo getServiceInfo() {
        if (this.serviceInfo == null) {
            this.serviceInfo = new ServiceInfo(this.mContext);
        }
        return this.serviceInfo;
    }

    public void setServerInfo(ServiceInfo serverInfo) {
        this.serviceInfo = serverInfo;
    }

    public MobileInfo getMobileInfo() {
        if (this.mobileInfo == null) {
            this.mobileInfo = new MobileInfo(this.mContext);
        }
        return this.mobileInfo;
    }

    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public ClientInfo getClientInfo() {
        if (this.clientInfo == null) {
            this.clientInfo = new ClientInfo(this.mContext);
        }
        return this.clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public GameInfo getmGameInfo() {
        return this.mGameInfo;
    }

    public void setmGameInfo(GameInfo aGameInfo) {
        this.mGameInfo = aGameInfo;
    }

    /**
     * Builds a fresh PropertiesInfo on every call and fills it from storage, so edits to the
     * returned object are lost unless passed back through setPropertiesInfo.
     */
    public PropertiesInfo getPropertiesInfo() {
        PropertiesInfo _prop = new PropertiesInfo(this.mContext);
        UserData.getPropertiesInfo(this.mContext, _prop);
        return _prop;
    }

    public void setPropertiesInfo(PropertiesInfo propertiesInfo) {
        UserData.putPropertiesInfo(this.mContext, propertiesInfo);
    }

    public void setUserInfo(UserInfo mUserInfo) {
        UserData.saveUserInfo(this.mContext, mUserInfo);
    }

    public UserInfo getUserInfo() {
        return UserData.getUserInfo(this.mContext);
    }
}
