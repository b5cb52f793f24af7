/*
 * Shows the signed-in user's profile screen and lets the user replace the avatar. onCreate opens a
 * progress HUD and starts three independent NetDataEngine requests: profile, integral and honors.
 * Each callback queues its view work on mHandler. The profile result drives initGames, which
 * fetches the games lists through asyncHttpClient and renders them via loadData and loadAdapter,
 * and loadHeader, which fills the header and enables the avatar picker. A cropped image returned
 * through onActivityResult is uploaded, and the returned attachment path is sent in a profile
 * update that redraws the avatar.
 */
package com.rallara.menu.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadRequest;
import com.rallara.modle.AttachUploadResponse;
import com.rallara.modle.MemberModifyInfoRequest;
import com.rallara.modle.MemberModifyInfoResponse;
import com.rallara.modle.OtherUserInfoResponse;
import com.rallara.modle.UserGameInfo;
import com.rallara.modle.UserGameResponse;
import com.rallara.modle.UserHonor;
import com.rallara.modle.UserHonorsRequest;
import com.rallara.modle.UserHonorsResponse;
import com.rallara.modle.UserInfoRequest;
import com.rallara.modle.UserIntegralRequest;
import com.rallara.modle.UserIntegralResponse;
import com.rallara.newforum.home.UserHonorBuilder;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.StringUtils;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.app.App;
import com.library.app.AppToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.ResponseHandlerInterface;
import com.library.image.ImageSelectTools;
import com.library.ui.widget.CircleImageView;
import com.library.ui.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice's ContentView and InjectView annotations supply the layout and fill every view field
 * below from its id, so the code here never calls findViewById.
 */
@ContentView(R.layout.fl_forum_userinfo_layout)
public class UserInfoAct extends BaseActivity {

    @InjectView(R.id.fl_forum_user_info)
    RelativeLayout userInfoLayout;
    @InjectView(R.id.user_icon)
    CircleImageView aUserIcon;
    @InjectView(R.id.user_level)
    TextView aUserLevle;
    @InjectView(R.id.user_gender)
    ImageView aUserGender;
    @InjectView(R.id.user_name)
    TextView aUserName;
    @InjectView(R.id.fl_forum_userinfo_progress)
    ProgressBar aProgressBar;
    @InjectView(R.id.fl_forum_level_cnt)
    TextView aLevelCnt;
    @InjectView(R.id.fl_forum_my_playing_games_layout)
    RelativeLayout playingLayout;
    @InjectView(R.id.fl_forum_my_played_games_layout)
    RelativeLayout playedLayout;
    @InjectView(R.id.fl_forum_my_palying_cnt)
    TextView playingCntTextView;
    @InjectView(R.id.fl_forum_my_playing_gridview)
    MyGridView playingGridView;
    @InjectView(R.id.fl_forum_my_palyed_cnt)
    TextView playedCntTextView;
    @InjectView(R.id.fl_forum_my_played_gridview)
    MyGridView playedGridView;
    @InjectView(R.id.fl_forum_blank)
    protected RelativeLayout blankLayout;
    @InjectView(R.id.fl_forum_blank_iv)
    protected ImageView blankIv;
    @InjectView(R.id.fl_forum_blank_tv)
    protected TextView blankTv;
    @InjectView(R.id.user_integral)
    TextView aIntegral;
    @InjectView(R.id.user_level_layout)
    RelativeLayout levelLayout;
    @InjectView(R.id.honor_layout)
    LinearLayout honorLayout;

    /**
     * Cleared when a profile response arrives and set back to true by initGames when that profile
     * is null.
     */
    boolean isFirstRequest = true;
    /**
     * Profile from the latest user-info response. loadHeader, loadData and getUserInfo all read
     * it.
     */
    UserInfo mUserInfo;

    /**
     * Games for the upper (playing) grid and the lower (played) grid. They start empty so loadData
     * can call isEmpty before any response, and a successful games response replaces them.
     */
    ArrayList<UserGameInfo> mUpUserGameInfos = new ArrayList<UserGameInfo>();
    ArrayList<UserGameInfo> mDownUserGameInfos = new ArrayList<UserGameInfo>();
    /**
     * Created lazily by loadAdapter, one per grid.
     */
    UserInfoGameAdapter mUpUserInfoGameAdapter;
    UserInfoGameAdapter mDownUserInfoGameAdapter;

    UserGameResponse mUserGameResponse;
    /**
     * Infotype from the games response; the value "1" switches the count labels to the we/he/she
     * strings.
     */
    String infoType;

    /**
     * Created by loadHeader once a profile is loaded; used by onClick and onActivityResult.
     */
    ImageSelectTools mImageSelectTools;
    Bitmap mBitmap;
    /**
     * Bytes of the cropped avatar bitmap, handed to requestAttachUpload.
     */
    byte[] attach = null;
    /**
     * Attachment path returned by the upload, copied into the profile update by getUserInfo.
     */
    String userFace = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This HUD is closed by requestUserInfo's error paths or by initGames; the integral and
        // honor requests never touch it.
        showProgressHUD();
        requestUserInfo();
        requestUserIntegral();
        requestUserHonor();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the current user's profile. On success it stores the profile through saveUserInfo,
     * then builds the games section and the header. Errors show a toast and close the HUD.
     */
    private void requestUserInfo() {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

            @Override
            public void onError(ResponseErrorInfo errorInfo) {
                showToastTips(1000, errorInfo.mErrorTips);
                postDismissProgressHUD();
            }

            @Override
            public void onProtocolError(ResponseData responseData) {
                showToastTips(1000, responseData.tips);
                postDismissProgressHUD();
            }

            @Override
            public void onResult(ResponseData aData) {
                if (aData instanceof OtherUserInfoResponse) {
                    final OtherUserInfoResponse response = (OtherUserInfoResponse) aData;
                    // Called before the runnable is posted, so whatever it stores is already in
                    // place when loadHeader reads UserData.getUserInfo for the integral.
                    response.saveUserInfo();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirstRequest)
                                isFirstRequest = false;
                            mUserInfo = response.mUserInfo;
                            // initGames runs before loadHeader so the HUD is closed even when the
                            // profile is null and loadHeader does nothing.
                            initGames();
                            loadHeader();

                        }
                    });
                }
            }

        }, this);
        DataCollection mDataCollection = new DataCollection(this);
        UserInfoRequest request = new UserInfoRequest(mDataCollection);
        // The request is keyed by the uuid stored in UserData.
        request.setUuid(UserData.getUuid(this));
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);
        OtherUserInfoResponse response = new OtherUserInfoResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null mUserInfo closes the HUD. Once a profile arrives the HUD is dismissed and the games
     * list requested.
     */
    private void initGames() {
        if (mUserInfo == null) {
            dismissProgressHUD();
            isFirstRequest = true;
        } else {
            dismissProgressHUD();
            // The stored uuid is passed for both parameters of getUserInfoURL's games variant;
            // getRequestForumGameResponseHandler parses the reply.
            asyncHttpClient.get(this, UrlHandler.getUserGameInfoURL(UserData.getUuid(this), UserData.getUuid(this)), NetHelper.getRequestHeaders(), null, getRequestForumGameResponseHandler());
        }
    }

    private void loadHeader() {
        if (mUserInfo != null) {
            userInfoLayout.setVisibility(View.VISIBLE);
            // The integral comes from stored user data, not from mUserInfo. requestUserIntegral
            // saves a fresh count and then calls loadHeader again, so the header picks up the
            // newer value once it arrives.
            loadIntegral(UserData.getUserInfo(this).getIntegral());
            levelLayout.setBackgroundResource(DisplayUserTitleDetail.getLevelImageResource(mUserInfo.getLevle()));
            ImageLoader.getInstance().displayImage(mUserInfo.getUserFace(), aUserIcon, DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
            aUserName.setText(mUserInfo.getFlnickname());
            aUserLevle.setText(DisplayUserTitleDetail.getString(" ", mUserInfo.getLevle(), " "));

            // Any gender other than "m" gets the woman icon.
            if (mUserInfo.getGender().equals("m"))
                aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_man);
            else
                aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_woman);

            // For example, nowCount 30 and maxCount 100 give the label "30/100"; the bar's value
            // comes from StringUtils.getProgressData on the same pair.
            String cntString = "" + mUserInfo.nowCount + "/" + mUserInfo.maxCount;
            aProgressBar.setProgress(StringUtils.getProgressData(mUserInfo.nowCount, mUserInfo.maxCount));
            aLevelCnt.setText(cntString);
            // Created here, together with the click listener below, so the avatar picker becomes
            // available only after a non-null profile has been shown.
            mImageSelectTools = new ImageSelectTools(this);

            aUserIcon.setOnClickListener(this);

        }

    }

    /**
     * Builds the games callback. A successful body is decoded as UTF-8 JSON with Gson. Only when
     * isSuccess holds do its up list, down list and infotype replace the fields before loadData
     * renders them.
     */
    public ResponseHandlerInterface getRequestForumGameResponseHandler() {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    mUserGameResponse = new Gson().fromJson(new String(response, "utf-8"), UserGameResponse.class);
                    // An unsuccessful response leaves the lists and the view untouched; a parse
                    // exception is only printed.
                    if (mUserGameResponse != null && mUserGameResponse.isSuccess()) {
                        mUpUserGameInfos = mUserGameResponse.getResult().getUp();
                        mDownUserGameInfos = mUserGameResponse.getResult().getDown();
                        infoType = mUserGameResponse.getResult().getInfotype();

                        loadData();
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On HTTP failure the current lists are rendered. They are still empty unless an
                // earlier response filled them, so the blank placeholder appears.
                loadData();
            }

        };
    }

    private void loadData() {
        // With both lists empty only the placeholder shows. Otherwise both sections are shown and
        // the section whose list is empty is hidden. For example, an empty up list with three down
        // games hides just playingLayout.
        if (mUpUserGameInfos.isEmpty() && mDownUserGameInfos.isEmpty()) {
            blankLayout.setVisibility(View.VISIBLE);
            blankIv.setImageResource(R.drawable.fl_forum_other_null);
            blankTv.setText(R.string.blank_other);

        } else {
            blankLayout.setVisibility(View.GONE);
            playingLayout.setVisibility(View.VISIBLE);
            playedLayout.setVisibility(View.VISIBLE);
            if (mUpUserGameInfos.isEmpty() && !mDownUserGameInfos.isEmpty()) {
                playingLayout.setVisibility(View.GONE);
            }
            if (!mUpUserGameInfos.isEmpty() && mDownUserGameInfos.isEmpty()) {
                playedLayout.setVisibility(View.GONE);
            }
            // With infotype "1" the upper count uses the we-playing string, and the lower count
            // picks the he or she string by the profile's gender ("m" gives he). Any other
            // infotype, including null or empty, uses the plain playing and played strings.
            if (!TextUtils.isEmpty(infoType) && infoType.equals("1")) {
                playingCntTextView.setText(String.format(getString(R.string.we_playing_count), mUpUserGameInfos.size()));
                if (mUserInfo.gender.equals("m")) {
                    playedCntTextView.setText(String.format(getString(R.string.he_playing_count), mDownUserGameInfos.size()));
                } else {
                    playedCntTextView.setText(String.format(getString(R.string.she_playing_count), mDownUserGameInfos.size()));
                }
            } else {
                playingCntTextView.setText(String.format(getString(R.string.playing_count), mUpUserGameInfos.size()));
                playedCntTextView.setText(String.format(getString(R.string.played_count), mDownUserGameInfos.size()));
            }

            loadAdapter();
        }
    }

    /**
     * The first call creates an adapter for each grid over the list held at that moment and
     * attaches it; later calls only notify the existing adapters.
     */
    private void loadAdapter() {
        if (mUpUserInfoGameAdapter == null) {
            mUpUserInfoGameAdapter = new UserInfoGameAdapter(UserInfoAct.this, mUpUserGameInfos);
            playingGridView.setAdapter(mUpUserInfoGameAdapter);
        } else {
            mUpUserInfoGameAdapter.notifyDataSetChanged();
        }

        if (mDownUserInfoGameAdapter == null) {
            mDownUserInfoGameAdapter = new UserInfoGameAdapter(UserInfoAct.this, mDownUserGameInfos);
            playedGridView.setAdapter(mDownUserInfoGameAdapter);
        } else {
            mDownUserInfoGameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the label when the value is null, empty or exactly "0", so "0" hides it and "15" shows
     * it through the user_integral format string. The check on aIntegral skips all of this if that
     * view is absent.
     */
    private void loadIntegral(String integral) {
        if (aIntegral != null) {
            if (TextUtils.isEmpty(integral) || integral.equals("0")) {
                aIntegral.setVisibility(View.GONE);
            } else {
                aIntegral.setVisibility(View.VISIBLE);
                aIntegral.setText(String.format(getString(R.string.user_integral), integral));
            }
        }
    }

    /**
     * Fetches the integral count. On success it updates App.mUserInfo when present and saves the
     * count through UserData before posting, so the loadHeader that follows reads the new value.
     * Protocol and network errors are ignored and the label stays as it was.
     */
    private void requestUserIntegral() {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(final ResponseData aData) {
                if (aData instanceof UserIntegralResponse) {
                    final UserIntegralResponse aUserIntegralResponse = (UserIntegralResponse) aData;
                    if (App.mUserInfo != null) {
                        App.mUserInfo.setIntegral(aUserIntegralResponse.integralCount);
                    }
                    UserData.saveIntegralCnt(UserInfoAct.this, aUserIntegralResponse.integralCount);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadIntegral(aUserIntegralResponse.integralCount);
                            loadHeader();
                        }
                    });
                }
            }

            @Override
            public void onProtocolError(ResponseData responseData) {

            }

            @Override
            public void onError(ResponseErrorInfo errorInfo) {

            }
        }, this);
        DataCollection mDataCollection = new DataCollection(this);
        UserIntegralRequest request = new UserIntegralRequest(mDataCollection);
        request.uuid = UserData.getUuid(this);
        request.source = "feiliuyxsq";
        request.setmUrl(UrlHandler.USER_INTEGRAL_URL);
        mDataEngine.setmRequest(request);
        UserIntegralResponse response = new UserIntegralResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the honors for the stored uuid, which is set on both the request and the response.
     * Only a successful result changes the view, via loadHonor on mHandler; errors are ignored.
     */
    private void requestUserHonor() {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aData) {
                if (aData instanceof UserHonorsResponse) {
                    final UserHonorsResponse aUserHonorsResponse = (UserHonorsResponse) aData;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadHonor(aUserHonorsResponse.mUserHonors);
                        }
                    });
                }

            }

            @Override
            public void onProtocolError(ResponseData responseData) {

            }

            @Override
            public void onError(ResponseErrorInfo errorInfo) {

            }
        }, this);
        DataCollection mDataCollection = new DataCollection(this);
        UserHonorsRequest request = new UserHonorsRequest(mDataCollection);
        request.uuid = UserData.getUuid(this);
        request.platid = "120";
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);

        UserHonorsResponse response = new UserHonorsResponse(mDataCollection);
        // The response object carries the uuid too, alongside the request.
        response.uuid = UserData.getUuid(this);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list leaves the honor row untouched. Otherwise the old icons are removed first, so
     * a repeated response adds no duplicates, and one 16dp square icon per honor is added in list
     * order.
     */
    private void loadHonor(ArrayList<UserHonor> mUserHonors) {
        if (!mUserHonors.isEmpty()) {
            honorLayout.removeAllViews();
            honorLayout.setVisibility(View.VISIBLE);
            for (final UserHonor aHonor : mUserHonors) {
                ImageView honorIconImageView = new ImageView(this);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(AppUtil.dip2px(this, 16),
                        AppUtil.dip2px(this, 16));
                // The 12 left margin is in raw pixels, unlike the dp size converted above.
                lParams.setMargins(12, 0, 0, 0);
                lParams.gravity = Gravity.CENTER_VERTICAL;
                honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                honorIconImageView.setLayoutParams(lParams);
                ImageLoader.getInstance().displayImage(aHonor.honoricon, honorIconImageView,
                        DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));
                // aHonor is final, so each icon's listener opens the dialog for its own honor.
                honorIconImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showHonorDialog(aHonor);
                    }
                });
                honorLayout.addView(honorIconImageView);
            }
        }
    }

    /**
     * Builds the honor dialog with a close button that dismisses it. Any exception while building
     * or showing it is swallowed, leaving the screen unchanged.
     */
    private void showHonorDialog(final UserHonor aUserHonor) {
        try {
            final UserHonorBuilder aBuilder = new UserHonorBuilder(this);
            aBuilder.initData(aUserHonor);
            aBuilder.setTitle(getString(R.string.my_honor_title));
            aBuilder.setCloseButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aBuilder.dismiss();
                }
            });
            aBuilder.show();
        } catch (Exception e) {
        }
    }

    /**
     * The three template hooks below are left empty; all loading starts from onCreate.
     */
    @Override
    protected void setupView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the avatar is handled. Its listener exists only after loadHeader, which also
        // creates mImageSelectTools, so the tools are set when this runs.
        switch (v.getId()) {
            case R.id.user_icon:
                mImageSelectTools.showImageSelectDialog(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery cases both lead to doCropPictures, whose result returns under the
        // crop code handled last; other request codes are ignored.
        switch (requestCode) {
            // photo taken with the camera
            case 10001:
                // Crops the file that ImageSelectTools reports as the camera target.
                File takePicFile = mImageSelectTools.getCameraFile();
                mImageSelectTools.doCropPictures(this, Uri.fromFile(takePicFile));
                break;
            // image picked from the gallery
            case 10002:
                if (resultCode == Activity.RESULT_OK) {
                    mImageSelectTools.doCropPictures(this, data.getData());
                }
                break;
            // cropped image returned
            case 10003:
                if (data != null) {
                    doImageDataAction(data);
                }
                break;
        }
    }

    /**
     * Reads the cropped bitmap from the "data" extra, copies it to a mutable ARGB_8888 bitmap and
     * converts it to bytes. The upload starts only when bytes come back.
     */
    private void doImageDataAction(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            mBitmap = bundle.getParcelable("data");
            attach = BitmapUtils.bitmapToByte(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
            if (attach != null) {
                // This HUD is dismissed when the profile update succeeds or either request fails.
                showProgressHUD(this, getString(R.string.update_photo_loading), false);
                requestAttachUpload(this, attach);
            }
        }
    }

    /**
     * Uploads the bytes as an attachment of type "2". On success the returned attachLocal path
     * goes into userFace and a profile update is chained, and that update closes the HUD. Failures
     * close the HUD and show the tips.
     */
    public void requestAttachUpload(final Context context, byte[] attach) {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

            @Override
            public void onResult(ResponseData aData) {
                if (aData instanceof AttachUploadResponse) {
                    AttachUploadResponse response = (AttachUploadResponse) aData;
                    userFace = response.attachLocal;
                    // userFace is assigned just above because getUserInfo copies it into the
                    // update.
                    requestMemberModify(context, getUserInfo());
                    showToastTips(169, response.tips);
                }
            }

            @Override
            public void onProtocolError(ResponseData aData) {
                postDismissProgressHUD();
                showToastTips(170, aData.tips);
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
                postDismissProgressHUD();
                showToastTips(170, aErrorInfo.mErrorTips);
            }

        }, context);
        DataCollection mDataCollection = new DataCollection(context);
        AttachUploadRequest request = new AttachUploadRequest(mDataCollection);
        request.mAttach = attach;
        request.type = "2";
        request.setmUrl("http://uc.upload-host.example/uc/attach");
        mDataEngine.setmRequest(request);
        AttachUploadResponse response = new AttachUploadResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the update payload: the stored uuid, the newly uploaded face, and the nickname and
     * gender copied from the loaded profile so they are sent unchanged.
     */
    private UserInfo getUserInfo() {
        UserInfo aUserInfo = new UserInfo();
        aUserInfo.mUUid = UserData.getUuid(this);
        aUserInfo.userFace = userFace;
        aUserInfo.flnickname = mUserInfo.flnickname;
        aUserInfo.gender = mUserInfo.gender;
        return aUserInfo;
    }

    /**
     * Network callbacks use this to dismiss the HUD from mHandler's queue instead of inside the
     * callback.
     */
    private void postDismissProgressHUD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressHUD();
            }
        });
    }

    /**
     * The mUserInfo parameter hides the field of the same name; the request carries the parameter.
     * On success the HUD closes, App.mUserInfo is reloaded from UserData, and the avatar is
     * redrawn from the face stored there, followed by the response tips.
     */
    public void requestMemberModify(final Context context, UserInfo mUserInfo) {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(final ResponseData aData) {
                if (aData instanceof MemberModifyInfoResponse) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressHUD();
                            App.mUserInfo = UserData.getUserInfo(UserInfoAct.this);
                            ImageLoader.getInstance().displayImage(App.mUserInfo.getUserFace(), aUserIcon, DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
                            AppToast.getToast().show(aData.tips);
                        }
                    });
                }
            }

            @Override
            public void onProtocolError(ResponseData aData) {
                postDismissProgressHUD();
                showToastTips(172, aData.tips);
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
                postDismissProgressHUD();
                showToastTips(172, aErrorInfo.mErrorTips);
            }

        }, context);
        DataCollection mDataCollection = new DataCollection(context);
        MemberModifyInfoRequest request = new MemberModifyInfoRequest(mDataCollection);
        // This is the parameter built by getUserInfo, not the loaded profile field.
        request.mUserInfo = mUserInfo;
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);
        MemberModifyInfoResponse response = new MemberModifyInfoResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
