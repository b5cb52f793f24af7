/*
 * Lets the user edit their profile: it shows the avatar, nickname, gender and signature from a
 * UserInfo passed in the launching Intent, and lets them pick and crop a new avatar. setupView
 * binds the views and listeners, and initData fills them, so setupView must run first. A picked
 * image goes through onActivityResult into a crop step and then doImageDataAction, which records
 * headPath. Save uploads that file through AccountPrompt, and onResult then rebuilds App.mUserInfo
 * from the form and finishes. Text watchers and touch handling share the isNameEnable and
 * isSignEnable flags, which decide which input filter limitEditable installs.
 */
package com.rallara.menu.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.protocal.parse.ucenter.account.MemberNewModifyInfoResponse;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadResponse;
import com.rallara.util.BitmapTools;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.app.App;
import com.library.image.ImageSelectTools;
import com.cymevel.kit.base64.Base64;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UserEditActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
	private RadioGroup mGenderGroup;
	private RadioButton mMaleRadioButton, mFemaleRadioButton;
	private TextView mNameNumTextView, mSignNumtTextView;
	/**
	 * logoUrl starts as the shown avatar URL and is replaced by the upload URL. userface holds the
	 * server path from an upload. gender keeps "m" or "f" in step with the radio group.
	 */
	private String logoUrl = "", userface = "", gender = "";
	private EditText mNameEditText, mSignEditText;
	private TextView titleTextView, saveBt;

	private TextView mEditPasswordTextView, mEditInfoText;
	private ImageView mEditPasswordDriver, mNameClearImageView,
			mSignClearImageView;

	private ImageSelectTools mImageSelectTools;
	private ImageView mHeadImageView;
	private Bitmap mBitmap;
	/**
	 * Local path of the saved cropped avatar; Save sends nothing while this is empty.
	 */
	private String headPath;
	private UserInfo mUserInfo;
	/**
	 * isFirstModifyUserInfo comes from an Intent extra and reroutes back navigation. The other two
	 * flags record whether a field had already hit its limit.
	 */
	private boolean isFirstModifyUserInfo, isNameEnable, isSignEnable;

	/**
	 * Base64-encoded JPEG of the cropped avatar, written to a file under FileUtil.LOG_FILE_PATH.
	 */
	private byte[] attach = null;

	/**
	 * Lets changeNameWatcher move the cursor to the end only on the first name change, which is
	 * the setText in initData.
	 */
	private boolean isFirst = true;

	private NewMember member;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_usercenter_edit_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		mHeadImageView = (ImageView) findViewById(R.id.qhq_header_icon);
		mImageSelectTools = new ImageSelectTools(this);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
		mNameEditText = (EditText) findViewById(R.id.game_usercenter_name_edit);

		mGenderGroup = (RadioGroup) findViewById(R.id.game_usercenter_edit_gendergroup);
		mGenderGroup.setOnCheckedChangeListener(this);
		mMaleRadioButton = (RadioButton) findViewById(R.id.game_usercenter_edit_male);
		mFemaleRadioButton = (RadioButton) findViewById(R.id.game_usercenter_edit_female);
		mSignEditText = (EditText) findViewById(R.id.game_usercenter_sign_edit);
		mEditInfoText = (TextView) findViewById(R.id.game_edit_userinfo_title);

		mNameNumTextView = (TextView) findViewById(R.id.game_usercenter_name_text_nums);
		mSignNumtTextView = (TextView) findViewById(R.id.game_usercenter_sign_text_nums);
		mEditPasswordTextView = (TextView) findViewById(R.id.game_usercenter_edit_account_title);
		mEditPasswordDriver = (ImageView) findViewById(R.id.game_usercenter_edit_passowrd_driver);
		mNameClearImageView = (ImageView) findViewById(R.id.game_usercenter_edit_name_clear);
		mSignClearImageView = (ImageView) findViewById(R.id.game_usercenter_edit_sign_clear);
		saveBt = (TextView) findViewById(R.id.game_usercenter_save_btn);
		saveBt.setOnClickListener(this);
		mNameEditText.addTextChangedListener(nameTextWatcher);
		mSignEditText.addTextChangedListener(signTextWatcher);
		mNameClearImageView.setOnClickListener(this);
		mSignClearImageView.setOnClickListener(this);
		// Touching the gender controls reaches the default branch of onTouch and hides the
		// counters and clear icons; touching an edit re-runs its watcher.
		mGenderGroup.setOnTouchListener(this);
		mMaleRadioButton.setOnTouchListener(this);
		mFemaleRadioButton.setOnTouchListener(this);
		mNameEditText.setOnTouchListener(this);
		mSignEditText.setOnTouchListener(this);
	}

	@Override
	protected void initData() {
		member = App.member;
		options = DisplayOptions.getRoundedDisplayOptions(
				R.drawable.qhq_header_default, 80);
		// The launching Intent must carry this UserInfo, since its fields are read unconditionally
		// below.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(
				"com.rallara.game.usercenter.useredit");
		isFirstModifyUserInfo = getIntent().getBooleanExtra(
				"com.rallara.game.usercenter.useredit.first", false);
		if (isFirstModifyUserInfo) {
			setTitleRight(getString(R.string.game_usercenter_edit_right_btn));
			title_content.setText(R.string.game_usercenter_edit_first_tilte);
			mEditInfoText.setVisibility(View.VISIBLE);
		} else {
			setTitleRightGone();
			title_content.setText(R.string.game_usercenter_edit_tilte);
			mEditInfoText.setVisibility(View.GONE);
		}
		mHandler.sendEmptyMessage(1001);
		logoUrl = mUserInfo.userface;
		imageLoader
				.displayImage(mUserInfo.userface, mHeadImageView, options);
		// Fires nameTextWatcher, and while isFirst is set this places the cursor after the loaded
		// nickname.
		mNameEditText.setText(mUserInfo.nickname);
		gender = mUserInfo.gender;
		setGender();
		mSignEditText.setText(mUserInfo.signature);
		// Accounts whose stored type is "2" get the password row and its divider hidden.
		if ("2".equals(UserData.getAccountType(this))) {
			mEditPasswordTextView.setVisibility(View.GONE);
			mEditPasswordDriver.setVisibility(View.GONE);
		}
	}

	/**
	 * Any value other than "f", including null or empty, checks male. Because the group listener
	 * is already attached, onCheckedChanged then rewrites gender to "m".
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two buttons leave gender unchanged.
		switch (checkedId) {
		case R.id.game_usercenter_edit_male:
			gender = "m";
			break;
		case R.id.game_usercenter_edit_female:
			gender = "f";
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_usercenter_header_layout:
		case R.id.qhq_header_icon: {
			mImageSelectTools.showImageSelectDialog(this);
		}
			break;
		case R.id.game_usercenter_save_btn: {// 保存并返回
			// The request carries only the uid and the avatar file. The edited text fields reach
			// App.mUserInfo in onResult after success.
			if (!TextUtil.isEmpty(headPath)) {
				mHandler.sendEmptyMessage(1004);
				doMofifyUserInfo();
			}
		}
			break;
		case R.id.game_usercenter_edit_name_clear: {
			// setText("") fires the watcher, which sees zero bytes and clears isNameEnable.
			// Setting it true afterwards makes limitEditable install the 40-character
			// LengthFilter, lifting any block.
			mNameEditText.setText("");
			isNameEnable = true;
			limitEditable(mNameEditText, isNameEnable);
		}
			break;
		case R.id.game_usercenter_edit_sign_clear: {
			mSignEditText.setText("");
			isSignEnable = true;
			limitEditable(mSignEditText, isSignEnable);
		}
			break;
		case R.id.game_title_text: {
			finish();
		}
			break;
		case R.id.game_title_icon_back: {// 返回图片

			// In the first-edit flow the back icon opens the user center tabs instead of only
			// closing.
			if (isFirstModifyUserInfo) {
				IntentUtil.forwardToUserCenterTabActivity(this,
						UserData.getUuid(this));
			}
		}
			break;
		default:
			break;
		}
	}

	private void doMofifyUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// This activity is passed as both context and callback, so replies arrive in onResult or
		// onError.
		params.put("uid", mUserInfo.uuid);

		File file = new File(headPath);
		Map<String, File> files = new HashMap<String, File>();
		files.put("avatar", file);
		AccountPrompt.requestMemberNewModify(this, this, params, files);
	}

	private Member getMemberInfo() {
		// userface stays empty until an AttachUploadResponse arrives; text values are trimmed.
		Member aMember = new Member();
		aMember.gender = gender;
		aMember.nickname = mNameEditText.getText().toString().trim();
		aMember.signature = mSignEditText.getText().toString().trim();
		aMember.userface = userface;
		return aMember;
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof AttachUploadResponse) {
			AttachUploadResponse result = (AttachUploadResponse) aData;
			// The server path and the display URL are kept apart: path goes into userface, URL
			// into logoUrl.
			userface = result.path;
			logoUrl = result.url;
			mHandler.sendEmptyMessage(1005);
			showToastTips(aData.tips);
		} else if (aData instanceof MemberNewModifyInfoResponse) {

			// Refreshes forum user info for the uuid in a separate Intent extra, not
			// mUserInfo.uuid.
			ForumPrompt.requestUpdateUserInfo(
					this,
					this,
					getIntent().getStringExtra(
							"com.rallara.gamecenter.editor.uuid"));
			mHandler.sendEmptyMessage(1005);
			showToastTips(aData.tips);
			if (isFirstModifyUserInfo) {
				IntentUtil.forwardToUserCenterTabActivity(this,
						UserData.getUuid(this));
			}
			Member member = getMemberInfo();
			// Overwrites userface with logoUrl, so the stored local copy holds a URL rather than a
			// server path.
			member.userface = logoUrl;
			App.mUserInfo = ViewUtil.getUserInfo(member);
			finish();
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Sends the same handler message as both success branches.
		mHandler.sendEmptyMessage(1005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 crops ImageSelectTools' camera file, 10002 crops the Uri returned in data, and
		// 10003 receives the crop result. The last two need non-null data.
		switch (requestCode) {
		case 10001:
			mImageSelectTools.doCropPictures(this, Uri.fromFile(mImageSelectTools
					.getCameraFile()));
			break;
		case 10002:
			if (data != null) {
				mImageSelectTools.doCropPictures(this, data.getData());
			}
			break;
		case 10003:
			if (data != null) {
				doImageDataAction(data);
			}
			break;
		}
	}

	/**
	 * Shows the cropped avatar, saves it locally and keeps its Base64 bytes.
	 * 
	 * @param data
	 */
	private void doImageDataAction(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {// 取回裁剪后的头像
			// The cropped image comes back as a Bitmap under the "data" extra.
			mBitmap = (Bitmap) bundle.getParcelable("data");
			// 保存图片到本地
			mHeadImageView.setImageBitmap(mBitmap);
			// Always writes to head.png at the external storage root, so each crop overwrites the
			// previous one.
			headPath = BitmapTools.saveBitmap(mBitmap, Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "head.png");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Compresses a mutable ARGB_8888 copy at JPEG quality 100; mBitmap itself stays as
			// shown.
			mBitmap.copy(Bitmap.Config.ARGB_8888, true).compress(
					Bitmap.CompressFormat.JPEG, 100, out);
			attach = out.toByteArray();

			// 文件不为空
			if (null != attach) {
				attach = Base64.encodeBase64(attach);
				// The file name is "test_request_" plus the current day in yyyy-MM-dd form.
				FileUtil.createNewFile(FileUtil.LOG_FILE_PATH, "test_request_"
						+ DateTimeUtil.getCurrentTime("yyyy-MM-dd"), attach);
				mHandler.sendEmptyMessage(1001);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void reloadData() {
	}

	private TextWatcher nameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			changeNameWatcher();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher signTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			changeSignWatcher();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void changeNameWatcher() {
		CharSequence aTextValue = mNameEditText.getText();
		int aByteLength = 0;

		try {
			// Size is measured in GB2312 bytes of the trimmed text, where a Chinese character
			// takes two bytes and ASCII takes one. For example, 10 Chinese characters or 20
			// letters both reach the 20-byte limit.
			aByteLength = aTextValue.toString().trim().getBytes("gb2312").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int aLength = aTextValue.toString().trim().length();
		if (aByteLength > 0) {
			// The counter text is updated, but every branch keeps the counter GONE.
			mNameNumTextView.setVisibility(View.GONE);
			mNameClearImageView.setVisibility(View.GONE);
			mNameNumTextView
					.setText(new StringBuilder(String.valueOf(aLength))
							.toString());
			if (aByteLength >= 20) {
				mNameNumTextView.setVisibility(View.GONE);
				mNameClearImageView.setVisibility(View.VISIBLE);
				// Passes the flag from before this change. On first reaching 20 bytes it is false,
				// so input is frozen; the flag then turns true. A later touch re-runs this with
				// true and swaps in LengthFilter(40).
				limitEditable(mNameEditText, isNameEnable);
				isNameEnable = true;
			} else {
				isNameEnable = false;
			}
		} else {
			mNameNumTextView.setVisibility(View.GONE);
			mNameClearImageView.setVisibility(View.GONE);
			isNameEnable = false;
		}
		if (isFirst) {
			// The cast holds because EditText text is an Editable, which is Spannable.
			Selection.setSelection((Spannable) aTextValue, aTextValue.length());
			isFirst = false;
		}
	}

	private void changeSignWatcher() {
		CharSequence aTextValue = mSignEditText.getText();
		int aByteLength = 0;

		try {
			aByteLength = aTextValue.toString().trim().getBytes("gb2312").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int aLength = aTextValue.toString().trim().length();
		if (aByteLength > 0) {
			mSignNumtTextView.setVisibility(View.GONE);
			mSignClearImageView.setVisibility(View.GONE);
			mSignNumtTextView
					.setText(new StringBuilder(String.valueOf(aLength))
							.toString());
			// Same scheme as the name, but the limit is 40 bytes, so 20 Chinese characters reach
			// it; there is no cursor step.
			if (aByteLength >= 40) {
				mSignNumtTextView.setVisibility(View.GONE);
				mSignClearImageView.setVisibility(View.VISIBLE);
				limitEditable(mSignEditText, isSignEnable);
				isSignEnable = true;
			} else {
				isSignEnable = false;
			}
		} else {
			mSignNumtTextView.setVisibility(View.GONE);
			mSignClearImageView.setVisibility(View.GONE);
			isSignEnable = false;
		}
	}

	/**
	 * Sets a length limit on the edit when value is true, otherwise blocks
	 * any new input.
	 * 
	 * @param mEdit
	 * @param value
	 */
	private void limitEditable(EditText mEdit, boolean value) {
		if (value) {
			// LengthFilter counts characters, not GB2312 bytes, and uses 40 for both fields.
			mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		} else {
			mEdit.setFilters(new InputFilter[] { new InputFilter() {

				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					// Deletions arrive with an empty source, and returning the replaced span keeps
					// it. Insertions become "", so the field cannot change at all.
					if (source.length() < 1)
						return dest.subSequence(dstart, dend);
					return "";
				}
			} });
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.game_usercenter_name_edit:
			changeNameWatcher();
			break;
		case R.id.game_usercenter_sign_edit:
			changeSignWatcher();
			break;
		default:
			mNameNumTextView.setVisibility(View.GONE);
			mNameClearImageView.setVisibility(View.GONE);
			mSignNumtTextView.setVisibility(View.GONE);
			mSignClearImageView.setVisibility(View.GONE);
			break;
		}
		// Returning false lets the touch continue, so focus, cursor placement and radio checking
		// still happen.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the first-edit flow back also opens the user center tabs, then super handles the key
		// as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFirstModifyUserInfo) {
			IntentUtil.forwardToUserCenterTabActivity(this,
					UserData.getUuid(this));
		}
		return super.onKeyDown(keyCode, event);
	}
}
