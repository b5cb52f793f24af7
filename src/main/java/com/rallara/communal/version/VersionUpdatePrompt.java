/*
 * Checks the server for a newer client version and, on the reply, either offers an upgrade dialog
 * or, when no download URL comes back, falls back to fetching a recommended activity and offering
 * that instead. Both network requests report to onResult, which stores the parsed Version or
 * Active and posts a message to mHandler, so each dialog is built in handleMessage. The activity
 * dialog is skipped when the stored "activityid" preference already equals the activity's trimmed
 * id, and either of its buttons records the id that later checks compare against. Accepting the
 * upgrade queues a download of downloadUrl in the app's download service. One shared instance
 * holds this state, so replies are shown on whatever activity was last passed to getInstance.
 */
package com.rallara.communal.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallara.dplug.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Active;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.Version;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.activity.ActivityRecommendRequest;
import com.rallara.protocal.parse.fldownload.activity.ActivityRecommendResponse;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateRequest;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateResponse;
import com.rallara.util.SkipUtil;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;

/**
 * 应用（客户端）版本更新提示
 * 
 */
@SuppressLint("HandlerLeak")
public class VersionUpdatePrompt implements NetDataCallBack {
    /**
     * Replaced on each call to getInstance, so later dialogs use the most recent caller's
     * activity.
     */
    public Activity mContext;
    /**
     * Set from the version response in onResult; read by the 1001 branch and by showNoticeDialog
     * for the dialog title.
     */
    private Version mVersion;
    /**
     * Set from the activity recommendation response; its id, title, description, operation and
     * column id drive the activity dialog and the forward.
     */
    private Active active;
    /**
     * Copied from mVersion when message 1001 is handled; getResource uses it as both the download
     * URL and the item id.
     */
    protected String downloadUrl;

    /**
     * Shared by every getInstance caller; created on the first call.
     */
    private static VersionUpdatePrompt instance = null;

    /**
     * Preference store named "title", opened once in the constructor; the "activityid" key holds
     * the id of the last activity dialog the user answered.
     */
    private PreferencesUtil mPreferencesUtil = null;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the singleton, and the dialogs are built on that thread rather than in the
     * network callback.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                // Posted after an activity recommendation arrives: the dialog is shown only when
                // the activity id is non-empty and, after trimming, differs from the id stored
                // under "activityid".
                case 123:
                    if (!TextUtil.isEmpty(active.activityId)) {
                        String activeID = mPreferencesUtil.getString("activityid");
                        if (!active.activityId.trim().equals(activeID)) {
                            showActiveDialog();
                        }
                    }
                    break;
                // Posted after a version response arrives: an empty download URL means no upgrade
                // is offered, so the flow moves on to the activity recommendation; otherwise the
                // upgrade dialog shows the server's prompt text.
                case 1001:
                    downloadUrl = mVersion.downloadUrl;
                    if (TextUtil.isEmpty(downloadUrl)) {
                        requestActiveRecommend();
                    } else {
                        showNoticeDialog(mVersion.downloadPrompt);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Later callers get the same object, which then uses the activity they pass.
     */
    public static VersionUpdatePrompt getInstance(Activity context) {
        // Example: a first call with activity A builds the instance around A; a later call with
        // activity B keeps the same object and fields but swaps mContext to B.
        if (instance == null) {
            instance = new VersionUpdatePrompt(context);
        } else {
            instance.mContext = context;
        }
        return instance;
    }

    /**
     * autoCheck and check both start the same version request.
     */
    public void autoCheck() {
        requestVersionUpdate();
    }

    public void check() {
        requestVersionUpdate();
    }

    private VersionUpdatePrompt(Activity context) {
        mContext = context;
        mPreferencesUtil = App.getPreUtil("title");
    }

    /**
     * Builds a request and response pair on a fresh NetDataEngine with this object as the
     * callback, so the parsed VersionUpdateResponse arrives in onResult; an encoding failure while
     * connecting is only printed.
     */
    private void requestVersionUpdate() {
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        VersionUpdateRequest request = new VersionUpdateRequest(mDataCollection);
        request.setmUrl(UrlDef.getRallaraUrl());
        mDataEngine.setmRequest(request);

        VersionUpdateResponse response = new VersionUpdateResponse(mDataCollection);
        mDataEngine.setmResponse(response);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // The two requests this class sends are told apart by response type; any other type is
        // ignored.
        if (aData instanceof VersionUpdateResponse) {
            VersionUpdateResponse result = (VersionUpdateResponse) aData;
            mVersion = result.version;
            mHandler.sendEmptyMessage(1001);
        } else if (aData instanceof ActivityRecommendResponse) {
            active = ((ActivityRecommendResponse) aData).active;
            mHandler.sendEmptyMessage(123);
        }
    }

    /**
     * Protocol and network errors are ignored, so a failed check shows no dialog.
     */
    @Override
    public void onProtocolError(ResponseData aData) {
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {

    }

    /**
     * The join button forwards to the activity; both buttons store the activity id before
     * dismissing.
     */
    private void showActiveDialog() {
        final AlertBuilder aBuilder = new AlertBuilder(mContext);
        aBuilder.setTitle(active.title);
        aBuilder.setMessage(active.description);
        aBuilder.setOkButtonText(R.string.game_blade_qianghaoqi_join);
        aBuilder.setOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardToActivie();
                // Storing the id is what suppresses this dialog on later checks that return the
                // same activity.
                mPreferencesUtil.putString("activityid", active.activityId);
                aBuilder.dismiss();
            }
        });

        aBuilder.setCancelButtonBgAndColor();
        aBuilder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
        aBuilder.setCancelButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreferencesUtil.putString("activityid", active.activityId);
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }

    /**
     * Hands the activity's title, operation and column id to SkipUtil bound to the current
     * activity.
     */
    private void forwardToActivie() {
        SkipUtil.getInstance(mContext).forward(active.title, active.operation, active.columnId);
    }

    /**
     * Same pattern as requestVersionUpdate, but it expects an ActivityRecommendResponse, which
     * onResult turns into message 123.
     */
    private void requestActiveRecommend() {
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        ActivityRecommendRequest mRecommendRequest = new ActivityRecommendRequest(mDataCollection);
        mRecommendRequest.setmUrl(UrlDef.getRallaraUrl());
        mDataEngine.setmRequest(mRecommendRequest);
        ActivityRecommendResponse mRecommendResponse = new ActivityRecommendResponse(mDataCollection);
        mDataEngine.setmResponse(mRecommendResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the current activity is embedded in a parent, the parent serves as the dialog context.
     */
    protected void showNoticeDialog(String downloadPrompt) {
        Context aContext = mContext;
        if (mContext.getParent() != null) {
            aContext = mContext.getParent();
        }
        final AlertBuilder aBuilder = new AlertBuilder(aContext);
        aBuilder.setTitle(mVersion.name);
        aBuilder.setMessage(downloadPrompt);
        aBuilder.setOkButtonText("现在升级");
        aBuilder.setOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Queues the new build with the application's download service, using the item
                // built by getResource.
                DownControl.addToDownTask(mContext, App.getContext().getDownloadService(), getResource());
                AppToast.getToast().show(R.string.game_blade_qianghaoqi_add_downloading);
                aBuilder.dismiss();
            }
        });

        aBuilder.setCancelButtonBgAndColor();
        aBuilder.setCancelButtonText("以后再说");
        aBuilder.setCancelButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }

    /**
     * Describes this app itself as the download item: downloadUrl doubles as the item id, the name
     * comes from the app_name string, the package is this app's own, and logo URL and column id
     * are empty.
     */
    private Resource getResource() {
        Resource mResource = new Resource();
        mResource.downloadUrl = downloadUrl;
        mResource.itemId = downloadUrl;
        mResource.logourl = "";
        mResource.name = mContext.getString(R.string.app_name);
        mResource.packageName = mContext.getPackageName();
        mResource.columnId = "";
        return mResource;
    }


}
