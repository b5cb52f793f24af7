/*
 * Fills each friend row from the resource held in a DetailResource. The icon loads asynchronously
 * from its logo URL, the name and brief are rendered as HTML, and a fixed gender drawable is set.
 * getViewHolder looks up the four row views once so that setViewData can reuse them.
 */
package com.rallara.game.usercenter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseAdapter<DetailResource> {

	public FriendsListAdapter(Activity context, ArrayList<DetailResource> objects) {
		super(context, objects);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_friends_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		Resource resource = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, viewHolder.mIconView, mDatas.get(position).mResource.logourl);
		viewHolder.mNameView.setText(Html.fromHtml(resource.name));
		viewHolder.mSignView.setText(Html.fromHtml(resource.brief));
		// The gender image is the same drawable for every row; nothing in the resource selects it.
		viewHolder.mGenderView.setImageResource(R.drawable.game_user_female);
	}
	@Override
	protected Holder getViewHolder(View v) {
		ViewHolder vh = new ViewHolder();
		vh.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
		vh.mGenderView = (ImageView) v.findViewById(R.id.qhq_gender_flag);
		vh.mNameView = (TextView) v.findViewById(R.id.game_friends_list_item_name);
		vh.mSignView =(TextView) v.findViewById(R.id.game_friends_list_item_sign);
		return vh;
	}
	
	static class ViewHolder implements Holder {
		ImageView mIconView;
		ImageView mGenderView;
		TextView mNameView;
		TextView mSignView;
	}
}
