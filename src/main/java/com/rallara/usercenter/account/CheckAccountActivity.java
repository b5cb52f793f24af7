/*
 * Lets the user request a check code for a phone number or email and then submit that code, either
 * to bind a new account or to confirm the one already bound. setupView binds the views and text
 * watchers, initData reads the mode flag, and loadData fills the texts for that mode. Button
 * clicks build a MemberRequest and pass it to AccountPrompt with this activity as the callback.
 * onResult turns each response into a handler message, and parserMessage does the matching UI
 * work. After a code is sent, a background thread counts mCountDown down to zero while both send
 * buttons stay disabled.
 */
package com.rallara.usercenter.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.prompt.AccountPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeResponse;
import com.rallara.protocal.parse.ucenter.account.VerifyCheckCodeResponse;
import com.library.app.App;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;

/**
 * Screen for sending a check code to an account and verifying it, used either to bind a new
 * account or to confirm the one already bound. Which mode applies comes from the
 * "com.rallara.game.check_account" intent extra.
 */
public class CheckAccountActivity extends BaseActivity {
    
    private EditText mUserName;
    private EditText mOauthCode;
    private ImageView mUserNameClear;
    private ImageView mOauthCodeClear;
    private TextView mGuideText;
    private Button mBtnCodeAgain;
    private Button mBtnCode;
    
    /**
     * True in binding mode; read once from the intent extra in initData and used only by loadData.
     */
    private boolean bingding;
    /**
     * Seconds left before another code may be requested; decremented by the countdown thread and
     * set back to 60 by message 1012.
     */
    private int mCountDown = 60;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_oauth_layout);
        init();
    }
    
    @Override
    protected void setupView() {
        initTitleView();
        mGuideText = (TextView) findViewById(R.id.game_check_account_title);
        mUserName = (EditText) findViewById(R.id.game_check_username);
        mOauthCode = (EditText) findViewById(R.id.game_check_oauch_code);
        mBtnCodeAgain = (Button) findViewById(R.id.game_get_oauth_again_btn);
        mBtnCode = (Button) findViewById(R.id.game_oauch_get_oauth_code_btn);
        mUserNameClear = (ImageView) findViewById(R.id.game_check_username_clear);
        mOauthCodeClear = (ImageView) findViewById(R.id.game_check_oauch_code_clear);
        
        mUserName.addTextChangedListener(userNameWatcher);
        mOauthCode.addTextChangedListener(oauthCodeWatcher);
    }

    @Override
    protected void initData() {
        setTitleRightGone();
        // A missing extra defaults to false, which selects confirmation mode with the bound
        // account filled in.
        bingding = getIntent().getBooleanExtra("com.rallara.game.check_account", false);
        loadData();
        mHandler.sendEmptyMessage(1005);
    }

    private void loadData() {
        if(bingding) {
            title_content.setText(getString(R.string.game_account_bingding_title));
            mGuideText.setText(R.string.game_username_binding_text);
            mUserName.setHint(R.string.game_username_binding_hint_text);
        } else {
            title_content.setText(getString(R.string.game_account_oauth_title));
            mGuideText.setText(R.string.game_username_oauth_text);
            mUserName.setHint(R.string.game_username_oauth_hint_text);
            mUserName.setText(UserData.getAccountBound(this));
            // In confirmation mode the stored bound account is shown and the key listener is
            // removed so it can't be typed over, so the code can only go to the account already
            // bound.
            mUserName.setKeyListener(null);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // The resend button and the first send button both issue the same send request.
        case R.id.game_get_oauth_again_btn:
            requesSendtCheckCode();
            break;
        case R.id.game_oauch_get_oauth_code_btn:
            requesSendtCheckCode();
            break;
        case R.id.game_check_username_clear:
            mUserName.setText("");
             break;
        case R.id.game_check_account_ok_btn:
            requestVerifyCheckCode();
            break;
        case R.id.game_check_oauch_code_clear:
            mOauthCode.setText("");
            break;
        default:
            break;
        }
    }
    
    /**
     * An empty account field shows a tip, and a value rejected by
     * AccountPrompt.isMatchPhoneAndEmail does nothing at all. Only a matching phone or email posts
     * 1004 and then sends the request.
     */
    private void requesSendtCheckCode() {     
        if(TextUtils.isEmpty(getAccountBound())) {
            showToastTips(getString(R.string.game_login_username_null_text));
        } else if(AccountPrompt.isMatchPhoneAndEmail(getAccountBound())){
            mHandler.sendEmptyMessage(1004);
            AccountPrompt.requesSendtCheckCode(this, this, getCheckCodeRequest());
         }
    }
    
    
    /**
     * An empty code shows a tip; otherwise 1004 is posted before the request, the same order used
     * when sending.
     */
    private void requestVerifyCheckCode() {
        if(TextUtils.isEmpty(getOauthCode())) {
            showToastTips(getString(R.string.game_login_oauth_code_null_text));
        } else {
            mHandler.sendEmptyMessage(1004);
            AccountPrompt.requestVerifyCheckCode(this, this, getVerifyRequest());
        }
        
    }
    
    private String getAccountBound() {
        return mUserName.getText().toString().trim();
    }
    
    /**
     * username comes from the logged-in App.member, popenType is derived from the entered account,
     * and checkType from the stored account type, so the request depends on state kept outside
     * this screen.
     */
    private MemberRequest getCheckCodeRequest() {
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.username = App.member.username;
        memberRequest.popenType = AccountPrompt.getPopenType(getAccountBound());
        memberRequest.checkType = AccountPrompt.getCheckType(UserData.getPropertiesInfo(this).accountType);
        memberRequest.accountBound = getAccountBound();
        return memberRequest;
    }
    
    /**
     * Verification carries only the entered account and the trimmed code.
     */
    private MemberRequest getVerifyRequest() {
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.accountBound = getAccountBound();
        memberRequest.checkcode = getOauthCode();
        return memberRequest;
    }
    
    private String getOauthCode() {
        return mOauthCode.getText().toString().trim();
    }
    
    /**
     * Shows the clear icon only while the field holds text; for example, deleting the last
     * character hides it.
     */
    TextWatcher userNameWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mUserNameClear.setVisibility(View.VISIBLE);
             } else {
                 mUserNameClear.setVisibility(View.GONE);
             }
           
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };
    
    TextWatcher oauthCodeWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mOauthCodeClear.setVisibility(View.VISIBLE);
             } else {
                 mOauthCodeClear.setVisibility(View.GONE);
             }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    }; 
    
    @Override
    protected void reloadData() {
        
    }

    /**
     * Each known response type becomes a handler message so the UI work runs in parserMessage;
     * other types are left to the superclass.
     */
    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if(aData instanceof SendCheckCodeResponse) {
            mHandler.sendEmptyMessage(1006);
        } else if(aData instanceof VerifyCheckCodeResponse) {
            VerifyCheckCodeResponse verifyCheckCodeResponse = (VerifyCheckCodeResponse)aData;
            // The returned properties are saved before message 1007 finishes the activity.
            verifyCheckCodeResponse.savePropertiesInfo();
            mHandler.sendEmptyMessage(1007);
        }
    }
    
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case 1006:
            // Both buttons are disabled and the countdown starts before the success tip is shown.
            setOauthAgainBtn();
            mHandler.sendEmptyMessage(1005);
            showToastTips(getString(R.string.game_regist_send_check_code_sucess_text));
            break;
        case 1007:
            mHandler.sendEmptyMessage(1005);
            finish();
            break;
        // Posted once per tick by countDown, showing the remaining seconds, for example 59 after
        // the first second.
        case 1011:
            mBtnCodeAgain.setText(getString(R.string.game_get_oauth_code_again_text_end, String.valueOf(mCountDown)));
            break;
        case 1012:
            // Posted when the countdown reaches zero; restoring 60 here lets the next send start a
            // full countdown.
            mCountDown = 60;
            mBtnCode.setEnabled(true);
            mBtnCodeAgain.setEnabled(true);
            mBtnCodeAgain.setText(getString(R.string.game_get_oauth_code_again_text));
            break;
        default:
            break;
        }

    }
    
    /**
     * countDown runs on a new thread so its one-second sleeps don't block the UI thread. Only
     * message 1012 enables the buttons again.
     */
    private void setOauthAgainBtn() {
        mBtnCode.setEnabled(false);
        mBtnCodeAgain.setEnabled(false);
        
        Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                countDown();
            }
        });
        thread.start();
        
    }
    
    public void countDown() {
        // Starting from 60, the loop sleeps and decrements 60 times, posting 1011 for 59 down to
        // 0, then posts 1012. If a sleep is interrupted, the stack trace is printed and the tick
        // still counts.
        while (mCountDown > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mCountDown--;
            mHandler.sendEmptyMessage(1011);
        }
        mHandler.sendEmptyMessage(1012);
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
        
    }
 
}
