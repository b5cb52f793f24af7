/*
 * Binds each DetailResource of a column into a game card row: icon, trimmed name, type and size,
 * download count, rating, a recommend badge, gift and raider icons, a rank number for some columns
 * and a date group header. getViewHolder looks up a row's views once and caches them in a
 * ViewHolder, and setViewData fills them for a position. The column id given to the constructor
 * decides which of these extras a row shows, so one adapter serves several columns. Download
 * progress does not rebind the whole list: updateAdapter finds the one visible row for a resource
 * and refreshes only its RankGameCardView.
 */
package com.rallara.column;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.view.download.RankGameCardView;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

/**
 *  C频道适配器
 */
public class ColumnAdapter extends BaseAdapter<DetailResource> {

	/**
	 * Handed to every RankGameCardView built in getViewHolder.
	 */
	protected DownloadService mDownloadService;
	/**
	 * Passed unchanged to every RankGameCardView, and nothing here ever changes it.
	 */
	private int mPositon = 2001;
	/**
	 * Decides the info field, the rank numbers and the date headers in setViewData. It must be
	 * non-null when rows are bound, because the date-header step calls equals on it without a
	 * check.
	 */
	private String columnId;
	
	public ColumnAdapter(Activity context, ArrayList<DetailResource> mDetailResources, DownloadService mDownloadService, String columnId) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		this.columnId = columnId;
		// options is inherited, so every icon in this adapter loads with rounded display options
		// built from the default header drawable.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_column_resource_lay;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		// The cast holds because getViewHolder always returns this adapter's ViewHolder.
		ViewHolder aHolder = (ViewHolder) holder;
		Resource aResource = ((DetailResource) getItem(position)).resource;
		
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		// Only the text before the first capital "V" is shown, so "Game V1.2" displays as "Game ".
		// A name starting with "V" is shown whole.
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		
		// Column 16362 shows the sub-folder type in place of the folder type. The trailing
		// separator is part of the text, so a type "RPG" and a size "20M" are shown as "RPG | 20M
		// | ".
		if(!TextUtil.isEmpty(columnId) && columnId.equals("16362")) {
			aHolder.mInfoView.setText(aResource.subFolderType + " | " + aResource.size + " | ");
		} else {
			aHolder.mInfoView.setText(aResource.floderType + " | " + aResource.size + " | ");
		}
		
		// The count and its icon are hidden for an empty or "0" count, so a zero is never shown.
		// Each branch sets visibility explicitly because a recycled row keeps whatever the last
		// bound item left.
		if (TextUtils.isEmpty(aResource.downCount) || "0".equals(aResource.downCount)) {
			aHolder.mCommentCount.setVisibility(View.GONE);
			aHolder.mCommentView.setVisibility(View.GONE);
		} else {
			aHolder.mCommentCount.setVisibility(View.VISIBLE);
			aHolder.mCommentView.setVisibility(View.VISIBLE);
			aHolder.mCommentCount.setText("下载" + TextUtil.downCount(aResource.downCount));
		}
		// getRating falls back to 4.0, so a level that cannot be parsed still shows stars.
		aHolder.cardRatingBar.setRating(getRating(aResource.level));
		aHolder.rankGameCardView.setGameCardData(getItem(position));
		
		// Only states 3 and 4 show a badge, each with its own drawable. States 0 to 2 are listed
		// but act the same as default, which hides the badge.
		switch (AppUtil.getTextToInteger(aResource.recommedState)) {
			case 0:
				aHolder.mRecommendStateImg.setVisibility(View.GONE);
				break;
			case 1:
				aHolder.mRecommendStateImg.setVisibility(View.GONE);
				break;
			case 2:
				aHolder.mRecommendStateImg.setVisibility(View.GONE);
				break;
			case 3:
				aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
				aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
				break;
			case 4:
				aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
				aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
				break;
			default:
				aHolder.mRecommendStateImg.setVisibility(View.GONE);
				break;
		}
		
		// A column whose id ends in 15662 or 15661 shows the 1-based position as a rank, so
		// position 0 reads "1".
		if (!TextUtil.isEmpty(columnId) && (columnId.endsWith("15662") || columnId.endsWith("15661"))) {
			aHolder.mRankTips.setVisibility(View.VISIBLE);
			aHolder.mRankTips.setText(position + 1 + "");
		} else {
			aHolder.mRankTips.setVisibility(View.GONE);
		}
		
		// Any value other than 0 shows the icon, and the raider icon below follows the same rule.
		if (AppUtil.getTextToInteger(aResource.hasGift) == 0) {
			aHolder.giftIcon.setVisibility(View.GONE);
		} else {
			aHolder.giftIcon.setVisibility(View.VISIBLE);
		}
		
		if (AppUtil.getTextToInteger(aResource.hasRaider) == 0) {
			aHolder.raiderIcon.setVisibility(View.GONE);
		} else {
			aHolder.raiderIcon.setVisibility(View.VISIBLE);
		}
		
		// The first row shows a header when its updateTimeName contains one of the three known
		// substrings. A later row shows one only when its name differs from the row above, so each
		// run of equal names gets a single header. The substrings are checked in order, and a name
		// with none of them hides all four views.
		if (position == 0) {
			if(TextUtil.isEmpty(aResource.updateTimeName)) {
				aHolder.tipsLayout.setVisibility(View.GONE);
				aHolder.todayTitle.setVisibility(View.GONE);
				aHolder.ysetedayTitle.setVisibility(View.GONE);
				aHolder.historyTitle.setVisibility(View.GONE);
			} else if(aResource.updateTimeName.contains("今天")) {
				aHolder.tipsLayout.setVisibility(View.VISIBLE);
				aHolder.todayTitle.setVisibility(View.VISIBLE);
				aHolder.ysetedayTitle.setVisibility(View.GONE);
				aHolder.historyTitle.setVisibility(View.GONE);
			} else if(aResource.updateTimeName.contains("昨天")) {
				aHolder.todayTitle.setVisibility(View.GONE);
				aHolder.tipsLayout.setVisibility(View.VISIBLE);
				aHolder.ysetedayTitle.setVisibility(View.VISIBLE);
				aHolder.historyTitle.setVisibility(View.GONE);
			} else if(aResource.updateTimeName.contains("历史")){
				aHolder.todayTitle.setVisibility(View.GONE);
				aHolder.ysetedayTitle.setVisibility(View.GONE);
				aHolder.historyTitle.setVisibility(View.VISIBLE);
				aHolder.tipsLayout.setVisibility(View.VISIBLE);
			} else {
				aHolder.tipsLayout.setVisibility(View.GONE);
				aHolder.todayTitle.setVisibility(View.GONE);
				aHolder.ysetedayTitle.setVisibility(View.GONE);
				aHolder.historyTitle.setVisibility(View.GONE);
			}
		} else {
			// This compares with the previous item in mDatas, not with the previous view, so
			// headers stay right however rows are recycled.
			if(mDatas.get(position - 1).resource.updateTimeName.equals(aResource.updateTimeName)) {
				aHolder.tipsLayout.setVisibility(View.GONE);
				aHolder.todayTitle.setVisibility(View.GONE);
				aHolder.ysetedayTitle.setVisibility(View.GONE);
				aHolder.historyTitle.setVisibility(View.GONE);
			} else {
				if(TextUtil.isEmpty(aResource.updateTimeName)) {
					aHolder.tipsLayout.setVisibility(View.GONE);
					aHolder.todayTitle.setVisibility(View.GONE);
					aHolder.ysetedayTitle.setVisibility(View.GONE);
					aHolder.historyTitle.setVisibility(View.GONE);
				} else if(aResource.updateTimeName.contains("今天")) {
					aHolder.tipsLayout.setVisibility(View.VISIBLE);
					aHolder.todayTitle.setVisibility(View.VISIBLE);
					aHolder.ysetedayTitle.setVisibility(View.GONE);
					aHolder.historyTitle.setVisibility(View.GONE);
				} else if(aResource.updateTimeName.contains("昨天")) {
					aHolder.todayTitle.setVisibility(View.GONE);
					aHolder.tipsLayout.setVisibility(View.VISIBLE);
					aHolder.ysetedayTitle.setVisibility(View.VISIBLE);
					aHolder.historyTitle.setVisibility(View.GONE);
				} else if(aResource.updateTimeName.contains("历史")){
					aHolder.todayTitle.setVisibility(View.GONE);
					aHolder.ysetedayTitle.setVisibility(View.GONE);
					aHolder.tipsLayout.setVisibility(View.VISIBLE);
					aHolder.historyTitle.setVisibility(View.VISIBLE);
				} else {
					aHolder.tipsLayout.setVisibility(View.GONE);
					aHolder.todayTitle.setVisibility(View.GONE);
					aHolder.ysetedayTitle.setVisibility(View.GONE);
					aHolder.historyTitle.setVisibility(View.GONE);
				}
			}
		}
		// Runs last and overrides every choice above, so only column 18682 keeps date headers and
		// every other column hides all four views.
		if(!columnId.equals("18682")) {
			aHolder.tipsLayout.setVisibility(View.GONE);
			aHolder.todayTitle.setVisibility(View.GONE);
			aHolder.ysetedayTitle.setVisibility(View.GONE);
			aHolder.historyTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取评分
	 * @param level
	 * @return
	 */
	public Float getRating(String level) {
		// Used when level cannot be parsed. For example "3.5" gives 3.5, while "abc" or "" prints
		// the stack trace and gives 4.0.
		Float 	f = 4.0f;
		try {
			f = Float.parseFloat(level);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	protected Holder getViewHolder(View v) {
		// Each view is found once per inflated layout; setViewData then only sets values.
		ViewHolder vh = new ViewHolder();
		vh.mIconView 				= (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mCommentView 			= (ImageView) v.findViewById(R.id.game_card_game_comment_count_img);
		vh.mRecommendStateImg 		= (ImageView) v.findViewById(R.id.resource_info_flag);
		vh.giftIcon 				= (ImageView) v.findViewById(R.id.gift_icon);
		vh.raiderIcon 				= (ImageView) v.findViewById(R.id.raider_icon);
		vh.iconLinearLayout			= (LinearLayout) v.findViewById(R.id.icon_layout);
		vh.tipsLayout				= (RelativeLayout) v.findViewById(R.id.game_center_tips_lay);
		vh.mNameView 				= (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView 				= (TextView) v.findViewById(R.id.game_card_resurce_detail_info);
		vh.mRankTips 				= (TextView) v.findViewById(R.id.game_msg_list_item_tips);
		vh.mCommentCount 			= (TextView) v.findViewById(R.id.game_card_game_comment_count);
		vh.cardRatingBar 			= (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
		vh.todayTitle				= (TextView) v.findViewById(R.id.today);
		vh.ysetedayTitle			= (TextView) v.findViewById(R.id.yesterday);
		vh.historyTitle				= (TextView) v.findViewById(R.id.history);
		// Each row gets its own RankGameCardView over the row view, which lets updateAdapter
		// refresh a single card through the holder.
		vh.rankGameCardView 		= new RankGameCardView(mContext, mDownloadService, v, mPositon);
		return vh;
	}
	
	/**
	 * 更新
	 * @param aDetailResource
	 * @param aListView
	 * @param isAddHeadView
	 */
	public void updateAdapter(DetailResource aDetailResource, ListView aListView, boolean isAddHeadView) {
		if (null != mDatas) {
			// indexOf matches by equals; a resource that is not in the list returns without
			// changes.
			int index = mDatas.indexOf(aDetailResource);
			if(index != -1) {
				// Turns the data index into a ListView position: one is always added, and one more
				// when the activity has added a header view. For example, data index 3 with a
				// header becomes position 5, and with first visible position 2 the row is
				// getChildAt(3).
				index++;
				if(isAddHeadView) {
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				// A row scrolled out of view is skipped; setViewData gives it fresh data when it
				// is shown again.
				if (index < firstPosition || index > lastPosition) {
					return;
				}
				View v = aListView.getChildAt(index - firstPosition);
				if (null != v) {
					// The holder comes from the row's tag, and a missing tag skips the update.
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if(null != mHolder) {
						mHolder.rankGameCardView.setGameCardData(aDetailResource);
					}
				}
			}
		}
	}

	/**
	 * The cached views of one row, filled by getViewHolder and read by setViewData and
	 * updateAdapter.
	 */
	static class ViewHolder implements Holder {
		ImageView mIconView;
		ImageView mCommentView;
		ImageView mRecommendStateImg;
		ImageView giftIcon;
		ImageView raiderIcon;
		LinearLayout iconLinearLayout;
		RelativeLayout tipsLayout;
		TextView mNameView;
		TextView historyTitle;
		TextView todayTitle;
		TextView ysetedayTitle;
		TextView mRankTips;
		TextView mCommentCount;
		TextView mInfoView;
		RankGameCardView rankGameCardView;
		RatingBar cardRatingBar;
	}
}
