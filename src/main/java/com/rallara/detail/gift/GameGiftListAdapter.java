/*
 * Renders one gift row per entry: icon, HTML-decoded title, and either a claim prompt or the
 * claimed number, with a right-hand button that copies the number or starts a grab animation. Grab
 * results come back through the listener callbacks and show a dialog. The dialog's buttons ask the
 * hosting NewGameGiftActivity to reload. Section tip lines depend on a flag supplied at
 * construction or refresh, and on each row's isFolder value compared with the previous row.
 */
package com.rallara.detail.gift;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.detail.gift.action.GrabAnimation;
import com.rallara.detail.gift.action.OnGrabResultListener;
import com.rallara.gamecenter.R;
import com.rallara.menu.box.BoxListActivityWithTitle;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.app.AppToast;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class GameGiftListAdapter extends BaseAdapter<GiftListInfo> implements OnGrabResultListener {
	private final Context mContext;
	private AlertBuilder aBuilder;
	/**
	 * Set by the activity to whether its "other" gift list is empty; it decides which tip line the
	 * first row shows.
	 */
	private boolean isGameGiftEmpty;
	private final String columnId;

	public GameGiftListAdapter(Activity context,
			ArrayList<GiftListInfo> objects, boolean isGiftEmpty, String columnId) {
		super(context, objects);
		mContext = context;
		isGameGiftEmpty = isGiftEmpty;
		this.columnId = columnId;
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	/**
	 * Replaces the flag and the backing list together and redraws, so the tip-line layout always
	 * matches the current data.
	 */
	public void mRefresh(boolean isGiftEmpty, ArrayList<GiftListInfo> mDatas) {
		isGameGiftEmpty = isGiftEmpty;
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_game_gift_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder,
			final int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		final GiftListInfo aData = mDatas.get(position);
		imageLoader.displayImage(ConstUtil.getGiftImageUrl(aData.iconPic),
				aHolder.mIconView, options);
		aHolder.mNameView.setText(Html.fromHtml(aData.subject));
		final String aNum = aData.numberInfo;
		final int color = mContext.getResources().getColor(
				R.color.color_8dc63f);
		// Values ending in "0" show the grab button and the resource text; values ending in "1"
		// show the number if one exists.
		if (aData.isGetNumber.endsWith("0")) {
			aHolder.mRightImgView.setImageResource(R.drawable.game_btn_qiang);
			String numString = Html.fromHtml(aData.resourceInfo).toString();
			aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color,
					numString, 6, numString.length()));
		} else if (aData.isGetNumber.endsWith("1")) {
			// With a number, the first comma-separated part is shown after the three-character
			// prefix, so the colour span starts at index 3; "AB12,CD34" becomes "号码：AB12" with
			// span 3 to 7.
			if (!TextUtil.isEmpty(aNum)) {
				String numString = "号码：" + getNumInfo(aNum);
				aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color,
						numString, 3, numString.length()));
				aHolder.mRightImgView.setImageResource(R.drawable.game_btn_copy);

			} else {
				String numString = Html.fromHtml(aData.resourceInfo).toString();
				aHolder.mNumView.setText(ViewUtil.getSpannableStyle(color,
						numString, 6, numString.length()));
			}
		}

		// The number and qid are captured per row. A non-empty number means copy; otherwise the
		// grab animation runs with this adapter as its result listener.
		aHolder.mRightImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtil.isEmpty(aNum)){
					CopyNum(aNum);
				}else{
					new GrabAnimation(mContext, GameGiftListAdapter.this, aData.qid).show();
				}
				
			}
		});

		if (TextUtil.isEmpty(aData.isGetNumber)) {
			aHolder.mGiftInfoLay.setVisibility(View.GONE);
		} else {
			aHolder.mGiftInfoLay.setVisibility(View.VISIBLE);
		}

		// If the other list is empty, only row 0 shows the "others" tip line. Otherwise row 0
		// shows the "this" tip line, and a later row shows the "others" line where its isFolder
		// differs from the row before. For example, isFolder values a, a, b mark row 2.
		if (isGameGiftEmpty) {
			if (position == 0) {
				aHolder.mthisTipsLine.setVisibility(View.GONE);
				aHolder.mTipsLine.setVisibility(View.VISIBLE);
			} else {
				aHolder.mthisTipsLine.setVisibility(View.GONE);
				aHolder.mTipsLine.setVisibility(View.GONE);
			}

		} else {

			if (position == 0) {
				aHolder.mthisTipsLine.setVisibility(View.VISIBLE);
				aHolder.mTipsLine.setVisibility(View.GONE);

			} else {
				if (!mDatas.get(position).isFolder
						.equals(mDatas.get(position - 1).isFolder)) {
					aHolder.mthisTipsLine.setVisibility(View.GONE);
					aHolder.mTipsLine.setVisibility(View.VISIBLE);
				} else {
					aHolder.mthisTipsLine.setVisibility(View.GONE);
					aHolder.mTipsLine.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Returns the text before the first comma, or the whole string when there is no comma: "X1,X2"
	 * gives "X1".
	 */
	private String getNumInfo(String aNum) {

		return aNum.contains(",") ? aNum.substring(0, aNum.indexOf(","))
				: aNum;
	}

	/**
	 * Copies the full number string, commas included, even though the row shows only its first
	 * part.
	 */
	protected void CopyNum(String aNum) {
		ClipboardManager aCM = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		aCM.setText(aNum);
		AppToast.getToast().show("号码已复制到黏贴板");
	}

	@Override
	public void onSuccess(int code, String tips, String num) {
		showResultSuccess(tips);
	}

	@Override
	public void onFail(String tips) {
		showFail(tips);
	}

	/**
	 * Both buttons dismiss and then call refresh on the context cast to NewGameGiftActivity, so
	 * this adapter must be built with that activity. The OK button also opens the box list for
	 * this column.
	 */
	private void showResultSuccess(String tips) {
		aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("温馨提示").setMessage(tips);
		aBuilder.setOkButtonText("存号箱");
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records an analytics event before navigating.
				TCAgent.onEvent(mContext, "浏览", "2026-2025");
				IntentUtil.forwardToBoxListActivity(mContext, BoxListActivityWithTitle.class, columnId);
				aBuilder.dismiss();
				((NewGameGiftActivity) mContext).refresh();
			}
		});

		aBuilder.setCancelButtonText("关闭");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				((NewGameGiftActivity) mContext).refresh();
			}
		});
		aBuilder.show();
	}

	/**
	 * On failure, a single close button only dismisses; no reload is triggered.
	 */
	private void showFail(String tips) {
		aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("温馨提示").setMessage(tips);
		aBuilder.setCenterButtonText("关闭");
		aBuilder.setCenterButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_name);
		aHolder.mNumView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_count);
		aHolder.mRightImgView = (ImageView) convertView.findViewById(R.id.game_fahao_list_item_arrow);
		aHolder.mTipsLine = (TextView) convertView.findViewById(R.id.game_fahao_list_others_lay);
		aHolder.mthisTipsLine = (TextView) convertView.findViewById(R.id.game_fahao_list_this_lay);
		aHolder.mGiftInfoLay = (RelativeLayout) convertView.findViewById(R.id.game_center_gift_item_layout);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		RelativeLayout mGiftInfoLay;
		ImageView mIconView;
		TextView mNameView;
		TextView mNumView;
		ImageView mRightImgView;
		TextView mTipsLine;
		TextView mthisTipsLine;
	}

}
