/*
 * Holds a Context and lazily builds the per-device info objects that the request and response
 * classes read and update. The aid is kept in memory once it is known. Properties and user info
 * are read from and written to UserData on every call.
 */
package com.rallara.protocal.info.base;

import android.content.Context;

import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.cymevel.kit.text.TextUtil;

public class DataCollection {
    private Context mContext;
    private ServiceInfo serviceInfo = null;
    private PhoneInfo mobileInfo = null;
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
     * Returns the cached aid when it is non-empty. Otherwise it asks UserData again, and keeps
     * doing so on later calls until a non-empty value comes back.
     */
    public String getmAid() {
        if (TextUtil.isEmpty(this.mAid)) {
            this.mAid = UserData.getAid(this.mContext);
        }
        return this.mAid;
    }

    /**
     * Null or empty values are ignored, so this setter cannot clear the stored aid.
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

    public PhoneInfo getMobileInfo() {
        if (this.mobileInfo == null) {
            this.mobileInfo = new PhoneInfo(this.mContext);
        }
        return this.mobileInfo;
    }

    public void setMobileInfo(PhoneInfo mobileInfo) {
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

    /**
     * Unlike the other info getters, this creates nothing. It stays null until setmGameInfo is
     * called.
     */
    public GameInfo getmGameInfo() {
        return this.mGameInfo;
    }

    public void setmGameInfo(GameInfo aGameInfo) {
        this.mGameInfo = aGameInfo;
    }

    /**
     * Not cached: every call returns a fresh PropertiesInfo from UserData. Edits to the returned
     * object last only if they are passed back to setPropertiesInfo.
     */
    public PropertiesInfo getPropertiesInfo() {
        PropertiesInfo _prop = UserData.getPropertiesInfo(this.mContext);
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
