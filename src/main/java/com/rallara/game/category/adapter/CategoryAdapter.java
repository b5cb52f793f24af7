/*
 * Binds DetailResource items to rows of a layout the caller chooses. getViewHolder finds the icon,
 * name, size and optional rank views once per row and gives the row its own RoundBarContraler.
 * setViewData fills those views from the item's Resource and passes the item and the download
 * service to that controller. updateAdapter refreshes only the download button state of one row,
 * found through mViewMap by the item's list index, without rebinding the whole list.
 */
package com.rallara.game.category.adapter;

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

public class CategoryAdapter extends BaseAdapter<DetailResource> {

	protected DownloadService mDownloadService;

	/**
	 * Returned by getResourceId as the row layout, so the views looked up in getViewHolder must
	 * exist in it, except the optional rank view.
	 */
	private int mLayout = 0;

	public CategoryAdapter(Activity context, ArrayList<DetailResource> objects, DownloadService service,int aLayout) {
		super(context, objects);
		mDownloadService = service;
		mLayout = aLayout;
	}

	@Override
	protected int getResourceId() {
		return mLayout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Resource aData = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, aData.logourl);
		// The name and size go through Html.fromHtml, so any markup in the server text is rendered
		// rather than shown as raw tags.
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		aHolder.mSizeView.setText(Html.fromHtml("大小：" + aData.size));
		aHolder.mBarContraler.setDataResource(mDownloadService,mDatas.get(position));
		// Layouts without the pos id give null here, and those rows show no rank.
		if (aHolder.mPosView != null) {
			// The rank is one-based. For example, position 0 shows 1 in color_E00101, position 2
			// shows 3 in color_077FCC, and position 3 shows 4 in black.
			int aPos = position + 1;
			aHolder.mPosView.setText(new StringBuilder(String.valueOf(aPos)).toString());
			if (position == 0) {
				aHolder.mPosView.setTextColor(mContext.getResources().getColor(R.color.color_E00101));
			} else if (position == 1) {
				aHolder.mPosView.setTextColor(mContext.getResources().getColor(R.color.color_FEB157));
			} else if (position == 2) {
				aHolder.mPosView.setTextColor(mContext.getResources().getColor(R.color.color_077FCC));
			} else {
				aHolder.mPosView.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_category_tab_list_item_name);
		aHolder.mSizeView = (TextView) convertView.findViewById(R.id.game_category_tab_list_item_size);
		aHolder.mPosView = (TextView) convertView.findViewById(R.id.game_category_tab_list_item_pos);
		aHolder.mBarContraler = new RoundBarContraler(mContext, convertView);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
		TextView mSizeView;
		TextView mPosView;
		RoundBarContraler mBarContraler;// 下载
	}

	public void updateAdapter(DetailResource detail) {
		if (mDatas != null) {
			// The lookup depends on DetailResource equality. A result of -1, or no view stored
			// under that index, leaves the rows untouched.
			int index = mDatas.indexOf(detail);
			if (index != -1) {
				View view = mViewMap.get(index);
				if (view != null) {
					ViewHolder mHolder = (ViewHolder) view.getTag();
					if (mHolder != null) {
						mHolder.mBarContraler.setButtonDownStates(detail);
					}
				}
			}
		}
	}
}
