/*
 * Shows a user's profile page, for the user whose uuid comes in the intent extra "fluid". onCreate
 * sets the layout and title bar and shows a progress HUD. Each onResume then fires three separate
 * requests: user info, integral and honors. The user-info result is stored in mUserInfo, which
 * starts the games request through initGames and fills the header through loadHeader. The games
 * response fills the two game lists, and loadData and loadAdapter show them in two grids, so
 * mUserInfo, the lists and the adapters are state shared across these callbacks.
 */
package com.rallara.menu.usercenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.modle.OtherUserInfoResponse;
import com.rallara.modle.UserGameInfo;
import com.rallara.modle.UserGameResponse;
import com.rallara.modle.UserHonor;
import com.rallara.modle.UserHonorsRequest;
import com.rallara.modle.UserHonorsResponse;
import com.rallara.modle.UserInfoRequest;
import com.rallara.modle.UserIntegralRequest;
import com.rallara.modle.UserIntegralResponse;
import com.rallara.newforum.home.UserHonorBuilder;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.StringUtils;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.app.App;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.ResponseHandlerInterface;
import com.library.image.ImageSelectTools;
import com.library.ui.widget.CircleImageView;
import com.library.ui.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import roboguice.inject.InjectView;

public class UserInfoActWithTitle extends BaseActivity {

	/**
	 * The injected view fields are bound by RoboGuice from the layout set in onCreate.
	 */
	@InjectView(R.id.fl_forum_user_info)
	RelativeLayout userInfoLayout;//用户信息，头像，昵称啥的
	@InjectView(R.id.user_name)
	TextView aUserName;//昵称
	@InjectView(R.id.user_level)
	TextView aUserLevle;//等级
	@InjectView(R.id.user_level_layout)
	RelativeLayout levelLayout; //等级图片
	@InjectView(R.id.user_gender)
	ImageView aUserGender;//性别
	@InjectView(R.id.user_icon)
	CircleImageView aUserIcon;//头像

	/**
	 * The progress bar and count text show nowCount out of maxCount from mUserInfo, filled in
	 * loadHeader.
	 */
	@InjectView(R.id.fl_forum_userinfo_progress) 
	ProgressBar aProgressBar;
	@InjectView(R.id.fl_forum_level_cnt) 
	TextView aLevelCnt;

	/**
	 * loadIntegral hides this text when the integral is empty or "0", and otherwise fills it.
	 */
	@InjectView(R.id.user_integral)
	TextView aIntegral;//积分

	////用户荣誉
	@InjectView(R.id.honor_layout)
	LinearLayout honorLayout;

	/**************正在玩的游戏，我玩过的游戏，重点*******************/
	//我玩过的游戏
	@InjectView(R.id.fl_forum_my_played_games_layout)
	RelativeLayout playedLayout;
	/**
	 * The played grid is filled from mDownUserGameInfos.
	 */
	@InjectView(R.id.fl_forum_my_played_gridview)
	MyGridView playedGridView;
	@InjectView(R.id.fl_forum_my_palyed_cnt)
	TextView playedCntTextView;

	//正在玩的游戏
	@InjectView(R.id.fl_forum_my_playing_games_layout)
	RelativeLayout playingLayout;
	/**
	 * The playing grid is filled from mUpUserGameInfos.
	 */
	@InjectView(R.id.fl_forum_my_playing_gridview)
	MyGridView playingGridView;
	@InjectView(R.id.fl_forum_my_palying_cnt)
	TextView playingCntTextView;

	//无数据情况
	@InjectView(R.id.fl_forum_blank)
	protected RelativeLayout blankLayout;//空布局
	@InjectView(R.id.fl_forum_blank_iv)
	protected ImageView blankIv;//空图片
	@InjectView(R.id.fl_forum_blank_tv)
	protected TextView blankTv;//空文字

	/**
	 * Set false on the first posted user-info result, and set back to true by initGames when
	 * mUserInfo is null.
	 */
	boolean isFirstRequest = true;

	Bitmap mBitmap;
	/**
	 * Created again on every loadHeader call that has user info.
	 */
	ImageSelectTools mImageSelectTools;

	/**
	 * Taken from the games response. The value "1" picks the we/he/she count strings in loadData.
	 */
	String infoType;
	UserGameResponse mUserGameResponse;
	UserInfo mUserInfo;
	UserInfoGameAdapter mUpUserInfoGameAdapter;
	UserInfoGameAdapter mDownUserInfoGameAdapter;
	/**
	 * Both lists start empty, so loadData's isEmpty checks work before any games response
	 * succeeds, for example on the onFailure path. A successful response replaces them with the
	 * response's lists.
	 */
	ArrayList<UserGameInfo> mUpUserGameInfos = new ArrayList<UserGameInfo>();
	ArrayList<UserGameInfo> mDownUserGameInfos = new ArrayList<UserGameInfo>();

	/**
	 * The uuid of the profile being viewed. It may be null when the extra is absent, and then
	 * isOwnProfile returns false.
	 */
	private String mUuid;

	byte[] attach = null;
	String userFace = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_userinfo_layout);
		
		mUuid = getIntent().getStringExtra("fluid");
		// The HUD is dismissed by initGames, by the user-info error callbacks or by loadData.
		this.showProgressHUD();
		loadTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The three requests run on every resume, so returning to the screen refreshes it. They
		// finish in any order, and each result is applied on its own.
		requestUserInfo();
		requestUserIntegral();
		requestUserHonor();
	}

	/**
	 * Left empty; setup happens in onCreate, loadTitle and the request callbacks.
	 */
	@Override
	protected void setupView() {
		
	}	

	@Override
	protected void initData() {
		
	}
	@Override
	protected void reloadData() {
		
	}
	/**
	 * Uses the title views prepared by initTitleView, so that call must come first. Clicks on
	 * back, title and notice go to this activity as the OnClickListener.
	 */
	private void loadTitle()
	{
		initTitleView();

		mTopTitleLay.setVisibility(View.VISIBLE);
		title_back.setVisibility(View.VISIBLE);
		title_notice.setBackgroundResource(R.drawable.action_bar_forum_fatie_img_bg);
		title_notice.setVisibility(View.GONE);

		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);

		title_notice.setBackgroundResource(R.drawable.action_bar_forum_fatie_img_bg);
		title_notice.setOnClickListener(this);
	}

	/**
	 * The engine is given a request carrying mUuid and an empty OtherUserInfoResponse of the
	 * expected type. onResult checks that type, because the callback receives the general
	 * ResponseData.
	 */
	private void requestUserInfo()
	{
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(final ResponseData aData) {
				if(aData instanceof OtherUserInfoResponse)
				{
					final OtherUserInfoResponse response = (OtherUserInfoResponse)aData;
					// The response saves the user info before the view update is posted.
					response.saveUserInfo();

					// All view work is posted through mHandler instead of being done inside the
					// callback.
					mHandler.post(new Runnable() {
						public void run() {
							if(isFirstRequest)
							{
								isFirstRequest = false;
							}

							mUserInfo = response.mUserInfo;

							// initGames runs before loadHeader. It starts the games request, or
							// closes the progress HUD when mUserInfo came back null.
							initGames();
							loadHeader();
						}
					});
				}
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				// On error a toast shows the tips and the HUD is dismissed, while the header and
				// games keep whatever they showed before.
				UserInfoActWithTitle.this.showToastTips(1000, errorInfo.mErrorTips);
				mHandler.post(new Runnable() {
					public void run() {
						dismissProgressHUD();
					}
				});
			}


			@Override
			public void onProtocolError(ResponseData responseData) {
				UserInfoActWithTitle.this.showToastTips(1000, responseData.tips);
				mHandler.post(new Runnable() {
					public void run() {
						dismissProgressHUD();
					}
				});
			}
		},this);

		// The request and the response share one DataCollection.
		DataCollection mDataCollection = new DataCollection(this);
		UserInfoRequest request = new UserInfoRequest(mDataCollection);
		
		request.setUuid(mUuid);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);

		OtherUserInfoResponse response = new OtherUserInfoResponse(mDataCollection);
		
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initGames()
	{
		// With no user info in the response, the progress HUD is dismissed. The request is sent
		// again on the next resume.
		if(mUserInfo == null)//无数据的情况
		{
			this.dismissProgressHUD();
			isFirstRequest = true;
		}
		else//有数据的情况
		{
			this.dismissProgressHUD();
			// The games URL carries both the signed-in user's uuid from UserData and the viewed
			// mUuid. The HUD is dismissed before the games arrive; loadData dismisses it again
			// when there are games to show.
			asyncHttpClient.get(this, UrlHandler.getUserGameInfoURL(UserData.getUuid(this),mUuid), NetHelper.getRequestHeaders(), null,
					getRequestForumGameResponseHandler());
		}
	}
	/**
	 * Called after user info arrives and after each integral response. While mUserInfo is null it
	 * does nothing, so an integral that arrives first only reaches aIntegral through loadIntegral.
	 */
	private void loadHeader()
	{
		if(mUserInfo != null)
		{
			userInfoLayout.setVisibility(View.VISIBLE);

			// On the own profile, the integral shown comes from UserData's stored user info, not
			// from mUserInfo. requestUserIntegral updates that stored value before it calls
			// loadHeader again.
			if(isOwnProfile())
				loadIntegral(UserData.getUserInfo(this).getIntegral());

			levelLayout.setBackgroundResource(DisplayUserTitleDetail.getLevelImageResource(mUserInfo.getLevle()));
			ImageLoader.getInstance().displayImage(mUserInfo.getUserFace(),aUserIcon,
					DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
			aUserName.setText(mUserInfo.getFlnickname());
			
			title_content.setText(mUserInfo.getFlnickname());
			
			aUserLevle.setText(DisplayUserTitleDetail.getString(" ", mUserInfo.getLevle(), " "));
			// Only "m" picks the man icon; any other value, empty included, picks the woman icon.
			if(mUserInfo.getGender().equals("m"))
			{
				aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_man);
			}else{
				aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_woman);
			}
			// With nowCount 30 and maxCount 100 the text reads "30/100", and the bar position
			// comes from StringUtils.getProgressData.
			String cnt = String.valueOf(mUserInfo.nowCount)+"/"+mUserInfo.maxCount;
			aProgressBar.setProgress(StringUtils.getProgressData(mUserInfo.nowCount, mUserInfo.maxCount));//设置进度
			aLevelCnt.setText(cnt);		

			mImageSelectTools = new ImageSelectTools(this);
			// Icon clicks go to the activity's onClick.
			aUserIcon.setOnClickListener(this);

		}
	}

	/**
	 * The body is decoded as UTF-8 and parsed with Gson. Only a parsed response whose isSuccess is
	 * true replaces the lists and infoType and calls loadData.
	 */
	public ResponseHandlerInterface getRequestForumGameResponseHandler()
	{
		return new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() 
			{
				// called before request is started

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) 
			{
				try{
					mUserGameResponse = new Gson().fromJson(new String(response,"utf-8"), UserGameResponse.class);

					if(mUserGameResponse != null && mUserGameResponse.isSuccess()){
						mUpUserGameInfos = mUserGameResponse.getResult().getUp();
						mDownUserGameInfos = mUserGameResponse.getResult().getDown();

						infoType = mUserGameResponse.getResult().getInfotype();

						loadData();
					}
				}
				catch (Exception ea) {
					// A parse failure only prints the stack trace and leaves the lists and views
					// unchanged.
					ea.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// On an HTTP failure the current lists are shown. On the first load both are
				// empty, so the blank layout appears.
				loadData();
			}

		};
	}

	private void loadData()
	{
		// When both lists are empty, only the blank image and text appear.
		if(mUpUserGameInfos.isEmpty() && mDownUserGameInfos.isEmpty())
		{
			blankLayout.setVisibility(View.VISIBLE);
			blankIv.setImageResource(R.drawable.fl_forum_other_null);
			blankTv.setText(R.string.blank_other);
		}
		else
		{
			blankLayout.setVisibility(View.GONE);
			playingLayout.setVisibility(View.VISIBLE);
			playedLayout.setVisibility(View.VISIBLE);

			// Example: with no up games and three down games, the playing section is hidden and
			// the played section stays visible.
			if(mUpUserGameInfos.isEmpty() && !mDownUserGameInfos.isEmpty())//没有正在玩的游戏但是有玩过的游戏
			{
				playingLayout.setVisibility(View.GONE);
			}

			if(!mUpUserGameInfos.isEmpty() && mDownUserGameInfos.isEmpty())//有正在玩的游戏但是没有玩过的游戏
			{
				playedLayout.setVisibility(View.GONE);
			}

			// For infoType "1", the played count uses the he or she string chosen by the user's
			// gender. mUserInfo is set here, because the games request only starts when it is
			// non-null.
			if(!TextUtils.isEmpty(infoType) && infoType.equals("1"))
			{
				playingCntTextView.setText(String.format(getString(R.string.we_playing_count), mUpUserGameInfos.size()));
				if(mUserInfo.gender.equals("m"))
					playedCntTextView.setText(String.format(getString(R.string.he_playing_count), mDownUserGameInfos.size()));
				else
					playedCntTextView.setText(String.format(getString(R.string.she_playing_count), mDownUserGameInfos.size()));
			}
			else
			{
				// Any other infoType, empty included, uses the plain playing and played strings.
				playingCntTextView.setText(String.format(getString(R.string.playing_count), mUpUserGameInfos.size()));
				playedCntTextView.setText(String.format(getString(R.string.played_count), mDownUserGameInfos.size()));
			}

			dismissProgressHUD();

			loadAdapter();
		}
	}

	/**
	 * Each grid gets its adapter on the first call, built on the list it holds at that moment.
	 * Later calls only call notifyDataSetChanged.
	 */
	private void loadAdapter()
	{
		if(mUpUserInfoGameAdapter == null)
		{
			mUpUserInfoGameAdapter = new UserInfoGameAdapter(this,mUpUserGameInfos);
			playingGridView.setAdapter(mUpUserInfoGameAdapter);
		}
		else
		{
			mUpUserInfoGameAdapter.notifyDataSetChanged();
		}

		if(mDownUserInfoGameAdapter == null)
		{
			mDownUserInfoGameAdapter = new UserInfoGameAdapter(this,mDownUserGameInfos);
			playedGridView.setAdapter(mDownUserInfoGameAdapter);
		}
		else
		{
			mDownUserInfoGameAdapter.notifyDataSetChanged();
		}
	}

	private boolean isOwnProfile() {
		// Compares the viewed uuid with the signed-in uuid stored in UserData.
		return mUuid != null && mUuid.equals(UserData.getUuid(this));
	}

	private void loadIntegral(String integral) {

		// The view is null-checked before use.
		if(aIntegral != null)
		{
			if(TextUtils.isEmpty(integral) || integral.equals("0"))
			{
				aIntegral.setVisibility(View.GONE);
			}
			else
			{
				aIntegral.setVisibility(View.VISIBLE);
				// Example: "250" is formatted into the user_integral string; "0" or "" hides the
				// view instead.
				aIntegral.setText(String.format(getString(R.string.user_integral), integral));
			}
		}

	}

	/**
	 * Fetches the integral count for mUuid with a fixed source value. Errors are ignored, so the
	 * integral view keeps its earlier state.
	 */
	private void requestUserIntegral()
	{
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				if(aData instanceof UserIntegralResponse)
				{
					final UserIntegralResponse aUserIntegralResponse = (UserIntegralResponse)aData;

					// On the own profile, App.mUserInfo is updated when present and the count is
					// saved through UserData, so loadHeader can read it back.
					if(isOwnProfile())
					{
						if(App.mUserInfo != null)
						{
							App.mUserInfo.setIntegral(aUserIntegralResponse.integralCount);
						}
						UserData.saveIntegralCnt(UserInfoActWithTitle.this, aUserIntegralResponse.integralCount);
					}

					mHandler.post(new Runnable() {
						public void run() {
							// loadHeader runs after loadIntegral. On the own profile it sets the
							// integral again from UserData's stored value, which the code above
							// has just saved.
							loadIntegral(aUserIntegralResponse.integralCount);
							loadHeader();
						}
					});
				}
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
			}

			@Override
			public void onProtocolError(ResponseData responseData) {
			}
		},UserInfoActWithTitle.this);


		DataCollection mDataCollection = new DataCollection(this);
		UserIntegralRequest request = new UserIntegralRequest(mDataCollection);
		request.uuid = mUuid;
		request.source = "feiliuyxsq";
		request.setmUrl(UrlHandler.USER_INTEGRAL_URL);
		
		mDataEngine.setmRequest(request);

		UserIntegralResponse response = new UserIntegralResponse(mDataCollection);

		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	//用户等级/荣誉
	private void requestUserHonor()
	{
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				if(aData instanceof UserHonorsResponse)
				{
					final UserHonorsResponse aUserHonorsResponse = (UserHonorsResponse)aData;

					mHandler.post(new Runnable() {
						public void run() {
							loadHonor(aUserHonorsResponse.mUserHonors);
						}
					});
				}
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
			}

			@Override
			public void onProtocolError(ResponseData responseData) {
			}
		},UserInfoActWithTitle.this);

		DataCollection mDataCollection = new DataCollection(this);
		UserHonorsRequest request = new UserHonorsRequest(mDataCollection);
		request.uuid = mUuid;
		request.platid = "120";
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		
		mDataEngine.setmRequest(request);

		UserHonorsResponse response = new UserHonorsResponse(mDataCollection);
		response.uuid = mUuid;
		
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void loadHonor(final ArrayList<UserHonor> mUserHonors)
	{
		// An empty list leaves the honor row unchanged. A non-empty list clears the row first, so
		// repeated resumes do not add the icons twice.
		if(!mUserHonors.isEmpty())
		{
			honorLayout.removeAllViews();
			honorLayout.setVisibility(View.VISIBLE);
			for(final UserHonor aHonor : mUserHonors)
			{
				ImageView honorIconImageView = new ImageView(this);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A left margin of 12 in pixels spaces the icons, and they are centred vertically
				// in the row.
				lParams.setMargins(12, 0, 0, 0);
				lParams.gravity = Gravity.CENTER_VERTICAL;

				honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				honorIconImageView.setLayoutParams(lParams);
				ImageLoader.getInstance().displayImage(aHonor.honoricon, honorIconImageView, 
						DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));

				// The listener captures its own aHonor, so each icon opens the dialog for its own
				// honor.
				honorIconImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showHonorDialog(aHonor);
					}
				});

				honorLayout.addView(honorIconImageView);
			}
		}
	}

	/**
	 * Builds the honor dialog from the given honor, with a close button that dismisses it. Any
	 * exception is swallowed, and then no dialog is shown.
	 */
	private void showHonorDialog(UserHonor aUserHonor)
	{
		try {
			final UserHonorBuilder aBuilder = new UserHonorBuilder(this);
			aBuilder.initData(aUserHonor);
			aBuilder.setTitle(getString(R.string.my_honor_title));
			aBuilder.setCloseButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					aBuilder.dismiss();
				}
			});

			aBuilder.show();
		} catch (Exception e) {
		}
	}
}
