/*
 * Binds each DetailResource row of the upgrade list to its item layout. A row shows the icon, the
 * name, the version installed for the package, the offered version, the size, and a
 * RoundBarContraler that drives its download button through the shared DownloadService.
 * getViewHolder looks up the views once per inflated item, and setViewData fills them for a
 * position. updateAdapter refreshes only the download control of one row when its download status
 * changes.
 */
package com.rallara.game.msg.upgrade;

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
import com.cymevel.kit.apk.PackageUtil;

import java.util.ArrayList;

/**
 * 游戏更新
 * 
 */
public class GameUpgradeAdapter extends BaseAdapter<DetailResource> {

	/**
	 * Passed to each row's controller so its button can act on that row's download.
	 */
	protected DownloadService mDownloadService;

	public GameUpgradeAdapter(Activity context,
			ArrayList<DetailResource> objects, DownloadService downloadService) {
		super(context, objects);
		mDownloadService = downloadService;
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_upgrade_list_item;
	}

	@Override
	protected void setViewData(View target, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Resource aData = mDatas.get(position).mResource;
		mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, aData.logourl);
		aHolder.mNameView.setText(Html.fromHtml(aData.name));
		// The local version is read through PackageUtil from the resource's packageName, not from
		// the server data.
		aHolder.mVersionView.setText(Html.fromHtml("本地版本：" + PackageUtil.getInstalledVersion(mContext, aData.packageName)));
		aHolder.mNewVersionView.setText(Html.fromHtml("更新版本：" + aData.version));
		aHolder.mSizeView.setText(Html.fromHtml("大小：" + aData.size));
		// 下载控制
		aHolder.mBarContraler.setDataResource(mDownloadService, mDatas.get(position));
	}

	@Override
	protected Holder getViewHolder(View target) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) target.findViewById(R.id.qhq_header_icon);
		aHolder.mNameView = (TextView) target.findViewById(R.id.game_mygame_list_item_name);
		aHolder.mVersionView = (TextView) target.findViewById(R.id.game_mygame_list_item_version);
		aHolder.mNewVersionView = (TextView) target.findViewById(R.id.game_mygame_list_item_version_new);
		aHolder.mSizeView = (TextView) target.findViewById(R.id.game_mygame_list_item_size);
		// One controller per inflated view; setViewData rebinds it to whichever row the view
		// currently shows.
		aHolder.mBarContraler = new RoundBarContraler(mContext, target);
		return aHolder;
	}

	public void updateAdapter(DetailResource data) {
		if (mDatas == null) {
			return;
		}

		// The activity passes an element of this same list, so the lookup finds its position.
		int aIndex = mDatas.indexOf(data);
		if (aIndex == -1) {
			return;
		}

		// If no view is stored for that position, nothing is redrawn now, and the row shows the
		// new state when setViewData next binds it.
		View target = mViewMap.get(aIndex);
		if (target == null) {
			return;
		}
		ViewHolder mHolder = (ViewHolder) target.getTag();
		if (mHolder == null) {
			return;
		}
		// Only the download button is updated; the text fields keep their values.
		mHolder.mBarContraler.setButtonDownStates(data);

	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
		TextView mVersionView;
		TextView mNewVersionView;
		TextView mSizeView;
		RoundBarContraler mBarContraler;
	}

}
