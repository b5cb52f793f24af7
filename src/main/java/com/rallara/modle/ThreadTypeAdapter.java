/*
 * List adapter that shows one line per ForumTypeId, built from a formatted string resource that
 * includes the item's name.
 */
package com.rallara.modle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class ThreadTypeAdapter extends BaseAdapter<ForumTypeId> {

    public ThreadTypeAdapter(Context context,
            ArrayList<ForumTypeId> mDatas) {
        super(context, mDatas);
        // The display options are set up with the default head image, although the row only shows
        // text.
        options = DisplayOptions
                .getDefaultDisplayOptions(DefaultImage.getImageDefaultHead());
    }

    protected int getResourceId() {
        return R.layout.fl_forum_thread_type_list_item;
    };

    protected void setViewData(View convertView, BaseAdapter.Holder holder,
            int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The item name at this position is put into the R.string.thread_type_send_post format
        // string.
        viewHolder.userName.setText(String.format(mContext.getString(R.string.thread_type_send_post), mDatas.get(position).getName()));
    }
    protected BaseAdapter.Holder getViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.userName = (TextView) convertView.findViewById(R.id.fl_forum_account_list_item_tv);
        return viewHolder;
    };

    /**
     * Holds the one TextView found in getViewHolder, so setViewData does not look it up again.
     */
    class ViewHolder implements BaseAdapter.Holder {

        TextView userName;
    }
}
