/*
 * Binds each grab entry to a list row, showing its icon, its subject and its resource text, with
 * both texts rendered from HTML.
 */
package com.rallara.game.gift.fahao;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.flgame.GrabListInfo;
import com.rallara.util.ConstUtil;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class FahaoAdapter extends BaseAdapter<GrabListInfo> {
    
    /**
     * textViewResourceId is ignored, because the row layout always comes from getResourceId.
     */
    public FahaoAdapter(Activity context, int textViewResourceId, ArrayList<GrabListInfo> objects) {
        super(context, objects);
    }
    
    @Override
    protected int getResourceId() {
        return R.layout.game_kaifu_fanghao_list_item;
    }
    
    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        GrabListInfo aData = mDatas.get(position);
        // The icon is loaded asynchronously from a URL that ConstUtil builds out of iconPic.
        mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, ConstUtil.getImageUrl(aData.iconPic));
        // The subject and resourceInfo may carry HTML markup, so they are parsed rather than set
        // as plain text.
        aHolder.mNameView.setText(Html.fromHtml(aData.subject));
        aHolder.mNumView.setText(Html.fromHtml(aData.resourceInfo));
    }
    
    @Override
    protected Holder getViewHolder(View convertView) {
        // The three child views are looked up once per inflated row and kept in the holder for
        // reuse by setViewData.
        ViewHolder aHolder = new ViewHolder();
        aHolder.mIconView = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
        aHolder.mNameView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_name);
        aHolder.mNumView = (TextView) convertView.findViewById(R.id.qhq_book_list_item_count);
        return aHolder;
    }
    
    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView  mNameView;
        TextView  mNumView;
    }
    
}
