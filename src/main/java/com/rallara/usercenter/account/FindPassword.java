/*
 * Runs a two-step password-recovery screen: the first step takes the user name and requests a
 * check code, and the second step takes that code and a new password. Server answers arrive in
 * onResult and are turned into mHandler messages, so every UI change happens in parserMessage. A
 * successful check-code answer starts a 60-second countdown on a background thread and swaps the
 * visible step. The countdown thread and the handler share mCountDown, which the thread lowers and
 * message 1012 resets. A successful recovery answer shows a toast and closes the screen.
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
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeResponse;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.protocolbase.ResponseData;

/**
 * 找回密码
 */
public class FindPassword extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

	/**
	 * The two step containers; setViewGone keeps exactly one of them hidden at a time.
	 */
	private View mFirstStepView;
	private View mSecondStepView;
	
	private TextView mUserName;
	private ImageView mUserNameClear;
	private EditText mOauthCode;
	private EditText mPassword;
	private EditText mPasswordConfirm;
	private CheckBox mCheckBox;
	private RelativeLayout mPasswordConfirmLayout;
	private TextView mPasswordNewTips;
	private TextView mPasswordConfirmTips;
	private Button mBtnCodeAgain;
	private Button mBtnOk;
	private Button mBtnCode;
	
	/**
	 * Seconds left before a new check code may be requested; the countdown thread lowers it to 0
	 * and message 1012 sets it back to 60.
	 */
	private int mCountDown = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_find_password_layout);
		init();
	}
	
	@Override
	protected void setupView() {
		initTitleView();
		mFirstStepView = findViewById(R.id.game_find_password_first_step_layout);
		mUserName = (TextView) findViewById(R.id.game_find_password_username);
		mUserNameClear = (ImageView) findViewById(R.id.game_find_password_username_clear);
		mUserName.addTextChangedListener(userNameWatcher);
		
		mSecondStepView = findViewById(R.id.game_find_password_second_step_layout);
		// The second step reuses the registration field ids, so the first field is turned into a
		// numeric check-code field by changing its hint and input type here.
		mOauthCode = (EditText) findViewById(R.id.game_regist_username);
		mOauthCode.setHint(R.string.game_write_oauth_code_text);
		mOauthCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		mPassword = (EditText) findViewById(R.id.game_regist_password);
		mPasswordConfirm = (EditText) findViewById(R.id.game_regist_password_confirm);
		mPasswordConfirmLayout = (RelativeLayout) findViewById(R.id.game_regist_password_confirm_lay);
		mCheckBox = (CheckBox) findViewById(R.id.game_show_password);
		mCheckBox.setOnCheckedChangeListener(this);
		mBtnCodeAgain = (Button) findViewById(R.id.game_get_oauth_again_btn);
		mBtnCode = (Button) findViewById(R.id.game_find_password_get_oauth_btn);
		mBtnOk = (Button) findViewById(R.id.game_ok_btn);
		mBtnOk.setText(R.string.game_ok_btn_text);
		mPasswordNewTips = (TextView) findViewById(R.id.game_regist_password_tips);
		mPasswordConfirmTips = (TextView) findViewById(R.id.game_regist_password_confirm_tips);
		// The touch listeners switch between the tips for the new password and the tips for the
		// confirmation.
		mPassword.setOnTouchListener(this);
		mPasswordConfirm.setOnTouchListener(this);
		
	}

	@Override
	protected void initData() {
		title_content.setText(getString(R.string.game_find_password_text));
		setTitleRightGone();
		// The screen opens on the first step with the second step hidden.
		setViewGone(mSecondStepView);
		mHandler.sendEmptyMessage(1005);
		String username = getIntent().getStringExtra("com.rallara.game.findpassword.username");
		// Setting the prefilled name fires userNameWatcher, so the clear icon appears only if a
		// name was passed in.
		mUserName.setText(username);
		// Applies the visible-password mode and hides the confirmation field without changing the
		// checkbox itself; the confirmation check in requestFindPassword reads mCheckBox directly.
		checkBoxClick(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_find_password_username_clear:
			mUserName.setText("");
			break;
		// Both check-code buttons send the same request; the countdown disables both of them until
		// it ends.
		case R.id.game_find_password_get_oauth_btn:
			requesSendtCheckCode();
			break;
		case R.id.game_get_oauth_again_btn:
			requesSendtCheckCode();
			break;
		case R.id.game_ok_btn:
			requestFindPassword();
			break;
		}
	}
	
	/**
	 * 校验输入后提交找回密码请求
	 */
	private void requestFindPassword() {
		// The first failing rule shows its toast and nothing is sent. For example, code "1234"
		// with password "abc12" passes the empty checks but fails the length rule, because 5 < 6.
		if(TextUtils.isEmpty(getOauthCode())){
			showToastTips(getString(R.string.game_login_oauth_code_null_text));
		}else if(TextUtils.isEmpty(getPassword())){
			showToastTips(getString(R.string.game_login_password_null_text));
		}else if(getPassword().length() < 6){
			showToastTips(getString(R.string.game_login_password_size_text));
		}else if(!mCheckBox.isChecked() && (!getConfirmPassword().equals(getPassword()))){
			showToastTips(getString(R.string.game_login_password_error_text));
		}else{
			// Message 1004 is posted before the request goes out; the base class handles it.
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requestFindPassword(this, this, getFindPasswordRequest());
		}
	}
	
	/**
	 * 获取找回密码请求的request
	 */
	private MemberRequest getFindPasswordRequest() {
		// All values come from the trimming getters, so surrounding spaces are never sent.
		MemberRequest request = new MemberRequest();
		request.username = getUserName();
		request.checkcode = getOauthCode();
		request.password = getPassword();
		return request;
	}

	/**
	 * Because the text is trimmed, a password of only spaces counts as empty, and the 6-character
	 * rule applies to the trimmed length.
	 */
	private String getPassword() {
		return mPassword.getText().toString().trim();
	}
	
	private String getConfirmPassword() {
		return mPasswordConfirm.getText().toString().trim();
	}
	
	private String getOauthCode() {
		return mOauthCode.getText().toString().trim();
	}
	
	private String getUserName() {
		return mUserName.getText().toString().trim();
	}
	
	private void requesSendtCheckCode() {
		if(TextUtils.isEmpty(getUserName())){
			showToastTips(getString(R.string.game_login_username_null_text));
		}else{
			mHandler.sendEmptyMessage(1004);
			AccountPrompt.requesSendtCheckCode(this, this, getCheckCodeRequest());
		}
	}

	private MemberRequest getCheckCodeRequest() {
		MemberRequest request = new MemberRequest();
		request.username = getUserName();
		// The open type is derived from the user name by AccountPrompt; checkType is fixed at "2"
		// for this screen.
		request.popenType = AccountPrompt.getPopenType(getUserName());
		request.checkType = "2";
		return request;
	}
	
	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);
		// Only these two response types trigger a UI change; any other response is left to the
		// base class.
		if(data instanceof SendCheckCodeResponse){
			mHandler.sendEmptyMessage(1006);
		}else if(data instanceof AccountResponse){
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	protected void reloadData() {
		
	}

	@Override
	public void process(DownTaskInfo info) {
		
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1006:
			// The countdown starts and both code buttons are disabled before the step switches, so
			// a second request can't be sent during the 60 seconds.
			setOauthAgainBtn();
			mHandler.sendEmptyMessage(1005);
			showToastTips(getString(R.string.game_regist_send_check_code_sucess_text));
			// Hiding the first step is what reveals the code and password form.
			setViewGone(mFirstStepView);
			break;

		case 1001:
			showToastTips(getString(R.string.game_find_password_ok));
			finish();
			break;
		case 1011:// 倒计时刷新
			// Shows the remaining seconds in the resend button's label.
			mBtnCodeAgain.setText(getString(R.string.game_get_oauth_code_again_text_end,String.valueOf(mCountDown)));
			break;
		case 1012:// 倒计时结束
			// Resetting to 60 lets the next successful request count down again from the start.
			mCountDown = 60;
			mBtnCode.setEnabled(true);
			mBtnCodeAgain.setEnabled(true);
			mBtnCodeAgain.setText(getString(R.string.game_get_oauth_code_again_text));
			break;
		}
	}
	
	private void setViewGone(View view) {
		// Both views are shown first and then only the argument is hidden. Passing one step view
		// therefore always leaves the other visible.
		mFirstStepView.setVisibility(View.VISIBLE);
		mSecondStepView.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkBoxClick(isChecked);
	}

	/**
	 * 设置复选框选中或取消
	 * @param isChecked
	 */
	private void checkBoxClick(boolean isChecked) {
		if(isChecked){// 选中
			// Checked means plain-text password entry, and the confirmation layout and its tips
			// are hidden.
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mPasswordConfirmLayout.setVisibility(View.GONE);
			mPasswordConfirmTips.setVisibility(View.GONE);
		}else{// 未选中
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Unchecked masks the password and shows the confirmation field; its tips stay hidden
			// until the field is touched.
			mPasswordConfirmLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setOauthAgainBtn(){
		mBtnCode.setEnabled(false);
		mBtnCodeAgain.setEnabled(false);
		// The countdown sleeps, so it runs on its own thread and reaches the UI only through
		// mHandler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				countDown();
			}
		}).start();
	}
	public void countDown() {
        // Starting from 60, this loops 60 times at about one second each and posts 1011 after
        // every decrement, so the label reads 59 down to 0. It then posts 1012. An interruption
        // only prints the trace, and the loop goes on.
        while (mCountDown > 0) {
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            mCountDown--;
            mHandler.sendEmptyMessage(1011);
        }
        mHandler.sendEmptyMessage(1012);
    }
	
	/**
	 * 用户名输入框的文字变化监听，控制清除按钮的显示
	 */
	TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon is visible only while the name field has text.
			if(s.length() > 0){
				mUserNameClear.setVisibility(View.VISIBLE);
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

	/**
	 * 修改密码布局中的输入框的触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the tips of the touched field are shown. Returning false leaves the touch
		// unconsumed, so focus and cursor placement still work.
		if(v.getId() == R.id.game_regist_password){
			mPasswordNewTips.setVisibility(View.VISIBLE);
			mPasswordConfirmTips.setVisibility(View.GONE);
		}else if(v.getId() == R.id.game_regist_password_confirm ){
			mPasswordConfirmTips.setVisibility(View.VISIBLE);
			mPasswordNewTips.setVisibility(View.GONE);
		}else{
			mPasswordConfirmTips.setVisibility(View.GONE);
			mPasswordNewTips.setVisibility(View.GONE);
		}
		return false;
	}

}
