/*
 * Feeds the resource grid inside a topic row: each cell shows a resource's icon and shortened
 * name, and getCount caps the grid at four cells. Every cell opens the detail screen of the topic
 * whose column id was passed to the constructor, not the resource's own page.
 */
package com.rallara.topic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class TopicResourceAdapter extends BaseAdapter<Resource>{
    /**
     * The topic id that every cell forwards to.
     */
    private String mColumnId;

    public TopicResourceAdapter(Context context, ArrayList<Resource> resources, String columnId) {
        super(context, resources);
        mColumnId = columnId;
        options = DisplayOptions.getDefaultDisplayOptions(R.drawable.qhq_header_default);
    }
    public int getCount() {
            // Example: 7 resources give a count of 4, while 2 give 2, so only the first four
            // positions are ever bound.
            int count = super.getCount();
            if(count > 4)
                count = 4;
            return count;
        }
    @Override
    protected int getResourceId() {
        return R.layout.fl_gc_topic_gridview_itemlay;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        Resource resource = getItem(position);
        imageLoader.displayImage(resource.logourl,viewHolder.mIconView,options);
        // The name is cut at the first "V", which drops everything from that point on, whether or
        // not it is a version suffix. A name that starts with "V" is shown whole.
        viewHolder.mNameView.setText(TextUtil.nameBeforeVersion(resource.name));
        // A view holds a single click listener, so setting one on each bind replaces the one from
        // the cell's previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.forwardTopicDetailActivity(mContext,mColumnId);
            }
        });
    }

    @Override
    protected Holder getViewHolder(View v) {
        // The views are looked up once per cell and reused by setViewData.
        ViewHolder vh = new ViewHolder();
        vh.mIconView = (ImageView)v.findViewById(R.id.fl_media_forum_item_first_photo);
        vh.mNameView = (TextView)v.findViewById(R.id.game_card_resurce_name);
        return vh;
    }
    static class ViewHolder implements Holder{
        ImageView mIconView;
        TextView mNameView;
    }
}
