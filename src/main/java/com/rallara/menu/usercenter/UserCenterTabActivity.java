/*
 * Shows the signed-in user's own profile: a header with avatar, name, group and credits, and two
 * tab pages built from that user's posts and games. initData and onResume send requests through
 * AccountPrompt and ForumPrompt using the uuid from UserData. onResult turns each response type
 * into a handler message, and parserMessage then fills the header, builds the tab pages, opens
 * login on an error, or clears cached user data after an account response. The screen can sit
 * inside a parent tab activity or run on its own, and host() picks the window that holds the
 * title-bar button and that shows popups and new screens. A drop-down offers profile editing and
 * account switching.
 */
package com.rallara.menu.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.menu.menu.MenuAction;
import com.rallara.preferences.UserInfoPreferences;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserTopicResponse;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.protocal.parse.ucenter.account.MemberNewShowResponse;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.DeleteAlterBuilder;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 个人中心的页面
 */
@Deprecated
public class UserCenterTabActivity extends BaseTabActivity implements AdapterView.OnItemClickListener, GamePopupWindow.OnDissmissListener {
	
	/** 论坛更多按钮. */
	private ImageView dorpMoreImg;
	
	/** 升级规则Img. */
	@InjectView(R.id.fl_media_progress_about)
	private ImageView mAboutView;
	
	/** 用户头像. */
	@InjectView(R.id.fl_raiders_forum_item_header)
	private ImageView mHeadImageView;
	
	/** 用户昵称. */
	@InjectView(R.id.game_usercenter_name)
	private TextView mNameTextView;
	
	/** 用户等级. */
	@InjectView(R.id.fl_media_usercenter_rank_name)
	private TextView mRanknameView;
	
	/** 用户的金币数量. */
	@InjectView(R.id.fl_media_usercenter_user_experience_value1)
	private TextView userMoneyView;
	
	/** 发帖的UUID. */
	private String uuid = "";
	
	/** 用户基本信息. */
	private NewMember member;
	
	/** 用户发表话题<br>. */
	private ArrayList<NewTopic> mPosts = new ArrayList<NewTopic>();
	
	/** tab标题栏. */
	private String[] tabTitles;

	/**
	 * 构造函数<br>
	 * Instantiates a new user center tab activity.
	 */
	public UserCenterTabActivity() {
		
	}

	/**
	 * 构造函数<br>
	 * @param uuid 初始化用户基本信息
	 */
	public UserCenterTabActivity(String uuid) {
		// Only this constructor sets uuid, and getMyIntent forwards it; an instance made through
		// the no-argument constructor keeps the empty string.
		this.uuid = uuid;
	}

	/**
	 * 设置页面内容<br>
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.game_usercenter_tab_layout);
		init();
	}

	/**
	 * 初始化页面<br>
	 */
	@Override
	protected void setupView() {
		// The drop-more button belongs to the parent activity's title bar; started on its own
		// (IntentUtil.forwardToUserCenterTabActivity) the screen shows its own title bar instead.
		if (getParent() == null) {
			findViewById(R.id.top_title).setVisibility(View.VISIBLE);
		}
		// The drop-more button is looked up in host()'s window rather than this one, so inside a
		// tab host it comes from the parent's title bar.
		dorpMoreImg = (ImageView) host().findViewById(R.id.game_title_drop_more);
		dorpMoreImg.setVisibility(View.VISIBLE);
		mAboutView.setOnClickListener(this);
		dorpMoreImg.setOnClickListener(this);
		initTitleView();
		setTitleRightGone();
		initTabTitle();
		title_content.setText(R.string.game_usercenter_title_self);
	}

	/**
	 * tab标题栏初始化.<br>
	 */
	private void initTabTitle() {
		// Both tab backgrounds use the same left drawable, while the other-user screen pairs a
		// left drawable with a right one.
		mResIds = new int[] { R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg };
		tabTitles = getResources().getStringArray(R.array.game_usercenter_self_titles);
		setTab(tabTitles);
	}

	/** The activity whose window holds this screen: the tab host, or this one started alone. */
	private Activity host() {
		return getParent() == null ? this : getParent();
	}

	/**
	 * 初始化数据，发送请求<br>
	 */
	@Override
	protected void initData() {
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default, 80);
		// Both requests use the logged-in user's uuid from UserData, not the uuid field, and their
		// replies arrive through onResult or onError.
		AccountPrompt.requestNewMemberShow(this, this, UserData.getUuid(this));
		ForumPrompt.requestUserTopic(this, this, UserData.getUuid(this));
	}

	/**
	 * 页面加载时刷新数据并设置回调<br>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The member request is sent again on every resume, so the header is refreshed whenever
		// the screen comes back to the front.
		AccountPrompt.requestNewMemberShow(this, this, UserData.getUuid(this));
		setCallBack();
	};

	/**
	 * 菜单栏和当前页各个页面的回调<br>
	 */
	@Override
	protected void setCallBack() {
		// 1301 is a fixed code here, while the other-user screen sends 1300 plus its current tab
		// index.
		ViewCallBack.instatnce.homeCallBack(1301);
	}

	/**
	 * 获取请求到的ResponseData信息<br>
	 * @param aData 请求到的数据
	 */
	@Override
	public void onResult(ResponseData aData) {
		// Each response type becomes a handler message, so all view work happens later in
		// parserMessage: 1015 for an account response, 1001 for member details and 144 for topics.
		if (aData instanceof AccountResponse) {
			AccountResponse accountResponse = (AccountResponse) aData;
			accountResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(1015);
		} else if (aData instanceof MemberNewShowResponse) {
			MemberNewShowResponse response = (MemberNewShowResponse) aData;
			// The member is stored both in this field and in the shared App.member, and loadData
			// reads it back from App.member.
			App.member = member = response.member;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof UserTopicResponse) {
			UserTopicResponse response = (UserTopicResponse) aData;
			mPosts = response.userTopics;
			mHandler.sendEmptyMessage(144);
		}
	}

	/**
	 * 请求到的数据有误码的回调<br>
	 * @param aErrorInfo 错误信息详情
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Every request error posts 1014, which opens the login menu whichever request failed.
		mHandler.sendEmptyMessage(1014);
	}

	/**
	 * 协议错误的回调<br>
	 * @param aData 错误的数据
	 */
	@Override
	public void onProtocolError(ResponseData aData) {
		super.onProtocolError(aData);
	}

	/**
	 * 各请求回来的页面具体数据的分发处理<br>
	 * @param msg-what 根据不同的页面赋值
	 */
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 144:
			setTabData();
			break;
		case 1001:
			loadData();
			break;
		case 1014:
			ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.LOGIN, false);
			break;
		case 1015:
			// An account response clears the cached user info and the saved face and nickname. It
			// then posts 1005, which has no case here and is left to super.parserMessage, and
			// switches the menu to the user center.
			App.mUserInfo = null;
			UserInfoPreferences.getInstance().putUserface("");
			UserInfoPreferences.getInstance().putNickName("");
			mHandler.sendEmptyMessage(1005);
			ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.USECENTER, false);
			ViewCallBack.instatnce.doOnMenuRefreshListener(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据显示到页面上<br>
	 */
	private void loadData() {
		// App.member is the same object onResult stored just before posting 1001.
		member = App.member;
		// An empty avatar skips loading, so the image view keeps whatever it already shows.
		if (!TextUtil.isEmpty(member.avatar)) {
			imageLoader.displayImage(member.avatar, mHeadImageView, options);
		}
		mNameTextView.setText(member.username);
		mRanknameView.setText(member.groupname);
		userMoneyView.setText(member.extcredits3);
	}

	/**
	 * 将获取到数据的页面添加到tab下的Viewpager<br>
	 */
	private void setTabData() {
		// The pages are rebuilt from scratch on each topic response, posts first and games second,
		// which is the order the tabs show them in.
		mTabViews.clear();
		// The posts page gets mPosts through its intent, which is why the tab pages are built only
		// once topics have arrived.
		mTabViews.add(activityToView("myPost", getPostsIntent()));
		mTabViews.add(activityToView("game", getMyIntent()));
		setPagerData();
	}

	/**
	 * 为Viewpager设置数据并添加滑动监听器<br>
	 */
	@Override
	protected void setPagerData() {
		super.setPagerData();
		// setCallBack is sent again after every pager rebuild.
		setCallBack();
	}

	/**
	 * 跳转至我的游戏页面(谁的下载管理)<br>
	 * @return the intent
	 */
	private Intent getMyIntent() {
		Intent intent = new Intent(this, MyGameListActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		return intent;
	}

	/**
	 * 跳转至我的发表页面<br>
	 * @return the intent
	 */
	private Intent getPostsIntent() {
		Intent intent = new Intent(this, MyPostListActivity.class);
		intent.putExtra("com.rallara.gamecenter.usercenter.tab.post", mPosts);
		return intent;
	}

	/**
	 * 各点击事件响应<br>
	 * @param v 被点击的标签
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_drop_more:
			TCAgent.onEvent(this, "个人中心更多选项按钮");
			// The popup is built on host() and anchored to user_more; this activity is passed in,
			// and the item clicks come back to onItemClick.
			DropDownBuilder.getInstance(host()).getMorePopWindow(this).showAsDropDown(user_more);
			break;
		case R.id.fl_media_progress_about:
			TCAgent.onEvent(this, "浏览", "2050-2053");
			IntentUtil.forwardToActivity(host(), UpgradeRuleActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 标题栏右上角下拉框内点击切换账号的逻辑<br>
	 */
	private void showSwitchAccount() {
		final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(host());
		aBuilder.setTitle("温馨提示").setMessage("切换帐号需要退出当前通行证帐号，您确定退出吗？");
		aBuilder.setBtOkButtonText("确定");
		aBuilder.setBtOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK sends the logout request and posts 1004 straight away without waiting for the
				// reply; a reply that is an AccountResponse is handled later under 1015.
				AccountPrompt.requestAccountLoginOut(UserCenterTabActivity.this, UserCenterTabActivity.this);
				mHandler.sendEmptyMessage(1004);
				TCAgent.onEvent(UserCenterTabActivity.this, "浏览", "2050-2024");
				aBuilder.dismiss();
			}
		});
		aBuilder.setBtCancelButtonBgAndColor();
		aBuilder.setBtCancelButtonText("取消");
		aBuilder.setBtCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/**
	 * 重新加载数据<br>
	 */
	@Override
	protected void reloadData() {
	}

	/**
	 * 重写手机keycode反映<br>
	 * @param keyCode 被按下的键
	 * @param event 事件类型
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this activity, but the key is still passed to the superclass, and its
			// return value is what this method returns.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 侦听OnItemClick事件<br>
	 * @param parent 父View
	 * @param view 子View
	 * @param position 子View的的position
	 * @param id 子View的id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		doForwardAction(position);
		DropDownBuilder.getInstance(this).dismiss();//点击选中后，隐藏下拉框
	}

	/**
	 * 根据PopupWindow的position跳转至不同页面<br>
	 * @param position PopupWindow的position
	 */
	private void doForwardAction(int position) {
		// Positions other than 0 and 1 are ignored.
		switch (position) {
		case 0:// 编辑
			TCAgent.onEvent(this, "浏览", "2050-2055");
			// getUserInfo returns null until member details have arrived, so edit does nothing
			// before then; each call builds a new UserInfo, so this path builds two.
			if (getUserInfo() != null) {
				IntentUtil.forwardToUserEditActivity(host(), getUserInfo(), false);
			}
			break;
		case 1:// 切换账号
			showSwitchAccount();
			break;
		}
	}

	/**
	 * 获取UserInfo<br>
	 * @return the user info
	 */
	private UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		if (member == null) {
			userInfo = null;
		} else {
			// Only the avatar is copied into the UserInfo; every other field keeps its default.
			userInfo.userface = member.avatar;
		}
		return userInfo;
	}

	/**
	 * PopupWindow消失时的回调，这里没有需要响应的操作<br>
	 */
	@Override
	public void onDissmiss() {

	}

	/**
	 * tab标题点击回调，统计点击次数<br>
	 *@param view 被点击的View
	 * @param lastPosition 上一个点击的位置
	 * @param currentCosition 当前点击的位置
	 */
	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		super.onTabClick(view, lastPosition, currentCosition);
		// Tab 0 logs one label and every other tab logs the other; onPageSelected applies the same
		// rule, so taps and swipes are counted alike.
		if (currentCosition == 0) {
			TCAgent.onEvent(this, "浏览", "2052-2051");
		} else {
			TCAgent.onEvent(this, "浏览", "2051-2052");
		}
	}

	/**
	 * 滑动ViewPager时回调，统计页面切换<br>
	 *@param whichScreen 滑动到的ViewPager的位置
	 */
	@Override
	public void onPageSelected(int whichScreen) {
		super.onPageSelected(whichScreen);
		if (whichScreen == 0) {
			TCAgent.onEvent(this, "浏览", "2052-2051");
		} else {
			TCAgent.onEvent(this, "浏览", "2051-2052");
		}
	}

}
