/*
 * Shows saved accounts as rows of the login drop-down list, each with a round avatar and a display
 * name. The class gives BaseAdapter the row layout id, a holder that finds the two row views, and
 * per-position binding that fills them from the matching AccountRecord.
 */
package com.rallara.menu.usercenter.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.AccountRecord;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: AccountAdapter
 * @Description: AccountAdapter，登录时显示的下拉选列
 * 
 */
public class AccountAdapter extends BaseAdapter<AccountRecord> {
	public AccountAdapter(Context context, ArrayList<AccountRecord> mDatas) {
		super(context, mDatas);
		// Built once here around the default head image and reused for every row, so each avatar
		// load has the same placeholder.
		options = DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead());	
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_account_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		// position indexes mDatas, the list passed in at construction.
		AccountRecord mAccountRecord = mDatas.get(position);
		final ViewHolder viewHolder = (ViewHolder) holder;
		// ImageLoader fetches userFace asynchronously, so the default head from options shows
		// until the image arrives.
		ImageLoader.getInstance().displayImage(mAccountRecord.userFace, viewHolder.head, options);
		viewHolder.userName.setText(mAccountRecord.mShowName);
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder viewHolder =  new ViewHolder();
		viewHolder.head = (CircleImageView) convertView.findViewById(R.id.fl_forum_user_icon);
		viewHolder.userName =(TextView) convertView.findViewById(R.id.fl_forum_account_list_item_tv);
		return viewHolder;
	}

	class ViewHolder implements Holder {
		CircleImageView head;
		TextView userName;
	}

}
