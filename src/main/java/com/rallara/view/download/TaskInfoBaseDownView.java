/*
 * Abstract base for download cards. From a given card view it looks up the progress layout, three
 * progress bars, the download icon, state and percent texts, the info text, the comment icon and
 * count, and the rating bar. The download icon gets this object as its click listener, so a
 * subclass's onClick is what a tap runs. The info text, comment icon, comment count and rating bar
 * start hidden.
 */
package com.rallara.view.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.download.DetailResource;
import com.cymevel.downplug.DownloadService;

public abstract class TaskInfoBaseDownView implements View.OnClickListener {
	protected Context mContext;
	protected DetailResource mDetailResouce;
	protected TextView resourceInfoTextView, commentCntTextView, downLoadStateView,
			downLoadPrecentView;
	protected RelativeLayout viewLayout;
	protected RatingBar resourceRatingView;
	protected ImageView downLoadImg, commentImg;
	private View view;
	protected boolean followFlag = false;
	/**
	 * Stored for subclasses; it stays 0 until setDataType is called.
	 */
	protected int dataType = 0;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	protected DownloadService mDownloadService;
	protected ProgressBar progressBar, progressBarPause, progressBarImg;

	public TaskInfoBaseDownView(Context context,
			DownloadService aDownloadService, View view) {
		mContext = context;
		mDownloadService = aDownloadService;
		// The view must be stored before initUI, because every lookup there reads it; a layout
		// that lacks the download icon, info text, comment views or rating bar makes initUI throw.
		this.view = view;
		initUI();
	}

	private void initUI() {
		viewLayout = (RelativeLayout) view
				.findViewById(R.id.fl_media_game_card_progress_layout_inner);
		progressBar = (ProgressBar) view
				.findViewById(R.id.fl_media_resource_progress);
		progressBarPause = (ProgressBar) view
				.findViewById(R.id.fl_media_resource_progress_pause);
		progressBarImg = (ProgressBar) view
				.findViewById(R.id.fl_media_resource_downloading);
		downLoadImg = (ImageView) view
				.findViewById(R.id.fl_media_game_download_img);
		downLoadImg.setOnClickListener(this);
		downLoadStateView = (TextView) view
				.findViewById(R.id.resource_down_state);
		downLoadPrecentView = (TextView) view
				.findViewById(R.id.resource_down_precent);
		resourceInfoTextView = (TextView) view
				.findViewById(R.id.game_card_resurce_detail_info);
		commentImg = (ImageView) view
				.findViewById(R.id.game_card_game_comment_count_img);
		commentCntTextView = (TextView) view
				.findViewById(R.id.game_card_game_comment_count);

		resourceRatingView = (RatingBar) view
				.findViewById(R.id.game_card_game_ratingbar);

		resourceInfoTextView.setVisibility(View.GONE);

		commentImg.setVisibility(View.GONE);
		commentCntTextView.setVisibility(View.GONE);
		resourceRatingView.setVisibility(View.GONE);

	}
}
