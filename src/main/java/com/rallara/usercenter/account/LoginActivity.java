/*
 * Runs the account login screen: it loads the recorded accounts, signs in with user name and
 * password, and offers Sina and QQ authorization. initData sets up both third-party helpers and
 * requests the account records. onResult turns each server answer into an mHandler message for
 * parserMessage. Message 1001 fills the drop-down arrow and the user name from the records.
 * Message 1014 stores the credentials if asked, then picks the next screen from intent flags and
 * UserData before finishing. Passwords stored under the user name are filled back in whenever the
 * name field changes.
 */
package com.rallara.usercenter.account;

import android.app.Activity;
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

import com.rallara.prompt.AccountPrompt;
import com.rallara.communal.pop.DropDownBuilder;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.entry.ucenter.Record;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountRecordResponse;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.util.IntentUtil;
import com.library.third.sina.SinaAPI;
import com.library.third.tencent.QQAPI;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.ResponseData;

import java.util.ArrayList;

/**
 * 登录 
 */
public class LoginActivity extends BaseActivity {
	
	private EditText mUserName;
	private EditText mPassword;
	private ImageView mUserNameClear;
	private ImageView mPasswordClear;
	private CheckBox mCheckBox;
	private ImageView mArror;
	
	/**
	 * Both helpers are created in initData; QQ's receivers are released in onDestroy.
	 */
	private SinaAPI mSinaAPI = null;
	private QQAPI mQQAPI = null;
	/**
	 * Starts empty and is replaced wholesale when the record response arrives, so the drop-down is
	 * empty until then.
	 */
	private ArrayList<Record> mRecords = new ArrayList<Record>();
	/**
	 * Stores saved passwords, with each user name as the key and its password as the value.
	 */
	private PreferencesUtil mPreferencesUtil;
	private Member mMember;
	/**
	 * When true, a successful login sets result 1001 and closes instead of opening another screen.
	 */
	private boolean bCommentLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_login_layout);
		init();
	}
	
	@Override
	protected void setupView() {
		initTitleView();
		mUserName = (EditText) findViewById(R.id.game_login_username);
		mPassword = (EditText) findViewById(R.id.game_login_password);
		mUserNameClear = (ImageView) findViewById(R.id.game_login_username_clear);
		mPasswordClear = (ImageView) findViewById(R.id.game_login_password_clear);
		mCheckBox = (CheckBox) findViewById(R.id.game_login_remember_password);
		mArror = (ImageView) findViewById(R.id.game_login_arror);
		
		mUserName.addTextChangedListener(userNameWatcher);
		mPassword.addTextChangedListener(passwordWatcher);
		
	}

	@Override
	protected void initData() {
		title_content.setText(getString(R.string.game_login_btn_text));
		setTitleRightGone();
		bCommentLogin = getIntent().getBooleanExtra("com.rallara.game.comment.check.login", false);
		mPreferencesUtil = new PreferencesUtil(this, "key_account_id");
		mSinaAPI = new SinaAPI(this);
		mSinaAPI.initOAuth();
		mQQAPI = new QQAPI(this);
		mQQAPI.initOAuth();
		// The records come back through onResult as an AccountRecordResponse.
		AccountPrompt.requestAccountRecord(this, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_login_arror:
			// The popup lists mRecords below the name field, and the field's background and 5dp
			// side padding are changed to match the open list.
			DropDownBuilder.getInstance(this).
			getAccountPopWindow(mRecords, mUserName).showAsDropDown(mUserName);
			mUserName.setBackgroundResource(R.drawable.game_drop_down_item_t);
			mUserName.setPadding(AppUtil.dip2px(this, 5), 0, AppUtil.dip2px(this, 5), 0);
			break;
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
			IntentUtil.forwardToActivity(this, RegistActivity.class);
			break;
		case R.id.game_find_password_btn:
			// Passes the current, untrimmed user name to the password-recovery screen.
			IntentUtil.forwardFindPasswordActivity(this, getUserName());
			break;
		case R.id.game_login_sina_btn:
			mSinaAPI.startAuth();
			break;
		case R.id.game_login_tencent_btn:
			// QQ gets its callback before authorization starts; Sina's callback is set only when
			// its result comes back in onActivityResult.
			mQQAPI.setDataCallback(this);
			mQQAPI.startAuth();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQQAPI.unregisterIntentReceivers();
	}

	private void requesetLoginBtnClick() {
		// The fields aren't trimmed here, so a password of only spaces passes these checks.
		if(TextUtils.isEmpty(getUserName())){
			showToastTips(getString(R.string.game_login_username_null_text));
		}else if(TextUtils.isEmpty(getPassword())){
			showToastTips(getString(R.string.game_login_password_null_text));
		}else{
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requestAccountLogin(this, this, getMemberRequest());
		}
	}

	private String getUserName() {
		return mUserName.getText().toString();
	}
	
	private String getPassword(){
		return mPassword.getText().toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新浪授权成功返回
		if(requestCode == 32973 && resultCode == Activity.RESULT_OK){
			mSinaAPI.setDataCallback(this);
			mSinaAPI.onActivityResult(requestCode, resultCode, data);
		}
	}	

	private MemberRequest getMemberRequest() {
		MemberRequest request = new MemberRequest();
		request.username = getUserName();
		request.password = getPassword();
		return request;
	}

	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);
		if(data instanceof AccountResponse){
			AccountResponse response = (AccountResponse)data;
			// The response saves its properties before its member is kept; mMember is used later
			// when opening the user edit screen.
			response.savePropertiesInfo();
			this.mMember = response.member;
			mHandler.sendEmptyMessage(1014);
		}else if(data instanceof AccountRecordResponse){
			AccountRecordResponse response = (AccountRecordResponse)data;
			mRecords = response.records;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	protected void reloadData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Message 1004 is posted on every resume, not only the first.
		mHandler.sendEmptyMessage(1004);
	}

	@Override
	public void process(DownTaskInfo info) {
		
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:// 账号记录返回
			// With no records the arrow is hidden. Otherwise the first record's name is filled in,
			// which also triggers the password autofill through userNameWatcher.
			if(mRecords.isEmpty()){
				mArror.setVisibility(View.GONE);
			}else{
				mArror.setVisibility(View.VISIBLE);
				mUserName.setText(mRecords.get(0).username);
			}
			break;
		case 1014:// 登录成功
			// Credentials are read from the fields at the moment of success.
			saveAccountInfo();
			showToastTips(getString(R.string.game_login_sucess_text));
			// The screen closes at the end on every path. A comment-check login only sets result
			// 1001, and a grab-check login just finishes. With account type "2", only sources "2"
			// and "6" open the user edit screen, and any other source opens nothing. All other
			// account types open the user center with the stored uuid.
			if(bCommentLogin){
				setResult(1001);
			}else{
				if(getIntent().getBooleanExtra("com.rallara.game.grab.check.login", false)){
					finish();
				}else{
					if("2".equals(UserData.getAccountType(this))){
						if("2".equals(UserData.getSourceId(this))){
							IntentUtil.forwardToUserEditActivity(this, mMember, true);
						}else if("6".equals(UserData.getSourceId(this))){
							IntentUtil.forwardToUserEditActivity(this, mMember, true);
						}
					}else{
						IntentUtil.forwardToUserCenterTabActivity(this,UserData.getUuid(this));
					}
				}
			}
			finish();
			break;
		}
	}
	//保存登录成功的用户名和密码
	private void saveAccountInfo() {
		// Saved only when the remember box is checked, with the raw password stored under the user
		// name as the key.
		if(mCheckBox.isChecked()){
			mPreferencesUtil.putString(getUserName(), getPassword());
		}
	}
	
	TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0 ){
				mUserNameClear.setVisibility(View.VISIBLE);
				// Every edit that leaves the name non-empty looks up a stored password again.
				autoFillPassword(s.toString());
			}else{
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
			if(s.length() > 0 ){
				mPasswordClear.setVisibility(View.VISIBLE);
			}else{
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
	
	/**
	 * 当输入框出入的是记录中的用户名时，自动填充对应的密码
	 * @param username
	 */
	private void autoFillPassword(String username) {
		// The lookup uses the field's current text as the key. Setting the password also fires
		// passwordWatcher, so its clear icon follows.
		String password = mPreferencesUtil.getString(getUserName());
		mPassword.setText(password);
	}
}
