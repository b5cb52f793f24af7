/*
 * Registers a new account from an email, user name and password form. The OK button runs
 * requestRegist, which checks the fields locally and then asks the server to check the email. Only
 * when that check returns code 0 does onResult send the registration request built by
 * getMemberRequest. A registration response saves its data and posts 143, which shows a toast,
 * sets result 15 and closes the screen. Separately, focus changes on the name field ask the server
 * about the name, and touch and text listeners toggle hint texts and clear icons.
 */
package com.rallara.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountEmailResponse;
import com.rallara.protocal.parse.ucenter.account.AccountNewRegistResponse;
import com.rallara.protocal.parse.ucenter.account.AccountUserNameResponse;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.InjectView;

/**
 * 游戏中心注册页面
 *
 */

@Deprecated
public class RegistActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnTouchListener{
	@InjectView(R.id.game_account_email) private EditText game_account_email;
	@InjectView(R.id.game_title_text) private TextView tiTextView;
	@InjectView(R.id.game_regist_username) private EditText mUserName;
	@InjectView(R.id.game_regist_password) private EditText mPassword;
	@InjectView(R.id.game_regist_username_clear) private ImageView mUserNameClear;
	@InjectView(R.id.game_regist_password_clear) private ImageView mPasswordClear;
	@InjectView(R.id.game_regist_account_email_clear) private ImageView mEmailClear;
	@InjectView(R.id.game_password_title_tips) private TextView mInputTips;
	@InjectView(R.id.game_regist_password_tips) private TextView mPasswordTips;
	@InjectView(R.id.game_ok_btn) private RelativeLayout regist;
	/**
	 * Set while the email check started by requestRegist is pending; while it is true, the OK
	 * button sends nothing. Every response and error callback clears it.
	 */
	private boolean request=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_regist_layout);
		init();
	}
	@Override
	protected void setupView() {
		initTitleView();
		setTitleRightGone();
		regist.setOnClickListener(this);
		tiTextView.setOnClickListener(this);
		mUserNameClear.setOnClickListener(this);
		mPasswordClear.setOnClickListener(this);
		mEmailClear.setOnClickListener(this);
		mUserName.setOnFocusChangeListener(this);
		mPassword.setOnFocusChangeListener(this);
		mUserName.setOnTouchListener(this);
		mPassword.setOnTouchListener(this);
		game_account_email.setOnTouchListener(this);
		mUserName.addTextChangedListener(userNameWatcher);
		mPassword.addTextChangedListener(passwordWatcher);
		game_account_email.addTextChangedListener(emailWatcher);
		mPassword.setHint(R.string.game_password_set_hint_text);
	}

	@Override
	protected void initData() {
		title_content.setText(getString(R.string.game_regist_btn_text));
		mHandler.sendEmptyMessage(1005);
	}
	@Override
	protected void reloadData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.game_regist_username_clear:
			mUserName.setText("");
			break;
		case R.id.game_regist_password_clear:
			mPassword.setText("");
			break;
		case R.id.game_regist_account_email_clear:
			game_account_email.setText("");
			break;
		case R.id.game_ok_btn:
			requestRegist();
			break;
		case R.id.game_title_text:
			finish();
			break;
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure is shown: empty email, email format,
	 * empty name, name outside 4 to 20 characters, empty password, password under 6 characters.
	 * All values are trimmed first, so a name typed as "  abc  " counts as 3 characters and fails
	 * the length check.
	 */
	private void requestRegist(){
		if(TextUtils.isEmpty(getEmail())){
			showToastTips(getString(R.string.game_login_email_null_text));
		}else if(!isEmail(getEmail())){
			showToastTips(getString(R.string.game_login_email_is_wrong));
		}else if(TextUtils.isEmpty(getUserName())){
			showToastTips(getString(R.string.game_login_username_null_text));
		}else if(getUserName().length()<4||getUserName().length()>20){
			showToastTips(getString(R.string.game_login_username_size_text));
		}else if(TextUtils.isEmpty(getPassword())){
			showToastTips(getString(R.string.game_login_password_null_text));
		}else if(getPassword().length()<6){
			showToastTips(getString(R.string.game_login_password_size_text));
		}else{
			if(!request){
				request=true;
				AccountPrompt.requestAccountEmailRegist(this, this, getEmail());
			}
		}
	}
	private String getUserName(){
		return mUserName.getText().toString().trim();
	}
	private String getPassword(){
		return mPassword.getText().toString().trim();
	}
	private String getEmail(){
		return game_account_email.getText().toString().trim();
	}
	private boolean isEmail(String inputEmail){
		// The part before @ is runs of letters or digits, each optionally followed by '-', '|' or
		// '.', then one more letter or digit, so a one-character local part fails. Each domain
		// label may hold one inner hyphen and must end with a dot, and the last label is two or
		// more letters, so a domain without a dot fails.
		String check="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"; 
		Pattern pattern = Pattern.compile(check); 
		Matcher matcher = pattern.matcher(inputEmail); 
		return matcher.matches();
	}
	/**
	 * Read when the email check answers, not when the button was pressed, so edits made in between
	 * are what gets registered.
	 */
	private MemberRequest getMemberRequest(){
		MemberRequest memberRequest=new MemberRequest();
		memberRequest.username=getUserName();
		memberRequest.password=getPassword();
		memberRequest.email=getEmail();
		return memberRequest;
	}
	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof AccountNewRegistResponse){
			request=false;
			AccountNewRegistResponse mAccountNewResponse=((AccountNewRegistResponse)aData);
			mAccountNewResponse.savePropertiesInfo();
			// Posted whatever the response code is; a non-zero code also logs event 7002.
			mHandler.sendEmptyMessage(143);
			if(aData.code!=0){
				TCAgent.onEvent(this, "注册", "7002");
			}
		}else if(aData instanceof AccountEmailResponse){
			request=false;
			// Code 0 means the email passed the server check; the flag is already cleared before
			// the registration request goes out.
			if(aData.code==0){
				mHandler.sendEmptyMessage(1004);
				AccountPrompt.requestAccountNewRegist(this, this, getMemberRequest());
			}else{
				showToastTips(aData.tips);
				TCAgent.onEvent(this, "注册", "7001");
			}
		}else if(aData instanceof AccountUserNameResponse){
			request=false;
			showToastTips(aData.tips);
		}
	}
	@Override
	public void onProtocolError(ResponseData aData) {
		request=false;
		showToastTips(aData.tips);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		request=false;
		showToastTips(aErrorInfo.mErrorTips);
		super.onError(aErrorInfo);
	}
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 143:
			showToastTips(getString(R.string.game_regist_sucess_text));
			TCAgent.onEvent(this, "注册", "7000");
			// Result code 15 is returned to the launching activity only on this path.
			setResult(15);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * hasFocus is not read, so the name check runs both when the field gains focus and when it
	 * loses it. The password field also uses this listener but falls through the switch.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.game_regist_username:
			String text=getUserName();
			if(!TextUtils.isEmpty(text)){
				// Uses the same 4 to 20 limit as requestRegist; a name of valid length goes to the
				// server, and its reply reaches onResult as AccountUserNameResponse.
				if(text.length()<4||text.length()>20){
					showToastTips(getString(R.string.game_login_username_size_text));
				}else{
					AccountPrompt.requestAccountUserNameRegist(this, this, text);
				}
			}
			break;
		}
	}
	/**
	 * Each of the three watchers shows its field's clear icon while the field has text; emptying
	 * the field through onClick hides the icon again.
	 */
	TextWatcher userNameWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()>0){
				mUserNameClear.setVisibility(View.VISIBLE);
			}else{
				mUserNameClear.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher passwordWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()>0){
				mPasswordClear.setVisibility(View.VISIBLE);
			}else{
				mPasswordClear.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher emailWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()>0){
				mEmailClear.setVisibility(View.VISIBLE);
			}else{
				mEmailClear.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * The email field is the only other view using this listener, so the else branch hides both
	 * tips for it. Returning false leaves the touch unconsumed, so the field still takes focus and
	 * places the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.game_regist_username){
			mInputTips.setVisibility(View.VISIBLE);
			mPasswordTips.setVisibility(View.GONE);
		}else if(v.getId()==R.id.game_regist_password){
			mPasswordTips.setVisibility(View.VISIBLE);
			mInputTips.setVisibility(View.GONE);
		}else{
			mPasswordTips.setVisibility(View.GONE);
			mInputTips.setVisibility(View.GONE);
		}
		return false;
	}
	
}
