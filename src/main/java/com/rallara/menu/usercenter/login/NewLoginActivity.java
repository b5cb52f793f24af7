/*
 * Runs the login screen: it fetches the saved account list from the server, fills the form with
 * the first account, and lets the user pick another account from a drop-down, log in with name and
 * password, register, or start a QQ or Sina login. Server results and a successful third-party
 * login are not applied to views inside their callbacks; they post a code and text through
 * showToastTips, and parserMessage acts on the code (1005 fills the form, 168 finishes login, 161
 * and 162 show an error). The hasTitle intent extra, read in several places, decides whether the
 * title bar shows, how register is opened and where the screen goes after login.
 */
package com.rallara.menu.usercenter.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.menu.menu.MenuAction;
import com.rallara.menu.usercenter.register.RegisterActivity;
import com.rallara.modle.AccountRecord;
import com.rallara.modle.AccountRecordRequest;
import com.rallara.modle.AccountRecordResponse;
import com.rallara.modle.Config;
import com.rallara.modle.RegistUserTokenRequest;
import com.rallara.modle.RegistUserTokenResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.PreferenceUtil;
import com.rallara.view.AccountPopupWindow;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * @ClassName: NewLoginActivity
 * @Description: 登录主界面功能实现，可通过平台登录，也可通过第三方（新浪或QQ）登录,已经是登录过的账号可以直接登录，未登录账号可以选注册
 * 
 */
@SuppressLint("NewApi")
public class NewLoginActivity extends UserBaseActivity implements
		TextWatcher,  NetDataCallBack, View.OnTouchListener, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

	/**
	 * Single error line: filled by validation or by codes 161 and 162, cleared on pause, on
	 * touching either field and on success.
	 */
	@InjectView(R.id.fl_forum_show_error)
	private TextView showError;
	@InjectView(R.id.fl_forum_input_username)
	private EditText userName;
	@InjectView(R.id.fl_forum_input_password)
	private EditText password;
	@InjectView(R.id.fl_forum_clear_btn)
	private ImageView clearUserName;
	@InjectView(R.id.fl_forum_account_show)
	private ImageView showAccount;
	@InjectView(R.id.fl_forum_login_icon)
	private CircleImageView userHead;
	@InjectView(R.id.fl_forum_username_linearLayout)
	private LinearLayout mLayout;
	/**
	 * Saved accounts from the server; null until the account request returns, and passed to the
	 * popup, so popup positions index into it in onItemClick.
	 */
	ArrayList<AccountRecord> records;
	/**
	 * Created on the first arrow click and reused afterwards.
	 */
	private AccountPopupWindow mPopupWindow;
	/**
	 * The launching intent; a hasTitle extra equal to "1" marks the device-switch flow.
	 */
	private Intent mResultIntent;
	/**
	 * One receiver instance, registered when a third-party login starts and unregistered when that
	 * login reports closed.
	 */
	private ThirdLoginStateReceiver thirdLoginStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResultIntent = getIntent();
		// 判断是否带标题栏
		if (mResultIntent != null && !TextUtils.isEmpty(mResultIntent.getStringExtra("hasTitle")) && mResultIntent.getStringExtra("hasTitle").equals("1")) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.fl_forum_activity_login);
		init(); 
		loadTitle();
	}
	@Override
	protected void initData() {
		// The loading state started here is ended by showLoadOver when code 1005 or 161 comes back
		// through parserMessage.
		startLoad();
		requestAccountRecords();
	}
	
	/**
	 * @Title: loadTitle
	 * @Description: 加载标题栏信息
	 */
	private void loadTitle() {
		initTitleView();
		// 根据 hasTitle 显示或隐藏标题栏
		if (mResultIntent != null && !TextUtils.isEmpty(mResultIntent.getStringExtra("hasTitle")) && mResultIntent.getStringExtra("hasTitle").equals("1")) {
			mTopTitleLay.setVisibility(View.VISIBLE);
		} else {
			mTopTitleLay.setVisibility(View.GONE);
		}

		title_back.setVisibility(View.VISIBLE);
		title_notice.setVisibility(View.GONE);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		title_content.setText("登录");
		title_notice.setOnClickListener(this);
	}
	@SuppressLint("NewApi")
	protected void loadData() {
		// Runs only after the account list arrives as code 1005; a null or empty list leaves the
		// hints and the default avatar.
		if (records == null || records.isEmpty()) {
			userName.setHint(R.string.hint_please_input_username);
			password.setHint(R.string.hint_please_input_password);
			userHead.setImageResource(DefaultImage.getImageDefaultHead());
		} else {
			// 默认加载第一个账号
			String accountName = records.get(0).getmShowName();
			userName.setText(accountName);
			// Cursor goes to the end: a 5-character name puts it at index 5.
			userName.setSelection(accountName.length()); // 设置光标位置
			// 加载账号所对应的密码
			password.setText(PreferenceUtil.getPwd(context, accountName));
			// 加载账号对应的头像
			ImageLoader.getInstance().displayImage(records.get(0).getUserFace(), userHead,
					DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
		}
	}	

	/**
	 * @Title: requestAccountRecords
	 * @Description: 联网获取账号信息
	 */
	private void requestAccountRecords() {
		// 发送联网请求
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			// The list is stored here, but the form is filled later in parserMessage.
			public void onResult(ResponseData aData) {
				if (aData instanceof AccountRecordResponse) {
					// 获得请求结果
					AccountRecordResponse accountRecordResponse = (AccountRecordResponse) aData;
					records = accountRecordResponse.getAccountRecord();
					// The "ini_edittext" tag is what makes parserMessage call loadData.
					showToastTips(1005, "ini_edittext");
				}

			}

			public void onError(ResponseErrorInfo errorInfo) {
				showToastTips(161, errorInfo.mErrorTips);
			}

			public void onProtocolError(ResponseData data) {
				showToastTips(161, data.tips);
			}
		}, context);
		// 请求DataCollection
		DataCollection mDataCollection = new DataCollection(context);
		AccountRecordRequest request = new AccountRecordRequest(mDataCollection, null);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		// 响应数据
		AccountRecordResponse accountRespose = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(accountRespose);
		try {
			// Request and response share one DataCollection; an encoding failure is only printed
			// and posts no code.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setupView() {
		userName.addTextChangedListener(this); 
		userName.setOnTouchListener(this);
		password.setOnTouchListener(this);
		clearUserName.setOnClickListener(this);
		userHead.setImageResource(DefaultImage.getImageDefaultHead());
		findViewById(R.id.fl_forum_third_login_qq).setOnClickListener(this);
		findViewById(R.id.fl_forum_third_login_sina).setOnClickListener(this);
		findViewById(R.id.fl_forum_login_new).setOnClickListener(this);
		findViewById(R.id.fl_forum_register_new).setOnClickListener(this);
		// Created once here; it is registered only when a third-party login starts.
		thirdLoginStateReceiver = new ThirdLoginStateReceiver();
		showAccount.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Error text is cleared on leaving so it does not show again on return.
		showError.setText("");
		super.onPause();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	@SuppressLint("NewApi")
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		userName.setHint(context.getString(R.string.hint_please_input_username));
		// Clear button shows only while the name field has text; emptying it, by typing or by the
		// clear button, hides it.
		if ("".equals(userName.getText().toString()) ) {
			clearUserName.setVisibility(View.GONE);
		} else {
			clearUserName.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_forum_clear_btn:
			// Both fields are reset because the saved password belongs to the chosen name.
			userName.setText("");
			password.setText("");
			userName.setHint(R.string.hint_please_input_username);
			password.setHint(R.string.hint_please_input_password);
			clearUserName.setVisibility(View.GONE);
			break;
		case R.id.fl_forum_account_show:
			showAccountPopupWindow();
			break;
		case R.id.fl_forum_register_new:
			// In the device-switch flow this activity is pushed on ActivityStack and
			// RegisterActivity gets isHome "false", so registration can return here; otherwise it
			// is started plainly.
			if (mResultIntent != null
					&& !TextUtils.isEmpty(mResultIntent.getStringExtra("hasTitle"))
					&& mResultIntent.getStringExtra("hasTitle").equals("1")) {
				// 切换设备是，注册跳回登录,main页只需要跳转
				ActivityStack.getActivityStack().pushActivity(this);
				Intent aIntent = new Intent(this, RegisterActivity.class);
				aIntent.putExtra("isHome", "false");
				startActivity(aIntent);
			}else {
				// start Register Activity
				Intent aIntent = new Intent(this, RegisterActivity.class);
				startActivity(aIntent);
			}
			break;
		case R.id.fl_forum_login_new:
			// Trimming means a name of only spaces counts as empty in loginClick.
			String usernameString = userName.getText().toString().trim();
			String passwordString = password.getText().toString().trim();
			loginClick(this, usernameString, passwordString);
			break;
		case R.id.fl_forum_third_login_sina:
			sinaClick();
			break;
		case R.id.fl_forum_third_login_qq:
			qqClick();
			break;
		// Back icon and title text both close the screen.
		case R.id.game_title_icon_back:
		case R.id.game_title_text:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Title: showAccountPopupWindow
	 * @Description: 显示账户PopupWindow
	 */
	private void showAccountPopupWindow() {
		// 设置旋转动画
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the arrow flipped after the 500 ms turn, until onDismiss turns it from
		// 180 to 360.
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(true);
		showAccount.startAnimation(rotateAnimation);
		// 隐藏输入键盘
		closeInputMethod();
		// Without the account list nothing opens; the first click only constructs the popup with
		// this activity as item-click and dismiss listener, later clicks reopen it through
		// showPopupWindow.
		if (records != null) {
			if (mPopupWindow == null) {
				mPopupWindow = new AccountPopupWindow(this, mLayout, records, this, this);
			} else {
				mPopupWindow.showPopupWindow();
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.fl_forum_input_username:
			// 点击隐藏账号PopupWindow
			if(mPopupWindow != null){
				mPopupWindow.dismissPopupWindow();
			}			
			showError.setText("");
			break;
		case R.id.fl_forum_input_password:
			// 点击隐藏账号PopupWindow
			if(mPopupWindow != null){
			mPopupWindow.dismissPopupWindow();
			}
			showError.setText("");
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the EditText, so focus and cursor still work.
		return false;
	}

	/**
	 * @Title: qqClick
	 * @Description: QQ登录
	 */
	public void qqClick() {
		// Third-party id 6 for QQ; sinaClick passes 2.
		showThirdLoginActivity(6);
	}

	/*
	 * 
	 * 新浪登录 void
	 */
	private void sinaClick() {
		showThirdLoginActivity(2);
	}

	private void showThirdLoginActivity(int thirdid) {
		// The millisecond timestamp makes the broadcast action unique per attempt: a timestamp of
		// 12345 registers for an action ending in ".12345", and the same value goes to
		// FLSdkActivity in the timestamp extra.
		String timeStamp = "" + System.currentTimeMillis();
		// Registered before startActivity so the receiver is listening before the login activity
		// runs.
		thirdLoginStateReceiver.registeMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", mGameInfo);
		intent.putExtra("frmtype", 0);
		intent.putExtra("thirdid", thirdid);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	
	/**
	 * @Title: loginClick
	 * @Description: 判断账户和密码是否合法
	 * @param mContext
	 * @param userName
	 * @param password
	 */
	private void loginClick(Context mContext, String userName, String password) {
		// Name is checked before password, so with both empty only the name error shows.
		if (TextUtils.isEmpty(userName)) {
			showError.setText(R.string.username_error);
		} else if (TextUtils.isEmpty(password)) {
			showError.setText(R.string.password_error);
		} else {
			showError.setText("");
			// 访问网络登录
			startLoad();
			requestLogin(mContext, userName, password);
		}
		// Runs whether or not validation passed; the push token is sent unless it equals the
		// string "null".
		if (!Config.getPushToken(this).equals("null")) {
			registUserToken(context, Config.getPushToken(this));
		}
	}

	private void registUserToken(final Context aContext, String token) {
		// All three callbacks are empty, so the token call's result and any failure are ignored.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {

			}

			public void onError(ResponseErrorInfo errorInfo) {
			}

			public void onProtocolError(ResponseData data) {

			}
		}, aContext);
		// 请求DataCollection
		DataCollection mDataCollection = new DataCollection(aContext);
		RegistUserTokenRequest request = new RegistUserTokenRequest(mDataCollection);
		request.token = token;
		String url = "http://uc.appvendor.example/uc/portal01";
		request.setmUrl(url);
		mDataEngine.setmRequest(request);
		// 响应数据
		RegistUserTokenResponse response = new RegistUserTokenResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 界面刷新消息
	 * 
	 * @param mWhat
	 * @param tips
	 */
	@Override
	protected void showToastTips(int mWhat, String tips) {
		// Posting through mHandler hands the work to parserMessage on the handler's thread, which
		// lets network callbacks and the receiver update views.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		String tips = (String) msg.obj;
		switch (msg.what) {
		// 168 comes from the receiver when the third-party login reports ok; it clears the error,
		// ends loading, runs post-login setup, then OnLoginComplete.
		case 168:
			showError.setText("");// 成功清空错误提示
			showLoadOver(msg);
			// 登录后初始化
			new UiPublicFunctions().initializeAfterLogin(context, mGameInfo);
			// 登录成功的后续操作
			OnLoginComplete();
			break;			
		case 1005:
			showLoadOver(msg);
			// Only the tag from requestAccountRecords triggers the form fill.
			if(tips.equals("ini_edittext")){
				//加载默认账号
		     	loadData();   	
			}
			
			break;
		// 161 and 162 both end loading and show the tip as the error line.
		case 161:
			showLoadOver(msg);
			showError.setText(tips);
			break;
		case 162:
			showLoadOver(msg);
			showError.setText(tips);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result falls through to super, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The activity's own NetDataCallBack: results are ignored here, and failures post code 161
	 * like the account request's callbacks.
	 */
	@Override
	public void onResult(ResponseData aData) {
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		showToastTips(161, aErrorInfo.mErrorTips);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		showToastTips(161, aData.tips);
	}

	/*
	 * PopupWindow 关闭时箭头转回
	 */
	@Override
	public void onDismiss() {
		// Turning from 180 to 360 puts the arrow back where it started, reversing
		// showAccountPopupWindow.
		RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(true);
		showAccount.startAnimation(rotateAnimation);
	}

	// AccountPopupWindow 里选定项点击事件对应，设置账号和密码
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes records, the same list the popup was built from.
		String userNameString = records.get(position).getmShowName();
		userName.setText(userNameString);
		// Selection is set only for a non-empty name.
		if (!TextUtils.isEmpty(userNameString)) {
			userName.setSelection(userNameString.length());
		}
		// Password comes from the value saved locally for that name.
		password.setText(PreferenceUtil.getPwd(context, userNameString));
		ImageLoader.getInstance().displayImage(records.get(position).getUserFace(),	userHead,
				DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
		if(mPopupWindow != null){
			mPopupWindow.dismissPopupWindow();
		}
	}

	/**
	 * 翻转箭头图片
	 */
	private void rotateImage() {
		// A 180-degree turn keeps width and height, so a 24x24 arrow stays 24x24; filter true
		// smooths the rotated pixels.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fl_forum_account_show_arrows);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// 旋转坐标系
		Matrix matrix = new Matrix();
		matrix.postRotate(180);// 180表示180度，正值表示顺时针旋转
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		showAccount.setImageBitmap(bitmap);
	}

		/**
	 * (注册)登录成功后续工作
	 * 
	 */
	protected void OnLoginComplete() {
		// 保存用户信息
		App.mUserInfo = UserData.getUserInfo(context);
		// 若有标题栏，则切换设备功能，返回设备切换
		if (mResultIntent != null && !TextUtils.isEmpty(mResultIntent.getStringExtra("hasTitle"))
				&& mResultIntent.getStringExtra("hasTitle").equals("1")) {
			// With hasTitle "1" the screen closes back to device switching; otherwise the menu
			// switches to the user center, and in both cases requestForumUUID runs afterwards.
			finish();
		} else {
			// 登录成功切换到用户中心,需要切换的是按钮
			ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.USECENTER, false);
		}
		//获取论坛 UUID 
		requestForumUUID(this);
	}

	class ThirdLoginStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context receiveContext, Intent intent) {
			// State "ok" posts code 168 to finish login on the handler; "closed" ends the progress
			// HUD, shows any tip and unregisters, so the receiver stays registered until that
			// state arrives.
			String state = intent.getStringExtra("loginstate");
			String tips = intent.getStringExtra("tips");
			if (state.equals("ok")) {
				showToastTips(168, intent.getStringExtra("tips"));
			}

			if (state.equals("closed")) {
				dismissProgressHUD();
				if (tips != null) {
					AppToast.getToast().show(tips);
				}

				unregisteMe(thirdLoginStateReceiver);
			}
		}

		public void registeMe(ThirdLoginStateReceiver receiver, String timeStamp) {
			IntentFilter filter = new IntentFilter();
			// The action must end with the same timestamp sent to FLSdkActivity, or the broadcast
			// does not match this filter.
			filter.addAction("com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp);
			// On API 33 and later RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from
			// this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
		}

		public void unregisteMe(ThirdLoginStateReceiver receiver) {
			// Unregistering an instance that is not registered throws IllegalArgumentException, so
			// this must pair with one earlier registeMe.
			context.unregisterReceiver(receiver);
		}
	}

}
