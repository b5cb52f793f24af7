/*
 * Builds the forum card shown above the thread list from a GameForumItem: icon, name, member and
 * post counts, sign-in state, a game entry and a gift entry. The view is inflated once and kept,
 * so each updateHeaderView call rewrites the same child views. setGameForumItem has to come before
 * updateHeaderView, since every value is read through mGameForumItem. Tapping the game entry
 * launches the game if its package is installed, and otherwise opens the forum's website.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.download.SoftHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

public class GameInfoHeader implements View.OnClickListener {

	Context mContext;
	GameForumItem mGameForumItem;
	View mView;
	private SignInOnClickListener mSignInOnClickListener;

	public GameInfoHeader(Context mContext) {
		this.mContext = mContext;
		
	}

	public View getHeaderView() {
		// Inflated once with no parent; GameForumActivity adds it to its list as a header.
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.fl_froum_thread_tablay_header, null);
		}
		return mView;
	}

	public void setGameForumItem(GameForumItem gameForumItem) {
		this.mGameForumItem = gameForumItem;
	}

	/**
	 * Only replaces the item; the view changes only when updateHeaderView runs again.
	 */
	public void updateGameForumItem(GameForumItem gameForumItem) {
		this.mGameForumItem = gameForumItem;
	}

	public void updateHeaderView(int position) {
		View view = getHeaderView();
		ImageView gameIcon = (ImageView) view.findViewById(R.id.game_icon);
		TextView memberCnt = (TextView) view.findViewById(R.id.forum_member_count);
		TextView forumCnt = (TextView) view.findViewById(R.id.forum_fourm_count);
		TextView gameName = (TextView) view.findViewById(R.id.game_name);
		final TextView signInTv = (TextView) view.findViewById(R.id.fl_forum_sign_in_tv_state);				
		final ImageView signInIv = (ImageView) view.findViewById(R.id.fl_forum_sign_in_iv_state);
		final LinearLayout signInLayout = (LinearLayout) view.findViewById(R.id.fl_forum_sign_in_layout);
		RelativeLayout inGameLayout = (RelativeLayout) view.findViewById(R.id.in_game_layout);
		RelativeLayout giftLayout = (RelativeLayout) view.findViewById(R.id.gift_layout);
		// Both branches hide the sign-in row, whatever the context's type.
		if(!(mContext instanceof GameForumActivity)){
			signInLayout.setVisibility(View.GONE);
		}else {
			signInLayout.setVisibility(View.GONE);
		}
		// Check-in status "0" makes a tap start SignIn for this forum, which reports back through
		// the listener; any other value shows the completed state and turns taps off.
		if("0".equals(mGameForumItem.getCheckIn())){
			signInLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read when the tap happens; GameForumActivity sets it before
					// calling updateHeaderView.
					new SignIn(mContext,signInLayout,signInIv,signInTv,mSignInOnClickListener).start(mGameForumItem.getForumid());
				}
			});
		}else {
			signInTv.setText(R.string.sign_in_pressed);
			signInIv.setImageResource(R.drawable.fl_forum_sign_in_complete);
			signInLayout.setClickable(false);
			signInLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		ImageLoader.getInstance().displayImage(mGameForumItem.getForumpicurl(), gameIcon,
				DisplayOptions.getRoundedDisplayOptions(com.rallara.parser.R.drawable.ic_launcher, 14));
		gameName.setText(mGameForumItem.getForumname());
		memberCnt.setText(mGameForumItem.getGameUserCount());
		forumCnt.setText(mGameForumItem.getPosts());
		inGameLayout.setOnClickListener(this);
		
		// Forum status "1" hides the game entry and the sign-in row, and moves the name and the
		// sign-in row to a left margin of 130 dp, with tops at 20 dp and 80 dp. An empty or null
		// status, or any other value, shows the game entry.
		if(!(TextUtil.isEmpty(mGameForumItem.getForumStatus()))){
			if(mGameForumItem.getForumStatus().equals("1")){
				inGameLayout.setVisibility(View.GONE);
				signInLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(AppUtil.dip2px(mContext, 130), AppUtil.dip2px(mContext, 20), 3, 3);
				gameName.setLayoutParams(lp);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(AppUtil.dip2px(mContext, 130), AppUtil.dip2px(mContext, 80), 0, 0);
				signInLayout.setLayoutParams(lp);
			}else{
				inGameLayout.setVisibility(View.VISIBLE);
			}
		}else{
			inGameLayout.setVisibility(View.VISIBLE);
		}
		// The gift entry appears only when the itemid status is "1", the same test that sets
		// showLine in GameForumActivity.
		if("1".equals(mGameForumItem.getItemidStatus())){
			giftLayout.setVisibility(View.VISIBLE);
		}else {
			giftLayout.setVisibility(View.GONE);
		}
		giftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.forwardToForumGiftList(mContext,mGameForumItem,1);
			}
		});
	}

	@Override
	public void onClick(View v) {
			// The installed-package check and the launch both go by the item's sdkname.
			if (SoftHandler.isPackageInstalled(mContext,
					mGameForumItem.getSdkname())) {
				SoftHandler.startUp(mContext,
						mGameForumItem.getSdkname());
			} else {
				forwardWebView(mGameForumItem
						.getWebsite());
				TCAgent.onEvent(mContext, "浏览", "2044-"
						+ "2081");
			}
	}

	private void forwardWebView(String Url) {
		// Any exception from starting the web page is caught and ignored, so a failed tap does
		// nothing.
		try {
			Intent webView = new Intent(mContext, OutLinkThreadAct.class);
			webView.putExtra("url", Url);
			mContext.startActivity(webView);
		} catch (Exception e) {
		}
	}

	public void setmSignInOnClickListener(SignInOnClickListener mSignInOnClickListener) {
		this.mSignInOnClickListener = mSignInOnClickListener;
	}
}
