/*
 * Shows recommended downloadable resources in a list laid out as a grid of three cells per row.
 * Each cell shows the icon, name, folder type and size, a download card and an optional badge.
 * getViewHolder builds a GameCardView per cell around the shared DownloadService, and setViewData
 * fills the cell. updateAdapter refreshes one resource's download card in place by mapping its
 * data index to a visible row and column.
 */
package com.rallara.homecontent.recommend;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.view.download.GameCardView;
import com.library.download.DetailResource;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class NewRecommendListAdapter extends ListAsGridBaseAdapter<DetailResource>{
	
	protected DownloadService mDownloadService;
	public NewRecommendListAdapter(Activity context, ArrayList<DetailResource> mResourceTaskStatus, DownloadService mDownloadService) {
		super(context,mResourceTaskStatus);
		this.mDownloadService = mDownloadService;
		// Replaces the inherited image options with rounded ones built from the default header
		// drawable.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_game_center_recommend_item_bg;
	}
	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder=(ViewHolder)holder;
		// Positions at or past the data size leave the cell untouched.
		if(position<getItemCount()){
			Resource aResource=getItem(position).resource;
			imageLoader.displayImage(aResource.logourl,aHolder.mIconView,options);
			aHolder.mNameView.setText(aResource.name);
			String floderType=aResource.floderType;
			String size=aResource.size;
			aHolder.mTypeTextView.setText(floderType + " | " + size);
			aHolder.gameCardView.setGameCardData(getItem(position));
			
			// recommedState is parsed to an int. Only 3 and 4 show a badge, each with its own
			// drawable, and every other value hides it, which also clears a badge left on a
			// recycled cell.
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
				aHolder.mRecommendStateImg .setVisibility(View.VISIBLE);
				aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_rource_type_new_img);
				break;
			case 4:
				aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
				aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_game_center_recommend);
				break;
			default:
				aHolder.mRecommendStateImg.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	protected Holder getViewHolder(View view) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) view.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mRecommendStateImg = (ImageView)view.findViewById(R.id.resource_info_flag);
		aHolder.mNameView = (TextView) view.findViewById(R.id.game_center_resource_name);
		aHolder.mTypeTextView = (TextView)view.findViewById(R.id.game_center_resource_info);
		aHolder.gameCardView = new GameCardView(mContext,mDownloadService, view);
		return aHolder ;
	}
	
	class ViewHolder implements Holder {
		private ImageView mIconView;
		private ImageView mRecommendStateImg;
		private TextView mNameView;
		private TextView mTypeTextView;
		private GameCardView gameCardView;
	}
	
	/**
	 * 根据资源更新对应的View
	 * @param aDetailResource 资源
	 * @param aListView listview
	 * @param isAddHeaderView 是否以添加header
	 */
	public void updateAdapter(DetailResource aDetailResource, ListView aListView,boolean isAddHeaderView){
		if(mDatas != null ){
			int index = mDatas.indexOf(aDetailResource);
			if(index != -1){
				// The data index is shifted by one, and by one more when a header view is present,
				// before it is mapped to a row and column.
				index++;
				if(isAddHeaderView){
					index++;
				}
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				if(lastPosition > 1){
					// Scales the last visible row to item units at three per row; for example, row
					// 4 becomes (4-1)*3+1 = 10.
					lastPosition=(lastPosition  -1)*3+1;
				}
				if(index >= firstPosition || index <= lastPosition){
					// The row child is (index-2)/3+2-firstPosition and the column is (index-2)%3.
					// For example, data index 4 with a header gives index 6, row position 3 and
					// column 1. getChildAt returns null when that row is off screen.
					View v = aListView.getChildAt((index-2)/3+2-firstPosition);
					if(v == null){
						return;
					}
					
					LinearLayout layout = (LinearLayout) v;
					layout.getChildCount();
					View mView = layout.getChildAt((index-2)%3);
					// The holder comes from the cell's tag, and only its download card is
					// refreshed.
					ViewHolder mHolder = (ViewHolder)mView.getTag();
					if(mHolder != null){
						mHolder.gameCardView.setGameCardData(aDetailResource);
					}
					
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
}
