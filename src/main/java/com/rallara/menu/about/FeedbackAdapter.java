/*
 * Binds each Feedback to a chat-style row with a left side (kfUserface, kfGender) and a right side
 * (myUserface, myGender). getViewHolder looks up the row's views once and stores them in a
 * ViewHolder. On every bind, setViewData fills both sides, then shows only one of them according
 * to the entry's author field.
 */
package com.rallara.menu.about;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Feedback;
import com.rallara.util.ViewUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter<Feedback> {

	/**
	 * Holds a row's views so that each recycled row does its findViewById lookups only once, in
	 * getViewHolder.
	 */
	static class ViewHolder implements BaseAdapter.Holder {
		ImageView feedback_icon_left;
		ImageView feedback_gender_left;
		TextView time;
		TextView content_left;
		RelativeLayout content_left_lay;
		ImageView feedback_icon_right;
		ImageView feedback_gender_right;
		TextView content_right;
		RelativeLayout content_right_lay;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_feedback_item;
	}

	public FeedbackAdapter(Context context, ArrayList<Feedback> objects) {
		super(context, objects);
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Feedback aFeedback = getItem(position);
		// Both sides receive the same content, plus their own avatar and gender, before the
		// visibility rules decide which half the user sees.
		aHolder.time.setText(aFeedback.time);
		mAsyncImageLoader.setViewImage(mContext, aHolder.feedback_icon_right, aFeedback.myUserface);
		ViewUtil.setGenderView(aHolder.feedback_gender_right, aFeedback.myGender);
		aHolder.content_right.setText(aFeedback.content);
		mAsyncImageLoader.setViewImage(mContext, aHolder.feedback_icon_left, aFeedback.kfUserface);
		ViewUtil.setGenderView(aHolder.feedback_gender_left, aFeedback.kfGender);
		aHolder.content_left.setText(aFeedback.content);
		// Author "1" shows only the left half and "0" shows only the right half; any other value
		// changes no visibility, so the row keeps whatever its recycled view last showed.
		if ("1".equals(aFeedback.author)) {
			aHolder.feedback_icon_left.setVisibility(View.VISIBLE);
			aHolder.feedback_gender_left.setVisibility(View.VISIBLE);
			aHolder.content_left.setVisibility(View.VISIBLE);
			aHolder.content_left_lay.setVisibility(View.VISIBLE);
			aHolder.feedback_icon_right.setVisibility(View.GONE);
			aHolder.feedback_gender_right.setVisibility(View.GONE);
			aHolder.content_right.setVisibility(View.GONE);
			aHolder.content_right_lay.setVisibility(View.GONE);
		} else if ("0".equals(aFeedback.author)) {
			aHolder.feedback_icon_left.setVisibility(View.GONE);
			aHolder.feedback_gender_left.setVisibility(View.GONE);
			aHolder.content_left.setVisibility(View.GONE);
			aHolder.content_left_lay.setVisibility(View.GONE);
			aHolder.feedback_icon_right.setVisibility(View.VISIBLE);
			aHolder.feedback_gender_right.setVisibility(View.VISIBLE);
			aHolder.content_right.setVisibility(View.VISIBLE);
			aHolder.content_right_lay.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.time = (TextView) convertView.findViewById(R.id.time);
		aHolder.feedback_icon_left = (ImageView) convertView.findViewById(R.id.feedback_icon_left);
		aHolder.feedback_gender_left = (ImageView) convertView.findViewById(R.id.feedback_gender_left);
		aHolder.content_left = (TextView) convertView.findViewById(R.id.content_left);
		aHolder.content_left_lay = (RelativeLayout)convertView.findViewById(R.id.left_content_lay);
		aHolder.feedback_icon_right = (ImageView) convertView.findViewById(R.id.feedback_icon_right);
		aHolder.feedback_gender_right = (ImageView) convertView.findViewById(R.id.feedback_gender_right);
		aHolder.content_right = (TextView) convertView.findViewById(R.id.content_right);
		aHolder.content_right_lay = (RelativeLayout)convertView.findViewById(R.id.right_content_lay);
		return aHolder;
	}
}
