/*
 * Renders each in-progress Task as a list row with its icon, name and a TaskInfoDownView that
 * handles the download controls for that row. getViewHolder builds the holder once per inflated
 * row, and setViewData fills it for the current position. updateAdapter redraws the download state
 * of one visible row in place, which GameDownloadActivity uses for its message 111 instead of
 * rebinding the whole list.
 */
package com.rallara.menu.downmanager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.view.download.TaskInfoDownView;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;

import java.util.ArrayList;

/**
 * @类描述：游戏下载中adapter
 */
public class GameDownloadAdapter extends BaseAdapter<Task> {

	/**
	 * Passed to each TaskInfoDownView created in getViewHolder.
	 */
	protected DownloadService mDownloadService;

	static class ViewHolder implements BaseAdapter.Holder {
		ImageView mIconView;
		ImageView mCommentView;

		TextView mNameView;
		TextView mInfoView;
		TextView mCommentCount;
		RatingBar cardRatingBar;
		LinearLayout mMenuLay;
		
		TextView mDetailText;
		TextView mDelText;
		
		TaskInfoDownView mGameCardView;
	}

	public GameDownloadAdapter(Activity context, ArrayList<Task> objects,
			DownloadService mDownloadService) {
		super(context, objects);
		this.mDownloadService = mDownloadService;
		// Used by imageLoader.displayImage for the row icons in setViewData.
		options = DisplayOptions
				.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_load_list_item;
	}

	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder,
			int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		// The task is captured by the icon listener, which is replaced on every bind, so a
		// recycled row opens the task it currently shows.
		final Task aTaskInfo = mDatas.get(position);
		imageLoader.displayImage(aTaskInfo.getIconUrl(), aHolder.mIconView, options);
		aHolder.mNameView.setText(aTaskInfo.getName());
		aHolder.mIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtil.forwardGameDetailActivity(mContext, aTaskInfo.getItemId(),
						aTaskInfo.getColumnId(), aTaskInfo.getType(),"0","0",
						aTaskInfo.getPkgName(),"0", "0");
			}
		});
		aHolder.mGameCardView.setTaskInfoData(aTaskInfo, this);
	}

	public void updateAdapter(Task aTaskInfo, ArrayList<Task> objects,
			ListView aListView) {
		if (objects != null) {
			// indexOf uses Task.equals; if the task is no longer in the list, nothing is updated.
			int index = objects.indexOf(aTaskInfo);
			if (index != -1) {
				// Converts a list index to a list view position, which is one higher. For example,
				// index 2 becomes position 3; with visible positions 1 to 6, the row is child 3 -
				// 1 = 2.
				index++;
				int firstPosition = aListView.getFirstVisiblePosition();
				int lastPosition = aListView.getLastVisiblePosition();
				if (index < firstPosition || index > lastPosition) {
					// Rows that are off screen are skipped, because setViewData binds the current
					// task when they scroll back into view.
					return;
				}
				View v = aListView.getChildAt(index - firstPosition);
				if (v != null) {
					// The holder is read back from the row's tag, so this depends on the holder
					// having been stored there.
					ViewHolder aHolder = (ViewHolder) v.getTag();
					if (aHolder != null) {
						aHolder.mGameCardView.setDownViewStatus(aTaskInfo);
					}
				}
			}
		}
	}


	public void removeItem(Task aTaskInfo) {
		mDatas.remove(aTaskInfo);
		notifyDataSetChanged();

	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView
				.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mCommentView = (ImageView) convertView
				.findViewById(R.id.game_card_game_comment_count_img);
		aHolder.mNameView = (TextView) convertView
				.findViewById(R.id.game_card_resurce_name);
		aHolder.mInfoView = (TextView) convertView
				.findViewById(R.id.game_card_resurce_detail_info);
		aHolder.mCommentCount = (TextView) convertView
				.findViewById(R.id.game_card_game_comment_count);
		aHolder.cardRatingBar = (RatingBar) convertView
				.findViewById(R.id.game_card_game_ratingbar);
		// The download view is built over the whole row view, not a single child, and is bound per
		// position in setViewData.
		aHolder.mGameCardView = new TaskInfoDownView(mContext,
				mDownloadService, convertView);
		aHolder.mMenuLay = (LinearLayout) convertView.findViewById(R.id.game_download_list_menu_lay);
		aHolder.mDetailText = (TextView) convertView.findViewById(R.id.game_download_detail_text);
		aHolder.mDelText = (TextView) convertView.findViewById(R.id.game_download_del_text);
		return aHolder;
	}
	
}
