/*
 * Hosts the tabs of a game's detail screen and picks between two layouts by folder type. The local
 * layout has two tabs, detail and comments; the online layout has four, detail, gift bag, guide
 * list and comments. Each tab is an activity turned into a view. The activity registers itself for
 * game title updates, so the detail content can put the game name and a share label in the title
 * bar. A GameDetailResponse replaces the folder type and rebuilds the tabs through mHandler. Tab
 * changes are sent to TCAgent as "begin-end" codes, and setCallBack reports the current tab to
 * ViewCallBack.
 */
package com.rallara.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponse;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.third.weixin.ShareResourceInfo;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.MImageGallery;
import com.cymevel.kit.protocolbase.ResponseData;
import com.tendcloud.tenddata.TCAgent;

import roboguice.inject.InjectExtra;

public class DetailTabActivity extends BaseTabActivity implements
		ViewCallBack.GameTitleUpdateInterface {

	@InjectExtra("com.rallara.gamecenter.game.package_name")
	protected String mPackageName;
	@InjectExtra("com.rallara.gamecenter.game.comment_cnt")
	protected String mCmtCnt;
	@InjectExtra("com.rallara.gamecenter.game.columnid")
	protected String mColumnId;
	@InjectExtra("com.rallara.gamecenter.game.itemid")
	protected String mItemId;
	@InjectExtra("com.rallara.gamecenter.game.saygood_cnt")
	protected String mSayGoodCnt;
	@InjectExtra("com.rallara.gamecenter.game.hasgift")
	protected String hasGift = "";
	@InjectExtra("com.rallara.gamecenter.game.hasraider")
	protected String hasRaider = "";

	@InjectExtra("com.rallara.game.folder.type")
	protected String mFolderType;

	/**
	 * Set wherever a layout is built, and read by setCallBack to choose the code scheme.
	 */
	protected int mTabType;

	public static final int LOCAL_GAME_TAB = 0;
	public static final int NET_GAME_TAB = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewCallBack.instatnce.setGameTitleUpdateInterface(this);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		setTitleRightGone();
		if (ViewUtil.getFolderTypeOnline(mFolderType)) {
			mTabType = NET_GAME_TAB;
			setupNetGameView();
		} else {
			mTabType = LOCAL_GAME_TAB;
			setupLocalGameView();
		}
		// The title stays blank until updateGameTitle supplies the game name.
		title_content.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}

	protected void setupLocalGameView() {
		String[] titles = this.getResources().getStringArray(
				R.array.game_detail_local_titles);
		// A comment count is appended to the comments title unless it is empty or "0". With
		// mCmtCnt "12", "(12)" is added to titles[1].
		if (TextUtils.isEmpty(mCmtCnt) || "0".equals(mCmtCnt)) {
			titles[1] = titles[1];
		} else {
			titles[1] += "(" + mCmtCnt + ")";
		}
		// One text colour pair is shared, and there is one background entry per tab: two here,
		// four in the online layout.
		mTextColors = new int[] { R.color.color_666666, R.color.color_333333 };
		mResIds = new int[] { R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg };
		setTab(titles);

		mTabViews.add(activityToView(
				"detail",
				IntentUtil.getGameDetaiIntent(this, mItemId, mColumnId,
						mSayGoodCnt)));
		mTabViews.add(activityToView(
				"comments",
				IntentUtil.getGameCommentListIntent(this, mItemId, mPackageName)));
	}

	protected void setupNetGameView() {
		String[] titles = this.getResources().getStringArray(
				R.array.game_detail_net_titles);
		if (TextUtils.isEmpty(mCmtCnt) || "0".equals(mCmtCnt)) {
			titles[3] = titles[3];
		} else {
			titles[3] += "(" + mCmtCnt + ")";
		}

		mTextColors = new int[] { R.color.color_666666, R.color.color_333333 };

		mResIds = new int[] { R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg };
		// Empty gift or guide flags become "0". The tips array has one entry per tab, in title
		// order, and the detail and comments entries are fixed at "0".
		if (TextUtils.isEmpty(hasGift)) {
			hasGift = "0"; 
		}
		if (TextUtils.isEmpty(hasRaider)) {
			hasRaider = "0";
		}
		String[] tips = new String[] { "0", hasGift, hasRaider, "0" };
		setTab(titles, tips);

		// Tab views are added in the same order as the titles: detail, gift bag, guide list,
		// comments.
		mTabViews.add(activityToView(
				"detail",
				IntentUtil.getGameDetaiIntent(this, mItemId, mColumnId,
						mSayGoodCnt)));
		mTabViews.add(activityToView(
				"giftbag",
				IntentUtil.getGameGiftIntent(this, mItemId, mColumnId)));
		mTabViews.add(activityToView(
				"raiderlist",
				IntentUtil.getGameRaiderIntent(this, mItemId, mColumnId)));

		mTabViews.add(activityToView(
				"comments",
				IntentUtil.getGameCommentListIntent(this, mItemId, mPackageName)));
	}

	@Override
	protected void reloadData() {
	}

	@Override
	protected void setCallBack() {
		// The local comments tab (index 1) reports 1503, the same code as the online comments tab
		// (index 3). Online tabs report 1500 plus their index, from 1500 to 1503.
		if (mTabType == LOCAL_GAME_TAB) {
			switch (mToTab) {
			case 0:
				ViewCallBack.instatnce.homeCallBack(mToTab + 1500);
				break;
			case 1:
				ViewCallBack.instatnce.homeCallBack(1503);
				break;
			}
		} else {
			ViewCallBack.instatnce.homeCallBack(mToTab + 1500);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_text:
			// game_title_text is made clickable by updateGameTitle. Clicking it closes an open
			// input method before finishing.
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			finish();
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			ViewCallBack.instatnce.setIsMainAlive(true);
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void updateGameTitle(ShareResourceInfo resourceInfo) {
		setTitleRight(getString(R.string.game_mygame_share));

		setTitleContentMarginRight();
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setText(resourceInfo.name);
		title_content.setOnClickListener(this);

		// Expects tab 0 to be the detail view containing game_detail_galley, and links that
		// gallery to the tab pager.
		MImageGallery g = (MImageGallery) mTabViews.get(0).findViewById(
				R.id.game_detail_galley);
		g.setViewPager(mViewPager);
	}

	@Override
	protected void setPagerData() {
		super.setPagerData();
	}

	/**
	 * Message 1001 re-runs the tab setup chosen by mFolderType on the thread whose looper this
	 * Handler was created with.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				if (ViewUtil.getFolderTypeOnline(mFolderType)) {
					mTabType = NET_GAME_TAB;
					setupNetGameView();
				} else {
					mTabType = LOCAL_GAME_TAB;
					setupLocalGameView();
				}
				break;
			}
		}
	};

	@Override
	public void onResult(ResponseData response) {
		if (response instanceof GameDetailResponse) {
			GameDetailResponse responseData = (GameDetailResponse) response;
			// The response's floderType replaces the value taken from the intent extra, and the
			// tab setup is then posted as message 1001.
			mFolderType = responseData.gameInfo.floderType;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		super.onTabClick(view, lastPosition, currentCosition);
		String begin = "";
		String end = "";

		// Maps each tab index to a code: 0 to "2016", 1 to "2019", 2 to "2018", 3 to "2017". An
		// index outside 0 to 3 leaves the part empty. Moving from tab 0 to tab 3 sends
		// "2016-2017".
		switch (lastPosition) {
		case 0:
			begin = "2016";
			break;
		case 1:
			begin = "2019";
			break;
		case 2:
			begin = "2018";
			break;
		case 3:
			begin = "2017";
			break;
		}
		switch (currentCosition) {
		case 0:
			end = "2016";
			break;
		case 1:
			end = "2019";
			break;
		case 2:
			end = "2018";
			break;
		case 3:
			end = "2017";
			break;
		}
		TCAgent.onEvent(DetailTabActivity.this, "浏览", begin + "-" + end);
	}

	@Override
	public void onPageSelected(int whichScreen) {

		String begin = "";
		String end = "";

		// mToTab is read before super.onPageSelected runs, and it supplies the begin part of the
		// event. The codes match onTabClick.
		switch (mToTab) {
		case 0:
			begin = "2016";
			break;
		case 1:
			begin = "2019";
			break;
		case 2:
			begin = "2018";
			break;
		case 3:
			begin = "2017";
			break;

		}
		switch (whichScreen) {
		case 0:
			end = "2016";
			break;
		case 1:
			end = "2019";
			break;
		case 2:
			end = "2018";
			break;
		case 3:
			end = "2017";
			break;
		}
		TCAgent.onEvent(DetailTabActivity.this, "浏览", begin + "-" + end);
		super.onPageSelected(whichScreen);
	}
}
