/*
 * Sends one protocol request over an asynchronous HTTP transaction and turns the outcome into
 * callbacks on a NetDataCallBack. setmRequest must be called before connection, which reads the
 * request's server URL and passes the optional form params and files to the transaction. The
 * transaction reports back through onException or onCompleted. onCompleted checks the HTTP status,
 * then decodes and parses the body with the response object, and calls onResult, onError or
 * onProtocolError. The paths that print raw text and dump request and response bytes run only when
 * isShowLog is true.
 */
package com.cymevel.kit.protocolbase;

import android.content.Context;
import android.util.Log;

import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.net.http.HttpNewTransactionAsynchronous;
import com.cymevel.kit.net.http.IHttpCallback;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * @desc 协议的引擎，实现协议的请求和数据解析相互分离<br/>
 */
public class NetDataNewEngine implements IHttpCallback {
    private RequestData mRequest;//和网络传输相关的请求头
    private ResponseData mResponse;
    private NetDataCallBack mCallBack;
    private Context mContext;
    /**
     * Chooses between raw error text and fixed messages, and turns console printing and the
     * request and response dumps on or off.
     */
    private boolean isShowLog=false;
    public static boolean isRecordLog = false;

    /**
     * Handed to the HTTP transaction unchanged on connect; both stay null when the two-argument
     * constructor is used.
     */
    public Map<String, String> params;
    public Map<String, File> files;
    /**
     * @param aCallBacke 网络回调接口
     * @param aContext 上下文
     */
    public NetDataNewEngine(NetDataCallBack aCallBacke, Context aContext) {
        mCallBack = aCallBacke;
        mContext = aContext;
    }
    public NetDataNewEngine(NetDataCallBack aCallBacke, Context aContext,Map<String, String> params,
                            Map<String, File> files) {
        mCallBack = aCallBacke;
        mContext = aContext;
        this.params=params;
        this.files=files;
    }


    /**
     * @desc 呼叫此函数连线<br/>
     */
    public void connection() throws UnsupportedEncodingException {
        if(isShowLog) {
            // The dump runs on the thread pool, so it does not hold up starting the transaction.
            requestLog();
        }
        // 启动网络通信
        String _url = mRequest.getServerUrl();
        HttpNewTransactionAsynchronous _http = new HttpNewTransactionAsynchronous(mContext, _url,this);
        _http.params=params;
        _http.files=files;
        _http.start();
    }
    private void requestLog(){
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mRequest.getDataBytes()==null) return;
                    Log.v("request", new String(mRequest.getDataBytes(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(mRequest.mAction!=null) {
                    // The file name is the action with slashes turned into underscores, then
                    // "_request_" and the date as yyyy-MM-dd; for example, action "user/info"
                    // gives "user_info_request_" followed by the date.
                    String fileName=mRequest.mAction.replaceAll("/","_");
                    FileUtil.createNewFile(FileUtil.LOG_FILE_PATH, fileName+"_request_"+ DateTimeUtil.getCurrentTime("yyyy-MM-dd"), mRequest.getDataBytes());
                }
            }
        });
    }

    @Override
    public void onException(Exception aErrorExceptoine) {
        if(isShowLog) {
            // Every transport exception maps to error code 9000.
            passToUiError(9000, aErrorExceptoine.toString());//网络直接请求异常
        }else{
            passToUiError(9000, "通信数据异常");//网络直接请求异常
        }
    }

    @Override
    public void onCompleted(int aRespondCode, byte[] aData) {
        {
            String mTips;

            try {
                mTips=new String(aData, "UTF-8");
                //以下语句的作用只为输出打印错误信息
                if(isShowLog) {
                    System.out.println(mTips);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // step 1: 判断网络返回码是否成功
        if (HttpURLConnection.HTTP_OK != aRespondCode) {
            String mErrorTips;
            try {
                mErrorTips=new String(aData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                mErrorTips=e.toString();
            }
            // Error codes add 9000 to the HTTP status, so 503 becomes 9503 and 404 becomes 9404.
            // Non-200 statuses below 400, such as 304, return without any callback.
            if (aRespondCode >= 500) {
                if(isShowLog) {
                    passToUiError(aRespondCode + 9000, mErrorTips);//HTTP 500级以上错误
                }else{
                    passToUiError(aRespondCode + 9000, "服务器繁忙");//HTTP 500级以上错误
                }
            } else if (aRespondCode >= 400) {
                if(isShowLog) {
                    passToUiError(aRespondCode + 9000, mErrorTips);//HTTP 400级别错误
                }else{
                    passToUiError(aRespondCode + 9000, "网络请求出错");//HTTP 400级别错误
                }
            }//至于300、200、100级别暂时忽略

            return;
        }

        // setp 2 :通道解码
        if (mResponse == null) {
            mCallBack.onResult(null);
            return;
        }
        byte[] pdata=null;
        try{
            // Any exception from decode is swallowed, which leaves pdata null so it is reported
            // below as a decode failure.
            pdata = mResponse.decode(aData);
        }catch (Exception e){

        }

        if (null == pdata) {
            if(isShowLog) {
                // Reached only with status 200, so the code here is always 8200.
                passToUiError(aRespondCode + 8000, "decode protocl error");
            }else{
                passToUiError(aRespondCode + 8000, "文件解析失败");
            }
            return;
        }

        mResponse.parse(pdata);
        if(isShowLog) {
            saveProtocol(pdata);
        }
        // A parsed code of 0 means success; any other value goes to onProtocolError along with the
        // parsed response.
        if(((ResponseData)mResponse).code==0) {//备用(用code协议必须返回code字段)
            mCallBack.onResult(mResponse);
        }else{
            mCallBack.onProtocolError(mResponse);
        }
    }

    /**
     * 缓存 协议内容
     * @param pdata 解码后的协议数据
     */
    private void saveProtocol(final byte[] pdata) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v("response", new String(pdata,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(mRequest.mAction!=null) {
                    // Same naming as the request dump but without the "_request_" part.
                    String fileName=mRequest.mAction.replaceAll("/","_");
                    FileUtil.createNewFile(FileUtil.LOG_FILE_PATH, fileName+"_"+ DateTimeUtil.getCurrentTime("yyyy-MM-dd"), pdata);
                }
            }
        });
    }

    /**
     * @desc 直接传到引擎的错误
     * @param aErrorCode 错误码
     * @param aTips 错误提示信息
     */
    private void passToUiError(int aErrorCode, String aTips) {
        ResponseErrorInfo _errorInfo = new ResponseErrorInfo();
        _errorInfo.mCode = aErrorCode;
        _errorInfo.mErrorTips = aTips;
        // Action and URL are read from the request, so it must be set before any error can be
        // reported.
        _errorInfo.mAction = mRequest.mAction;
        _errorInfo.mUrl = mRequest.getServerUrl();

        mCallBack.onError(_errorInfo);
    }

    public RequestData getmRequest() {
        return mRequest;
    }

    public void setmRequest(RequestData mRequest) {
        this.mRequest = mRequest;
    }

    public ResponseData getmResponse() {
        return mResponse;
    }

    public void setmResponse(ResponseData mResponse) {
        this.mResponse = mResponse;
    }
}
