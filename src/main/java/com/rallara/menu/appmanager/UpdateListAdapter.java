/*
 * Binds each pending app update to a list row: icon, name, old and new version, the size field, a
 * recommendation badge, and gift and raider icons. The full record is handed to a RankGameCardView
 * for its card controls. getViewHolder looks up the row widgets once per row view and builds that
 * card view with the shared DownloadService. setViewData refills the widgets for each position,
 * and updateAdapter refreshes one visible row's card in place instead of rebinding the whole list.
 */
package com.rallara.menu.appmanager;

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
import com.rallara.view.download.RankGameCardView;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class UpdateListAdapter extends BaseAdapter<DetailResource> {

	/**
	 * Passed unchanged to every RankGameCardView this adapter creates.
	 */
	private int mPositon = 1901;
	protected DownloadService mDownloadService;
	
	/**
	 * Row widgets filled by getViewHolder; setViewData never reads mCommentView or
	 * iconLinearLayout.
	 */
	static class ViewHolder implements BaseAdapter.Holder {
		ImageView mCommentView;
		ImageView mIconView;
		TextView mNameView;
		TextView mCommentCount;// 评论数
		RatingBar cardRatingBar;
		TextView mInfoView;
		TextView mRankTips;//排名或其他的提示
		ImageView mRecommendStateImg; //推荐状态图片
		LinearLayout iconLinearLayout;
		ImageView giftIcon;// 有礼包、事件图标
		ImageView raiderIcon;
		RankGameCardView rankGameCardView;
		
	}
	
	public UpdateListAdapter(Activity context,ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_gc_upgrade_resource_lay;
	}

	@Override
	protected void setViewData(View convertView,BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder=(ViewHolder) holder;
		Resource aResource=getItem(position).resource;
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		// For an old version of 1.2 and a getVersion result of 1.3, the info line reads "V1.2 -->
		// V1.3".
		String newVersionString = TextUtil.getVersion(aResource.oldVersion, aResource.version);
		aHolder.mInfoView.setText("V"+aResource.oldVersion+" --> "+"V"+newVersionString);
		aHolder.mCommentCount.setVisibility(View.VISIBLE);
		aHolder.mCommentCount.setText("新版:"+aResource.size);
		aHolder.cardRatingBar.setRating(getRating(aResource.level));
		//设置游戏卡片
		aHolder.rankGameCardView.setGameCardData(getItem(position));
		
		
		// Hidden after its rating is set, so the rating is never shown in this list.
		aHolder.cardRatingBar.setVisibility(View.GONE);
		// States 3 and 4 show the badge, each with its own drawable; 0, 1, 2 and any other value
		// hide it.
		int recommendState = AppUtil.getTextToInteger(((Resource)aResource).recommedState);
		//根据资源的推荐状态显示相应图片
		switch(recommendState){
		case 0 :
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;				
		case 1 :
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 2 :
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		case 3 :	
			aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
			aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);
			break;
		case 4 :
			aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
			aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_game_center_recommend_left);
			break;
		default :
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		}
		aHolder.mRankTips.setVisibility(View.GONE);
		// A parsed value of 0 hides the icon and any other value shows it; the raider icon below
		// follows the same rule.
		if(AppUtil.getTextToInteger(aResource.hasGift)==0){
			aHolder.giftIcon.setVisibility(View.GONE);
		}else{
			aHolder.giftIcon.setVisibility(View.VISIBLE);
		}
		
		if (AppUtil.getTextToInteger(aResource.hasRaider)==0){
			aHolder.raiderIcon.setVisibility(View.GONE);
		}else{
			aHolder.raiderIcon.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Non-numeric text such as "abc" prints the stack trace and returns the default 4.0, while
	 * "3.5" returns 3.5.
	 */
	public Float getRating(String level){
		Float f = 4.0f;
		try{
			f = Float.parseFloat(level);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return f;
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mIconView = (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
		vh.mCommentView = (ImageView) v.findViewById(R.id.game_card_game_comment_count_img);
		vh.mRecommendStateImg=(ImageView) v.findViewById(R.id.resource_info_flag);
		vh.giftIcon = (ImageView) v.findViewById(R.id.gift_icon);//有礼包、事件
		vh.raiderIcon = (ImageView) v.findViewById(R.id.raider_icon);

		vh.iconLinearLayout = (LinearLayout) v.findViewById(R.id.icon_layout);
		vh.mNameView = (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView = (TextView) v.findViewById(R.id.game_card_resurce_detail_info);
		vh.mRankTips =(TextView) v.findViewById(R.id.game_msg_list_item_tips);
		vh.mCommentCount = (TextView) v.findViewById(R.id.game_card_game_comment_count);
		vh.cardRatingBar = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
		// Each row gets its own card view bound to that row's layout, which updateAdapter reaches
		// again through the row's tag.
		vh.rankGameCardView= new RankGameCardView(mContext, mDownloadService, v, mPositon);
		return vh;
	}
	
	/**
	 * Maps the item's data index to a ListView position by adding one, plus one more when
	 * isAddHeadView is true, then to a child index by subtracting the first visible position. For
	 * example, item 2 with a head view is position 4, and with position 3 first on screen it is
	 * child 1. An item missing from mDatas, or a position with no child view, leaves everything
	 * unchanged.
	 */
	public void updateAdapter(DetailResource aDetailResource,ListView aListView,boolean isAddHeadView) {
		if(mDatas != null){
			int index=mDatas.indexOf(aDetailResource);
			if(index!=-1){
				index=index+1;
				if(isAddHeadView){
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
		        int lastPosition = aListView.getLastVisiblePosition();
		        if (index < firstPosition && index > lastPosition) {
		            return;
		        }
		        View v = aListView.getChildAt(index - firstPosition);
		        if (v == null) {
		            return;
		        }
		        UpdateListAdapter.ViewHolder mHolder=(ViewHolder) v.getTag();
		        String plugId = ((Resource)aDetailResource.resource).name;
		        int status = aDetailResource.status;
		        // Only the card view is rebound; the icon, name and version texts keep what
		        // setViewData last set.
		        if(null != mHolder) {
		        	mHolder.rankGameCardView.setGameCardData(aDetailResource);
		        }
			}
		}
	}
}
