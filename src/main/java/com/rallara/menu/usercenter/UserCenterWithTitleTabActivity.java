/*
 * Shows another user's profile, chosen by the uuid and box flag in the launching intent. It has
 * the same header and two tab pages as the own-profile screen but no editing or account actions.
 * initData and onResume request that user's member details and topics. onResult keeps the member
 * locally and posts messages that parserMessage turns into header text, with the values
 * highlighted, or into the tab pages. A launch with the box flag opens the pager on the games tab,
 * and tapping the title text closes the screen.
 */
package com.rallara.menu.usercenter;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumPrompt;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserTopicResponse;
import com.rallara.protocal.parse.ucenter.account.MemberNewShowResponse;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.app.App;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 用户中心
 */
public class UserCenterWithTitleTabActivity extends BaseTabActivity implements GamePopupWindow.OnDissmissListener {

	/** 是否为从盒子跳转到个人中心. */
	private boolean isToBoxFlag = false;

	/** 升级规则Img. */
	private ImageView mAboutView;

	/** 板块标题文字显示TextView. */
	private TextView titleTextView;

	/** 板块标题栏布局. */
	private RelativeLayout titleLayout;

	/** 用户头像. */
	private ImageView mHeadImageView;

	/** 用户昵称. */
	private TextView mNameTextView;

	/** 用户等级. */
	private TextView mRanknameView;

	/** 用户的金币数量. */
	private TextView userMoneyView;

	/** tab标题栏. */
	private String[] tabTitles;

	/** 发帖的UUID. */
	private String uuid = "";

	/** 高亮文字颜色. */
	private int color;

	/** 用户基本信息. */
	private NewMember member;

	/** 用户发表话题<br>. */
	private ArrayList<NewTopic> mPosts = new ArrayList<NewTopic>();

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
		initTitleView();
		titleLayout = (RelativeLayout) findViewById(R.id.top_title);
		mHeadImageView = (ImageView) findViewById(R.id.fl_raiders_forum_item_header);
		mNameTextView = (TextView) findViewById(R.id.game_usercenter_name);
		mRanknameView = (TextView) findViewById(R.id.fl_media_usercenter_rank_name);
		userMoneyView = (TextView) findViewById(R.id.fl_media_usercenter_user_experience_value1);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		mAboutView = (ImageView) findViewById(R.id.fl_media_progress_about);

		titleLayout.setVisibility(View.VISIBLE);
		mAboutView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);

		initUserInfo();

		initTabTitle();
	}

	/**
	 * 根据intent获取用户信息<br>
	 */
	private void initUserInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			// When the extras are missing, isToBoxFlag stays false and uuid becomes null, because
			// getStringExtra returns null for an absent key and replaces the empty default.
			isToBoxFlag = getIntent().getBooleanExtra("com.rallara.gamecenter.box", false);
			uuid = getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
		}
	}

	/**
	 * tab标题栏初始化.<br>
	 */
	private void initTabTitle() {
		mResIds = new int[] { R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_right_bg };
		tabTitles = getResources().getStringArray(R.array.game_usercenter_others_titles);
		setTab(tabTitles);
	}

	/**
	 * 初始化数据，发送请求<br>
	 */
	@Override
	protected void initData() {
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default, 80);
		// This color highlights the value part of the rank and money texts in loadData.
		color = getResources().getColor(R.color.color_79a700);

		setTitleRightGone();
		title_content.setText(R.string.game_usercenter_title_others);
		// Both requests depend on initUserInfo having already set uuid from the intent.
		AccountPrompt.requestNewMemberShow(this, this, uuid);
		ForumPrompt.requestUserTopic(this, this, uuid);
	}

	/**
	 * 页面加载时刷新数据并设置回调<br>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AccountPrompt.requestNewMemberShow(this, this, uuid);
		setCallBack();
		// setTab runs again on every resume with the titles stored by initTabTitle.
		setTab(tabTitles);
	};

	/**
	 * 菜单栏和当前页各个页面的回调<br>
	 */
	@Override
	protected void setCallBack() {
		// For example, with mToTab at 1 the code sent is 1301, the same code the own-profile
		// screen always sends.
		ViewCallBack.instatnce.homeCallBack(1300 + mToTab);
	}

	/**
	 * 获取请求到的ResponseData信息<br>
	 * @param aData 请求到的数据
	 */
	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof MemberNewShowResponse) {
			MemberNewShowResponse response = (MemberNewShowResponse) aData;
			// Only the local member is set; the shared App.member stays the logged-in user's, since
			// this page shows someone else.
			member = response.member;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof UserTopicResponse) {
			UserTopicResponse response = (UserTopicResponse) aData;
			mPosts = response.userTopics;
			mHandler.sendEmptyMessage(144);
		}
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
		default:
			break;
		}
	}

	/**
	 * 加载数据显示到页面上<br>
	 */
	private void loadData() {

		// Unlike the own-profile screen, a null member here just leaves the header unchanged.
		if (member != null) {
			if (!TextUtil.isEmpty(member.avatar)) {
				imageLoader.displayImage(member.avatar, mHeadImageView, options);
			}
			mNameTextView.setText(member.username);
			// The prefix is 3 characters long, so the range from 3 to the end covers only the
			// group name; in the same way, 7 below is the length of the money prefix, counting its
			// spaces and bar.
			String rankStr = "昵称:" + member.groupname;
			mRanknameView.setText(ViewUtil.getSpannableStyle(color, rankStr, 3, rankStr.length()));
			String moneyStr = " | 金币数:" + member.extcredits3;
			userMoneyView.setText(ViewUtil.getSpannableStyle(color, moneyStr, 7, moneyStr.length()));
		}
	}

	/**
	 * 将获取到数据的页面添加到tab下的Viewpager<br>
	 */
	private void setTabData() {
		mTabViews.clear();
		mTabViews.add(activityToView("otherPost", getPostsIntent()));
		mTabViews.add(activityToView("game", getOtherGameIntent()));
		setPagerData();
		// After the pager is set, a launch flagged from the box moves to the second page, the
		// games tab.
		if (isToBoxFlag) {
			mViewPager.setCurrentItem(1);
		}
	}

	/**
	 * 为Viewpager设置数据并添加滑动监听器<br>
	 */
	@Override
	protected void setPagerData() {
		super.setPagerData();
		setCallBack();
	}

	/**
	 * 跳转至他的游戏页面(谁的下载管理)<br>
	 * @return the intent
	 */
	private Intent getOtherGameIntent() {
		Intent intent = new Intent(this, MyGameListActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		// Unlike the own-profile games intent, this one adds the tab.game extra set to false.
		intent.putExtra("com.rallara.gamecenter.usercenter.tab.game", false);
		return intent;
	}

	/**
	 * 跳转至他的发表页面<br>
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
		case R.id.game_title_text:
			// Tapping the title text closes this screen.
			finish();
			break;
		case R.id.fl_media_progress_about:
			TCAgent.onEvent(this, "个人中心关于等级按钮");
			IntentUtil.forwardToActivity(this, UpgradeRuleActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 重新加载数据<br>
	 */
	@Override
	protected void reloadData() {}

	/**
	 * Popup dismissal needs no action here.
	 */
	@Override
	public void onDissmiss() {}

}
