/*
 * Lets the user edit their profile (avatar, nickname, gender, birthday, province and city,
 * signature) and send the changes to the server. initData fills the form from the Member passed in
 * the launching intent. The listener methods keep the fields gender, birthday, provinceId and
 * cityId in step with the widgets. A picked image runs through onActivityResult, which uploads the
 * cropped bytes with requestAttachUpload, while the save button calls requestMofifyUserInfo with a
 * Member built from the current state. Both replies arrive in onResult, where a saved profile
 * becomes App.member and the screen closes; in first-edit mode the back, skip and save paths also
 * forward to the user center tab.
 */
package com.rallara.usercenter.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadRequest;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadResponse;
import com.rallara.protocal.parse.ucenter.profile.ModifyUserInfoRequest;
import com.rallara.protocal.parse.ucenter.profile.ModifyUserInfoResponse;
import com.rallara.usercenter.account.EditPassword;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.image.ImageInsertView;
import com.library.ui.activity.BaseActivity;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class UserEditActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AreaChooseDialog.onAreaCallback, View.OnTouchListener {
	// 显示头像
	private ImageView mHeadImageView;
	// 显示用户名
	private EditText mNameEditText;
	/**
	 * Checking either button fires onCheckedChanged, which rewrites gender as "m" or "f".
	 */
	private RadioGroup mGenderGroup;
	private RadioButton mMaleRadioButton;
	private RadioButton mFemaleRadioButton;
	// 显示生日
	private TextView mAgeTextView;
	// 地区
	private TextView mLocationTextView;
	// 签名
	private EditText mSignEditText;
	// 编辑更改用户信息
	private TextView mEditInfoText;
	// 显示用户名字数
	private TextView mNameNumTextView;
	// 显示签名字数
	private TextView mSignNumtTextView;
	// 清除用户名输入
	private ImageView mNameClearImageView;
	// 清除签名输入
	private ImageView mSignClearImageView;
	// 修改密码按钮
	private TextView mEditPasswordTextView;
	// 修改密码分隔线
	private ImageView mEditPasswordDriver;
	// 上传头像工具类
	private ImageInsertView mInsertImgTool;
	// 头像地址
	private String logoUrl = "";
	/**
	 * Server-side avatar path sent in the save request; it stays empty until an upload reply sets
	 * it, while logoUrl holds the displayed avatar URL.
	 */
	private String userface = "";
	// 性别
	private String gender = "";
	// 用户生日
	private long birthday = 0;
	// 是否首次进入更改用户信息
	private boolean isFirstModifyUserInfo;
	// 省id
	private int provinceId;
	// 市id
	private int cityId;
	// 出生年
	private int mYear;
	// 出生月
	private int mMonth;
	// 出生日
	private int mDay;
	// 选择地区对话框
	private AreaChooseDialog mAreaDialog;
	// 用户信息
	private Member mMember;
	// 上传的头像
	private byte[] attach = null;
	// 用户名输入框可用
	private boolean isNameEnable;
	// 签名输入框可用
	private boolean isSignEnable;
	/**
	 * True until the first nickname change, so the cursor is moved to the end of the text only
	 * once.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_usercenter_edit_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		mHeadImageView = (ImageView) findViewById(R.id.qhq_header_icon);
		mInsertImgTool = new ImageInsertView(UserEditActivity.this);
		mInsertImgTool.setmInsertMiddleView(mHeadImageView);
		mNameEditText = (EditText) findViewById(R.id.game_usercenter_name_edit);
		mGenderGroup = (RadioGroup) findViewById(R.id.game_usercenter_edit_gendergroup);
		mGenderGroup.setOnCheckedChangeListener(this);
		mMaleRadioButton = (RadioButton) findViewById(R.id.game_usercenter_edit_male);
		mFemaleRadioButton = (RadioButton) findViewById(R.id.game_usercenter_edit_female);
		mAgeTextView = (TextView) findViewById(R.id.game_usercenter_age_edit);
		mLocationTextView = (TextView) findViewById(R.id.game_usercenter_location_edit);
		mSignEditText = (EditText) findViewById(R.id.game_usercenter_sign_edit);
		mEditInfoText = (TextView) findViewById(R.id.game_edit_userinfo_title);
		mNameNumTextView = (TextView) findViewById(R.id.game_usercenter_name_text_nums);
		mSignNumtTextView = (TextView) findViewById(R.id.game_usercenter_sign_text_nums);
		mEditPasswordTextView = (TextView) findViewById(R.id.game_usercenter_edit_account_title);
		mEditPasswordDriver = (ImageView) findViewById(R.id.game_usercenter_edit_passowrd_driver);
		mNameClearImageView = (ImageView) findViewById(R.id.game_usercenter_edit_name_clear);
		mSignClearImageView = (ImageView) findViewById(R.id.game_usercenter_edit_sign_clear);
		mNameEditText.addTextChangedListener(nameTextWatcher);
		mSignEditText.addTextChangedListener(signTextWatcher);
		mNameClearImageView.setOnClickListener(this);
		mSignClearImageView.setOnClickListener(this);
		mAgeTextView.setOnTouchListener(this);
		mLocationTextView.setOnTouchListener(this);
		mGenderGroup.setOnTouchListener(this);
		mMaleRadioButton.setOnTouchListener(this);
		mFemaleRadioButton.setOnTouchListener(this);
		mNameEditText.setOnTouchListener(this);
		mSignEditText.setOnTouchListener(this);
	}

	@Override
	protected void initData() {
		// The caller must supply this Member extra; initData reads its fields without a null
		// check.
		mMember = (Member) getIntent().getSerializableExtra("com.rallara.game.usercenter.useredit");
		isFirstModifyUserInfo = getIntent().getBooleanExtra("com.rallara.game.usercenter.useredit.first", false);
		if (isFirstModifyUserInfo) {
			setTitleRight(getString(R.string.game_usercenter_edit_right_btn));
			title_content.setText(R.string.game_usercenter_edit_first_tilte);
			mEditInfoText.setVisibility(View.VISIBLE);
		} else {
			setTitleRightGone();
			title_content.setText(R.string.game_usercenter_edit_tilte);
			mEditInfoText.setVisibility(View.GONE);
		}
		// Handler message codes are used in pairs here: 1004 is sent before each request and 1005
		// after each reply or error.
		mHandler.sendEmptyMessage(1001);
		logoUrl = mMember.userface;
		mAsyncImageLoader.setViewImage(UserEditActivity.this, mHeadImageView, mMember.userface);
		mNameEditText.setText(mMember.nickname);
		gender = mMember.gender;
		setGender();
		mAgeTextView.setText(DateTimeUtil.getSpecificTime(getBirthDay(), "yyyy-MM-dd"));
		setBirthday();
		setArea();
		mSignEditText.setText(mMember.signature);
		// Account type "2" hides the change-password row and its divider.
		if ("2".equals(UserData.getAccountType(UserEditActivity.this))) {
			mEditPasswordTextView.setVisibility(View.GONE);
			mEditPasswordDriver.setVisibility(View.GONE);
		}
	}

	/**
	 * Any value other than "f", including null or empty, checks the male button. With the group
	 * listener registered, as setupView does, that check also turns gender into "m", so a missing
	 * gender is saved as "m".
	 */
	private void setGender() {
		if ("f".equals(gender)) {
			mFemaleRadioButton.setChecked(true);
		} else if ("m".equals(gender)) {
			mMaleRadioButton.setChecked(true);
		} else {
			mMaleRadioButton.setChecked(true);
		}
	}

	/**
	 * Area ids come from the member's string ids; a value that cannot be parsed becomes 0 and is
	 * preset in the dialog as such.
	 */
	private void setArea() {
		mAreaDialog = new AreaChooseDialog(UserEditActivity.this, UserEditActivity.this);
		provinceId = getAreaId(mMember.provinceid);
		cityId = getAreaId(mMember.cityid);
		mAreaDialog.setCurrentItem(provinceId, cityId);
		mLocationTextView.setText(mAreaDialog.getArea(provinceId, cityId));
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so each of
	 * these returns 0.
	 */
	private int getAreaId(String areaId) {
		if (TextUtil.isEmpty(areaId)) {

		}
		int id = 0;
		try {
			id = Integer.valueOf(areaId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * The stored birthdate is in seconds; "1500000000" becomes 1500000000000 ms. Null, empty or
	 * non-numeric text makes Long.valueOf throw, so the catch sets the fixed default built from
	 * 1985, 6, 15. The result is also written to the birthday field.
	 */
	private Long getBirthDay() {
		if (TextUtil.isEmpty(mMember.birthdate)) {
			birthday = DateTimeUtil.getSpecificTimeMillis(1985, 6, 15);
		}
		try {
			birthday = Long.valueOf(mMember.birthdate) * 1000L;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			birthday = DateTimeUtil.getSpecificTimeMillis(1985, 6, 15);
		}
		return birthday;
	}

	/**
	 * Each call re-parses the member's birthdate; these values seed the DatePickerDialog in
	 * onCreateDialog.
	 */
	private void setBirthday() {
		mYear = DateTimeUtil.getYear(getBirthDay());
		mMonth = DateTimeUtil.getMonth(getBirthDay());
		mDay = DateTimeUtil.getDay(getBirthDay());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.game_usercenter_edit_male :
				gender = "m";
				break;
			case R.id.game_usercenter_edit_female :
				gender = "f";
				break;
			default :
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.game_title_icon_back :
				// Only first-edit mode forwards to the user center tab here; other back handling
				// comes from the base class.
				if (isFirstModifyUserInfo) {
					IntentUtil.forwardToUserCenterTabActivity(UserEditActivity.this, UserData.getUuid(UserEditActivity.this));
				}
				break;
			// Finishes this screen before forwarding to the user center tab without saving
			// anything.
			case R.id.game_title_right_text :
				finish();
				IntentUtil.forwardToUserCenterTabActivity(UserEditActivity.this, UserData.getUuid(UserEditActivity.this));
				break;
			case R.id.game_usercenter_header_layout :
				mInsertImgTool.show(UserEditActivity.this);
				break;
			case R.id.game_usercenter_edit_name_clear :
				mNameEditText.setText("");
				break;
			case R.id.game_usercenter_age_edit :
				// 更改生日
				showDialog(0);
				break;
			case R.id.game_usercenter_location_edit :
				// 选择地区
				mAreaDialog = new AreaChooseDialog(UserEditActivity.this, UserEditActivity.this);
				mAreaDialog.setCurrentItem(provinceId, cityId);
				mAreaDialog.show();
				break;
			case R.id.game_usercenter_edit_sign_clear :
				mSignEditText.setText("");
				break;
			case R.id.game_usercenter_edit_account_title :
				IntentUtil.forwardToActivity(UserEditActivity.this, EditPassword.class);
				break;
			case R.id.game_usercenter_save_btn :
				// Sends the form as it stands; the nickname and signature are trimmed in
				// getMemberInfo but not otherwise checked.
				mHandler.sendEmptyMessage(1004);
				requestMofifyUserInfo();
				break;
			default :
				break;
		}
	}

	/*
	 * 使用系统的DatePickerDialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog(0) reaches here; the dialog opens on mYear, mMonth, mDay and writes the
		// chosen date back into them.
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				resetNewBirthday();
			}
		}, mYear, mMonth, mDay);
	}

	/**
	 * The picker's month is zero-based, so one is added for display: picking 5 March 2000 gives
	 * mMonth 2 and the text "2000-3-5". The time of day in birthday comes from the current clock,
	 * because Calendar.set only replaces the date fields.
	 */
	protected void resetNewBirthday() {
		mAgeTextView.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay));
		Calendar calendar = Calendar.getInstance();
		calendar.set(mYear, mMonth, mDay);
		birthday = calendar.getTimeInMillis();
	}

	/**
	 * 服务器请求-上传头像
	 */
	private void requestAttachUpload() {
		// Each upload builds its own engine, request and response; the reply comes back through
		// onResult or onError.
		NetDataEngine mDataEngine = new NetDataEngine(UserEditActivity.this, UserEditActivity.this);
		DataCollection mDataCollection = new DataCollection(UserEditActivity.this);
		AttachUploadRequest request = new AttachUploadRequest(mDataCollection);
		request.mAttach = attach;
		request.setmUrl(UrlDef.getAttachUrl());
		mDataEngine.setmRequest(request);
		AttachUploadResponse response = new AttachUploadResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务器请求-修改用户信息
	 */
	private void requestMofifyUserInfo() {
		NetDataEngine mDataEngine = new NetDataEngine(UserEditActivity.this, UserEditActivity.this);
		DataCollection mDataCollection = new DataCollection(UserEditActivity.this);
		ModifyUserInfoRequest request = new ModifyUserInfoRequest(mDataCollection);
		// The request carries a Member built from the current field values rather than the
		// incoming mMember.
		request.member = getMemberInfo();
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		ModifyUserInfoResponse response = new ModifyUserInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Member getMemberInfo() {
		Member aMember = new Member();
		// Milliseconds are divided back to seconds to match the unit read in getBirthDay.
		aMember.birthdate = String.valueOf(birthday / 1000L);
		aMember.cityid = String.valueOf(cityId);
		aMember.gender = gender;
		aMember.nickname = mNameEditText.getText().toString().trim();
		aMember.provinceid = String.valueOf(provinceId);
		aMember.signature = mSignEditText.getText().toString().trim();
		aMember.userface = userface;
		return aMember;
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof AttachUploadResponse) {
			AttachUploadResponse result = (AttachUploadResponse) aData;
			// path is what the save request sends as userface, and url is what is kept for display
			// in App.member.
			userface = result.path;
			logoUrl = result.url;
			mHandler.sendEmptyMessage(1005);
			showToastTips(aData.tips);
		} else if (aData instanceof ModifyUserInfoResponse) {
			mHandler.sendEmptyMessage(1005);
			showToastTips(aData.tips);
			if (isFirstModifyUserInfo) {
				IntentUtil.forwardToUserCenterTabActivity(UserEditActivity.this, UserData.getUuid(UserEditActivity.this));
			}
			// The saved Member is rebuilt from the form, takes its counts from the incoming
			// mMember and replaces userface with the display URL before it is published as
			// App.member.
			Member member = getMemberInfo();
			member.gameCounts = mMember.gameCounts;
			member.accountCounts = mMember.accountCounts;
			member.bookCounts = mMember.bookCounts;
			member.userface = logoUrl;
			App.member = member;
			finish();
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Sends the closing code of the pair started when the request was made.
		mHandler.sendEmptyMessage(1005);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 (camera and album) both pass an image URI to selectZoom, and code
		// 3 returns the cropped result.
		if (mInsertImgTool != null && resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1 :// 拍照
					// The camera returns no data URI, so the newest image file is looked up and
					// wrapped in a file URI.
					String aPath = mInsertImgTool.mImgCpTool.GetLatestImage();
					mInsertImgTool.mImgCpTool.selectZoom(Uri.fromFile(new File(aPath)));
					break;
				case 2 :// 相册
					mInsertImgTool.mImgCpTool.selectZoom(data.getData());
					break;
				case 3 :// 缩放
					mInsertImgTool.doOnResultActivity(1, resultCode, data);
					// An upload starts only when the tool yields image bytes; null leaves attach
					// unset and no request is made.
					attach = mInsertImgTool.getSelectImageMidData();
					if (attach != null) {
						mHandler.sendEmptyMessage(1004);
						requestAttachUpload();
					}
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void process(DownTaskInfo taskInfo) {

	}

	@Override
	public void areaCallback(int provinceId, int cityId, String area) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		mLocationTextView.setText(area);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// setupView must have run, because mInsertImgTool is used here without a null check.
		mInsertImgTool.finish();
	}

	@Override
	protected void reloadData() {

	}

	private TextWatcher nameTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			changeNameWatcher();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher signTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			changeSignWatcher();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Counts trimmed characters: from 1 to 19 the counter is shown, and at 20 or more the clear
	 * icon replaces it. For example "  ab " shows 2, and all-blank text hides both.
	 */
	private void changeNameWatcher() {
		CharSequence aTextValue = mNameEditText.getText();
		int aLength = aTextValue.toString().trim().length();
		if (aLength > 0) {
			mNameNumTextView.setVisibility(View.VISIBLE);
			mNameClearImageView.setVisibility(View.GONE);
			mNameNumTextView.setText("" + aLength);
			if (aLength >= 20) {
				mNameNumTextView.setVisibility(View.GONE);
				mNameClearImageView.setVisibility(View.VISIBLE);
			}
		} else {
			mNameNumTextView.setVisibility(View.GONE);
			mNameClearImageView.setVisibility(View.GONE);
			isNameEnable = false;
		}
		if (isFirst) {
			// EditText text is Editable and therefore Spannable; the first change, the nickname
			// set in initData, puts the cursor at the end.
			Selection.setSelection((Spannable) aTextValue, aTextValue.length());
			isFirst = false;
		}
	}

	/**
	 * Same rule as the nickname with a threshold of 40: from 1 to 39 the counter is shown, and at
	 * 40 or more the clear icon.
	 */
	private void changeSignWatcher() {
		CharSequence aTextValue = mSignEditText.getText();
		int aLength = aTextValue.toString().trim().length();
		if (aLength > 0) {
			mSignNumtTextView.setVisibility(View.VISIBLE);
			mSignClearImageView.setVisibility(View.GONE);
			mSignNumtTextView.setText("" + aLength);
			if (aLength >= 40) {
				mSignNumtTextView.setVisibility(View.GONE);
				mSignClearImageView.setVisibility(View.VISIBLE);
			}
		} else {
			mSignNumtTextView.setVisibility(View.GONE);
			mSignClearImageView.setVisibility(View.GONE);
			isSignEnable = false;
		}
	}

	/**
	 * Touching either input refreshes its own counter, while touching any other registered view
	 * hides both counters and clear icons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.game_usercenter_name_edit :
				changeNameWatcher();
				break;
			case R.id.game_usercenter_sign_edit :
				changeSignWatcher();
				break;
			default :
				mNameNumTextView.setVisibility(View.GONE);
				mNameClearImageView.setVisibility(View.GONE);
				mSignNumtTextView.setVisibility(View.GONE);
				mSignClearImageView.setVisibility(View.GONE);
				break;
		}
		// Returning false leaves the touch unconsumed, so focus, clicks and the radio buttons
		// still work normally.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In first-edit mode the back key also forwards to the user center tab, then the base
		// class still handles the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isFirstModifyUserInfo) {
			IntentUtil.forwardToUserCenterTabActivity(UserEditActivity.this, UserData.getUuid(UserEditActivity.this));
		}
		return super.onKeyDown(keyCode, event);
	}
}
