/*
 * Binds search results to list rows: each DetailResource supplies the logo, the name, the size and
 * the download state, which a RoundBarContraler built for the row displays. The activity keeps
 * changing the list it passed in. It then calls notifyDataSetChanged() to redraw all rows, or
 * updateAdapter() to refresh only the download button of one row when a task changes.
 */
package com.rallara.game.more.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.DownloadService;
import com.rallara.dplug.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.view.RoundBarContraler;
import com.library.download.DetailResource;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter<DetailResource> {
    
    protected DownloadService mDownloadService;

    public SearchResultAdapter(Activity context, ArrayList<DetailResource> objects, DownloadService mDownloadService) {
        super(context, objects);
        this.mDownloadService = mDownloadService;
    }
    
    @Override
    protected int getResourceId() {
        return R.layout.game_search_result_list_item;
    }
    
    @Override
    protected void setViewData(View convertView, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        Resource aData = mDatas.get(position).mResource;
        // The bar controller gets the service and the whole DetailResource so it can show and act
        // on that resource's download state.
        aHolder.mBarContraler.setDataResource(mDownloadService, mDatas.get(position));
        mAsyncImageLoader.setViewImage(mContext, aHolder.mIconView, mDatas.get(position).mResource.logourl);

        // Name and size go through Html.fromHtml, so any HTML tags in these strings are rendered
        // instead of shown as text.
        aHolder.mNameView.setText(Html.fromHtml(aData.name));
        aHolder.mSizeView.setText(Html.fromHtml(aData.size));
    }
    
    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder aHolder = new ViewHolder();
        
        aHolder.mIconView = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
        aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_search_result_list_item_name);
        aHolder.mSizeView = (TextView) convertView.findViewById(R.id.game_search_result_list_item_size);
        aHolder.mBarContraler = new RoundBarContraler(mContext, convertView);
        return aHolder;
    }
    
    /**
     * Finds the row by the item's index in mDatas and looks up its view in mViewMap under that
     * index; the view's tag is expected to be the ViewHolder. If the item is absent or its row has
     * no view, nothing is redrawn.
     */
    public void updateAdapter(DetailResource detail) {
        if (mDatas != null) {
            int index = mDatas.indexOf(detail);
            if (index != -1) {
                View v = (View)mViewMap.get(index);
                if (v != null) {
                    ViewHolder mHolder = (ViewHolder) v.getTag();
                    if (mHolder != null) {
                        mHolder.mBarContraler.setButtonDownStates(detail);
                    }
                }
            }
        }
    }
    
    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView mNameView;
        TextView mSizeView;
        RoundBarContraler mBarContraler;
    }
    
}
