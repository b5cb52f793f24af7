/*
 * Binds DetailResource rows for a games list: icon, name, a size-and-version line, and a
 * ManageGameCardView showing download state. For the user's own non-empty list, a row shows a menu
 * with start, uninstall and move-to-SD actions when its resource's isShow flag is set.
 * updateAdapter lets a caller refresh the card of one visible row without rebinding the whole
 * list.
 */
package com.rallara.menu.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.view.download.ManageGameCardView;
import com.library.download.DetailResource;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.apk.AppToSD;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class MyGameListAdapter extends BaseAdapter<DetailResource> {

	private DownloadService mDownloadService;
	private String mGameCount;
	private boolean mIsSelf;

	public MyGameListAdapter(Activity context,
			ArrayList<DetailResource> mDetailResources,
			DownloadService mDownloadService, String gameCount, boolean self) {
		super(context, mDetailResources);
		this.mDownloadService = mDownloadService;
		mGameCount = gameCount;
		mIsSelf = self;
		// Icons are drawn with rounded display options built around the qhq_header_default
		// drawable.
		options = DisplayOptions
				.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}

	@Override
	protected int getResourceId() {
		return R.layout.game_mygame_list_item;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		final Resource aResource = ((DetailResource)getItem(position)).resource;
		imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
		// Listeners are set again on each bind because rows are recycled; each one captures the
		// resource of the position being bound.
		aHolder.mIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.forwardGameDetailActivity(mContext, aResource.itemId, aResource.columnId,
						aResource.floderType, aResource.commentCount,
						aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
			}
		});
		final StringBuilder mBuilder = new StringBuilder();
		mBuilder.append(aResource.size);
		mBuilder.append(" | ");
		mBuilder.append("V ");
		// Version is expected as code/name: "12/1.2" shows as "V 1.2", and a value without a slash
		// is shown whole.
		String[] strings = aResource.version.split("/");
		mBuilder.append(strings.length > 1 ? strings[1] : strings[0]);
		aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
		aHolder.mSizeNewView.setText(mBuilder.toString());
		aHolder.mGameCardView.setGameCardData(getItem(position));
		// The menu needs both the user's own list and a game count other than "0"; otherwise it
		// stays hidden even when isShow is set.
		if (mIsSelf && !mGameCount.equals("0")) {
			if (aResource.isShow) {
				aHolder.mMenuLay.setVisibility(View.VISIBLE);
			} else {
				aHolder.mMenuLay.setVisibility(View.GONE);
			}
			aHolder.mUninstallText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoftHandler.showToUninstall(mContext, aResource.packageName, aResource.name);
				}
			});
			aHolder.mStartText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PackageUtil.startUp(mContext, aResource.packageName);
				}
			});
			aHolder.mToSDText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppToSD.showInstalledAppDetails(mContext, aResource.packageName);
				}
			});
		} else {
			aHolder.mMenuLay.setVisibility(View.GONE);
		}
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.mIconView = (ImageView) convertView
				.findViewById(R.id.fl_media_forum_item_first_photo);
		aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_card_resurce_name);
		aHolder.mSizeNewView = (TextView) convertView.findViewById(R.id.game_card_resurce_detail_info);
		aHolder.mMenuLay = (LinearLayout) convertView.findViewById(R.id.game_mygame_list_menu_lay);
		aHolder.mStartText = (TextView) convertView.findViewById(R.id.game_mygame_startgame_text);
		aHolder.mToSDText = (TextView) convertView.findViewById(R.id.game_mygame_tosd_text);
		aHolder.mUninstallText = (TextView) convertView.findViewById(R.id.game_mygame_uninstallgame_text);
		aHolder.mGameCardView = new ManageGameCardView(mContext,mDownloadService, convertView, 1900);
		return aHolder;
	}

	public void updateAdapter(DetailResource aDetailResource, ListView aListView) {
		if (mDatas != null) {
			// indexOf matches with equals, so the resource must be one held in the list; -1 means
			// it is not, and nothing changes.
			final int index = mDatas.indexOf(aDetailResource);
			if (index != -1) {
				final int firstPosition = aListView.getFirstVisiblePosition();
				final int lastPosition = aListView.getLastVisiblePosition();
				if (index >= firstPosition || index <= lastPosition) {
					// Child views are numbered from the first visible row, so with row 5 first
					// visible, item 7 is child 2; a position outside the visible children gives
					// null and is skipped.
					final View v = aListView.getChildAt(index - firstPosition);
					if (v != null) {
						// Only the game card is refreshed; the name, size and menu keep the values
						// from the last bind.
						ViewHolder mHolder = (ViewHolder) v.getTag();
						if (mHolder != null) {
							mHolder.mGameCardView
							.setGameCardData(aDetailResource);
						}
					}
				}
			}
		}
	}

	static class ViewHolder implements Holder {
		ImageView mIconView;
		TextView mNameView;
		TextView mSizeNewView;
		TextView mStartText;
        TextView mUninstallText;
        TextView mToSDText;
		LinearLayout mMenuLay;
		ManageGameCardView mGameCardView;
	}
}
