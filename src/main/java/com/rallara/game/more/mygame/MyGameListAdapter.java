/*
 * Binds each DetailResource to a game row showing an icon, HTML name, version and size, and a
 * RoundBarContraler download button. When the count passed in is not "0", each row also has a menu
 * whose visibility follows Resource.isShow. The menu offers start, uninstall and app details, plus
 * a share button that returns the game's name, icon and brief to the caller as RESULT_OK and
 * finishes it. updateAdapter redraws one row's download state through the view stored in mViewMap,
 * without rebinding the list.
 */
package com.rallara.game.more.mygame;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.game.usercenter.chat.ChatListActivity;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.view.RoundBarContraler;
import com.library.download.DetailResource;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.AppToSD;
import com.cymevel.kit.apk.PackageUtil;

import java.util.ArrayList;

/**
 *	功能 ： 我的游戏列表适配器
 */
public class MyGameListAdapter  extends BaseAdapter<DetailResource>{
	private DownloadService mDownloadService;// 下载管理类
	/**
	 * The same string the activity compares; "0" means rows get no menu handling.
	 */
	private String mGameCount;

	public MyGameListAdapter(Activity context,
			ArrayList<DetailResource> objects, DownloadService mDownloadService,String gameCount) {
		super(context, objects);
		this.mDownloadService = mDownloadService;
		this.mGameCount = gameCount;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_mygame_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final Resource aData = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView,
				aData.logourl);
		// Html.fromHtml renders any markup in the server's name; the version and size lines are
		// labelled the same way.
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		aHolder.mVersionView.setText(Html.fromHtml("版本：" + aData.version));
		aHolder.mSizeView.setText(Html.fromHtml("大小：" + aData.size));
		aHolder.mBarContraler.setDataResource(mDownloadService,
				mDatas.get(position));
		// With a count of "0" this block is skipped, so menu visibility and these click listeners
		// are not set during bind.
		if (!mGameCount.equals("0")) {
			if (aData.isShow) {
				aHolder.mMenuLay.setVisibility(View.VISIBLE);
			} else {
				aHolder.mMenuLay.setVisibility(View.GONE);
			}
			// The listeners are recreated on every bind and capture this row's aData, so a
			// recycled view acts on the package it currently shows.
			aHolder.mUninstallText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoftHandler
							.showToUninstall(mContext, aData.packageName);
				}
			});
			aHolder.mStartText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PackageUtil.startUp(mContext, aData.packageName);
				}
			});
			aHolder.mToSDText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppToSD.showInstalledAppDetails(mContext,
							aData.packageName);
				}
			});
			aHolder.mShareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Intent is not started; it carries the extras back to the calling
					// activity as result data before this activity finishes.
					Intent aIntent = new Intent(mContext,ChatListActivity.class);
					aIntent.putExtra("name", aData.name);
					aIntent.putExtra("icon", aData.logourl);
					aIntent.putExtra("brief", aData.brief);
					((Activity) mContext).setResult(Activity.RESULT_OK, aIntent);
					((Activity) mContext).finish();
				}
			});
		}
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView
				.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) convertView
				.findViewById(R.id.game_mygame_list_item_name);
		aHolder.mVersionView = (TextView) convertView
				.findViewById(R.id.game_mygame_list_item_version);
		aHolder.mSizeView = (TextView) convertView
				.findViewById(R.id.game_mygame_list_item_size);

		aHolder.mMenuLay = (LinearLayout) convertView
				.findViewById(R.id.game_mygame_list_menu_lay);
		aHolder.mStartText = (TextView) convertView
				.findViewById(R.id.game_mygame_startgame_text);
		aHolder.mToSDText = (TextView) convertView
				.findViewById(R.id.game_mygame_tosd_text);
		aHolder.mUninstallText = (TextView) convertView
				.findViewById(R.id.game_mygame_uninstallgame_text);
		aHolder.mShareBtn = (Button) convertView
				.findViewById(R.id.game_mygame_list_item_share_btn);

		// Each inflated row gets its own controller bound to that row's views.
		aHolder.mBarContraler = new RoundBarContraler(mContext, convertView);
		return aHolder;
	}
	public void updateAdapter(DetailResource detailRes) {
		if (mDatas == null) {
			return;
		} else {
			// The activity passes rows taken from the same list it handed to this adapter, so
			// indexOf finds them.
			int index = mDatas.indexOf(detailRes);
			if (index != -1) {
				// If no view is stored for that index, nothing changes here; the next bind draws
				// the current state.
				View v = mViewMap.get(index);
				if (v != null) {
					ViewHolder mHolder = (ViewHolder) v.getTag();
					if (mHolder != null)
						mHolder.mBarContraler.setButtonDownStates(detailRes);
				}
			}
		}
	}

	/**
	 * Caches one row's views so binds and updateAdapter avoid repeated findViewById calls.
	 */
	static class ViewHolder implements Holder {
		ImageView mIconView;// 图标
		TextView mNameView;// 软件名称
		TextView mVersionView;// 软件版本
		TextView mSizeView;// 软件大小
		RoundBarContraler mBarContraler;

		LinearLayout mMenuLay;
		TextView mStartText;
		TextView mToSDText;
		TextView mUninstallText;
		Button mShareBtn;
	}
}
