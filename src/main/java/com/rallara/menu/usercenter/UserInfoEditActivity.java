/*
 * Screen for editing the signed-in user's nickname, gender and avatar, and for logging out. The
 * profile comes from App.mUserInfo, or, when that is null, from a user-info request. That
 * request's result is saved and then read back through UserData when message 168 arrives. Each
 * network call builds a callback, a NetDataEngine, a request and a response, and its callback
 * reports back only by posting a code through showToastTips, which parserMessage switches on. A
 * picked or captured image is cropped and uploaded on its own, and only the returned address is
 * kept in userFace; the save button then sends nickname, gender and userFace together.
 */
package com.rallara.menu.usercenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.menu.MenuAction;
import com.rallara.menu.usercenter.login.UserBaseActivity;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadRequest;
import com.rallara.modle.AttachUploadResponse;
import com.rallara.modle.LogoutRequest;
import com.rallara.modle.LogoutResponse;
import com.rallara.modle.MemberModifyInfoRequest;
import com.rallara.modle.MemberModifyInfoResponse;
import com.rallara.modle.UserInfoRequest;
import com.rallara.modle.UserInfoResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.image.ImageSelectTools;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fl_forum_activity_user_info_eidt)
public class UserInfoEditActivity extends UserBaseActivity implements TextWatcher {

	@InjectView(R.id.game_title_icon_back)
	private ImageView backImg;
	@InjectView(R.id.game_title_icon_notice)
	private ImageView searchImg;
	@InjectView(R.id.game_title_text)
	private TextView titleTextView;
	@InjectView(R.id.top_title)
	private RelativeLayout titleLayout;
	
	@InjectView(R.id.fl_forum_head_icon)
	private CircleImageView headImageView;
	
	/**
	 * 等级图片
	 */
	@InjectView(R.id.fl_forum_edit_user_grade)
	private TextView userGradeTextView;
	@InjectView(R.id.fl_forum_edit_user_id)
	private TextView userIdTextView;
	@InjectView(R.id.fl_forum_clear_btn)
	private ImageView clearImageView;
	@InjectView(R.id.fl_forum_edit_sex_click)
	private LinearLayout setClickLinearLayout;
	@InjectView(R.id.fl_forum_edit_sex_ll)
	private LinearLayout sexLL; // 男女布局选择
	@InjectView(R.id.fl_forum_edit_sex_man)
	private TextView manSex; // 男
	@InjectView(R.id.fl_forum_edit_sex_man_iv)
	private ImageView manIv;
	@InjectView(R.id.fl_forum_edit_sex_woman_iv)
	private ImageView womanIv;
	@InjectView(R.id.fl_forum_edit_sex_woman)
	private TextView womanSex; // 女
	@InjectView(R.id.fl_forum_edit_nickName)
	private EditText nickNameEditText;
	@InjectView(R.id.fl_forum_edit_logout)
	private Button logoutButton;

	/**
	 * True while the next tap on the gender row should show the chooser; each tap flips it, so the
	 * chooser alternates between visible and invisible.
	 */
	private boolean firstClick = true;
	// 头像图片处理
	private ImageSelectTools mImageSelectTools;
	/**
	 * Last cropped avatar and its encoded bytes; they are used only between decoding the crop
	 * result and starting the upload.
	 */
	private Bitmap mBitmap;
	private byte[] attach = null;
	/**
	 * Profile shown on screen; null until initData finds a cached one or message 168 delivers one,
	 * and set to null again on logout.
	 */
	private UserInfo mUserInfo;
	/**
	 * Avatar address sent with a save: it starts from the profile, is replaced by an upload's
	 * attachLocal, and is reset to the stored profile's value after a save succeeds.
	 */
	private String userFace = "";
	/**
	 * Static, so it outlives this screen; it is set true after a successful save and never cleared
	 * in this class.
	 */
	public static boolean isModifyUserInfo =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The whole title bar, its back icon and its text all close the screen.
		case R.id.top_title:
		case R.id.game_title_icon_back:
		case R.id.game_title_text:
			finish();
			break;
		case R.id.fl_forum_clear_btn:
			nickNameEditText.setText("");
			clearImageView.setVisibility(View.GONE);
			break;
		case R.id.fl_forum_head_icon:
			mImageSelectTools.showImageSelectDialog(UserInfoEditActivity.this);
			break;
		// 点击性别，展示男女选择框
		case R.id.fl_forum_edit_sex_click:
			if (firstClick) {
				sexLL.setVisibility(View.VISIBLE);
				firstClick = false;
			} else {
				sexLL.setVisibility(View.INVISIBLE);
				firstClick = true;
			}
			break;
		// 被选择男女
		case R.id.fl_forum_edit_sex_ll:
			// The chooser holds the two slots; a tap swaps their text and icons so the first slot
			// always shows the chosen gender, which getGender reads. Example: profile "m" puts
			// sex_man in the first slot; after one tap it moves to the second slot, and getGender
			// returns "f".
			sexLL.setVisibility(View.INVISIBLE);
			String tempString = manSex.getText().toString();
			Drawable tempDrawable = manIv.getBackground();
			manSex.setText(womanSex.getText().toString());
			manIv.setBackgroundDrawable(womanIv.getBackground());
			womanSex.setText(tempString);
			womanIv.setBackgroundDrawable(tempDrawable);
			break;
		case R.id.fl_forum_edit_logout:
			OnLogout();
			break;
		case R.id.game_title_icon_notice:
			// The notice icon is restyled as the save button in setupView.
			doMemberModifyAction();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// Uses the profile cached on App; with none cached, the fields stay empty until the
		// request posts 168.
		mUserInfo = App.mUserInfo;
		if (mUserInfo == null) {
			requestUserInfo(UserData.getUuid(this));
		} else {
			loadData();
		}
	}

	protected void loadData() {

		// Each load resets userFace to the profile's address.
		userFace = mUserInfo.userFace;
		nickNameEditText.setText(mUserInfo.flnickname);
		// Puts the cursor after the last character; skipped for an empty or null nickname.
		if (!TextUtils.isEmpty(mUserInfo.flnickname))
			nickNameEditText.setSelection(mUserInfo.flnickname.length());
		// The level is padded with a space on each side before formatting, and the same level
		// picks the background image.
		userGradeTextView.setText(DisplayUserTitleDetail.getString(" "
				+ mUserInfo.levle + " "));
		userGradeTextView
				.setBackgroundResource(DisplayUserTitleDetail
						.getLevelImageResource(mUserInfo.levle));
		setGender( mUserInfo.gender);
		ImageLoader.getInstance().displayImage(mUserInfo.getUserFace(), headImageView,
				DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
	}

	@SuppressLint("NewApi")
	@Override
	protected void setupView() {
		mImageSelectTools = new ImageSelectTools(this);

		logoutButton.setOnClickListener(this);
		nickNameEditText.addTextChangedListener(this);
		setClickLinearLayout.setOnClickListener(this);
		sexLL.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		headImageView.setImageResource(DefaultImage.getImageDefaultHead());
		clearImageView.setOnClickListener(this);
		titleLayout.setVisibility(View.VISIBLE);
		searchImg.setVisibility(View.VISIBLE);
		// The notice icon becomes the save button by swapping its background.
		searchImg.setBackgroundResource(R.drawable.action_bar_userinfo_save_img_bg);
		searchImg.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		backImg.setOnClickListener(this);
		titleTextView.setText("设置");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while the nickname field holds text, including right after
		// the clear button empties it.
		if ("".equals(nickNameEditText.getText().toString())) {
			clearImageView.setVisibility(View.GONE);
		} else {
			clearImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		// obj is cast before the switch, so every message arriving here must carry a String or
		// null.
		String tips = (String) msg.obj;
		switch (msg.what) {
		// 168: the profile saved by requestUserInfo is read back from UserData and shown.
		case 168:
			mUserInfo = UserData.getUserInfo(context);
			loadData();
			break;
		case 171:
			// 171: the save succeeded; the stored profile becomes both the app-wide cache and this
			// screen's copy, so the next save compares against the new values.
			isModifyUserInfo = true;
			AppToast.getToast().show(tips);
			App.mUserInfo = UserData.getUserInfo(this);
			mUserInfo = App.mUserInfo;
			userFace = mUserInfo.userFace;
			break;
		case 173:
			// 173: logout finished; the screen closes and the menu callbacks run with
			// MenuAction.USECENTER and 3. Codes 169, 170, 172 and 1000 get nothing here beyond
			// super.parserMessage.
			mUserInfo = null;
			finish();
			ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.USECENTER, false);
			ViewCallBack.instatnce.doOnMenuRefreshListener(3);
			break;
		default:
			break;
		}
	}

	private void OnLogout() {
		// Logout runs only from the positive button; the negative button has no listener, so it
		// just closes the dialog.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(getString(R.string.dialog_title_hint));
		mBuilder.setMessage(getString(R.string.is_logout));
		mBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestLogout();
					}
				})
				.setNegativeButton(getString(R.string.cancle), null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 10001 crops the file from getCameraFile whatever resultCode is; 10002 crops the chosen
		// Uri only on RESULT_OK; 10003 passes a non-null crop result to doImageDataAction.
		switch (requestCode) {
		case 10001:
			mImageSelectTools.doCropPictures(UserInfoEditActivity.this, Uri
					.fromFile(mImageSelectTools.getCameraFile()));
			break;
		case 10002:
			if (resultCode == RESULT_OK) {
				mImageSelectTools.doCropPictures(UserInfoEditActivity.this,
						data.getData());
			}
			break;
		case 10003:
			if (data != null) {
				doImageDataAction(data);
			}

			break;
		default:
			break;
		}

	}

	private void doImageDataAction(Intent data) {
		// Reads the cropped bitmap from the "data" extra and shows it before uploading, so the
		// preview changes even if the upload later fails.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			mBitmap = (Bitmap) bundle.getParcelable("data");
			headImageView.setImageBitmap(mBitmap);
			// A mutable ARGB_8888 copy is encoded rather than the bitmap itself, and the upload
			// starts only when encoding yields bytes.
			attach = BitmapUtils.bitmapToByte(mBitmap.copy(
					Bitmap.Config.ARGB_8888, true));
			if (attach != null) {
				requestAttachUpload(UserInfoEditActivity.this, attach);
			}
		}
	}

	private void requestUserInfo(String uuid) {
		// Success saves the response through saveUserInfo before posting 168, because
		// parserMessage reads the profile from UserData, not from the response; both failure kinds
		// post 1000.
		NetDataCallBack mNetCanllBack = new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				if (aData instanceof UserInfoResponse) {
					UserInfoResponse response = (UserInfoResponse) aData;
					response.saveUserInfo();
					showToastTips(168,response.tips);
				}
			}

			@Override
			public void onProtocolError(ResponseData arg0) {
				showToastTips(1000,
						arg0.tips);
			}

			@Override
			public void onError(ResponseErrorInfo arg0) {
				showToastTips(1000,
						arg0.mErrorTips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(mNetCanllBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		UserInfoRequest request = new UserInfoRequest(mDataCollection);
		request.setUuid(uuid);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		UserInfoResponse response = new UserInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void requestAttachUpload(Context context, byte[] attach) {

		// On success the returned attachLocal becomes userFace, but nothing reaches the profile
		// until the save button is pressed; both failure kinds post 170.
		NetDataCallBack callback = new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {

				if (aData instanceof AttachUploadResponse) {
					AttachUploadResponse response = (AttachUploadResponse) aData;
					showToastTips(169,response.tips);
					userFace = response.attachLocal;
				}
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(170,aData.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(170,aErrorInfo.mErrorTips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(callback, context);
		DataCollection mDataCollection = new DataCollection(context);
		AttachUploadRequest request = new AttachUploadRequest(mDataCollection);
		request.mAttach = attach;
		request.type = "2";
		request.setmUrl("http://uc.example/uc/attach");
		mDataEngine.setmRequest(request);
		AttachUploadResponse response = new AttachUploadResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void setGender(String gender) {
		// Only "m" puts the male label and icon in the first slot; any other value, null included,
		// puts female there.
		if ("m".equals(gender)) {
			manSex.setText(R.string.sex_man);
			manIv.setBackgroundResource(R.drawable.fl_forum_sex_man);
			womanSex.setText(R.string.sex_woman);
			womanIv.setBackgroundResource(R.drawable.fl_forum_sex_woman);
		} else {
			manSex.setText(R.string.sex_woman);
			manIv.setBackgroundResource(R.drawable.fl_forum_sex_woman);
			womanSex.setText(R.string.sex_man);
			womanIv.setBackgroundResource(R.drawable.fl_forum_sex_man);
		}
	}

	private String getNickName() {
		return nickNameEditText.getText().toString();
	}

	private String getGender() {
		// Reads the first slot's label, so it follows the swaps made in onClick: "m" when that
		// label matches sex_man, otherwise "f".
		return getString(R.string.sex_man).equals(manSex.getText().toString()) ? "m" : "f";
	}
	
    private void doMemberModifyAction(){
    	// An empty nickname is refused with a toast and no request.
    	if (TextUtils.isEmpty(getNickName())) {
    		AppToast.makeText(this,getString(R.string.nickName_is_not_null),0);
		}else if (mUserInfo != null) {
			// Skips the network call only when nickname and gender are unchanged and userFace
			// still holds a remote address; a fresh upload leaves userFace as whatever attachLocal
			// held, so the save is sent. Before the profile is in, nothing is sent.
			if (mUserInfo.flnickname.equals(getNickName()) && mUserInfo.gender.equals(getGender())
					&& userFace.contains("http")) {
				AppToast.getToast().show(R.string.save_success);
			} else {
				requestMemberModify(context,getUserInfo());
			}
		}
    }
	private UserInfo getUserInfo() {
		// Builds a fresh object from the screen; this local shadows the field, which stays
		// unchanged until message 171.
		UserInfo mUserInfo = new UserInfo();
		mUserInfo.mUUid=UserData.getUuid(this);
		mUserInfo.userFace = userFace;
		mUserInfo.flnickname = getNickName();
		mUserInfo.gender = getGender();
		return mUserInfo;

	}
	
	public void requestMemberModify(Context context, UserInfo mUserInfo) {
		// Success posts 171 with the server tips; both failure kinds post 172.
		NetDataCallBack callback = new NetDataCallBack() {
				@Override
			public void onResult(ResponseData aData) {
				if (aData instanceof MemberModifyInfoResponse) {
					MemberModifyInfoResponse response = (MemberModifyInfoResponse) aData;
                    showToastTips(171,response.tips);	
				}
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(172,aData.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(172,aErrorInfo.mErrorTips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(callback, context);
		DataCollection mDataCollection = new DataCollection(context);
		MemberModifyInfoRequest request = new MemberModifyInfoRequest(mDataCollection);
		request.mUserInfo = mUserInfo;
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		MemberModifyInfoResponse response = new MemberModifyInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void requestLogout() {
		NetDataCallBack callback = new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {

				if (aData instanceof LogoutResponse) {
					LogoutResponse logoutResponse = (LogoutResponse) aData;
					// The uuid is read before savePropertiesInfo and written back after it, so it
					// survives logout while the forum uuid and integral count are emptied.
					String uuid = UserData.getUuid(UserInfoEditActivity.this);
					logoutResponse.savePropertiesInfo();
					UserData.saveUuid(UserInfoEditActivity.this, uuid);
					UserData.saveForumUuid(UserInfoEditActivity.this, "");
					UserData.saveIntegralCnt(UserInfoEditActivity.this, "");
					// Clearing the cache makes the next initData request the profile again.
					App.mUserInfo = null;
					showToastTips(173,
							logoutResponse.tips);

				}
			}

			@Override
			public void onError(ResponseErrorInfo arg0) {
				// Both failure kinds post 1000.
				showToastTips(1000,
						arg0.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData arg0) {
				showToastTips(1000,
						arg0.tips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(callback, context);
		DataCollection mDataCollection = new DataCollection(context);
		// mGameInfo comes from the base class and goes into both the data collection and the
		// request.
		mDataCollection.setmGameInfo(mGameInfo);
		LogoutRequest request = new LogoutRequest(mDataCollection, mGameInfo);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		LogoutResponse logoutResponse = new LogoutResponse(mDataCollection);
		mDataEngine.setmResponse(logoutResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
