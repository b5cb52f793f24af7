/*
 * Binds DetailResource rows to the rank list row layout. Each row shows an icon, a trimmed name, a
 * type and size line, a download count, a rating, a recommend badge, a rank number, gift and
 * raider icons, and a RankGameCardView. getViewHolder looks up the child views once per row view,
 * and setViewData fills them for each position. The int constructor fixes the value passed to
 * every card view. The column-id constructor changes which type field is shown and whether rank
 * numbers appear. updateAdapter refreshes only the card view of one on-screen row.
 */
package com.rallara.homecontent.rank;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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

public class RankListAdapter extends BaseAdapter<DetailResource> {
	/**
	 * Null when the int constructor is used, so every column check first tests for emptiness.
	 */
	private String columnId;
	/**
	 * The 2001 default stays when the column-id constructor is used. The value is passed to each
	 * RankGameCardView.
	 */
	private int mPositon = 2001;
	protected DownloadService mDownloadService;

	public RankListAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService, int positon) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		// Icons load with rounded display options built from qhq_header_default.
		options = DisplayOptions
				.getRoundedDisplayOptions(R.drawable.qhq_header_default);
		mPositon = positon;
	}

	public RankListAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService, String columnId) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		this.columnId = columnId;
		options = DisplayOptions
				.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_rank_resource_lay;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Resource aResource = getItem(position).resource;
		imageLoader.displayImage(aResource.logourl,
				aHolder.mIconView, options);
		// The text before the first 'V' is kept, so "GameV1.2" shows as "Game". A name that
		// contains 'V' elsewhere gets cut at that point. A name that starts with 'V' is shown
		// whole.
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		// Column "16362" shows subFolderType, and every other column shows floderType. In both
		// cases the line ends with " | ".
		if (!TextUtil.isEmpty(columnId)
				&& columnId.equals("16362")) {
			aHolder.mInfoView.setText(aResource.subFolderType + " | "
					+ aResource.size + " | ");
		} else {
			aHolder.mInfoView.setText(aResource.floderType + " | "
					+ aResource.size + " | ");
		}
		// The count and its image are hidden when downCount is empty or "0". Otherwise the text is
		// formatted by TextUtil.downCount.
		if (!TextUtils.isEmpty(aResource.downCount)
				&& !"0".equals(aResource.downCount)) {
			aHolder.mCommentCount.setVisibility(View.VISIBLE);
			aHolder.mCommentView.setVisibility(View.VISIBLE);
			aHolder.mCommentCount.setText("下载" + TextUtil.downCount(aResource.downCount));
		} else {
			aHolder.mCommentCount.setVisibility(View.GONE);
			aHolder.mCommentView.setVisibility(View.GONE);
		}
		aHolder.cardRatingBar.setRating(getRating(aResource.level));
		aHolder.rankGameCardView.setGameCardData(getItem(position));
		// Only states 3 and 4 show a badge, each with its own drawable. States 0, 1, 2 and any
		// other value hide it.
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
			aHolder.mRecommendStateImg
					.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
			break;
		case 4:
			aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
			aHolder.mRecommendStateImg
					.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
			break;
		default:
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		}
		// Columns "15662" and "15661" show a 1-based rank, so position 0 displays "1".
		if (!TextUtil.isEmpty(columnId)
				&& (columnId.equals("15662")
						|| columnId.equals("15661"))) {
			aHolder.mRankTips.setVisibility(View.VISIBLE);
			aHolder.mRankTips.setText((position + 1) + "");
		} else {
			aHolder.mRankTips.setVisibility(View.GONE);
		}
		// Any nonzero value shows the icon, so "2" counts the same as "1".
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
	}

	/**
	 * Falls back to 4.0 when level is not a number. For example, "3.5" gives 3.5 and "abc" gives
	 * 4.0.
	 */
	public Float getRating(String level) {
		Float f = (float) 4.0;
		try {
			f = Float.parseFloat(level);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mIconView = (ImageView) v
				.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mCommentView = (ImageView) v
				.findViewById(R.id.game_card_game_comment_count_img);
		vh.mRecommendStateImg = (ImageView) v
				.findViewById(R.id.resource_info_flag);
		vh.giftIcon = (ImageView) v.findViewById(R.id.gift_icon);
		vh.raiderIcon = (ImageView) v.findViewById(R.id.raider_icon);
		vh.iconLinearLayout = (LinearLayout) v.findViewById(R.id.icon_layout);
		vh.mNameView = (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView = (TextView) v
				.findViewById(R.id.game_card_resurce_detail_info);
		vh.mRankTips = (TextView) v.findViewById(R.id.game_msg_list_item_tips);
		vh.mCommentCount = (TextView) v
				.findViewById(R.id.game_card_game_comment_count);
		vh.cardRatingBar = (RatingBar) v
				.findViewById(R.id.game_card_game_ratingbar);
		// One card view is bound to each row view. setViewData and updateAdapter later pass it
		// data.
		vh.rankGameCardView = new RankGameCardView(mContext, mDownloadService,
				v, mPositon);
		return vh;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		ImageView mCommentView;
		TextView mNameView;
		TextView mInfoView;
		TextView mRankTips;
		TextView mCommentCount;
		ImageView mRecommendStateImg;
		RatingBar cardRatingBar;
		RankGameCardView rankGameCardView;
		LinearLayout iconLinearLayout;
		ImageView giftIcon;
		ImageView raiderIcon;
	}

	/**
	 * Maps a data index to a list position by adding 1, plus 1 more when a head view exists. For
	 * example, item 0 with a head view becomes position 2. The child is looked up relative to the
	 * first visible position, and a null child means the row is not on screen.
	 */
	public void updateAdapter(DetailResource aDetailResource, ListView aListView, boolean isAddHeadView) {
		if (mDatas != null) {
			int index = mDatas.indexOf(aDetailResource);
			if (index != -1) {
				index++;
				if (isAddHeadView) {
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				if (index >= firstPosition ||index <= lastPosition) {
					View v =  aListView.getChildAt(index - firstPosition);
					if (v != null) {
						// Reads the holder stored on the row view's tag, then refreshes only its
						// card view.
						ViewHolder mHolder = (ViewHolder) v.getTag();
						if (mHolder != null) {
							mHolder.rankGameCardView.setGameCardData(aDetailResource);
						}
					}
				}
			}
		}
	}

}
