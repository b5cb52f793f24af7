/*
 * Binds DetailResource entries to rows of a game list. getViewHolder looks up each row's views
 * once and wraps the row in a RankGameCardView. setViewData then fills those views from the
 * entry's Resource at a given position. updateAdapter refreshes only the game card of one row that
 * is already on screen, turning the data index into a ListView child index. The DownloadService
 * given to the constructor is passed to every card view the adapter creates.
 */
package com.rallara.topic;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.view.download.RankGameCardView;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class TopicsDetailAdapter extends BaseAdapter<DetailResource>{
	protected DownloadService mDownloadService;
	public TopicsDetailAdapter(Context context,ArrayList<DetailResource> newsList,DownloadService aDownloadService) {
		super(context,newsList);
		mDownloadService = aDownloadService;
		setDefaultDrawable(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_game_topic_detail_listview_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = ((ViewHolder) holder);
		Resource aResource = getItem(position).resource;
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		// Keeps only the text before the first "V", so "GameV1.2" shows as "Game"; a name starting
		// with "V" is shown whole.
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		// An empty or null floderType shows just the size. Otherwise type "RPG" and size "20M"
		// give "RPG | 20M | ".
		if(TextUtils.isEmpty(aResource.floderType)){
			aHolder.mInfoView.setText(aResource.size);
		}else{
			aHolder.mInfoView.setText(aResource.floderType +" | "+ aResource.size + " | ");
		}
		
		// The count and its icon are hidden when downCount is empty or exactly "0"; a value such
		// as "00" still shows. Both branches set visibility, so a reused row never keeps the
		// previous state.
		if (!TextUtils.isEmpty(aResource.downCount)
				&& !"0".equals(aResource.downCount)) {
			aHolder.mCommentCount.setVisibility(View.VISIBLE);
			aHolder.mCommentView.setVisibility(View.VISIBLE);
			aHolder.mCommentCount.setText("下载"
					+ TextUtil.downCount(aResource.downCount));
		} else {
			aHolder.mCommentCount.setVisibility(View.GONE);
			aHolder.mCommentView.setVisibility(View.GONE);
		}
		aHolder.cardRatingBar.setRating(getRating(aResource.level));
		DetailResource mDetailResource = getItem(position);
		// This writes "2070" into the Resource held in the adapter's list, so the value stays on
		// the data item after binding. It is set before the card view reads the entry.
		mDetailResource.resource.columnId = "2070";
		aHolder.rankGameCardView.setGameCardData(mDetailResource);
		
		aHolder.mDescribeTextView.setText(Html.fromHtml(aResource.brief));
		// Only the last data row shows the footer; the GONE branch resets rows reused from that
		// position.
		if (position == mDatas.size()-1) {
			aHolder.footerLinearLayout .setVisibility(View.VISIBLE);
		} else {
			aHolder.footerLinearLayout .setVisibility(View.GONE);
		}
		// A hasGift value that converts to 0 hides the icon and any other value shows it;
		// hasRaider below works the same way.
		if(AppUtil.getTextToInteger(aResource.hasGift)==0){
			aHolder.giftIcon.setVisibility(View.GONE);
		}else{
			aHolder.giftIcon.setVisibility(View.VISIBLE);
		}
		if(AppUtil.getTextToInteger(aResource.hasRaider)==0){
			aHolder.raiderIcon.setVisibility(View.GONE);
		}else{
			aHolder.raiderIcon.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Parses level as a float, so "3.5" gives 3.5. Text that is not a number, such as "abc", gives
	 * 4.0 and prints the stack trace.
	 */
	public Float getRating(String level) {
		Float float1;
		try {
			float1 = Float.parseFloat(level);
		} catch (NumberFormatException e) {
			float1 = 4.0f;
			e.printStackTrace();
		}
		return float1;
	}
	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mIconView  = (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mCommentView  = (ImageView) v.findViewById(R.id.game_card_game_comment_count_img);
		vh.mRecommendStateImg = (ImageView) v.findViewById(R.id.resource_info_flag);
		vh.giftIcon = (ImageView) v.findViewById(R.id.gift_icon);
		vh.raiderIcon = (ImageView) v.findViewById(R.id.raider_icon);
		vh.iconLinearLayout = (LinearLayout) v.findViewById(R.id.icon_layout);
		vh.mNameView  = (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView  = (TextView) v.findViewById(R.id.game_card_resurce_detail_info);
		vh.mCommentCount  = (TextView) v.findViewById(R.id.game_card_game_comment_count);
		vh.mDescribeTextView  = (TextView) v.findViewById(R.id.fl_resource_describe);
		vh.cardRatingBar  = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
		vh.footerLinearLayout  = (LinearLayout) v.findViewById(R.id.game_load_btn_title_lay);
		// Each row gets its own card view, built on the row view and sharing the adapter's
		// download service; setViewData and updateAdapter fill it later.
		vh.rankGameCardView = new RankGameCardView(mContext,mDownloadService,v,
				2001);
		return vh;
	}
	static class ViewHolder implements Holder {
		ImageView mIconView;
		LinearLayout iconLinearLayout;
		TextView mInfoView;
		TextView mNameView;
		ImageView mCommentView;
		TextView mCommentCount;
		TextView mDescribeTextView;
		RatingBar cardRatingBar;
		RankGameCardView rankGameCardView;
		LinearLayout footerLinearLayout;
		ImageView mRecommendStateImg;
		ImageView giftIcon;
		ImageView raiderIcon;
	}

	/**
	 * Redraws only the card of the row holding aDetailResource. Nothing happens when mDatas is
	 * null or the item is not found by indexOf, which compares with equals.
	 */
	public void updateAdapter(DetailResource aDetailResource,ListView aListView,boolean isAddHeadView) {
		if (null != mDatas) {
			ViewHolder mHolder = null;
			int index = mDatas.indexOf(aDetailResource);
			if (-1 != index) {
				// Shifts the data index by one, and by one more when isAddHeadView, to reach the
				// ListView position. For example, data index 3 with the flag gives 5.
				index++;
				if (isAddHeadView) {
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				if (index < firstPosition && index > lastPosition) {
					return;
				}
				// getChildAt counts only rows on screen, so the position is made relative to the
				// first visible one: position 5 with first visible 3 gives child 2. A null result
				// is skipped below.
				View itemView = aListView.getChildAt(index - firstPosition);
				if (null != itemView) {
					mHolder = (ViewHolder) itemView.getTag();
					if(null != mHolder)
					mHolder.rankGameCardView.setGameCardData(aDetailResource);
				}
			}
		}
	}


}
