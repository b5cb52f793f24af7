/*
 * Shows a dialog with two frame animations while a grab request for the id qid is sent, then
 * reports the outcome to the listener and closes. The constructor inflates the view and starts two
 * pool tasks: one waits 200 ms and then has mAnimationHandler start both animations, and the other
 * waits 2 s and then sends the request. Success and failure both post to mHandler, which waits 1.5
 * s and then 1 s more before calling onSuccess with the stored code, tips and number info and
 * dismissing the dialog. show() must have run before that final step, because dismiss() uses the
 * dialog that show() creates.
 */
package com.rallara.detail.gift.action;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.action.GrabActionRequest;
import com.rallara.protocal.parse.flgame.action.GrabActionResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;

public class GrabAnimation implements NetDataCallBack {
    public static final String TAG = "GrabAnimation";
    private AlertDialog mAlertDialog;
    private View mView;
    private Context mContext;
    private OnGrabResultListener mOnActionResultListener;  //点击抢之后的网络请求接口,包括数据返回和错误的返回

    private static final int START_RUN = 0;

    private AnimationDrawable mAnimationLoading;

    private AnimationDrawable mAnimationProgress;

    private String qid;

    /**
     * Bound to the Looper of the constructing thread. Success (0x0a) and error (-0x01) take the
     * same path: after 1.5 s comes 0x04, and after 1 s more comes 0x05.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case -0x01:
                        controlResultTask();
                        break;
                    case 0x04:
                        controlResult();
                        break;
                    case 0x05:
                        // Called on failure as well, with mCode -0x05 and the error tips, so the
                        // listener itself tells the two outcomes apart.
                        mOnActionResultListener.onSuccess(mCode, mTips,
                                mNumberInfo);
                        dismiss();
                        break;

                    case 0x0a:
                        controlResultTask();
                        break;
                }
            }
        }

    };
    /**
     * 0 on success and -0x05 on any error, as set by the callbacks below.
     */
    private int mCode;
    private String mTips;
    /**
     * Filled only on success, from the response status.
     */
    private String mNumberInfo;

    /**
     * @param context                   上下文
     * @param aOnActionResultListenerext 网络请求接口
     * @param qid                       请求的aid
     */
    public GrabAnimation(Context context, OnGrabResultListener aOnActionResultListenerext,
                         String qid) {
        mContext = context;
        this.qid = qid;
        mOnActionResultListener = aOnActionResultListenerext;

        setupView();
        // Work begins at construction, before show(), so the animations may start while the dialog
        // is still off screen.
        start();
    }

    private ImageView mProgress;
    private ImageView mLoading;


    /**初始化界面**/
    private void setupView() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.game_grab_animation, null);

        mLoading = (ImageView) mView.findViewById(R.id.game_grab_animation_loading);
        mProgress = (ImageView) mView.findViewById(R.id.game_grab_animation_progress);

        // A missing view leaves its animation null, and the start methods then skip it; a view
        // whose background is not an AnimationDrawable throws ClassCastException here.
        if (mLoading != null) {
            mAnimationLoading = (AnimationDrawable) mLoading.getBackground();
        }
        if (mProgress != null) {
            mAnimationProgress = (AnimationDrawable) mProgress.getBackground();
        }
    }


    /**启动加载动画**/
    public void startmAnimationLoading() {
        if (mAnimationLoading != null) {
            mAnimationLoading.start();
        }
    }


    /**启动进度条动画**/
    public void startmAnimationProgress() {
        if (mAnimationProgress != null) {
            mAnimationProgress.start();
        }
    }

    private void start() {
        runThread();
        // Both tasks run on pool threads: the animations start after about 200 ms and the request
        // is sent after about 2 s.
        ThreadPoolUtil.getInstance().execute(mAnimationRun);
    }


    /**动画延迟执行**/
    private Runnable mAnimationRun = new Runnable() {
        public void run() {
            try {
                Thread.sleep(200);
                mAnimationHandler.sendEmptyMessage(START_RUN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * AnimationDrawable.start() touches views, so the pool thread posts START_RUN here instead of
     * calling it directly.
     */
    private Handler mAnimationHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_RUN:
                    startmAnimationLoading();
                    startmAnimationProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**请求网络**/
    public void runThread() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                requestGrabAction();
            }
        });
    }


    /**
     * This object is the engine's callback, so the reply comes back through onResult, onError or
     * onProtocolError.
     */
    private void requestGrabAction() {
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        GrabActionRequest request = new GrabActionRequest(mDataCollection);
        request.aid = qid;
        request.setmUrl(UrlDef.getSyjhUrl());
        mDataEngine.setmRequest(request);
        GrabActionResponse response = new GrabActionResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void show() {

        try {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();
            mAlertDialog.getWindow().setContentView(mView);
            // Touching outside the dialog does not close it, so it stays up until the result step
            // dismisses it.
            mAlertDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OnGrabResultListener getmOnActionResultListener() {
        return mOnActionResultListener;
    }

    public void setmOnActionResultListener(
            OnGrabResultListener mOnActionResultListener) {
        this.mOnActionResultListener = mOnActionResultListener;
    }

    /**
     * Fails on a null dialog if show() was never called.
     */
    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * Adds no reel step; it only schedules the 1 s pause before the listener is told and the
     * dialog closes.
     */
    private void controlResult() {
        closeTask();
    }

    private void closeTask() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                long aSleepTime = 1000;
                try {
                    Thread.sleep(aSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(0x05);
            }
        });
    }

    /**
     * The 1.5 s wait keeps the animations on screen for a while after the reply before the closing
     * step is queued.
     */
    private void controlResultTask() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                long aSleepTime = 1500;
                try {
                    Thread.sleep(aSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(0x04);
            }
        });
    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof GrabActionResponse) {
            mCode = 0;
            mActionResponseData = (GrabActionResponse) aData;
            Message _msg = new Message();
            _msg.obj = aData.tips;
            mTips = aData.tips;
            mNumberInfo = mActionResponseData.status.numberInfo;
            _msg.what = 0x0a;
            mHandler.sendMessage(_msg);
        }

    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // Any failure, including protocol errors routed from onProtocolError, reaches the listener
        // as -0x05 together with the error tips.
        mCode = -0x05;
        Message _msg = new Message();
        _msg.what = -0x01;
        _msg.obj = aErrorInfo.mErrorTips;
        mTips = aErrorInfo.mErrorTips;
        mHandler.sendMessage(_msg);
    }

    GrabActionResponse mActionResponseData;

    @Override
    public void onProtocolError(ResponseData aData) {
        // Copies the server's code, tips and command into a ResponseErrorInfo so server-side
        // failures follow the same path as transport errors.
        ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
        aErrorInfo.mCode = aData.code;
        aErrorInfo.mErrorTips = aData.tips;
        aErrorInfo.mAction = aData.command;
        onError(aErrorInfo);
    }
}
