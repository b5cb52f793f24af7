/*
 * A login screen that checks the username and password and sends a login request. On success it
 * stores the member, the profile fields and, optionally, the credentials, then tells the menu
 * through ViewCallBack which page to show. Responses come back through onResult, which sets
 * App.member and posts 1014; parserMessage then finishes the success steps on the handler. The
 * screen closes either from the title text or when ViewCallBack calls loginFinish, which onCreate
 * registers. Typing a username refills the password from the entry saved under that name.
 */
package com.rallara.menu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.menu.MenuAction;
import com.rallara.preferences.UserInfoPreferences;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.entry.ucenter.Record;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountNewLoginResponse;
import com.rallara.util.IntentUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements ViewCallBack.FinishLoginCallBack{
	
	private EditText mUserName;
	private EditText mPassword;
	private ImageView mUserNameClear;
	private ImageView mPasswordClear;
	private CheckBox mCheckBox;
	private RelativeLayout login;
	private RelativeLayout regist;
	private RelativeLayout findPassword;
	private TextView titleTextView;
	
    private boolean bCommentLogin;
    private ArrayList<Record> mRecords = new ArrayList<Record>();
    private PreferencesUtil mPreferencesUtil;
    private boolean bLoginSucess;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_login_layout);
		// Registering here is what lets another screen close this one through loginFinish.
		ViewCallBack.instatnce.setLoginFinishCallBack(this);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.game_login_username);
		mPassword = (EditText) findViewById(R.id.game_login_password);
		mUserNameClear = (ImageView) findViewById(R.id.game_login_username_clear);
		mPasswordClear = (ImageView) findViewById(R.id.game_login_password_clear);
		mCheckBox = (CheckBox) findViewById(R.id.game_login_remember_password);
		login = (RelativeLayout) findViewById(R.id.game_login_btn);
		regist = (RelativeLayout) findViewById(R.id.game_regist_btn);
		findPassword = (RelativeLayout) findViewById(R.id.game_find_password_btn);
		mUserName.addTextChangedListener(userNameWatcher);
		mPassword.addTextChangedListener(passwordWatcher);
		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		findPassword.setOnClickListener(this);
	}
	

	@Override
	protected void initData() {
		setTitleRightGone();
		title_content.setText(getString(R.string.game_login_btn_text));
		bCommentLogin  = getIntent().getBooleanExtra("com.rallara.game.comment.check.login", false);
		// Remembered passwords are kept in the key_account_id preferences store, keyed by
		// username.
		mPreferencesUtil = new PreferencesUtil(this, "key_account_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_login_username_clear:
			mUserName.setText("");
			break;
		case R.id.game_login_password_clear:
			mPassword.setText("");
			break;
		case R.id.game_login_btn:
		    requesetLoginBtnClick();
		    break;
		case R.id.game_regist_btn:
			TCAgent.onEvent(this,"浏览", "2024-2054");//进入注册页面
			IntentUtil.forwardToRegistActivityForResult(this);
			break;
		case R.id.game_find_password_btn:
			// Passes the trimmed username so the next screen can prefill it.
			IntentUtil.forwardFindPasswordActivity(this, mUserName.getText().toString().trim());
			break;
		case R.id.game_title_text:
			// Tapping the title text closes the screen.
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void requesetLoginBtnClick(){
		// The username is checked first, so with both fields empty only the username message
		// shows; input of only spaces passes, because getUserName does not trim.
		if(TextUtils.isEmpty(getUserName())){
			showToastTips(getString(R.string.game_login_username_null_text));
		}else if(TextUtils.isEmpty(getPassword())){
			showToastTips(getString(R.string.game_login_password_null_text));
		}else{
			// 1004 is posted before the request; this class has no case for it, so
			// super.parserMessage decides what it does.
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requestAccountNewLogin(this, this, getMemberRequest());
		}
	}
	
	private String getUserName(){
		return mUserName.getText().toString();
	}
	
	private String getPassword(){
		return mPassword.getText().toString();
	}
	
	private MemberRequest getMemberRequest(){
		MemberRequest memberRequest = new MemberRequest();
		memberRequest.username = getUserName();
		memberRequest.password = getPassword();
		return memberRequest;
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof AccountNewLoginResponse){
			AccountNewLoginResponse response  = (AccountNewLoginResponse) aData;
			// Properties are saved and App.member is set before 1014 is posted, because the 1014
			// handling reads App.member.
			response.savePropertiesInfo();
			App.member = response.member;
			mHandler.sendEmptyMessage(1014);
		}
	}
	
	@Override
	public void onProtocolError(ResponseData aData) {
		// Shows the server's tips text without calling super.
		showToastTips(aData.tips);
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Logs the failed login after the base error handling.
		TCAgent.onEvent(this,"登录", "8001");// 登陆失败
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(bLoginSucess){
			mHandler.sendEmptyMessage(1004);
			bLoginSucess = false;
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1014:
			UserInfoPreferences.getInstance().putUserface(App.member.avatar);
			UserInfoPreferences.getInstance().putNickName(App.member.username);
			saveAccountInfo();
			showToastTips(getString(R.string.game_login_sucess_text));
			// Cut position 1702 opens the user-center menu and refreshes with 3, and 1703 opens
			// the box menu and refreshes with 6; any other value leaves the menu alone.
			if(1702 == ActivationUtils.getCutPosition()){ 
				ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.USECENTER, false);
				ViewCallBack.instatnce.doOnMenuRefreshListener(3);
			}else if(1703 == ActivationUtils.getCutPosition()){
				ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.BOX, false);
				ViewCallBack.instatnce.doOnMenuRefreshListener(6);
			}
			TCAgent.onEvent(this,"登录", "8000");// 登陆成功
			TCAgent.onEvent(this,"浏览", "2024-2050");//注册登录成功
			break;
		}
	}
	
	private void saveAccountInfo(){
		// Only a checked box stores the pair; leaving it unchecked keeps any password stored
		// earlier for that name.
		if(mCheckBox.isChecked()){
			mPreferencesUtil.putString(getUserName(), getPassword());
		}
	}
	
	
	private void autoFillPassword(String username){
		// Looks up by the current field text rather than by the argument, which holds the same
		// text when called from userNameWatcher.
		String aPassword = mPreferencesUtil.getString(getUserName());
		mPassword.setText(aPassword);
	}
	
	TextWatcher userNameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every change that leaves the text non-empty refills the password, so a remembered
			// username fills its password as soon as the typed text matches it.
			if(s.length() > 0) {
				mUserNameClear.setVisibility(View.GONE);
				autoFillPassword(s.toString());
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
	
	TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0) {
				mPasswordClear.setVisibility(View.GONE);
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
	public void loginFinish() {
		finish();
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request or result code and does not call super; it opens the user-center
		// menu and refreshes with 4.
		ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.USECENTER, false);
		ViewCallBack.instatnce.doOnMenuRefreshListener(4);
	}

	@Override
	protected void reloadData() {
		
	}

}
