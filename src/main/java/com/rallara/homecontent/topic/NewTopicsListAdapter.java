/*
 * Binds each DetailResource to a game row: the icon, the name, an info line whose download part is
 * colored, the brief, a recommend badge, and a RankGameCardView that shows download state. The
 * activity calls updateAdapter when a download changes, and it rebinds only that row's card when
 * the row is on screen.
 */
package com.rallara.homecontent.topic;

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

public class NewTopicsListAdapter extends BaseAdapter<DetailResource> {

	protected DownloadService mDownloadService;
	private String columnId;

	public NewTopicsListAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService, String columnId) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		this.columnId = columnId;

		// Icons use rounded display options, with the default header image as placeholder.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_center_new_topics_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder,
			int position) {

		ViewHolder aHolder = (ViewHolder) holder;
		
		Resource aResource = ((DetailResource) getItem(position)).resource;
		//初始化数据
		imageLoader.displayImage(aResource.logourl,
				aHolder.mIconView, options);
		
		aHolder.mNameView.setText(aResource.name);
		StringBuilder mBuilder = new StringBuilder();
		// Column "18682" shows floderType at the start of the info line; other columns show
		// subFolderType.
		if (columnId.equals("18682")) {
			mBuilder.append(aResource.floderType);
		} else {
			mBuilder.append(aResource.subFolderType);
		}
		mBuilder.append(" | ");
		mBuilder.append(aResource.size);
		mBuilder.append(" | ");
		mBuilder.append("下载");
		mBuilder.append(TextUtil.downCount(aResource.downCount));
		
		String infoString = mBuilder.toString();
		// The span starts one character after the last "|", so in "type | size | 下载" plus the
		// TextUtil.downCount text, only the download part gets the green color.
		int index = infoString.lastIndexOf("|") + 1;
		int color = mContext.getResources().getColor(R.color.color_8dc63f);
		aHolder.mInfoView.setText(ViewUtil.getSpannableStyle(color,
				infoString,index, infoString.length()));
		
		//设置简介
		aHolder.mContentView.setText(aResource.brief);
		
		//为控件设置参数
		aHolder.rankGameCardView.setGameCardData(getItem(position));
		
		// Only states 3 and 4 show the badge image, each with its own drawable; other values,
		// including non-numeric ones, hide it.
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
			.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img_left);// 更新
			break;
		case 4:
			aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
			aHolder.mRecommendStateImg
			.setBackgroundResource(R.drawable.fl_game_center_recommend_left);// 精选
			break;
		default:
			aHolder.mRecommendStateImg.setVisibility(View.GONE);
			break;
		}
		
		if(AppUtil.getTextToInteger(aResource.hasGift)==0){
			aHolder.giftIcon.setVisibility(View.GONE);
		}else{
			aHolder.giftIcon.setVisibility(View.GONE);//先屏蔽掉这部分功能
		}
		
		if(AppUtil.getTextToInteger(aResource.hasRaider)==0){
			aHolder.raiderIcon.setVisibility(View.GONE);
		}else{
			aHolder.raiderIcon.setVisibility(View.GONE);//先屏蔽掉这部分功能
		}

	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mIconView = (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
		
		vh.mRecommendStateImg = (ImageView) v.findViewById(R.id.resource_info_flag);
		
		vh.giftIcon =  (ImageView) v.findViewById(R.id.gift_icon);
		vh.raiderIcon =  (ImageView) v.findViewById(R.id.raider_icon);
		vh.iconLinearLayout = (LinearLayout) v.findViewById(R.id.icon_layout);
		
		vh.mNameView = (TextView) v.findViewById(R.id.game_card_resurce_name);
		vh.mInfoView = (TextView) v.findViewById(R.id.game_card_resurce_detail_info);
		vh.mContentView = (TextView) v.findViewById(R.id.game_card_game_comment_count);
		vh.cardRatingBar = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
		
		// Each row view gets its own card view bound to the shared download service; setViewData
		// and updateAdapter fill it through setGameCardData.
		vh.rankGameCardView = new RankGameCardView(mContext, mDownloadService, v, 2003);
		return vh;
	}

	public void updateAdapter(DetailResource aDetailResource, ListView aListView,
			boolean isAddHeadView) {
		if (mDatas != null) {
			// indexOf matches by equals, so the same DetailResource object that process posted is
			// found.
			int index = mDatas.indexOf(aDetailResource);
			if (index != -1) {
				// Turns the data index into a list position: one is added, plus one more when a
				// header view is present. For example, data index 2 with a header becomes 4; with
				// first visible position 1, child 3 is redrawn.
				index++;
				if (isAddHeadView) {
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				// Rows off screen are skipped; they get current data from setViewData when they
				// scroll back in.
				if (index < firstPosition || index > lastPosition) {
					return;
				}
				View v = aListView.getChildAt(index - firstPosition);
				if (v != null) {
					// The holder comes from the view's tag, so only this row's card is rebound and
					// the list is not reloaded.
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if (mHolder != null) {
						mHolder.rankGameCardView.setGameCardData(aDetailResource);
					}
				}
			}
		}
	}

	/**
	 * Caches a row's child views so setViewData does not repeat findViewById for every bind.
	 */
	static class ViewHolder implements Holder {
		ImageView mIconView;// 游戏的图片
		ImageView mRecommendStateImg;// 游戏的图签
		ImageView giftIcon;// 游戏的图标
		ImageView raiderIcon;// 游戏的图标
		LinearLayout iconLinearLayout;
		TextView mNameView;// 游戏的名称
		TextView mInfoView;// 游戏的详情
		TextView mContentView;// 游戏的简介
		RatingBar cardRatingBar;
		RankGameCardView rankGameCardView;// 游戏状态
	}

}
