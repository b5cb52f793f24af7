/*
 * Renders chat messages as two-sided bubbles: each list row holds a left and a right layout and
 * shows only one of them, chosen from the row position. getViewHolder looks up every view of a row
 * once and gives the holder an image getter tied to the right content view. setViewData then fills
 * the chosen side from the HTML string at that position. Left rows are parsed without an image
 * getter and right rows with one, so image tags are only resolved on the right side.
 */
package com.rallara.game.usercenter.chat;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.library.image.ImageGetterUtils;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter<String> {
	private com.library.image.ImageGetterUtils mImageGetterUtils;
	
	public ChatListAdapter(Activity context,
			ArrayList<String> aDatas) {
		super(context, aDatas);
	}

	@Override
	protected int getResourceId() {
		// Layout inflated for each row; it must contain both the left and the right item views
		// looked up in getViewHolder.
		return R.layout.game_usercenter_chat_list_item_layout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		String aData = mDatas.get(position);
		// Every third position is a left row: positions 0, 3 and 6 go left, while 1, 2, 4 and 5 go
		// right. Both sides' visibility is set each time because a recycled row may last have
		// shown the other side.
		if(position%3==0){
			aHolder.mLeftItemLayout.setVisibility(View.VISIBLE);
			aHolder.mRightItemLayout.setVisibility(View.GONE);
			aHolder.mLeftContentView.setText(Html.fromHtml(aData));
		}else{
			aHolder.mRightItemLayout.setVisibility(View.VISIBLE);
			aHolder.mLeftItemLayout.setVisibility(View.GONE);
			aHolder.mRightTimeView.setVisibility(View.VISIBLE);
			// The right-side time is a fixed text; the left time view is never filled in this
			// method.
			aHolder.mRightTimeView.setText(Html.fromHtml("2012-12-3 13:8"));
			// Right rows pass the holder's own image getter, created by getViewHolder for this
			// row's content view.
			aHolder.mRightContentView.setText(Html.fromHtml(aData, aHolder.mRightImageGetter, null));
		}
		
		
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		
		aHolder.mLeftItemLayout = (RelativeLayout)convertView.findViewById(R.id.game_chat_list_left_item);
		aHolder.mLeftTimeView = (TextView)convertView.findViewById(R.id.game_chat_left_time);
		aHolder.mLeftContentView = (TextView)convertView.findViewById(R.id.game_chat_left_content);
		aHolder.mLeftHeadLayout = (RelativeLayout)convertView.findViewById(R.id.game_chat_left_header_lay);
		// The header and gender icons use the same ids on both sides, so each is looked up inside
		// its own header layout rather than in the whole row.
		aHolder.mLeftHeadView = (ImageView)aHolder.mLeftHeadLayout.findViewById(R.id.qhq_header_icon);
		aHolder.mLeftGenderView= (ImageView)aHolder.mLeftHeadLayout.findViewById(R.id.qhq_gender_flag);
		
		
		
		aHolder.mRightItemLayout = (RelativeLayout)convertView.findViewById(R.id.game_chat_list_right_item);
		aHolder.mRightTimeView = (TextView)convertView.findViewById(R.id.game_chat_right_time);
		aHolder.mRightContentView = (TextView)convertView.findViewById(R.id.game_chat_right_content);
		aHolder.mRightHeadLayout = (RelativeLayout)convertView.findViewById(R.id.game_chat_right_header_lay);
		aHolder.mRightHeadView = (ImageView)aHolder.mRightHeadLayout.findViewById(R.id.qhq_header_icon);
		aHolder.mRightGenderView = (ImageView)aHolder.mRightHeadLayout.findViewById(R.id.qhq_gender_flag);
		
		// Each holder keeps its own getter, bound to its own right content view.
		aHolder.mRightImageGetter = new ImageGetterUtils(mContext,aHolder.mRightContentView);

		return aHolder;
	}

	/**
	 * Caches one row's view references so they are found only once per inflated row.
	 */
	static class ViewHolder implements Holder{
		//left item
		RelativeLayout mLeftItemLayout;
		TextView mLeftTimeView;
		TextView mLeftContentView;
		RelativeLayout mLeftHeadLayout;
		ImageView mLeftHeadView;
		ImageView mLeftGenderView;
		
		

		
		
		//right item
		RelativeLayout mRightItemLayout;
		TextView mRightTimeView;
		TextView mRightContentView;
		RelativeLayout mRightHeadLayout;
		ImageView mRightHeadView;
		ImageView mRightGenderView;
		ImageGetterUtils mRightImageGetter;
		
	}

}
