/*
 * Binds a list of game-forum items to reusable row views. getViewHolder looks up each row's child
 * views once and stores them in a ThreadDetailHodler. setViewData casts the holder back to that
 * type and fills it from mDatas at the given position. A row shows either a placeholder, for items
 * flagged as blank, or the forum's icon, name, counts, new-post badge and a gift/arrow target
 * whose click routes to a gift list or the forum detail. refreshAdapter swaps in a new list and
 * redraws.
 */
package com.rallara.newforum.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class GameForumAdapter extends BaseAdapter<GameForumItem> {

	public GameForumAdapter(Context context, ArrayList<GameForumItem> GameForumes) {
		super(context, GameForumes);
		// Built once per adapter from the launcher drawable and 10, and shared by every icon load
		// in setViewData.
		options = DisplayOptions.getRoundedDisplayOptions(com.rallara.parser.R.drawable.ic_launcher, 10);
	}
	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_game_forum_list_item_layout;
	}
	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {

		// The position must index into mDatas, so the list must not shrink without refreshAdapter
		// being called.
		final GameForumItem aGameForumItem = mDatas.get(position);
		
		ThreadDetailHodler aHodler = (ThreadDetailHodler) holder;
		// Both branches set both layouts' visibility because row views are reused; a recycled
		// placeholder row would otherwise keep hiding a real item, and the reverse.
		if(aGameForumItem.isBlank)
		{
			aHodler.mRelativeLayout.setVisibility(RelativeLayout.GONE);
			aHodler.blankRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
			
			aHodler.blankIv.setImageResource(R.drawable.fl_forum_other_null);
			
			aHodler.blankTv.setText(R.string.blank_other);
			
			// Returning here skips all remaining bindings, so a blank item's other fields are
			// never read.
			return;
		}
		else
		{
			aHodler.mRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
			aHodler.blankRelativeLayout.setVisibility(RelativeLayout.GONE);
		}
		ImageLoader.getInstance().displayImage(aGameForumItem.getForumpicurl(),aHodler.mGameIcon,options);
		aHodler.mGameName.setText(aGameForumItem.getForumname());
		String playCnt = aGameForumItem.getGameUserCount();
		// The user count is passed unparsed into the play_count format string.
		String playCntText = mContext.getString(R.string.play_count,playCnt);
		aHodler.mPalyCount.setText(playCntText);

		String todayPosts = aGameForumItem.getTodayposts();
		String text = "";
		try {
			// A count of "12" shows the badge as "+12"; "0" or a negative count hides it.
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
			// shift.
			if(Integer.parseInt(todayPosts) > 0){
				aHodler.mNewForumCount.setVisibility(View.VISIBLE);
				text = "+" +todayPosts;
				aHodler.mNewForumCount.setText(text);
			}
			else {
				aHodler.mNewForumCount.setVisibility(View.INVISIBLE);
			}
		}catch (NumberFormatException e){
			// A non-numeric or null count hides the badge the same way, and like other
			// exceptions it does not stop the rest of the row from binding.
			aHodler.mNewForumCount.setVisibility(View.INVISIBLE);
		}catch (Exception e) {
		}
		String timeString = aGameForumItem.getPosts();
		// The variable text is reused here for the post count formatted through subject_count.
		text = mContext.getString(R.string.subject_count,timeString);
		aHodler.mLoginTime.setText(text);
		// Comparing against the literal keeps a null status from throwing: only "1" shows the gift
		// tip and hides the arrow, and any other value, including null, shows the arrow.
		if ("1".equals(aGameForumItem.getItemidStatusShow())) {
			aHodler.mGiftTip.setVisibility(View.VISIBLE);
			aHodler.mArrowImg.setVisibility(View.GONE);
		}else{
			aHodler.mGiftTip.setVisibility(View.GONE);
			aHodler.mArrowImg.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the old one on every bind, so a recycled row always routes to
		// its current item and position.
		aHodler.mGiftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routing uses getItemidStatus, a different field from the getItemidStatusShow
				// value that chose the icon. The cast needs the adapter to have been built with an
				// Activity context.
				if ("1".equals(aGameForumItem.getItemidStatus())) {
					IntentUtil.forwardToForumGiftList((Activity)mContext, aGameForumItem,position);	
				}else {
					// The forum detail is opened with 0 here, whereas a tap on the row itself
					// passes the list position.
					IntentUtil.forwardToForumDetail((Activity)mContext, aGameForumItem,0);
				}
			}
		});
		// Status "1" swaps the play and post counts for the forum's content text and gives the
		// name a 10dp top margin. Any other status restores the counts, hides the text and uses
		// 5dp. Both branches set every affected view so that recycled rows stay consistent.
		if (!TextUtil.isEmpty(aGameForumItem.getForumStatus()) && aGameForumItem.getForumStatus().equals("1")) {
			aHodler.mPalyCount.setVisibility(View.GONE);
			aHodler.mLoginTime.setVisibility(View.GONE);
			aHodler.mHelpForumTips.setVisibility(View.VISIBLE);
			aHodler.mHelpForumTips.setText(aGameForumItem.getForumContent());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  		lp.setMargins(0, AppUtil.dip2px(mContext, 10), 0, 0);
	  		aHodler.mGameName.setLayoutParams(lp);
		}else{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  		lp.setMargins(0, AppUtil.dip2px(mContext, 5), 0, 0);
	  		aHodler.mGameName.setLayoutParams(lp);
			aHodler.mPalyCount.setVisibility(View.VISIBLE);
			aHodler.mLoginTime.setVisibility(View.VISIBLE);
			aHodler.mHelpForumTips.setVisibility(View.GONE);
		}
	}
	@Override
	protected Holder getViewHolder(View convertView) {
		// Runs once per inflated row; later binds of the same row reuse these references instead
		// of searching the view tree again.
		ThreadDetailHodler aThreadListHodler = new ThreadDetailHodler();
		aThreadListHodler.mGameIcon = (ImageView)convertView.findViewById(R.id.fl_forum_game_icon);
		aThreadListHodler.mGameName = (TextView)convertView.findViewById(R.id.fl_forum_game_name);
		aThreadListHodler.mPalyCount = (TextView)convertView.findViewById(R.id.fl_forum_game_playing_count);
		
		aThreadListHodler.mHelpForumTips = (TextView)convertView.findViewById(R.id.fl_forum_help_forum_tips);
		
		aThreadListHodler.mLoginTime = (TextView)convertView.findViewById(R.id.fl_forum_game_last_view_time);
		aThreadListHodler.mGiftTip = (ImageView)convertView.findViewById(R.id.fl_forum_game_gift_tip);
		aThreadListHodler.mArrowImg = (ImageView)convertView.findViewById(R.id.fl_forum_arrow);
		aThreadListHodler.mNewForumCount = (TextView)convertView.findViewById(R.id.fl_forum_game_newforum_count);
		aThreadListHodler.mGiftLayout = (RelativeLayout)convertView.findViewById(R.id.fl_forum_game_gift_tip_lay);
		
		aThreadListHodler.mRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.fl_forum_adapter_relativeLayout);
		aThreadListHodler.blankRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.fl_forum_blank);
		aThreadListHodler.blankIv = (ImageView)convertView.findViewById(R.id.fl_forum_blank_iv);
		aThreadListHodler.blankTv = (TextView)convertView.findViewById(R.id.fl_forum_blank_tv);
		aThreadListHodler.blankTv1 = (TextView)convertView.findViewById(R.id.fl_forum_blank_tv1);
		aThreadListHodler.blankTv2 = (TextView)convertView.findViewById(R.id.fl_forum_blank_tv2);
		aThreadListHodler.blankTv3 = (TextView)convertView.findViewById(R.id.fl_forum_blank_tv3);
		return aThreadListHodler;
	}
	
	/**
	 * Plain field holder; each field is filled by getViewHolder from the row layout.
	 */
	public static class ThreadDetailHodler implements Holder {
		public ImageView mGameIcon;
		public TextView mGameName;
		public TextView mPalyCount;
		public TextView mHelpForumTips;
		public TextView mLoginTime;
		public ImageView mGiftTip;
		public ImageView mArrowImg;
		public TextView mNewForumCount;
		public RelativeLayout mGiftLayout;
		public RelativeLayout mRelativeLayout;
		public RelativeLayout blankRelativeLayout;
		public ImageView blankIv;
		public TextView blankTv;
		public TextView blankTv1;
		public TextView blankTv2;
		public TextView blankTv3;
	}
	/**
	 * The list reference itself is stored, so later changes to pDatas show up on the next redraw.
	 */
	public void refreshAdapter(ArrayList<GameForumItem> pDatas) {
		this.mDatas = pDatas;
		this.notifyDataSetChanged();
	}
}
