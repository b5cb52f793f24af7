/*
 * Binds a list of download resources to list rows. getViewHolder looks up a row's child views
 * once, and setViewData fills them for one position: the icon, name and brief, an info line with
 * the download part coloured, badges for recommend state, gift and guide, and a RankGameCardView
 * for the download card. For column "18682" the rows also get today/yesterday/history group
 * headers, worked out by comparing each row's updateTimeName with the row before it. updateAdapter
 * redraws only the download card of one row, and only while that row is on screen, instead of
 * rebinding the whole list.
 */
package com.rallara.column;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.util.ViewUtil;
import com.rallara.view.download.RankGameCardView;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class ColumnTopicAdapter extends BaseAdapter<DetailResource> {

	/**
	 * Passed to every row's RankGameCardView when its holder is built.
	 */
	protected DownloadService mDownloadService;
	/**
	 * Compared with "18682" in setViewData: that column shows floderType in the info line and
	 * keeps the date headers, while any other column shows subFolderType and hides every header.
	 */
	private String columnId;

	public ColumnTopicAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService, String columnId) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		this.columnId = columnId;
		// Image options for the row icons, built from the rounded display options with the default
		// header drawable.
		options = DisplayOptions
				.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_column_topic_resource_lay;
	}

	@Override
	protected void setViewData(android.view.View convertView, Holder baseHolder,
			int position) {
		ViewHolder holder = (ViewHolder) baseHolder;
		Resource resource = getItem(position).resource;

		imageLoader.displayImage(resource.logourl, holder.mIconView,
				options);
		holder.mNameView.setText(resource.name);

		// The info line reads "type | size | 下载" followed by the formatted count. For example,
		// type "RPG", size "120M" and a formatted count of "300" give "RPG | 120M | 下载300".
		StringBuilder mBuilder = new StringBuilder();
		if (columnId.equals("18682")) {
			mBuilder.append(resource.floderType);
		} else {
			mBuilder.append(resource.subFolderType);
		}

		mBuilder.append(" | ");
		mBuilder.append(resource.size);
		mBuilder.append(" | ");
		mBuilder.append("下载");
		mBuilder.append(TextUtil.downCount(resource.downCount));

		String infoString = mBuilder.toString();
		// lastIndexOf finds the second separator because the count is appended after it. In the
		// example the index lands just past that bar, so " 下载300", with its leading space, is
		// drawn in the green colour.
		int index = infoString.lastIndexOf("|") + 1;
		int color = mContext.getResources().getColor(R.color.color_8dc63f);
		holder.mInfoView.setText(ViewUtil.getSpannableStyle(color, infoString,
				index, infoString.length()));
		holder.mContentView.setText(resource.brief);
		holder.rankGameCardView.setGameCardData(getItem(position));

		// Only states 3 and 4 show a badge, each with its own drawable. States 0, 1 and 2, and any
		// other value, hide it. Every branch sets the visibility so a reused row view keeps no old
		// badge.
		switch (AppUtil.getTextToInteger(resource.recommedState)) {
		case 0:
			holder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 1:
			holder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 2:
			holder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 3:
			holder.mRecommendStateImg.setVisibility(View.VISIBLE);
			holder.mRecommendStateImg
					.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
			break;
		case 4:
			holder.mRecommendStateImg.setVisibility(View.VISIBLE);
			holder.mRecommendStateImg
					.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
			break;
		default:
			holder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		}
		/**
		 * 礼包、攻略icon控制
		 * */
		if (AppUtil.getTextToInteger(resource.hasGift) == 0) {
			holder.giftIcon.setVisibility(View.GONE);
		} else {
			holder.giftIcon.setVisibility(View.VISIBLE);
		}

		if (AppUtil.getTextToInteger(resource.hasRaider) == 0) {
			holder.raiderIcon.setVisibility(View.GONE);
		} else {
			holder.raiderIcon.setVisibility(View.VISIBLE);
		}
		// Shows a header only at the start of each run of equal updateTimeName values. Row 0
		// always starts a run. A later row starts one only when its name differs from the previous
		// row's. The name is tested against today, yesterday and history in that order, and an
		// empty or unmatched name hides all three headers. Example: names 今天, 今天, 昨天 give a today
		// header on row 0 and a yesterday header on row 2.
		if (position == 0) {
			if (TextUtil.isEmpty(resource.updateTimeName)) {
				holder.todayTitle.setVisibility(View.GONE);
				holder.ysetedayTitle.setVisibility(View.GONE);
				holder.historyTitle.setVisibility(View.GONE);
			} else {
				if (resource.updateTimeName.contains("今天")) {
					holder.todayTitle.setVisibility(View.VISIBLE);
					holder.ysetedayTitle.setVisibility(View.GONE);
					holder.historyTitle.setVisibility(View.GONE);
				} else if (resource.updateTimeName.contains("昨天")) {
					holder.todayTitle.setVisibility(View.GONE);
					holder.ysetedayTitle.setVisibility(View.VISIBLE);
					holder.historyTitle.setVisibility(View.GONE);
				}

				else if (resource.updateTimeName.contains("历史")) {
					holder.todayTitle.setVisibility(View.GONE);
					holder.ysetedayTitle.setVisibility(View.GONE);
					holder.historyTitle.setVisibility(View.VISIBLE);
				}

				else {
					holder.todayTitle.setVisibility(View.GONE);
					holder.ysetedayTitle.setVisibility(View.GONE);
					holder.historyTitle.setVisibility(View.GONE);
				}
			}
		} else {
			// Reads the previous item from the data list, not from the views, so the result does
			// not depend on which rows are on screen.
			DetailResource mResouDetailResource = mDatas.get(position - 1);
			if (mResouDetailResource.resource.updateTimeName
					.equals(resource.updateTimeName)) {
				holder.todayTitle.setVisibility(View.GONE);
				holder.ysetedayTitle.setVisibility(View.GONE);
				holder.historyTitle.setVisibility(View.GONE);
			} else {
				if (TextUtil.isEmpty(resource.updateTimeName)) {
					holder.todayTitle.setVisibility(View.GONE);
					holder.ysetedayTitle.setVisibility(View.GONE);
					holder.historyTitle.setVisibility(View.GONE);
				} else {
					if (resource.updateTimeName.contains("今天")) {
						holder.todayTitle.setVisibility(View.VISIBLE);
						holder.ysetedayTitle.setVisibility(View.GONE);
						holder.historyTitle.setVisibility(View.GONE);
					} else if (resource.updateTimeName.contains("昨天")) {
						holder.todayTitle.setVisibility(View.GONE);
						holder.ysetedayTitle.setVisibility(View.VISIBLE);
						holder.historyTitle.setVisibility(View.GONE);
					}

					else if (resource.updateTimeName.contains("历史")) {
						holder.todayTitle.setVisibility(View.GONE);
						holder.ysetedayTitle.setVisibility(View.GONE);
						holder.historyTitle.setVisibility(View.VISIBLE);
					} else {
						holder.todayTitle.setVisibility(View.GONE);
						holder.ysetedayTitle.setVisibility(View.GONE);
						holder.historyTitle.setVisibility(View.GONE);
					}
				}
			}
		}
		// Runs after the grouping logic and overrides it, so outside column 18682 no header is
		// ever visible.
		if (!columnId.equals("18682")) {
			holder.todayTitle.setVisibility(View.GONE);
			holder.ysetedayTitle.setVisibility(View.GONE);
			holder.historyTitle.setVisibility(View.GONE);
		}

	};

	@Override
	protected Holder getViewHolder(View v) {
		// iconLinearLayout and cardRatingBar are looked up here but not set in setViewData.
		ViewHolder vh = new ViewHolder();
		vh.mIconView = (ImageView) v
				.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mRecommendStateImg = (ImageView) v.findViewById(R.id.resource_info_flag);
		vh.giftIcon = (ImageView) v.findViewById(R.id.gift_icon);
		vh.raiderIcon = (ImageView) v.findViewById(R.id.raider_icon);
		vh.iconLinearLayout = (LinearLayout) v.findViewById(R.id.icon_layout);
		vh.mNameView = (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView = (TextView) v
				.findViewById(R.id.game_card_resurce_detail_info);
		vh.mContentView = (TextView) v
				.findViewById(R.id.game_card_game_comment_count);
		vh.todayTitle = (TextView) v.findViewById(R.id.today);
		vh.ysetedayTitle = (TextView) v.findViewById(R.id.yesterday);
		vh.historyTitle = (TextView) v.findViewById(R.id.history);
		vh.cardRatingBar = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
		// The card wraps the whole row view and gets the download service and the fixed value
		// 2003.
		vh.rankGameCardView = new RankGameCardView(mContext, mDownloadService, v, 2003);

		return vh;
	};

	/**
	 * Converts the item's data index into a ListView position: plus one, and one more when
	 * isAddHeadView is true. Example: index 3 with a head view gives position 5, and if positions
	 * 4 to 8 are visible, child 1 is updated. The method returns without effect when mDatas is
	 * null, when indexOf (which uses equals) finds nothing, or when the row is off screen.
	 */
	public void updateAdapter(DetailResource detailResource, ListView listview,
			boolean isAddHeadView) {
		if (null != mDatas) {
			int index = mDatas.indexOf(detailResource);
			if (index != -1) {
				index++;
				if (isAddHeadView) {
					index++;
				}

				int first_pos = listview.getFirstVisiblePosition();
				int last_posint = listview.getLastVisiblePosition();
				if (!(index >= first_pos && index <= last_posint)) {
					return;
				}
				View v = (View) listview.getChildAt(index - first_pos);
				if (null != v) {
					// The tag is cast to this adapter's ViewHolder, so rows of this list are
					// expected to carry that holder as their tag.
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if (null != mHolder) {
						mHolder.rankGameCardView.setGameCardData(detailResource);
					}
				}
			}
		}
	}

	/**
	 * Caches a row's child views so they are looked up once per row view rather than on every
	 * bind.
	 */
	static class ViewHolder implements Holder {
		ImageView mIconView;
		LinearLayout iconLinearLayout;
		TextView mNameView;
		TextView mInfoView;
		TextView mContentView;
		RankGameCardView rankGameCardView;
		ImageView mRecommendStateImg;
		ImageView giftIcon;
		ImageView raiderIcon;
		TextView todayTitle;
		TextView ysetedayTitle;
		TextView historyTitle;
		RatingBar cardRatingBar;
	}
}
