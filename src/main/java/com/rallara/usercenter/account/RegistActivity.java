/*
 * Registration screen: checks a username and password typed into three EditText fields, sends a
 * MemberRequest through AccountPrompt with this activity as the callback, and passes server
 * replies through mHandler to parserMessage. A successful reply saves the account and opens the
 * profile editor. A registration protocol error may carry suggested names; these fill three radio
 * buttons, and the chosen button's text is copied back into the username field. The show-password
 * checkbox switches the password field between masked and plain text. While the password is plain,
 * the confirmation field is hidden and the match check is skipped. Touching a field shows only
 * that field's tip.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.prompt.AccountPrompt;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

/**
 * 注册
 * 
 * @ClassName: RegistActivity
 */
public class RegistActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	/**
	 * Block of suggested usernames, made visible only after a registration error carries
	 * suggestions.
	 */
	private View mUsernameRepeatView;
	private EditText mUserName;
	private EditText mPassword;

	private EditText mPasswordConfirm;
	private RelativeLayout mPasswordConfirmLayout;
	private CheckBox mCheckBox;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioBtn0;
	private RadioButton mRadioBtn1;
	private RadioButton mRadioBtn2;
	private TextView mInputTips;
	private TextView mPasswordTips;
	private TextView mPasswordConfirmTips;
	private ImageView mUserNameClear;
	private ImageView mPasswordClear;
	private ImageView mPasswordConfirmClear;
	/**
	 * Suggested names from the last AccountResponse; parserMessage reads its first three entries.
	 */
	private ArrayList<String> usebaleUserName;

	/**
	 * Shows the username clear icon while the field holds any text and hides it once the field is
	 * empty; the two watchers below do the same for their own fields.
	 */
	TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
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

	TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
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

	TextWatcher passwordConfirmWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
				mPasswordConfirmClear.setVisibility(View.VISIBLE);
			} else {
				mPasswordConfirmClear.setVisibility(View.GONE);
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
	 * Last AccountResponse and its member, stored in onResult or onProtocolError and read later,
	 * when parserMessage handles the posted message.
	 */
	private AccountResponse mAccountResponse;
	private Member mMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_regist_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();

		mInputTips = (TextView) findViewById(R.id.game_password_title_tips);
		mPasswordTips = (TextView) findViewById(R.id.game_regist_password_tips);
		mPasswordConfirmTips = (TextView) findViewById(R.id.game_regist_password_confirm_tips);
		mUsernameRepeatView = findViewById(R.id.game_regist_username_repeat_layout);	

		mUserName = (EditText) findViewById(R.id.game_regist_username);
		// Focus and touch events come back to this activity, and onTouch decides which tip is
		// visible.
		mUserName.setOnFocusChangeListener(this);
		mUserName.setOnTouchListener(this);
		mPassword = (EditText) findViewById(R.id.game_regist_password);
		mPassword.setOnTouchListener(this);
		mPassword.setHint(R.string.game_password_set_hint_text);
		mPassword.setOnFocusChangeListener(this);
		mPassword.setOnTouchListener(this);
		mPasswordConfirm = (EditText) findViewById(R.id.game_regist_password_confirm);
		mPasswordConfirm.setOnTouchListener(this);
		mPasswordConfirmLayout = (RelativeLayout) findViewById(R.id.game_regist_password_confirm_lay);
		mPasswordConfirm.setOnFocusChangeListener(this);
		mPasswordConfirm.setOnTouchListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.game_show_password);
		mCheckBox.setOnCheckedChangeListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.game_regist_radioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioBtn0 = (RadioButton) findViewById(R.id.game_regist_radio0);
		mRadioBtn1 = (RadioButton) findViewById(R.id.game_regist_radio1);
		mRadioBtn2 = (RadioButton) findViewById(R.id.game_regist_radio2);
		mUserNameClear = (ImageView) findViewById(R.id.game_regist_username_clear);
		mPasswordClear = (ImageView) findViewById(R.id.game_regist_password_clear);
		mPasswordConfirmClear = (ImageView) findViewById(R.id.game_regist_password_confirm_clear);
		
		mUserName.addTextChangedListener(userNameWatcher);
		mPassword.addTextChangedListener(passwordWatcher);
		mPasswordConfirm.addTextChangedListener(passwordConfirmWatcher);
		
		// Clear icons route to onClick, which empties the matching field; the watcher then hides
		// the icon again.
		mUserNameClear.setOnClickListener(this);
		mPasswordClear.setOnClickListener(this);
		mPasswordConfirmClear.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		title_content.setText(getString(R.string.game_regist_btn_text));
		setTitleRightGone();
		// Posts message 1005 to mHandler, then starts in plain-text mode so the confirmation row
		// is hidden.
		mHandler.sendEmptyMessage(1005);
		checkBoxClick(true);
	}

	@Override
	public void process(DownTaskInfo info) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_regist_username_clear:
			mUserName.setText("");
			break;
		case R.id.game_regist_password_clear:
			mPassword.setText("");
			break;
		case R.id.game_regist_password_confirm_clear:
			mPasswordConfirm.setText("");
			break;
		// The confirm button runs validation and, if every check passes, sends the network
		// request.
		case R.id.game_ok_btn:
			registBtnClick();
			break;
		default:
			break;
		}
	}

	/**
	 * The three getters trim surrounding whitespace, so the length checks below count trimmed
	 * text; for example, " abc " counts as 3 characters and fails the username minimum.
	 */
	private String getUserName() {
		return mUserName.getText().toString().trim();
	}

	private String getPassword() {
		return mPassword.getText().toString().trim();
	}

	private String getConfirmPassword() {
		return mPasswordConfirm.getText().toString().trim();
	}

	private void registBtnClick() {
		requestRegist();
	}

	private void requestRegist() {
		// Checks run in order and only the first failure is shown as a toast: empty name, name
		// under 4 characters, empty password, password under 6 characters, then mismatch.
		if (TextUtils.isEmpty(getUserName())) {
			showToastTips(getString(R.string.game_login_username_null_text));
		} else if (getUserName().length() < 4) {
			showToastTips(getString(R.string.game_login_username_size_text));
		} else if (TextUtils.isEmpty(getPassword())) {
			showToastTips(getString(R.string.game_login_password_null_text));
		} else if (getPassword().length() < 6) {
			showToastTips(getString(R.string.game_login_password_size_text));
		} else if (!getConfirmPassword().equals(getPassword()) && !mCheckBox.isChecked()) {
			showToastTips(getString(R.string.game_login_password_error_text));
		} else {
			// Message 1004 is posted before the request goes out; this activity serves as both the
			// context and the response callback.
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requestAccountRegist(this, this, getMemberRequest());
		}
	}

	private MemberRequest getMemberRequest() {
		MemberRequest request = new MemberRequest();
		request.username = getUserName();
		request.password = getPassword();
		// The check code is sent empty, and the register and account types are fixed string codes
		// sent as they stand.
		request.checkcode = "";
		request.registType = "3";
		request.accountType = "5";
		return request;
	}

	@Override
	public void onResult(ResponseData data) {
		// Only an AccountResponse is handled; its data is stored first, and message 1001 then lets
		// parserMessage save it and leave this screen.
		if(data instanceof AccountResponse){
			mAccountResponse = (AccountResponse) data;
			usebaleUserName = mAccountResponse.usebaleUserName;
			mMember = mAccountResponse.member;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onProtocolError(ResponseData data) {
		// Every protocol error shows its tips text; only a registration reply that is an
		// AccountResponse also loads suggested names.
		showToastTips(data.tips);
		// 用户名重复
		if ("member/regist".equals(data.command) && data instanceof AccountResponse) {
			mAccountResponse = (AccountResponse) data;
			usebaleUserName = mAccountResponse.usebaleUserName;
			mMember = mAccountResponse.member;
			mHandler.sendEmptyMessage(1010);
		}
	}

	@Override
	public void onError(ResponseErrorInfo error) {
		super.onError(error);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			// Saves the account, closes this screen, then opens the profile editor with the new
			// member and a true flag.
			mAccountResponse.savePropertiesInfo();
			finish();
			IntentUtil.forwardToUserEditActivity(this, mMember, true);
			break;
		case 1010:
			mHandler.sendEmptyMessage(1005);
			// When suggestions are present, the first three names label the three radio buttons,
			// so the list needs at least three entries; the name on the currently checked button
			// is then copied into the username field.
			if (!usebaleUserName.isEmpty()) {
				mRadioBtn0.setText(usebaleUserName.get(0));
				mRadioBtn1.setText(usebaleUserName.get(1));
				mRadioBtn2.setText(usebaleUserName.get(2));
				mInputTips.setVisibility(View.GONE);
				mUsernameRepeatView.setVisibility(View.VISIBLE);
				getCheckedText();
			}
			break;
		}
	}

	@Override
	protected void reloadData() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkBoxClick(isChecked);
	}

	/**
	 * 切换密码明文显示；明文显示时隐藏密码确认框
	 * 
	 * @param isChecked
	 */
	private void checkBoxClick(boolean isChecked) {
		if (isChecked) {
			// Plain text hides the confirmation row and its tip; switching back to masked shows
			// the row again but leaves the tip for onTouch to manage.
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mPasswordConfirmLayout.setVisibility(View.GONE);
			mPasswordConfirmTips.setVisibility(View.GONE);
		} else {
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mPasswordConfirmLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Picking a suggestion focuses the username field and replaces its text with the chosen
		// name.
		mUserName.requestFocus();
		getCheckedText();
	}

	private void getCheckedText() {
		// Looks up the checked button by id, so a button in the group must already be checked.
		int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(radioButtonId);
		mUserName.setText(rb.getText());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Shows exactly the one tip that matches the touched field; a touch on any other view
		// hides all three.
		if(v.getId() == R.id.game_regist_username){
			mInputTips.setVisibility(View.VISIBLE);
			mPasswordTips.setVisibility(View.GONE);
			mPasswordConfirmTips.setVisibility(View.GONE);
		} else if(v.getId() == R.id.game_regist_password){
			mPasswordTips.setVisibility(View.VISIBLE);
			mInputTips.setVisibility(View.GONE);
			mPasswordConfirmTips.setVisibility(View.GONE);
		}else if(v.getId() == R.id.game_regist_password_confirm){
			mPasswordConfirmTips.setVisibility(View.VISIBLE);
			mPasswordTips.setVisibility(View.GONE);
			mInputTips.setVisibility(View.GONE);
		} else {
			mPasswordConfirmTips.setVisibility(View.GONE);
			mPasswordTips.setVisibility(View.GONE);
			mInputTips.setVisibility(View.GONE);
		}
		// Returning false leaves the event unconsumed, so the field still handles the touch
		// itself.
		return false;
	}
}
