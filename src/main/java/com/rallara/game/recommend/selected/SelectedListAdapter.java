/*
 * Binds DetailResource rows to the selected-list item layout: icon, name, size or brief text,
 * description, and a RoundBarContraler download bar tied to the DownloadService. getViewHolder
 * finds the views once and saves the layout's own arrow and line visibility, size text size and
 * ellipsize. setViewData puts these back when a recycled view moves from a resource without a size
 * to one with a size. updateAdapter redraws only the download button of one row whose view the
 * base adapter has kept.
 */
package com.rallara.game.recommend.selected;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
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

public class SelectedListAdapter extends BaseAdapter<DetailResource> {

	protected DownloadService mDownloadService;

	public SelectedListAdapter(Activity context, ArrayList<DetailResource> objects, DownloadService mDownloadService) {
		super(context, objects);
		this.mDownloadService = mDownloadService;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_selected_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		
		ViewHolder aHolder = (ViewHolder) holder;
		final Resource aData = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, mDatas.get(position).mResource.logourl);
		
		// Name, brief, size and description are parsed as HTML, so markup and entities in them
		// render instead of showing as text.
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		// An empty size gives the row an arrow style: line hidden, 12sp text cut at the end, and
		// the brief shown in place of the size. aData.size must not be null here.
		if (aData.size.equals("")) {
			aHolder.mArrowView.setVisibility(View.VISIBLE);
			aHolder.mLineView.setVisibility(View.GONE);
			aHolder.mSizeView.setTextSize(12);
			aHolder.mSizeView.setEllipsize(TextUtils.TruncateAt.END);
			aHolder.mSizeView.setText(Html.fromHtml(aData.brief));
		} else {
			// Restore the layout defaults in case this view was bound earlier to the empty-size branch.
			aHolder.mArrowView.setVisibility(aHolder.mArrowVisibility);
			aHolder.mLineView.setVisibility(aHolder.mLineVisibility);
			// getTextSize returned pixels, so the saved value is restored in px; restoring it as
			// sp would scale it a second time.
			aHolder.mSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aHolder.mSizeTextSize);
			aHolder.mSizeView.setEllipsize(aHolder.mSizeEllipsize);
			aHolder.mSizeView.setText(Html.fromHtml("大小：" + aData.size));
		}
		aHolder.mContentView.setVisibility(View.VISIBLE);
		aHolder.mContentView.setText(Html.fromHtml(aData.elementDesc));
		// The bar reads this row's task and state to draw its button.
		aHolder.mBarContraler.setDataResource(mDownloadService, mDatas.get(position));
	}

	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
		aHolder.mArrowView = (ImageView) v.findViewById(R.id.game_selected_list_item_arrowview);
		aHolder.mLineView = (ImageView) v.findViewById(R.id.game_selected_list_item_arrow);
		aHolder.mNameView = (TextView) v.findViewById(R.id.game_selected_list_item_name);
		aHolder.mSizeView = (TextView) v.findViewById(R.id.game_selected_list_item_size);
		aHolder.mContentView = (TextView) v.findViewById(R.id.game_selected_list_item_content);
		aHolder.mArrowVisibility = aHolder.mArrowView.getVisibility();
		aHolder.mLineVisibility = aHolder.mLineView.getVisibility();
		aHolder.mSizeTextSize = aHolder.mSizeView.getTextSize();
		aHolder.mSizeEllipsize = aHolder.mSizeView.getEllipsize();
		aHolder.mBarContraler = new RoundBarContraler(mContext,v);
		return aHolder;
	}
	
	/**
	 * 更新
	 */
	public void updateAdapter(DetailResource detail){
		
		if(null != mDatas){
			// indexOf matches by DetailResource.equals, and process passes the list's own element.
			// If no view is kept under that index, nothing is drawn now and the next bind shows
			// the new state.
			int index = mDatas.indexOf(detail);
			if(index != -1){
				View v = mViewMap.get(index);
				if(null != v){
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if(null != mHolder){
						// Only the download button changes; the rest of the row keeps what
						// setViewData drew.
						mHolder.mBarContraler.setButtonDownStates(detail);
					}
				}
			}
		}
	}
	
	/*Item标签*/
	static class ViewHolder implements Holder {
		ImageView mIconView;
		ImageView mArrowView;
		ImageView mLineView;
		TextView mNameView;
		TextView mSizeView;
		TextView mContentView;
		RoundBarContraler mBarContraler;
		/**
		 * The layout's own values, saved in getViewHolder and used to undo the empty-size styling.
		 */
		int mArrowVisibility;
		int mLineVisibility;
		float mSizeTextSize;
		TextUtils.TruncateAt mSizeEllipsize;
	}
}
