/*
 * Binds each download task to a row showing its icon, its HTML-formatted title and a
 * DownlBarContraler progress control built with mDownloadService. Tapping the icon opens the game
 * detail screen by item and column id. updateAdapter refreshes one row's progress without
 * rebinding the list. It finds the task's index, takes the row view cached in mViewMap, and reads
 * the ViewHolder from that view's tag.
 */
package com.rallara.game.msg.downloading;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.util.IntentUtil;
import com.rallara.view.DownlBarContraler;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 下载进度与管理适配器
 */
public class GameDownloadAdapter extends BaseAdapter<DownTaskInfo> {

	/**
	 * Passed to every row's progress control so the row can act on its task.
	 */
	protected DownloadService mDownloadService;
	public GameDownloadAdapter(Activity context, ArrayList<DownTaskInfo> objects,DownloadService mDownloadService) {
		super(context, objects);
		this.mDownloadService = mDownloadService;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_load_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder,
			int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final DownTaskInfo aData = mDatas.get(position);
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView,
				aData.mIconUrl);
		aHolder.mNameView.setText(Html.fromHtml(aData.mTitle));
		// Rebinding points the row's progress control at the task now at this position.
		aHolder.mProgressBar.setDownLoad(mDownloadService,mDatas.get(position));
		aHolder.mIconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.forwardGameDetailActivity(mContext,
						aData.m_itemid, aData.m_columnid);
			}
		});
		
		
	}
	
	/**
	 * 更新进度条
	 * @param downTaskInfo
	 */
	public void updateAdapter(DownTaskInfo downTaskInfo){
		if (mDatas != null) {
			// indexOf matches by equals; -1, for example for a task already removed, leaves every
			// row untouched.
			int index = mDatas.indexOf(downTaskInfo);
			if (index != -1) {
				View v = mViewMap.get(index);
				// No cached view at that index means the row has not been created, so nothing is
				// updated.
				if (v != null) {
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if (mHolder != null) {
						mHolder.mProgressBar.updateView(downTaskInfo);
					}
				}
			}
		}
	}


	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) v
				.findViewById(R.id.game_msg_list_item_name);
		// The control receives the row view, this adapter and the data list.
		aHolder.mProgressBar = new DownlBarContraler(mContext, v,this, mDatas);
		return aHolder;
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
		DownlBarContraler mProgressBar;
	}




}
