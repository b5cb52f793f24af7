/*
 * Binds DetailResource rows to the recommend list item layout: icon, flag, name, update time,
 * brief, audition text and a round download bar. getViewHolder builds the holder once per inflated
 * row, and setViewData fills it for a position. updateAdapter redraws only the download bar of the
 * row that shows a given DetailResource, without rebinding the whole list.
 */
package com.rallara.game.recommend.recommend;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.view.RoundBarContraler;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class RecommendListAdapter extends BaseAdapter<DetailResource>{
	
	/**
	 * Passed to each row's RoundBarContraler so the bar can drive and reflect downloads.
	 */
	protected DownloadService mDownloadService;
	
	public RecommendListAdapter(Activity context,ArrayList<DetailResource> objects,
			DownloadService mDownloadService){
		super(context,objects);
		this.mDownloadService = mDownloadService;
	}
	
	@Override
	protected int getResourceId() {
		return R.layout.game_recommend_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder)holder;
		Resource aData = mDatas.get(position).mResource;
		
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView,aData.logourl);
		aHolder.mFlagView.setImageResource(R.drawable.game_recommend_list_item_flag_icon);
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		aHolder.mTimeView.setText(Html.fromHtml(aData.updateTime));
		// Visibility is set again on every bind, since row views are recycled.
		aHolder.mContentView.setVisibility(View.VISIBLE);
		aHolder.mContentView.setText(Html.fromHtml(aData.brief));
		// Unlike the other text fields, audition is set as plain text without Html.fromHtml.
		aHolder.mUserView.setText(aData.audition);
		
		aHolder.mBarContraler.setRecommendDataResource(mDownloadService,mDatas.get(position));
	}

	@Override
	protected Holder getViewHolder(View view) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView)view.findViewById(R.id.qhq_header_icon);
		aHolder.mFlagView = (ImageView)view.findViewById(R.id.qhq_online_flag);
		aHolder.mUserView = (TextView)view.findViewById(R.id.game_recommend_list_item_user);
		aHolder.mNameView = (TextView)view.findViewById(R.id.game_recommend_list_item_name);
		aHolder.mTimeView = (TextView)view.findViewById(R.id.game_recommend_list_item_time);
		aHolder.mContentView = (TextView)view.findViewById(R.id.game_recommend_list_item_content);
		aHolder.mBarContraler = new RoundBarContraler(mContext,view);
		return aHolder;
	}
	
	/**
	 * Finds the row with indexOf, which uses equals; the activity posts the same instance that is
	 * stored in the list. It looks up that position's view in mViewMap and updates only the bar
	 * state. Nothing happens if the item is not in the list, no view is recorded for that
	 * position, or the view has no holder tag.
	 */
	public void updateAdapter(DetailResource detail){
		if (mDatas != null) {
			int index = mDatas.indexOf(detail);
			if (index != -1) {
				View v = mViewMap.get(index);
				if (v != null) {
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if (mHolder != null) {
						mHolder.mBarContraler.setButtonDownStates(detail);
					}
				}
			}
		}
	}

	static class ViewHolder implements Holder{
		ImageView mIconView;
		ImageView mFlagView;
		TextView mNameView;
		TextView mTimeView;
		TextView mContentView;
		TextView mUserView;
		RoundBarContraler mBarContraler;
	}

}
