/*
 * Binds game entries from a list of DetailResource to the rows of a ranking list. getResourceId,
 * getViewHolder and setViewData override hooks of the library BaseAdapter. They supply the row
 * layout, a ViewHolder of the row's views, and the binding of one item: icon, trimmed name, type
 * and size, download count, rating, corner badge, rank number, and gift and guide icons. Download
 * state is drawn by one RankGameCardView per row. updateAdapter can redraw that card for a single
 * resource by finding its visible row, without rebinding the whole list.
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

public class RankListViewAdapter extends BaseAdapter<DetailResource> {
	
	/**
	 * Handed to every RankGameCardView that getViewHolder builds.
	 */
	protected DownloadService mDownloadService;
    /**
     * Only the four-argument constructor sets this; while it is false, every row hides its rank
     * number.
     */
    private boolean isNeedRank = false;
	
	public RankListViewAdapter(Activity context,ArrayList<DetailResource> mDetailResources,DownloadService mDownloadService) {
		super(context,mDetailResources);
		this.mDownloadService = mDownloadService;
		// options is inherited and is used by setViewData to load each icon with rounded display
		// options built from qhq_header_default.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}
	
	public RankListViewAdapter(Activity context,ArrayList<DetailResource> mDetailResources,DownloadService mDownloadService,boolean needRank) {
	    super(context,mDetailResources);
        this.mDownloadService = mDownloadService;
        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
        this.isNeedRank = needRank;
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_rank_resource_lay;
	}
	
	/**
	 * Keeps one row's views so binding needs no repeated findViewById; updateAdapter reads it back
	 * from the row's tag.
	 */
	static class ViewHolder implements Holder {
		ImageView mIconView;
        LinearLayout iconLinearLayout;
        ImageView mCommentView;
        TextView mNameView;
        TextView mInfoView;
        TextView mRankTips;
        TextView mCommentCount;
        ImageView mRecommendStateImg;
        ImageView giftIcon;
        ImageView raiderIcon;
        RatingBar cardRatingBar;
        RankGameCardView rankGameCardView;
	}
	
	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
        Resource aResource = getItem(position).resource;
        imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
        // Keeps only the text before the first "V", so "GameV1.2" shows as "Game"; a name starting
        // with "V" is shown whole, and a null name throws.
        aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
        // With no folder type only the size is shown; otherwise floderType "RPG" and size "50M"
        // give "RPG | 50M | ".
        if (TextUtils.isEmpty(aResource.floderType)) {
            aHolder.mInfoView.setText(aResource.size);
        } else {
            aHolder.mInfoView.setText(new StringBuilder( aResource.floderType).append(" | ").append(aResource.size).append(" | ").toString());
        }
        // An empty or "0" download count hides both the count and its icon; any other value shows
        // both, with the 下载 prefix on the count. Both branches set visibility, so nothing from an
        // earlier bind of the same view is left behind.
        if (TextUtils.isEmpty(aResource.downCount) || "0".equals(aResource.downCount)) {
        	aHolder.mCommentCount.setVisibility(View.GONE);
        	aHolder.mCommentView.setVisibility(View.GONE);
        } else {
        	aHolder.mCommentCount.setVisibility(View.VISIBLE);
        	aHolder.mCommentView.setVisibility(View.VISIBLE);
        	aHolder.mCommentCount.setText("下载"+TextUtil.downCount(aResource.downCount) );
        }
        // getRating turns the level text into a star value and falls back to 4 when the text is
        // not a number.
        aHolder.cardRatingBar.setRating(getRating(aResource.level));
        aHolder.rankGameCardView.setGameCardData(getItem(position));
        //角标
        switch (AppUtil.getTextToInteger(aResource.recommedState)) {
            case 0: {
            	aHolder.mRecommendStateImg.setVisibility(View.GONE);
            	break;
            }
            case 1: {
            	aHolder.mRecommendStateImg.setVisibility(View.GONE);
            	break;
            }
            case 2: {
            	aHolder.mRecommendStateImg.setVisibility(View.GONE);
            	break;
            }
            case 3: {
            	aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
            	aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
            	break;
            }
            case 4: {
            	aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
            	aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
            	break;
            }
            default: {
            	aHolder.mRecommendStateImg.setVisibility(View.GONE);
            }
        }
        // The label is position plus one, so position 0 shows "1". Positions 0 to 2 each get their
        // own background with white text, and every later position shares rank_level_n_bg with
        // black text.
        if(isNeedRank){
            aHolder.mRankTips.setVisibility(View.VISIBLE);
            aHolder.mRankTips.setText((position+1)+"");
            switch (position) {
                case 0:
                    aHolder.mRankTips.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rank_level_one_bg));
                    aHolder.mRankTips.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 1:
                    aHolder.mRankTips.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rank_level_two_bg));
                    aHolder.mRankTips.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 2:
                    aHolder.mRankTips.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rank_level_three_bg));
                    aHolder.mRankTips.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                default:
                    aHolder.mRankTips.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rank_level_n_bg));
                    aHolder.mRankTips.setTextColor(mContext.getResources().getColor(R.color.black));
                    break;
            }   
        }else{
            aHolder.mRankTips.setVisibility(View.GONE);
        }
        //礼包图标
        if(AppUtil.getTextToInteger(aResource.hasGift)==0){
            aHolder.giftIcon.setVisibility(View.GONE);
        }else{
            aHolder.giftIcon.setVisibility(View.VISIBLE);
        }
        //攻略图标
        if(AppUtil.getTextToInteger(aResource.hasRaider)==0){
            aHolder.raiderIcon.setVisibility(View.GONE);
        }else{
            aHolder.raiderIcon.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Parses level as a float for the rating bar. Text that is not a number, such as "" or "abc",
	 * logs the stack trace and yields 4. The result is a boxed Float that setRating unboxes.
	 */
	public Float getRating(String level){
	    float ratingLevel;
        try {
            ratingLevel = Float.parseFloat(level);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ratingLevel=4f;
        }
        return ratingLevel;
	}

	@Override
	protected Holder getViewHolder(View v) {
		// Looks up each row view by id once. The RankGameCardView wraps the whole row together
		// with the download service and the id 2001, the same number RankTabActivity registers its
		// callback under.
		ViewHolder vh = new ViewHolder();
		vh.mIconView =  (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mCommentView = (ImageView)v.findViewById(R.id.game_card_game_comment_count_img);
		vh.mRecommendStateImg = (ImageView) v.findViewById(R.id.resource_info_flag);
		vh.giftIcon = (ImageView)v.findViewById(R.id.gift_icon);
        vh.raiderIcon = (ImageView)v.findViewById(R.id.raider_icon);
        vh.iconLinearLayout = (LinearLayout)v.findViewById(R.id.icon_layout);
        
		vh.mNameView =  (TextView)v.findViewById(R.id.game_card_resurce_name);
        vh.mInfoView =  (TextView)v.findViewById(R.id.game_card_resurce_detail_info);
        vh.mRankTips =  (TextView)v.findViewById(R.id.game_msg_list_item_tips);
        vh.mCommentCount = (TextView)v.findViewById(R.id.game_card_game_comment_count);
        vh.cardRatingBar = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
        vh.rankGameCardView = new RankGameCardView(mContext,mDownloadService,v,2001);
		return vh;
	}

    /**
     * Redraws only the download card of the row showing aDetailResource, leaving the other rows
     * unbound. It returns without change when the data list is empty, when indexOf does not find
     * the item, or when no row view or holder is found for it.
     */
    public void updateAdapter(DetailResource aDetailResource, ListView aListView, boolean isAddHeadView) {
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        int index = mDatas.indexOf(aDetailResource);
        if (index == -1) {
            return;
        }
        // A header view occupies list position 0, so the data index is shifted by one to become a
        // list position.
        if(isAddHeadView){
            index=index+1;
        }
        int firstPosition = aListView.getFirstVisiblePosition();
        int lastPosition = aListView.getLastVisiblePosition();
        if (!(index>= firstPosition || index <= lastPosition)) {
            return;
        }
        // Children are counted from the first visible row: list position 7 with first visible
        // position 5 gives child 2. A position outside the attached children yields null and ends
        // the update.
        View v = aListView.getChildAt(index - firstPosition);
        if (v == null) {
            return;
        }
        // A row whose tag holds no holder is skipped.
        ViewHolder mHolder = (ViewHolder) v.getTag();
        if (mHolder == null) {
            return;
        }
        mHolder.rankGameCardView.setGameCardData(aDetailResource);
    }
}
