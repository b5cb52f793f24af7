/*
 * Turns a list of strings into rows for the alert's item list, using the
 * game_center_alter_builter_text_item layout for each row and setting the row's text and colors by
 * position. The last row gets a color_cccccc background with black text; every other row gets
 * color_2a8adf with white text.
 */
package com.library.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class AlterBuiderAdapter extends BaseAdapter<String> {

    public AlterBuiderAdapter(Context context, ArrayList<String> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_center_alter_builter_text_item;
    }

    @Override
    protected void setViewData(View convertView, Holder h, int p) {
        ViewHolder holder = (ViewHolder) h;
        holder.mTextView.setText(getItem(p));
        if (p == (getCount() - 1)) {
            holder.textLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_cccccc));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.textLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_2a8adf));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    protected Holder getViewHolder(View convertView) {

        ViewHolder holder = new ViewHolder();
        holder.mTextView = (TextView) convertView.findViewById(R.id.text);
        holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.text_lay);
        return holder;
    }


    /**
     * Caches the row's text view and its container so that binding does not repeat the lookups.
     */
    static class ViewHolder implements Holder {
        TextView mTextView;
        RelativeLayout textLayout;
    }

}
