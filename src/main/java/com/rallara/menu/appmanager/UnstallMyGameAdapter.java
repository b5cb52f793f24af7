/*
 * Binds uninstall-list rows, each backed by a DetailResource. getViewHolder looks up the row's
 * views once, and setViewData fills them on every bind. A row shows the icon, the name, and a line
 * of size plus version, and the menu layout is hidden. The icon opens the game detail page, and
 * the uninstall icon calls SoftHandler.showToUninstall. gameCount and isSelf are fixed when the
 * adapter is built. updateAdapter finds a changed item and returns early unless its row is on
 * screen.
 */
package com.rallara.menu.appmanager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.library.download.DetailResource;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class UnstallMyGameAdapter extends BaseAdapter<DetailResource> {

    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView mNameView;
        TextView mSizeNewView;
        LinearLayout mMenuLay;
        ImageView unstallImageView;
    }

    private DownloadService mDownloadService;
    /**
     * Fixed at construction, so a later count from the activity does not reach this adapter.
     */
    private String mGameCount;
    private boolean mIsSelf;

    public UnstallMyGameAdapter(Activity context,
            ArrayList<DetailResource> aResource,
            DownloadService downloadService, String gameCount, boolean isSelf) {
        super(context, aResource);
        mDownloadService = downloadService;
        mGameCount = gameCount;
        this.mIsSelf=isSelf;
        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_unstall_list_item;
    }

    @Override
    protected void setViewData(final View v, Holder aHolder,
            final int position) {
        ViewHolder holder = (ViewHolder) aHolder;
        final Resource aResource = ((DetailResource) getItem(position)).resource;
        imageLoader.displayImage(aResource.logourl, holder.mIconView, options);
        // Listeners are set on every bind because row views are reused. Each new listener captures
        // the resource for the current position and replaces the old one.
        holder.mIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.rallara.util.IntentUtil.forwardGameDetailActivity(mContext,
                        aResource.itemId, aResource.columnId,
                        aResource.floderType, aResource.commentCount,
                        aResource.sayGood, aResource.packageName,
                        aResource.hasGift, aResource.hasRaider);
            }
        });

        holder.unstallImageView.setOnClickListener(

        new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SoftHandler.showToUninstall(mContext, aResource.packageName,
                        aResource.name);
            }
        });

        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append(aResource.size);
        mBuilder.append(" | ");
        mBuilder.append("V ");
        // Version text is "code/name" from the activity. "12/1.3" shows "V 1.3", and a value with
        // no "/" is shown whole.
        String[] strings = aResource.version.split("/");
        mBuilder.append(strings.length > 1 ? strings[1] : strings[0]);
        holder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name));
        holder.mSizeNewView.setText(mBuilder.toString());
        // Each branch sets the menu layout to GONE, so the menu stays hidden for every row.
        if (mIsSelf && !mGameCount.equals("0")) {
            if (aResource.isShow)
                holder.mMenuLay.setVisibility(View.GONE);
            else {

                holder.mMenuLay.setVisibility(View.GONE);

            }
        } else {
            holder.mMenuLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected Holder getViewHolder(View paramView) {
        ViewHolder aHolder = new ViewHolder();
        aHolder.mIconView = (ImageView) paramView
                .findViewById(R.id.fl_media_forum_item_first_photo);
        aHolder.unstallImageView = (ImageView) paramView
                .findViewById(R.id.fl_startup_icon);
        aHolder.mNameView = (TextView) paramView
                .findViewById(R.id.game_card_resurce_name);
        aHolder.mSizeNewView = (TextView) paramView
                .findViewById(R.id.game_card_resurce_detail_info);
        aHolder.mMenuLay = (LinearLayout) paramView
                .findViewById(R.id.game_mygame_list_menu_lay);
        return aHolder;
    }

    public void updateAdapter(DetailResource aData, ListView aListView) {
        if (mDatas != null) {
            // indexOf matches by equals. process passes the list's own element, so the lookup
            // finds that row.
            int aIndex = mDatas.indexOf(aData);
            if (aIndex != -1) {
                int mPosition = aListView.getFirstVisiblePosition();
                int mFirstPosition = aListView.getLastVisiblePosition();
                // With visible positions 5 to 9, an item at index 12 returns here, and an item at
                // index 7 maps to child 7 - 5 = 2.
                if (aIndex < mPosition || aIndex > mFirstPosition) {
                    return;
                }
                View mView = aListView.getChildAt(aIndex - mPosition);
                if (mView == null || mView == null)
                    return;
                ViewHolder mHoler = (ViewHolder) mView.getTag();
            }
        }
    }
}
