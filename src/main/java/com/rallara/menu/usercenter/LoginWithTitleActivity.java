/*
 * Shows a login form with a title bar, checks that user name and password are filled in, and sends
 * them as a MemberRequest through AccountPrompt. A login response sets App.member in onResult,
 * which then hands the UI work to parserMessage through handler message 1014, so the member is in
 * place before that handler reads it. When the remember box is ticked, the password is saved in
 * preferences under the user name, and typing a user name later looks that entry up to fill the
 * password field. The screen closes with result code 10 after a login or a matching registration
 * result, and also closes when the shared login-finish callback fires.
 */
package com.rallara.menu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.preferences.UserInfoPreferences;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.entry.ucenter.Record;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountNewLoginResponse;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.ResponseData;

import java.util.ArrayList;

public class LoginWithTitleActivity extends BaseActivity implements
		ViewCallBack.FinishLoginCallBack {
	private EditText mUserName;
	private EditText mPassword;
	private ImageView mUserNameClear;
	private ImageView mPasswordClear;
	private CheckBox mCheckBox;
	private RelativeLayout titleLay;
	private RelativeLayout login;
	private RelativeLayout regist;
	private RelativeLayout findPassword;
	private TextView titleTextView;
	private PreferencesUtil mPreferencesUtil;
	private boolean bLoginSucess;
	private boolean bCommentLogin;
	private ArrayList<Record> mRecords = new ArrayList<Record>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_login_layout);
		// Registers this activity as the app-wide login-finish callback, so loginFinish() can
		// close it from elsewhere.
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
		titleLay = (RelativeLayout) findViewById(R.id.top_title);
		login = (RelativeLayout) findViewById(R.id.game_login_btn);
		regist = (RelativeLayout) findViewById(R.id.game_regist_btn);
		findPassword = (RelativeLayout) findViewById(R.id.game_find_password_btn);
		mUserName.addTextChangedListener(userNameWatcher);
		mPassword.addTextChangedListener(passwordWatcher);
		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		findPassword.setOnClickListener(this);
		titleLay.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		setTitleRightGone();
		title_content.setText(getString(R.string.game_login_btn_text));
		bCommentLogin = getIntent().getBooleanExtra(
				"com.rallara.game.comment.check.login", false);
		// Preferences holding remembered passwords, one entry per user name.
		mPreferencesUtil = new PreferencesUtil(LoginWithTitleActivity.this,
				"key_account_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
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
			IntentUtil.forwardToRegistActivityForResult(LoginWithTitleActivity.this);
			break;

		case R.id.game_find_password_btn:
			// Passes the trimmed user name so the find-password screen can start with it.
			IntentUtil.forwardFindPasswordActivity(LoginWithTitleActivity.this, mUserName.getText().toString().trim());
			break;

		// Tapping the title text acts as a back button.
		case R.id.game_title_text:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	TextWatcher userNameWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A non-empty user name triggers a lookup of a remembered password on every keystroke;
			// both branches keep the clear icon hidden.
			if (s.length() > 0) {
				mUserNameClear.setVisibility(View.GONE);
				autoFillPassword(s.toString());
			} else {
				mUserNameClear.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	TextWatcher passwordWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				mPasswordClear.setVisibility(View.GONE);
			} else {
				mPasswordClear.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void requesetLoginBtnClick() {
		// User name is checked before password, so only one tip shows when both are empty; neither
		// value is trimmed, so whitespace-only input passes this check.
		if (TextUtils.isEmpty(getUserName())) {
			showToastTips(getString(R.string.game_login_username_null_text));
		} else if (TextUtils.isEmpty(getPassword())) {
			showToastTips(getString(R.string.game_login_password_null_text));
		} else {
			// Message 1004 is posted before the request starts; parserMessage here only acts on
			// 1014.
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requestAccountNewLogin(this, this,
					getMemberRequest());
		}
	}

	private String getUserName() {
		return mUserName.getText().toString();
	}

	private String getPassword() {
		return mPassword.getText().toString();
	}

	private MemberRequest getMemberRequest() {
		MemberRequest memberRequest = new MemberRequest();
		memberRequest.username = getUserName();
		memberRequest.password = getPassword();
		return memberRequest;
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof AccountNewLoginResponse) {
			AccountNewLoginResponse response = (AccountNewLoginResponse) aData;
			// The response stores its own data first, then App.member is set, because the 1014
			// handler reads the member's avatar and username.
			response.savePropertiesInfo();
			App.member = response.member;
			mHandler.sendEmptyMessage(1014);
		}
	}

	@Override
	protected void reloadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bLoginSucess) {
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
			// Result code 10 tells the caller the login succeeded; onActivityResult returns the
			// same code after a registration.
			setResult(10);
			finish();
			break;
		}
	}

	// Remembered passwords are stored keyed by user name
	private void saveAccountInfo() {
		// Saves only when the box is ticked at login time; unticking the box does not remove an
		// entry saved earlier.
		if (mCheckBox.isChecked()) {
			mPreferencesUtil.putString(getUserName(), getPassword());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code is ignored and the screen stays open;
		// super.onActivityResult is not called.
		if (requestCode == 12
				&& resultCode == 15) {
			setResult(10);
			finish();
		}
	}

	private void autoFillPassword(String username) {
		// Looks up the current text of the user-name field, which onTextChanged has just updated,
		// and replaces the password field with the stored value.
		final String aPassword = mPreferencesUtil.getString(getUserName());
		mPassword.setText(aPassword);
	}

	@Override
	public void loginFinish() {
		finish();
	}
}
