/*
 * Shows the details of one server opening. It reads an id from the launching intent, fetches the
 * record for that id from the network and fills an inflated stub layout once the answer arrives.
 * setupView inflates the stub and binds its views with both buttons hidden. initData sets the
 * title, reads the id and sends the request. onResult stores the record in mDatas and posts
 * message 1001, so loadData runs from parserMessage; it reveals the buttons and picks the grab
 * button's label from the record's type. A type "2" click opens a grab dialog, and its outcome
 * returns through onSuccess or onFail.
 */
package com.rallara.game.gift.kaifu;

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
import com.rallara.menu.box.BoxListActivity;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.ServerDetailInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.kaifu.ServerDetailRequest;
import com.rallara.protocal.parse.flgame.kaifu.ServerDetailResponse;
import com.rallara.util.ConstUtil;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.ui.activity.BaseActivity;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

/**
 * 开服列表详情
 */
public class KaiFuDetailActivity extends BaseActivity implements OnGrabResultListener {

    /**
     * Null until the first detail response arrives. loadData and both click cases read it, which
     * is why the buttons stay hidden until loadData runs.
     */
    private ServerDetailInfo mDatas;

    // Common
    private ImageView mIconView; // 图片地址
    private TextView  mNameView; // 游戏名称
    private TextView  mServerView; // 游戏服
    private TextView  mTimeView; // 开放时间

    // 抢号
    private Button mActionBtn;
    /**
     * Copied from the response in loadData. The values "1", "2" and "3" choose the grab button's
     * label or visibility and what a click on it does.
     */
    private String mType;
    /**
     * Holds the most recent dialog, because showFail and showResultSuccess each replace it. The
     * dialog listeners dismiss whatever this field references at the time of the click.
     */
    private AlertBuilder aBuilder;

    // game
    private TextView mDetailBtn; // 游戏详情
    private TextView mKaifuContent; // 开服内容
    private ViewStub mViewStub;
    /**
     * Comes from the URI host or from an intent extra. It is sent as the request id and passed on
     * to the box list screen.
     */
    private String   mId;
    private View     mStubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_kaifu_detail_layout);
        init();
    }

    @Override
    protected void setupView() {
        initTitleView();
        mViewStub = (ViewStub) findViewById(R.id.game_kaifu_content_stub);
        initStubUI();
    }

    protected int    mSize = 2;
    protected Animation animation = null;

    private void initStubUI() {
        // ViewStub.inflate works once, since the stub removes itself from its parent, so this
        // method must run only once per activity.
        mStubView = mViewStub.inflate();
        mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
        mNameView = (TextView) mStubView.findViewById(R.id.qhq_action_kaifu_name);
        mServerView = (TextView) mStubView.findViewById(R.id.qhq_action_kaifu_server);
        mTimeView = (TextView) mStubView.findViewById(R.id.qhq_action_kaifu_time);
        
        mDetailBtn = (TextView) mStubView.findViewById(R.id.game_kaifu_common_btn);
        mDetailBtn.setOnClickListener(this);
        // Stays hidden until loadData shows it, so mDatas is set before it can be clicked.
        ViewUtil.setViewState(mDetailBtn, View.GONE);
        mKaifuContent = (TextView) mStubView.findViewById(R.id.game_kaifu_content);
        //textview 设置文本可点击的相关
        mKaifuContent.setMovementMethod(LinkMovementMethod.getInstance());
        
        mActionBtn = (Button) mStubView.findViewById(R.id.qhq_action_kaifu_grab_btn);
        mActionBtn.setOnClickListener(this);
        ViewUtil.setViewState(mActionBtn, View.GONE);
    }

    @Override
    protected void initData() {
        title_content.setText("开服详情");
        setTitleRightGone();
        // The id must be read first, because requestServerDetial copies mId into the request.
        getIntentData();
        requestServerDetial();
    }

    /**
     * 获取传过来的值
     */
    private void getIntentData() {
        Intent aIntent = getIntent();
        String action = aIntent.getAction();
        // For a view intent the id is the URI host. For example, a data URI whose host is 12345
        // gives mId "12345".
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri aUri = aIntent.getData();
            mId = aUri.getHost();
            
        } else { 
            // Otherwise the id comes from the extra, and mId is null if the extra is absent.
            mId = aIntent.getStringExtra("com.rallara.gamecenter.game.itemid");
        }

    }
    
    @Override
    protected void reloadData() {
        // Sends the same request again, using the mId that was already stored.
        requestServerDetial();
    }
    
    /**
     * 请求开服详情
     */
    private void requestServerDetial() {
        // A new engine is built for every request. This activity is passed as both constructor
        // arguments, and the result is handled in onResult and onError.
        final NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        ServerDetailRequest request = new ServerDetailRequest(mDataCollection);
        request.id = mId;
        request.setmUrl(UrlDef.getQhqUrl());
        mDataEngine.setmRequest(request);
        ServerDetailResponse response = new ServerDetailResponse(mDataCollection);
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
        // Only a detail response is used here; other responses reach only the super call.
        if (aData instanceof ServerDetailResponse) {
            ServerDetailResponse aResponseData = (ServerDetailResponse) aData;
            mDatas = aResponseData.serverDetailInfo;
            // Loading is deferred to parserMessage through the handler instead of running inside
            // this callback.
            mHandler.sendEmptyMessage(1001);
        }
    }
    
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Message -1 is posted only on the first request, and only for the detail action. Other
        // failures are left to the super call.
        if (isFirstRequest && "qianghao3/gameserverinfo".equals(aErrorInfo.mAction)) {
            mHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        ViewUtil.setViewState(mDetailBtn, View.VISIBLE);
        ViewUtil.setViewState(mActionBtn, View.VISIBLE);
        mType  = mDatas.type;
        // An empty qid hides the grab button whatever the type. Type "3" hides it too, and any
        // other type leaves it visible with its current text.
        if (!mDatas.qid.equals("")) {
            if (mType.equals("1")) {      //预约
                mActionBtn.setText(R.string.game_book_btn_text_book_ok);
            } else if (mType.equals("2")) {   //开服
                mActionBtn.setText("猛击抢号");
            } else if(mType.equals("3")) {
                mActionBtn.setVisibility(View.GONE);
            }
        } else {
            mActionBtn.setVisibility(View.GONE);
        }
        // The icon path is turned into a full URL by ConstUtil.getImageUrl and loaded
        // asynchronously.
        mAsyncImageLoader.setViewImage(this, mIconView, ConstUtil.getImageUrl(mDatas.icon));
        // These fields are rendered as HTML, so markup in the response shows as styled text.
        mNameView.setText(Html.fromHtml(mDatas.gameName));
        mServerView.setText(Html.fromHtml(mDatas.serverInfo));
        mTimeView.setText(Html.fromHtml(mDatas.startTime));
        mKaifuContent.setText(Html.fromHtml(mDatas.description));
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_kaifu_common_btn:
                // Opens the game detail screen for the record's itemId, with an empty second
                // argument.
                IntentUtil.forwardGameDetailActivity(this, mDatas.itemId, "");
                break;
            case R.id.qhq_action_kaifu_grab_btn:
                // Only type "2" acts on a click; types "1" and "3" do nothing here.
                if (mType.equals("1")) {          //预约
                    
                } else if (mType.equals("2")) {   //开服
                    showQianghaoAlert(false);
                } else if(mType.equals("3")) { //验证
                    
                }
                break;
            default:
                break;
        }
    }
    
    
    /**
     * 显示猛击抢号弹出框
     * 
     * @param isYao 是否摇一摇抢号
     */
    private void showQianghaoAlert(boolean isYao) {
        // Passing false tells the dialog this is not a shake grab. This activity is the listener
        // that receives the result.
        new GrabAlertView(this, this, mDatas.qid, isYao).show();
    }

    @Override
    public void process(DownTaskInfo taskInfo) {

    }

    /**
     * 抢号/预约 成功结果
     * 
     * @param code
     * @param tips
     */
    @Override
    public void onSuccess(final int code, String tips) {
        // Code 0 means success. The grab button is hidden so the same number cannot be grabbed
        // again.
        if (code == 0) {
            mActionBtn.setVisibility(View.GONE);
            showResultSuccess(tips);
        } else {
            // Any nonzero code is shown as a failure with the server's tips.
            showFail(tips);
        }
    }
    
    @Override
    public void onFail(String tips) {
        showFail(tips);
    }

    /**
     * 失败提示框
     * 
     * @param tips
     */
    private void showFail(String tips) {
        // A single close button, which only dismisses the dialog.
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

    /**
     * 抢号/预约成功
     * 
     * @param tips
     */
    private void showResultSuccess(String tips) {
        aBuilder = new AlertBuilder(this);
        aBuilder.setTitle("温馨提示").setMessage(tips);
        // The OK button opens the box list screen, passing mId under the mid extra key.
        aBuilder.setOkButtonText("存号箱");
        aBuilder.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转存号箱
                try {
                    Intent aIntent = new Intent(KaiFuDetailActivity.this, BoxListActivity.class);
                    aIntent.putExtra("com.rallara.gamecenter.game.mid", mId);
                    startActivity(aIntent);
                } catch (Exception e) {
                    // If starting the activity throws, the exception is printed and the dialog is
                    // still dismissed.
                    e.printStackTrace();
                }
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
}
