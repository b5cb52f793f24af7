/*
 * Shows one grab entry, looked up by an id taken either from a view-intent URI or from an intent
 * extra, and lets a logged-in user grab a code for it. initData reads the id before requesting the
 * detail. The response is stored in mDatas and rendered by setData once message 1001 reaches
 * parserMessage. The grab button's text and enabled state follow currentStatus and isGetNumber,
 * and GrabAlertView reports back through onSuccess or onFail. The game's download task is looked
 * up after rendering.
 */
package com.rallara.game.gift.fahao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.gift.action.GrabAlertView;
import com.rallara.game.gift.action.OnGrabResultListener;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.GrabDetailInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.flgame.grab.GrabDetailRequest;
import com.rallara.protocal.parse.flgame.grab.GrabDetailResponse;
import com.rallara.util.ConstUtil;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.download.OnDownListener;
import com.library.ui.activity.BaseActivity;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

public class QianghaoDetailActivity extends BaseActivity implements OnDownListener, OnGrabResultListener {
    private GrabDetailInfo mDatas;
    private String         mId;
    protected int          mSize       = 2;
    protected Animation    animation   = null;
    
    private ViewStub       mViewStub;
    private View           mStubView;
    private TextView       mGameDetailLay;
    private ImageView      mIconView;
    private TextView       mNameView;
    private TextView       mTipsView;
    private Button         mActionBtn;
    private TextView       mContent;
    private TextView       mTitleView;
    
    private AlertBuilder   aBuilder;
    private String         mType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_qianghao_detail_layout);
        init();
    }
    
    @Override
    protected void setupView() {
        initTitleView();
        mViewStub = (ViewStub) findViewById(R.id.game_fanghao_content_stub);
        // A ViewStub can be inflated only once, so this runs once from setupView.
        initStubUI();
    }
    
    private void initStubUI() {
        mStubView = mViewStub.inflate();
        mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
        mNameView = (TextView) mStubView.findViewById(R.id.game_action_qianghao_name);
        mTipsView = (TextView) mStubView.findViewById(R.id.game_qianghao_detail_tips);
        mTitleView = (TextView) mStubView.findViewById(R.id.game_content_title);
        mTitleView.setText("活动说明");
        mContent = (TextView) mStubView.findViewById(R.id.game_qianghao_content);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mActionBtn = (Button) mStubView.findViewById(R.id.game_action_qianghao_grab_btn);
        mActionBtn.setOnClickListener(this);
        // Both buttons stay hidden until setData, so a click can only arrive after mDatas and
        // mType are set.
        ViewUtil.setViewState(mActionBtn, View.GONE);
        mGameDetailLay = (TextView) mStubView.findViewById(R.id.game_kaifu_common_btn);
        mGameDetailLay.setOnClickListener(this);
        ViewUtil.setViewState(mGameDetailLay, View.GONE);
    }
    
    @Override
    protected void initData() {
        title_content.setText("抢号详情");
        setTitleRightGone();
        // The id has to be read first because requestQianghaoDetial sends mId as qid.
        getIntentData();
        requestQianghaoDetial();
    }
    
    private void getIntentData() {
        Intent aIntent = getIntent();
        String action = aIntent.getAction();
        // A view intent carries the id as the URI host; for example, a URI whose host is 123 gives
        // mId "123". Any other launch reads the string extra.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri aUri = aIntent.getData();
            mId = aUri.getHost();
        } else {
            mId = aIntent.getStringExtra("com.rallara.gamecenter.game.mid");
        }
    }
    
    @Override
    protected void reloadData() {
        requestQianghaoDetial();
    }
    
    private void requestQianghaoDetial() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        GrabDetailRequest request = new GrabDetailRequest(mDataCollection);
        request.qid = mId;
        // This uses the same endpoint as the list screen, with this request's qid selecting the
        // entry.
        request.setmUrl(UrlDef.getQhqUrl());
        mDataEngine.setmRequest(request);
        GrabDetailResponse response = new GrabDetailResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof GrabDetailResponse) {
            GrabDetailResponse aResponseData = (GrabDetailResponse) aData;
            mDatas = aResponseData.grabDetailInfo;
            mHandler.sendEmptyMessage(1001);
        }
    }
    
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Only a first-request failure of the info action posts -1.
        if (isFirstRequest && "qianghao3/qianghaoinfo".equals(aErrorInfo.mAction)) {
            mHandler.sendEmptyMessage(-1);
        }
    }
    
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                setData();
                break;
        }
    }
    
    private void setData() {
        mGameDetailLay.setClickable(true);
        ViewUtil.setViewState(mGameDetailLay, View.VISIBLE);
        ViewUtil.setViewState(mActionBtn, View.VISIBLE);
        // mType is kept so that onClick can test the status without rereading mDatas.
        mType = mDatas.currentStatus;
        // With an empty qid the button shows but keeps its layout text. A status other than 1, 2
        // or 3 leaves the text unchanged as well.
        if (!mDatas.qid.equals("")) {
            if (mType.equals("1")) {// 预约
                mActionBtn.setText(R.string.game_book_btn_text_book_ok);
            } else if (mType.equals("2")) {// 开抢
                // "0" means the user has not yet taken a code. Any other value shows the disabled
                // success state.
                if (mDatas.isGetNumber.equals("0")) {
                    mActionBtn.setText("猛击抢号");
                } else {
                    mActionBtn.setEnabled(false);
                    mActionBtn.setText("抢号成功");
                    mActionBtn.setTextColor(getResources().getColor(R.color.color_7f8181));
                }
            } else if (mType.equals("3")) {// 淘号
                mActionBtn.setText("淘号");
            }
        }
        mAsyncImageLoader.setViewImage(this, mIconView, ConstUtil.getImageUrl(mDatas.icon));
        mNameView.setText(Html.fromHtml(mDatas.title));
        mTipsView.setText(Html.fromHtml(mDatas.noticeInfo));
        mContent.setText(Html.fromHtml(mDatas.description));
        // The download lookup runs after rendering, because it needs gameDownDetail from the
        // response.
        setDownData();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_kaifu_common_btn:
                IntentUtil.forwardGameDetailActivity(this, mDatas.itemId, "");
                break;
            case R.id.game_action_qianghao_grab_btn:
                // Login is checked on each click rather than once, so a user who logs in elsewhere
                // and returns can grab.
                if (UserData.isLogged(this)) {
                    //已登录
                    if (mType.equals("2")) {// 开抢
                        if (mDatas.isGetNumber.equals("0")) {
                            // false is passed as isYao, the grab path rather than the booking one.
                            showQianghaoAlert(false);
                        } else {
                            mActionBtn.setEnabled(false);
                            mActionBtn.setText("抢号成功");
                            mActionBtn.setTextColor(getResources().getColor(R.color.color_7f8181));
                        }
                    }
                } else {
                    IntentUtil.forwardToLoginActivity(this);
                }
                break;
        }
    }
    
    private void showQianghaoAlert(boolean isYao) {
        GrabAlertView mAlertView = new GrabAlertView(this, this, mDatas.qid, isYao);
        mAlertView.show();
    }
    
    private void checkDownload() {
    }
    
    private void setDownData() {
        try {
            // Any exception from the lookup, including one caused by a missing gameDownDetail, is
            // caught so rendering is not interrupted.
            mDownTaskInfo = mDownloadService.getTaskInfo(mDatas.gameDownDetail.itemId);
            checkDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void process(DownTaskInfo taskInfo) {
    }
    
    @Override
    public void onDownloading() {
    }
    
    @Override
    public void onFinish() {
        checkDownload();
    }
    
    @Override
    public void onDelete() {
        // The cached task is dropped before the recheck, so checkDownload sees the deleted state.
        this.mDownTaskInfo = null;
        checkDownload();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Before the first response arrives there is nothing to check against, so the recheck
            // waits for data.
            if (mDatas != null) {
                checkDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void showResultSuccess(String tips) {
        aBuilder = new AlertBuilder(this);
        aBuilder.setTitle("温馨提示").setMessage(tips);
        aBuilder.setOkButtonText("存号箱");
        // The OK button opens the user's code box for the current uuid and then closes the dialog.
        aBuilder.setOkButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IntentUtil.forwardToUserCenterTabBoxActivity(QianghaoDetailActivity.this, UserData.getUuid(QianghaoDetailActivity.this));
                aBuilder.dismiss();
            }
        });
        aBuilder.setCancelButtonText("关闭");
        aBuilder.setCancelButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }
    
    private void showFail(String tips) {
        aBuilder = new AlertBuilder(this);
        aBuilder.setTitle("温馨提示").setMessage(tips);
        aBuilder.setCenterButtonText("关闭");
        aBuilder.setCenterButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }
    
    @Override
    public void onSuccess(int code, String tips) {
        if (code == 0) {
            // Marking the code as taken locally keeps later clicks and renders in the success
            // state without fetching again.
            mDatas.isGetNumber = "1";
            mActionBtn.setEnabled(false);
            mActionBtn.setText("抢号成功");
            mActionBtn.setTextColor(getResources().getColor(R.color.color_7f8181));
            showResultSuccess(tips);
        } else {
            // A non-zero code is shown with the server's tips, the same way onFail shows a failed
            // attempt.
            showFail(tips);
        }
    }
    
    @Override
    public void onFail(String tips) {
        showFail(tips);
    }
}
