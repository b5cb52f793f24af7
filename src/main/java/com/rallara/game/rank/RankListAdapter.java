/*
 * Binds ranking rows to their item layout. A row shows the icon, the name, the brief and size, a
 * rank-change number with an arrow for up, down or level, the 1-based position with its own colour
 * for the top three, and a RoundBarContraler for the download button. getViewHolder finds the
 * views once per inflated item, and setViewData fills them for a position. updateAdapter redraws
 * only the download control of a row whose status changed.
 */
package com.rallara.game.rank;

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

/**
 * 排行列表
 * 
 */
public class RankListAdapter extends BaseAdapter<DetailResource> {

	protected DownloadService mDownloadService;

	public RankListAdapter(Activity context, ArrayList<DetailResource> objects, DownloadService downloadService) {
		super(context, objects);
		mDownloadService = downloadService;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_rank_list_item;
	}

	@Override
	protected void setViewData(View target, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {

		ViewHolder aHolder = (ViewHolder) holder;
		Resource aData = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, mDatas.get(position).mResource.logourl);
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		// Brief and size share one text view, separated by a vertical bar.
		aHolder.mTypeView.setText(Html.fromHtml(aData.brief + " | " + aData.size));

		// When rankChange is empty, the number and arrow are not set for this row.
		if (!aData.rankChange.equals("")) {
			// The sign picks the arrow and the absolute value is shown. For example, "-3" shows 3
			// with the down arrow, and "0" shows 0 with the level arrow.
			int aRank = Integer.parseInt(aData.rankChange.toString().trim());
			aHolder.mTopView.setText(String.valueOf(Math.abs(aRank)));
			if (aRank == 0) {
				aHolder.mArrowView.setImageResource(R.drawable.game_rank_list_itm_ping);
			} else if (aRank > 0) {
				aHolder.mArrowView.setImageResource(R.drawable.game_rank_list_itm_up);
			} else {
				aHolder.mArrowView.setImageResource(R.drawable.game_rank_list_itm_down);
			}
		}

		// findViewById returns null when the layout lacks this id, so the position is only shown
		// if the view exists.
		if (aHolder.mPosView != null) {
			// Positions are 0-based, so position 0 shows "1". Positions 0, 1 and 2 each get their
			// own colour, and 3 onward use black.
			int aPos = position + 1;
			aHolder.mPosView.setText(String.valueOf(aPos));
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

		// 下载控制
		aHolder.mBarContraler.setDataResource(mDownloadService, mDatas.get(position));
	}

	@Override
	protected Holder getViewHolder(View target) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) target.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) target.findViewById(R.id.game_rank_list_item_name);
		aHolder.mTopView = (TextView) target.findViewById(R.id.game_rank_list_item_top);
		aHolder.mTypeView = (TextView) target.findViewById(R.id.game_rank_list_item_type);
		aHolder.mArrowView = (ImageView) target.findViewById(R.id.game_rank_list_item_top_image);
		// The id belongs to another screen's naming but is looked up in this item layout.
		aHolder.mPosView = (TextView) target.findViewById(R.id.game_category_tab_list_item_pos);
		aHolder.mBarContraler = new RoundBarContraler(mContext, target);
		return aHolder;
	}

	public void updateAdapter(DetailResource data) {
		if (mDatas == null) {
			return;
		}

		// The activity passes an element of this same list, so indexOf finds its position.
		int aIndex = mDatas.indexOf(data);
		if (aIndex == -1) {
			return;
		}

		// If no view is stored for that position, nothing is redrawn until the row is bound again.
		View target = mViewMap.get(aIndex);
		if (target == null) {
			return;
		}
		ViewHolder mHolder = (ViewHolder) target.getTag();
		if (mHolder == null) {
			return;
		}
		// Only the download button reflects the new state; the other views keep their values.
		mHolder.mBarContraler.setButtonDownStates(data);

	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mPosView;
		TextView mNameView;
		TextView mTopView;
		TextView mTypeView;
		ImageView mArrowView;
		RoundBarContraler mBarContraler;
	}

}
