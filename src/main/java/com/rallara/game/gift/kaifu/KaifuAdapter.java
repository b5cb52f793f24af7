/*
 * Binds ServerList items into rows of a list layout, showing each item's icon, game name and start
 * time. getViewHolder finds the three views of a row view once and keeps them in a ViewHolder.
 * setViewData then fills that holder from the item at a given position.
 */
package com.rallara.game.gift.kaifu;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.flgame.ServerList;
import com.rallara.util.ConstUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class KaifuAdapter extends BaseAdapter<ServerList> {

    public KaifuAdapter(final Activity context, final int textViewResourceId, final ArrayList<ServerList> objects) {
        super(context, objects);
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_kaifu_fanghao_list_item;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (KaifuAdapter.ViewHolder) holder;
        ServerList aData = mDatas.get(position);
        // The icon URL is built by ConstUtil.getImageUrl from the item's iconPic and loaded
        // asynchronously into the holder's image view.
        mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, ConstUtil.getImageUrl(mDatas.get(position).iconPic));
        // The name and start time are rendered as HTML, so markup from the server shows as styled
        // text.
        aHolder.mNameView.setText(Html.fromHtml(aData.gameName));
        aHolder.mTimeView.setText(Html.fromHtml(aData.startTime));
    }

    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder aHolder = new ViewHolder();
        aHolder.mIconView = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
        aHolder.mNameView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_name);
        aHolder.mTimeView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_count);
        return aHolder;
    }

    /**
     * Being static, it keeps no reference to the adapter; it only caches the row's views.
     */
    static class ViewHolder implements Holder {
        ImageView mIconView; // 图片地址
        TextView  mNameView; // 游戏名称
        TextView  mTimeView; // 开放时间
    }

}
