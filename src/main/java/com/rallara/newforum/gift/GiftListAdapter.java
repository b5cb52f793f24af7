/*
 * Binds GiftInfo rows for the gift screen and handles their buttons. A row is either the blank
 * placeholder or a gift whose isGetNumber picks the controls: "0" shows the claim button, and any
 * other value shows the number with copy and in-game buttons. Claiming runs a GetGiftTask that
 * reports back through this adapter's GetGiftInterface methods. On success the row is rewritten as
 * claimed, the number is copied, and a ShowGiftBuilder dialog offers to open the game. Opening the
 * game launches the installed app named by the forum item's sdk name, or otherwise opens its
 * website in OutLinkThreadAct.
 */
package com.rallara.newforum.gift;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.GiftInfo;
import com.rallara.protocal.parse.flgame.action.GrabActionResponse;
import com.rallara.newforum.forum.OutLinkThreadAct;
import com.library.app.AppToast;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter<GiftInfo> implements
		GetGiftTask.GetGiftInterface {

	/**
	 * The field is static, so each new adapter replaces the item that every instance and click
	 * listener reads.
	 */
	static GameForumItem mGameForumItem;

	public GiftListAdapter(Context context, ArrayList<GiftInfo> mDatas,
			GameForumItem aGameForumItem) {

		super(context, mDatas);
		mGameForumItem = aGameForumItem;
	}

	/**
	 * This is passed to each GetGiftTask so its result comes back to onGetGiftSucess or
	 * onGetGiftFailure.
	 */
	GetGiftTask.GetGiftInterface mGetGiftInterface = this;

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_gift_fragment_item_layout;
	}

	@Override
	protected void setViewData(View convertView, final Holder holder,
			final int position) {

		// aGiftInfo and position are final because the click listeners below capture them.
		final GiftInfo aGiftInfo = mDatas.get(position);
		final GiftListHodler aHodler = (GiftListHodler) holder;

		// A placeholder row hides the gift layout and shows the empty image and text.
		if (aGiftInfo.isBlank) {//空数据布局
			aHodler.mRelativeLayout.setVisibility(View.GONE);
			aHodler.blankRelativeLayout.setVisibility(View.VISIBLE);
			aHodler.blankIv.setImageResource(R.drawable.fl_forum_gift_null);
			aHodler.blankTv.setText(R.string.blank_gift);
		} else {
			aHodler.giftName.setText(aGiftInfo.subject);
			aHodler.giftInfo.setText(aGiftInfo.describition);
			aHodler.giftTime.setText(String.format(
					mContext.getString(R.string.gift_end_time), aGiftInfo.endTime));
			// "0" means the gift has not been claimed yet, so only the claim button is shown and
			// the number, copy and in-game views are hidden.
			if (aGiftInfo.isGetNumber.equals("0")) {
				aHodler.giftNum.setVisibility(View.GONE);
				aHodler.lastUseTime.setVisibility(View.GONE);
				aHodler.inGameView.setVisibility(View.GONE);
				aHodler.getGift.setVisibility(View.VISIBLE);
				aHodler.copyNums.setVisibility(View.GONE);
				aHodler.giftInfo.setTextColor(mContext.getResources().getColor(
						R.color.color_555555));
			} else {
				aHodler.getGift.setVisibility(View.GONE);
				aHodler.giftNum.setVisibility(View.VISIBLE);
				aHodler.lastUseTime.setVisibility(View.VISIBLE);
				aHodler.inGameView.setVisibility(View.VISIBLE);
				aHodler.copyNums.setVisibility(View.VISIBLE);
				aHodler.copyNums
						.setText(mContext.getString(R.string.copy_num));
				aHodler.giftNum.setText(aGiftInfo.numberInfo);
				aHodler.giftInfo.setTextColor(mContext.getResources().getColor(
						R.color.color_a0a3a8));
			}

			//领取礼包
			aHodler.getGift.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The task gets the row position and the gift's qid; onGetGiftSucess later
					// uses that position to find the row.
					final GetGiftTask getGiftTask = new GetGiftTask(mContext,
							position, aGiftInfo.qid, mGetGiftInterface);
					// The task starts 200 ms after the tap, posted through mHandler.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							
							getGiftTask.start();
						}
					}, 200);
				}
			});

			//复制
			aHodler.copyNums.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CopyNum(aGiftInfo.numberInfo);
				}
			});

			//游戏中
			aHodler.inGameView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Starts the installed game by its sdk name, or otherwise opens the forum
					// item's website.
					if(SoftHandler.isPackageInstalled(mContext, mGameForumItem.getSdkname()))
					{SoftHandler.startUp(mContext, mGameForumItem.getSdkname());}else{
					forwardWebView(mGameForumItem.getWebsite());
			
				}
				}
			});

		}

	}
	
	/**
	 * Opens OutLinkThreadAct with the link passed as the "url" extra.
	 */
	private void forwardWebView(String url) {

		Intent aIntent = new Intent(mContext,OutLinkThreadAct.class);
		aIntent.putExtra("url", url);
		mContext.startActivity(aIntent);
	}
	
	/**
	 * Uses android.text.ClipboardManager, whose setText replaces the clipboard with plain text,
	 * then confirms with a toast.
	 */
	protected void CopyNum(String aNum) {
		ClipboardManager aCM = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		aCM.setText(aNum);
		AppToast.getToast().show("已复制到粘贴板");
	}

	/**
	 * Holds the item layout's views after one lookup. mRelativeLayout is the gift layout and
	 * blankRelativeLayout the empty-state layout that setViewData switches between.
	 */
	public static class GiftListHodler implements Holder {
		public TextView giftName;
		public TextView giftInfo;
		public TextView giftTime;
		public TextView getGift;
		public ImageView newGiftTip;
		public TextView giftNum;
		public TextView copyNums;
		public TextView lastUseTime;
		public TextView inGameView;
		
		public RelativeLayout mRelativeLayout;

		//空数据容器
		public RelativeLayout blankRelativeLayout;
		public ImageView blankIv;
		public TextView blankTv;
		public TextView blankTv1;
		public TextView blankTv2;
		public TextView blankTv3;

	}

	@Override
	protected GiftListHodler getViewHolder(View convertView) {
		GiftListHodler aGiftListHodler = new GiftListHodler();
		aGiftListHodler.giftName = (TextView) convertView
				.findViewById(R.id.gift_name);
		aGiftListHodler.giftInfo = (TextView) convertView
				.findViewById(R.id.gift_info);
		aGiftListHodler.giftTime = (TextView) convertView
				.findViewById(R.id.gift_time);
		aGiftListHodler.getGift = (TextView) convertView
				.findViewById(R.id.get_gift);
		aGiftListHodler.newGiftTip = (ImageView) convertView
				.findViewById(R.id.new_add_tip);
		aGiftListHodler.giftNum = (TextView) convertView
				.findViewById(R.id.gift_nums);
		aGiftListHodler.copyNums = (TextView) convertView
				.findViewById(R.id.copy_num);
		aGiftListHodler.lastUseTime = (TextView) convertView
				.findViewById(R.id.last_play_time);
		aGiftListHodler.inGameView = (TextView) convertView
				.findViewById(R.id.in_game);
		aGiftListHodler.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fl_forum_adapter_relativeLayout);
		
		aGiftListHodler.blankRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fl_forum_blank);
		aGiftListHodler.blankIv = (ImageView) convertView.findViewById(R.id.fl_forum_blank_iv);
		aGiftListHodler.blankTv = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv);
		
		aGiftListHodler.blankTv1 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv1);
		aGiftListHodler.blankTv2 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv2);
		aGiftListHodler.blankTv3 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv3);
		return aGiftListHodler;
	}

	@Override
	public void onGetGiftSucess(final int position,
			final GrabActionResponse aGrabActionResponse) {
		// The dialog is posted through mHandler, while the list update below runs at once and only
		// its notifyDataSetChanged is posted.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ShowSucessDialog(aGrabActionResponse.status.numberInfo);
			}
		});
		// The item is removed and reinserted at the same index, so a gift at position 2 stays at 2
		// rather than moving to the end as sortGift would place it.
		GiftInfo aGiftInfo = getItem(position);
		mDatas.remove(aGiftInfo);
		// Marking the gift as claimed makes the next bind show its number and the copy and in-game
		// controls.
		aGiftInfo.isGetNumber = "1";
		aGiftInfo.numberInfo = aGrabActionResponse.status.numberInfo;
		mDatas.add(position, aGiftInfo);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onGetGiftFailure(String error) {

		ShowTips(error);
	}

	private void ShowSucessDialog(String num) {

		// The number is formatted into the in_game_num string. Close dismisses the dialog, and the
		// in-game button opens the game the same way a row's in-game button does.
		final ShowGiftBuilder aBuilder = new ShowGiftBuilder(mContext);
		aBuilder.setNumText(String.format(mContext.getString(R.string.in_game_num), num));
		aBuilder.setCloseButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.setInGameButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(SoftHandler.isPackageInstalled(mContext, mGameForumItem.getSdkname()))
				{SoftHandler.startUp(mContext, mGameForumItem.getSdkname());}else{
				forwardWebView(mGameForumItem.getWebsite());
				}
			}
		});

		// The number is also copied to the clipboard before the dialog appears.
		ClipboardManager aCM = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		aCM.setText(num);
		aBuilder.show();
	}

}
