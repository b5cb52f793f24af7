/*
 * Lets a logged-in user change their password by entering the old one and a new one, optionally
 * with a confirmation field. The show-password checkbox switches the new field between plain and
 * masked input and hides or shows the confirmation row, and requestChangePassword's rules follow
 * that checkbox. Valid input becomes a MemberRequest sent through AccountPrompt with this activity
 * as the callback. An AccountResponse in onResult posts message 1001, which shows a success tip
 * and closes the screen. Touch handling shows the tip under whichever new-password field was
 * touched.
 */
package com.rallara.usercenter.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.prompt.AccountPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;

public class EditPassword extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener{
    
    private TextView mUserName;
    private TextView mPasswordTips;
    private EditText mOldPassword;
    private RelativeLayout mOldPasswordlLayout;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private RelativeLayout mPasswordConfirmLayout;
    private CheckBox mCheckBox;
    private Button mOkBtn;
    private ImageView mOldPasswordClear;
    private ImageView mPasswordClear;
    private TextView mPasswordNewTips;
    private TextView mPasswordConfirmTips;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_edit_password_layout);
        init();
    }
    
    @Override
    protected void setupView() {
        initTitleView();
        mOkBtn = (Button) findViewById(R.id.game_ok_btn);
        mOkBtn.setText(R.string.game_ok_btn_text);
        mUserName = (TextView) findViewById(R.id.game_regist_username);
        // The shared layout's username row and title tip are hidden, and its old-password row is
        // made visible, for this screen.
        mUserName.setVisibility(View.GONE);
        mPasswordTips = (TextView) findViewById(R.id.game_password_title_tips);
        mPasswordTips.setVisibility(View.GONE);
        mOldPassword = (EditText) findViewById(R.id.game_old_password);
        mOldPasswordlLayout = (RelativeLayout) findViewById(R.id.game_old_password_lay);
        mOldPasswordlLayout.setVisibility(View.VISIBLE);
        
        mPassword = (EditText) findViewById(R.id.game_regist_password);
        mPasswordConfirm = (EditText) findViewById(R.id.game_regist_password_confirm);
        mPasswordConfirmLayout = (RelativeLayout) findViewById(R.id.game_regist_password_confirm_lay);
        mCheckBox = (CheckBox) findViewById(R.id.game_show_password);
        mCheckBox.setOnCheckedChangeListener(this);
        
        mOldPasswordClear = (ImageView) findViewById(R.id.game_old_password_clear);
        mPasswordClear = (ImageView) findViewById(R.id.game_regist_password_clear);
        
        mOldPassword.addTextChangedListener(oldPasswordWatcher);
        mPassword.addTextChangedListener(passwordWatcher);
        // The clear icons are routed through onClick, which empties the matching field.
        mOldPasswordClear.setOnClickListener(this);
        mPasswordClear.setOnClickListener(this);
        mPasswordNewTips = (TextView) findViewById(R.id.game_regist_password_tips);
        mPasswordConfirmTips = (TextView) findViewById(R.id.game_regist_password_confirm_tips);
        
        // All three password fields use onTouch to switch which hint text is visible.
        mPassword.setOnTouchListener(this);
        mPasswordConfirm.setOnTouchListener(this);
        mOldPassword.setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        title_content.setText(getString(R.string.game_edit_password));
        setTitleRightGone();
        mHandler.sendEmptyMessage(1005);
        // Applies the visible-password layout directly without calling setChecked, so mCheckBox,
        // which requestChangePassword reads, keeps whatever checked state the layout gives it.
        checkBoxClick(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.game_old_password_clear:
            mOldPassword.setText("");
            break;
        case R.id.game_regist_password_clear:
            mPassword.setText("");
            break;
        case R.id.game_ok_btn:
            requestChangePassword();
            break;
        default:
            break;
        }
    }
    
    /**
     * Checks run in order, and the first failure shows its tip: old password empty, new password
     * empty, either one shorter than 6 characters after trimming (for example "abc12" fails), a
     * confirmation mismatch, then new equal to old. Only input that passes all of them posts 1004
     * and sends the request.
     */
    private void requestChangePassword() {
        
        if(TextUtils.isEmpty(getOldPassword())) {
            showToastTips(getString(R.string.game_login_password_null_text));
        } else if(TextUtils.isEmpty(getPassword())) {
            showToastTips(getString(R.string.game_login_password_null_text));
        } else if (getOldPassword().length() < 6 || getPassword().length() < 6) {
            showToastTips(getString(R.string.game_login_password_size_text));
        } else if (getConfirmPassword().equals(getPassword()) || mCheckBox.isChecked()) {
            if (getOldPassword().equals(getPassword())) {
                showToastTips(getString(R.string.game_login_password_repeat_text));
            } else {
                mHandler.sendEmptyMessage(1004);
                AccountPrompt.requestChangePassword(this, this, getEditPasswordRequest());
            }
        } else {
            showToastTips(getString(R.string.game_login_password_error_text));
        }
        
    }
    
    private MemberRequest getEditPasswordRequest() {
        // password carries the old value and newpassword the new one; type is fixed to "0" for
        // this change.
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.password = getOldPassword();
        memberRequest.newpassword = getPassword();
        memberRequest.type = "0";
        return memberRequest;
    }
    
    /**
     * All three getters trim, so surrounding spaces don't count toward the length check or the
     * comparisons.
     */
    private String getOldPassword() {
        return mOldPassword.getText().toString().trim();
    }
    
    private String getPassword() {
        return mPassword.getText().toString().trim();
    }
    
    private String getConfirmPassword() {
        return mPasswordConfirm.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkBoxClick(isChecked);
    }

    /**
     * Checked shows the new password as plain text and hides the confirmation row and its tip.
     * Unchecked masks the new password and shows the confirmation row again, leaving its tip
     * hidden until that field is touched.
     */
    private void checkBoxClick(boolean isChecked) {
        if(isChecked){
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mPasswordConfirmLayout.setVisibility(View.GONE);
            mPasswordConfirmTips.setVisibility(View.GONE);
        } else {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPasswordConfirmLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Shows the old-password clear icon only while that field holds text.
     */
    TextWatcher oldPasswordWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mOldPasswordClear.setVisibility(View.VISIBLE);
            } else {
                mOldPasswordClear.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Same rule for the new-password field's clear icon; the confirmation field has no watcher.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mPasswordClear.setVisibility(View.VISIBLE);
            } else {
                mPasswordClear.setVisibility(View.GONE);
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
    public void onResult(ResponseData data) {
        super.onResult(data);
        // Any AccountResponse posts 1001, which shows the success tip and finishes the screen;
        // other response types are left to the superclass.
        if(data instanceof AccountResponse) {
            mHandler.sendEmptyMessage(1001);
        }
    }
    
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case 1001:
            showToastTips(getString(R.string.game_find_password_ok));
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void reloadData() {
    }

    @Override
    public void process(DownTaskInfo taskInfo) {
    }

    /**
     * Shows the tip for the touched new-password or confirmation field and hides the other, while
     * touching the old-password field hides both. Returning false passes the event on to the
     * EditText, so focus and cursor handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.game_regist_password) {
            mPasswordNewTips.setVisibility(View.VISIBLE);
            mPasswordConfirmTips.setVisibility(View.GONE);
        } else if(v.getId() == R.id.game_regist_password_confirm) {
            mPasswordConfirmTips.setVisibility(View.VISIBLE);
            mPasswordNewTips.setVisibility(View.GONE);
        } else {
            mPasswordConfirmTips.setVisibility(View.GONE);
            mPasswordNewTips.setVisibility(View.GONE);
        }
      
        return false;
    }

}
