/*
 * Fetches one honor by id through NetDataEngine and shows it in a UserHonorBuilder dialog. The
 * dialog is posted to mHandler, and its title depends on whether the uuid given to the constructor
 * matches UserData's current uuid. Errors and protocol errors are ignored, so nothing is shown
 * when the request fails.
 */
package com.rallara.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.newforum.home.UserHonorBuilder;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;

public class HonorInfoPromt {
    public Context mContext;

    private static HonorInfoPromt instance = null;

    private String flUuid;

    public HonorInfoPromt(Context mContext, String flUuid) {
        super();
        this.mContext = mContext;
        this.flUuid = flUuid;

    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds this object, and posted dialogs run there.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    public void requestHonorInfo(String honorId){
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

            @Override
            public void onError(ResponseErrorInfo errorInfo) {
            }

            @Override
            public void onProtocolError(ResponseData responseData) {
            }

            @Override
            public void onResult(ResponseData aData) {

                // Any result that is not a HonorInfoResponse is ignored.
                if (aData instanceof HonorInfoResponse) {
                    final HonorInfoResponse response=(HonorInfoResponse) aData;
                    // show the dialog on the handler's thread
                    mHandler.post(new Runnable() {

                        public void run() {

                            showHonorDialog(response.userHonor);

                        }
                    });
                    }

            }
        }, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        HonorInfoRequest request = new HonorInfoRequest(mDataCollection);
        request.honorId=honorId;
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);

        HonorInfoResponse response = new HonorInfoResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        }

    private void showHonorDialog(UserHonor aUserHonor){
        // With a null context no dialog is built.
        if(mContext!=null){
            final UserHonorBuilder aBuilder=new UserHonorBuilder(mContext);
            aBuilder.initData(aUserHonor);
            // A blank flUuid, or one that differs from the stored uuid, selects the other-user
            // title.
            if(!TextUtil.isEmpty(flUuid)&&flUuid.equals(UserData.getUuid(mContext))){
                aBuilder.setTitle(mContext.getString(R.string.my_honor_title));
            }else{
                aBuilder.setTitle(mContext.getString(R.string.ta_honor_title));
            }
            aBuilder.setCloseButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    aBuilder.dismiss();
                }
            });
            aBuilder.show();
        }
    }

}
