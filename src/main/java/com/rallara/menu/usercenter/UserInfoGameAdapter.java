/*
 * Grid adapter that shows one forum cell per UserGameInfo item. getResourceId names the cell
 * layout, getViewHolder looks up its icon and name views, and setViewData fills them for a
 * position with the forum picture, loaded through ImageLoader, and the forum name.
 */
package com.rallara.menu.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.modle.UserGameInfo;
import com.rallara.parser.R;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserInfoGameAdapter extends BaseAdapter<UserGameInfo>{

	public UserInfoGameAdapter(Activity context,ArrayList<UserGameInfo> mUserGameInfos) {
		super(context, mUserGameInfos);
		// Rounded display options built from ic_launcher and 10 go into the inherited options
		// field that setViewData uses; layouts and ids come from the gamecenter R class instead.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.ic_launcher,10);
	}

	@Override
	protected int getResourceId() {
		return com.rallara.gamecenter.R.layout.fl_forum_userinfo_game_grid_item_lay;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final ViewHolder aHolder=(ViewHolder)holder;
		final UserGameInfo aUserGameInfo=getItem(position);
		ImageLoader.getInstance().displayImage(aUserGameInfo.getForumpicurl(), aHolder.mIconView,options);
		aHolder.mNameView.setText(aUserGameInfo.getForumname());
	}

	@Override
	protected Holder getViewHolder(View v) {
		final ViewHolder vh=new ViewHolder();
		vh.mIconView=(ImageView)v.findViewById(com.rallara.gamecenter.R.id.fl_media_forum_item_first_photo);
		vh.mNameView=(TextView)v.findViewById(com.rallara.gamecenter.R.id.game_card_resurce_name);		
		return vh;
	}
	/**
	 * Keeps the two looked-up views so setViewData can cast the holder and reuse them.
	 */
	static class ViewHolder implements Holder{
		ImageView mIconView;
		TextView mNameView;
	}
}
