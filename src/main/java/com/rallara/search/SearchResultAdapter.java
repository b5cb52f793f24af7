/*
 * Shows search results as list rows, each with an icon, a shortened name, a version line and a
 * download card bound to the whole DetailResource. getViewHolder finds a row's child views and
 * wraps the row in a ManageGameCardView that shares the adapter's DownloadService; setViewData
 * fills those views for one position. updateAdapter refreshes only the card of one item, and only
 * if that item's row is on screen. It expects the row's holder to be stored as the view's tag.
 */
package com.rallara.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.view.download.ManageGameCardView;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter<DetailResource> {
	/**
	 * Passed to every row's ManageGameCardView, so all cards share one download service.
	 */
	protected DownloadService mDownloadService;
	public SearchResultAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,DownloadService downloadService) {
		super(context, mDetailResources);
		this.mDownloadService = downloadService;
		// Built once and reused for every row's icon load.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_search_result_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;		
		Resource aResource = getItem(position).resource;
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		// Only the text before the first "V" is shown, so a name like "GameV1.2" displays as
		// "Game"; a name with no "V", or one that starts with "V", is shown whole.
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		// The version is formatted into the game_mygame_version string resource rather than shown
		// raw.
		aHolder.mSizeNewView.setText(mContext.getString(R.string.game_mygame_version, aResource.version));
		aHolder.mGameCardView.setGameCardData(getItem(position));
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_card_resurce_name);
		aHolder.mSizeNewView = (TextView) convertView.findViewById(R.id.game_card_resurce_detail_info);
		aHolder.mGameCardView = new ManageGameCardView(mContext,mDownloadService,convertView,1903);
		return aHolder;
	}
	
	/**
	 * Finds the item with indexOf, so the first element equal to it is used. It returns without
	 * doing anything if the list is null, the item is missing, the row is off screen, or the row
	 * has no holder.
	 */
	public void updateAdapter(DetailResource aDetailResource,ListView aListView){
		if(mDatas!=null){
			int index = mDatas.indexOf(aDetailResource);
			if(index!=-1){
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				// Rows outside the visible range have no view to update; they get current data
				// from setViewData when they scroll back in.
				if(index<firstPosition||index>lastPosition)
					return;
				
				// getChildAt counts only visible children, so the position is made relative to the
				// first visible one: first 10, index 12 gives child 2.
				View v = aListView.getChildAt(index - firstPosition);
				if(v==null)
					return;

				ViewHolder mHolder = (ViewHolder) v.getTag();
				if(mHolder!=null){
					mHolder.mGameCardView.setGameCardData(aDetailResource);
				}
			}
		}
	}
	

	static class ViewHolder implements Holder{
		ImageView mIconView; 
		TextView mNameView;
		TextView mSizeNewView;
		ManageGameCardView mGameCardView;
	}
}
