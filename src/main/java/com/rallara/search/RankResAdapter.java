/*
 * Binds Resource items to rows of a rank list in the search screen, showing each item's logo and
 * name. getResourceId names the row layout, and getViewHolder looks up the icon and name views in
 * a row. setViewData then fills those views for the item at a position, loading the logo through
 * the inherited imageLoader with the options set in the constructor.
 */
package com.rallara.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class RankResAdapter extends BaseAdapter<Resource> {

    protected DownloadService mDownloadService;

    public RankResAdapter(Activity context, ArrayList<Resource> resources) {
        super(context, resources);
        // Rounded display options with the default header drawable, set once here and reused for
        // every icon this adapter loads.
        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
    }

    @Override
    protected int getResourceId() {
        return R.layout.fl_gc_search_more_rank_item_lay;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        // The cast relies on getViewHolder always returning this adapter's ViewHolder.
        ViewHolder aHolder = (ViewHolder)holder;
        Resource aResource = getItem(position);
        imageLoader.displayImage(aResource.logourl, aHolder.mIconView, options);
        // Keeps only the text before the first capital V, e.g. "GameV1.2" shows "Game"; a name
        // with no V is shown whole, and so is one starting with V.
        aHolder.mNameView.setText(TextUtil.nameBeforeVersion(aResource.name)); // 只显示位版本号以前字符串
    }

    @Override
    protected Holder getViewHolder(View v) {
        ViewHolder vh = new ViewHolder();
        // These ids must exist in fl_gc_search_more_rank_item_lay; otherwise findViewById returns
        // null and setViewData fails when it sets the name.
        vh.mIconView = (ImageView)v.findViewById(R.id.fl_media_forum_item_first_photo);
        vh.mNameView = (TextView)v.findViewById(R.id.game_card_resurce_name);
        return vh;
    }

    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView mNameView;
    }

}
