/*
 * Shows one grab-a-code gift and lets the user either grab its code or activate a code already
 * held. The gift id comes from the launching intent, and the detail request's GrabDetailResponse
 * lands in onResult, which stores it in mDatas and posts message 1001. parserMessage then fills
 * the views through setData. Most click handlers and callbacks check mDatas for null because it
 * stays null until that reply arrives. A grab is reported back through onSuccess or onFail, and
 * download progress for the gift's game is routed to mdownloadView through process.
 */
package com.rallara.detail.gift;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.detail.gift.action.ActionActivityUtils;
import com.rallara.detail.gift.action.GrabAnimation;
import com.rallara.detail.gift.action.OnGrabResultListener;
import com.rallara.gamecenter.R;
import com.rallara.menu.box.BoxListActivityWithTitle;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.flqhq.grab.GrabDetailResponse;
import com.rallara.protocal.parse.flqhq.response.GrabDetailInfo;
import com.rallara.util.ButtonUtils;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.view.ShareView;
import com.rallara.view.download.DetailDownContraler;
import com.library.download.DownUtil;
import com.library.download.OnDownListener;
import com.library.third.weixin.ShareResourceInfo;
import com.library.ui.widget.AlertBuilder;
import com.melvirex.hpns.PushEngine;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 抢号详情
 */
public class QianghaoDetailActivity extends BaseActivity implements OnDownListener, OnGrabResultListener {
    /**
     * 抢号id 礼包id
     */
    private String mId;
    /**
     * 详情信息bean
     */
    private GrabDetailInfo mDatas;
    /**
     * 头像
     */
    private ImageView mIconView;
    /**
     * 名字
     */
    private TextView mNameView;
    /**
     * 号码
     */
    private TextView mNumView;
    /**
     * 描述内容
     */
    private TextView mContent;
    /**
     * 激活 抢号 按钮
     */
    private TextView mActionBtn;
    /**
     * 游戏详情按钮
     */
    private TextView mGameDetailLay;
    /**
     * Bottom bar looked up on the activity's own layout rather than the stub; it holds the share
     * button.
     */
    private RelativeLayout mResourceDownLay;
    /**
     * 通过viewstub添加的view
     */
    private View mStubView;
    /**
     * view stub 用于显示抢号 内容
     */
    private ViewStub mViewStub;
    protected int mSize = 2;
    protected Animation animation = null;
    private RelativeLayout mActionLayout;
    private String mType;
    /**
     * 游戏下载
     */
    public DetailDownContraler mdownloadView;
    /**
     * Set only from an intent extra, so it stays null when the screen is opened by a VIEW intent;
     * it is passed to the download resource, the game detail screen and the box list.
     */
    private String mColumn;
    /**
     * Holds the most recently built dialog; the anonymous button listeners read this field, so
     * they dismiss whichever dialog was built last.
     */
    private AlertBuilder aBuilder;
    /**
     * Assigned at the end of initData and used for analytics events and for opening the box list.
     */
    private Context context;
    private Button shareBtn;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.game_qianghao_detail_layout);
        init();

        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
    }

    @Override
    protected void setupView() {
        initTitleView();
        // A ViewStub can be inflated only once, so initStubUI must run a single time per activity.
        mViewStub = (ViewStub) findViewById(R.id.game_fanghao_content_stub);
        initStubUI();
    }

    /**
     * 初始化stub view
     */
    private void initStubUI() {
        mStubView = mViewStub.inflate();
        mIconView = (ImageView) mStubView.findViewById(R.id.qhq_header_icon);
        mNameView = (TextView) mStubView.findViewById(R.id.game_action_qianghao_name);
        mNumView = (TextView) mStubView.findViewById(R.id.game_qianghao_num);
        mContent = (TextView) mStubView.findViewById(R.id.game_qianghao_content);
        mActionBtn = (TextView) mStubView.findViewById(R.id.game_action_qianghao_grab_btn);

        mActionLayout = (RelativeLayout) mStubView.findViewById(R.id.text_lay);
        mActionLayout.setOnClickListener(this);

        mGameDetailLay = (TextView) mStubView.findViewById(R.id.game_kaifu_common_btn);
        // Found with the activity's findViewById because this bar is outside the stub.
        mResourceDownLay = (RelativeLayout) findViewById(R.id.game_detail_bottom_lay);
        shareBtn = (Button) mResourceDownLay.findViewById(R.id.game_detail_share_bt);
        shareBtn.setOnClickListener(this);
        // Created empty here; it gets a Resource only in setDownLoadResourceData, once the detail
        // has arrived.
        mdownloadView = new DetailDownContraler(this);

    }

    @Override
    protected void initData() {
        title_content.setText("抢号详情");
        title_content.setOnClickListener(this);
        setTitleRightGone();
        // Must run before the request below so that mId is already set.
        getIntentData();
        GamePrompt.requestGiftDetail(this, this, mId);
        PushEngine.doPushAndWakeAction(this, getIntent().getAction());
        context = this;
    }

    private void getIntentData() {
        Intent aIntent = getIntent();
        String action = aIntent.getAction();
        // For a VIEW intent the id is the URI host, for example a URI whose host is "123" yields
        // mId "123", and mColumn is left unset.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri aUri = aIntent.getData();
            mId = aUri.getHost();
        } else {
            mId = aIntent.getStringExtra("com.rallara.gamecenter.game.mid");
            mColumn = aIntent.getStringExtra("com.rallara.gamecenter.game.columnid");
        }
    }

    @Override
    protected void reloadData() {
        // Repeats the same detail request for the unchanged mId.
        GamePrompt.requestGiftDetail(this, this, mId);
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        // Other response types are ignored here; a matching reply replaces mDatas as a whole.
        if (aData instanceof GrabDetailResponse) {
            GrabDetailResponse aResponseData = (GrabDetailResponse) aData;
            mDatas = aResponseData.grabDetailInfo;
            // Posts 1001 so that setData runs from parserMessage instead of directly inside this
            // callback.
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // In this class's parserMessage, what -1 reaches only the default branch, so any handling
        // of it lies in super.parserMessage.
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * 解析
     * 
     * @param msg
     */
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {

        case 1001:
            setData();
            break;

        default:
            break;
        }
    }

    /**
     * 给控件设置数据
     */
    @SuppressWarnings("deprecation")
    private void setData() {
        mGameDetailLay.setClickable(true);
        mType = mDatas.currentStatus;
        // With an empty qid the button keeps its layout text; an isGetNumber of "0" means no code
        // is held yet, and any other value shows the stored number.
        if (!mDatas.qid.equals("")) {
            if (mDatas.isGetNumber.equals("0")) {
                mActionBtn.setText("猛击抢号");

            } else {
                mActionBtn.setText("马上激活");
                mNumView.setVisibility(View.VISIBLE);
                mNumView.setText("号码：" + mDatas.numberInfo);
            }

        }

        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
        imageLoader.displayImage(ConstUtil.getGiftImageUrl(mDatas.icon), mIconView, options);

        // Title and description arrive as HTML markup and are rendered with Html.fromHtml.
        mNameView.setText(Html.fromHtml(mDatas.title));
        mContent.setText(Html.fromHtml(mDatas.description));
        // First point at which the download controller can be given data, since mDatas has only
        // just been set.
        setDownLoadResourceData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download button whenever the screen returns; before the first reply this
        // does nothing because mDatas is null.
        setDownLoadResourceData();
    }

    /**
     * 加载下载按钮
     */
    private void setDownLoadResourceData() {
        if (mDatas != null) {
            if (mDatas.gameDownDetail != null) {
                mdownloadView.setDownloadResourceData(mDownloadService, getResource());
            }
        }
    }

    /**
     * Builds the download Resource from gameDownDetail, adding floderType from the top-level
     * detail, the current column and a fixed sort value of 3051. Callers must ensure
     * gameDownDetail is not null.
     */
    private Resource getResource() {
        Resource resource = new Resource();

        resource.name = mDatas.gameDownDetail.name;
        resource.downloadUrl = mDatas.gameDownDetail.downUrl; // 下载地址
        resource.itemId = mDatas.gameDownDetail.itemId;
        resource.floderType = mDatas.floderType;
        resource.columnId = mColumn;
        resource.sort = 3051;
        resource.packageName = mDatas.gameDownDetail.packageName; // 包名
        resource.size = mDatas.gameDownDetail.size; // 大小
        resource.reservation = mDatas.gameDownDetail.isDownLoad; // 是否是预约游戏
        resource.version = mDatas.gameDownDetail.version;

        return resource;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.game_detail_share_bt:
            // Sharing needs the reply and the gift's download detail.
            if (mDatas == null || mDatas.gameDownDetail == null) {
                break;
            }
            ShareView.show(QianghaoDetailActivity.this, getShareResource(mDatas));
            break;
        case R.id.text_lay:
            // Taps made before the detail arrives are ignored.
            if (mDatas == null) {
                break;
            }
            // "0" leads to the grab path and logs two events, one with the qid and one without.
            // Any other value, including an empty one, falls through to activation.
            if (!TextUtil.isEmpty(mDatas.isGetNumber) && mDatas.isGetNumber.equals("0")) {
                TCAgent.onEvent(context, "抢号", "2023:" + mDatas.qid);
                TCAgent.onEvent(context, "抢号", "2023:");
                showQianghaoAlert();
                break;
            }

            // Copies the number and starts the game if it is installed, otherwise offers a
            // download.
            ActionActivityUtils.active(mDatas.numberInfo, this, mDownloadService, mDatas.gameDownDetail);
            break;
        case R.id.game_kaifu_common_btn:
            // The last five arguments are passed as fixed "0" strings.
            IntentUtil.forwardGameDetailActivity(this, mDatas.itemId, mColumn, mDatas.floderType, "0", "0", "0", "0",
                    "0");
            break;
        default:
            break;
        }
    }

    /**
     * Requires gameDownDetail to be non-null; the share click checks this first. The share URL
     * comes from a string resource formatted with the game's itemId.
     */
    public ShareResourceInfo getShareResource(GrabDetailInfo gameInfo) {
        ShareResourceInfo resInfo = new ShareResourceInfo();
        resInfo.name = gameInfo.gameDownDetail.name; // 应用名称
        resInfo.description = gameInfo.description;
        resInfo.resUrl = getString(R.string.fl_media_share_text, gameInfo.gameDownDetail.itemId);

        return resInfo;
    }

    /**
     * 显示抢号动画
     */
    private void showQianghaoAlert() {
        // Taps that isFastDoubleClick reports as a quick repeat are dropped.
        if (!ButtonUtils.isFastDoubleClick()) {
            // The activity is passed both as context and as result listener, so the grab outcome
            // returns through onSuccess or onFail.
            GrabAnimation aAnimation = new GrabAnimation(this, this, mDatas.qid);
            aAnimation.show();
        }
    }

    /**
     * Left empty; download progress reaches the screen through process instead.
     */
    @Override
    public void onDownloading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDelete() {

    }

    /**
     * 抢号成功提示
     * 
     * @param text
     */
    private void showResultSuccess(String text) {
        // A new builder is created on every call, replacing the one in aBuilder.
        aBuilder = new AlertBuilder(this);
        aBuilder.setTitle("温馨提示").setMessage(text);
        aBuilder.setOkButtonText("存号箱");
        aBuilder.setOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK button opens the box list with the current column and then closes the
                // dialog.
                IntentUtil.forwardToBoxListActivity(context, BoxListActivityWithTitle.class, mColumn);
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

    /**
     * 抢号失败提示
     * 
     * @param text
     */
    private void showFail(String text) {
        aBuilder = new AlertBuilder(this);
        aBuilder.setTitle("温馨提示").setMessage(text);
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
    public void onSuccess(int code, String msg, String num) {
        // A code of 0 updates mDatas locally, so the next tap on the action layout takes the
        // activation path with the new number, matching what setData shows for a held code. Any
        // other code shows msg in the failure dialog.
        if (code == 0) {
            mDatas.isGetNumber = "1";
            mDatas.numberInfo = num;
            mActionBtn.setText("马上激活");
            mNumView.setVisibility(View.VISIBLE);
            mNumView.setText("号码：" + num);
            showResultSuccess(msg);
        } else {
            showFail(msg);
        }
    }

    @Override
    public void onFail(String text) {
        // Shows the same one-button dialog as a non-zero code in onSuccess.
        showFail(text);
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Updates the controller only when DownUtil.isItemIdIsSame matches the status item to this
        // gift's game; statuses for other games are ignored.
        if (taskStatus != null && mDatas != null) {
            if (mDatas.gameDownDetail != null) {
                if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), mDatas.gameDownDetail.itemId)) {
                    Task taskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
                    mdownloadView.update(taskInfo);

                }
            }
        }
    }
}
