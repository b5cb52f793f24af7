/*
 * Supplies the fixed hot-search keywords for the search screen. They are read from the string
 * array game_search_keyword rather than from the base adapter's data, which is passed as null.
 * getCount() and getItem() read that array, and each row shows one keyword in its name view.
 */
package com.rallara.game.more.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.library.ui.adapter.BaseAdapter;

/**
 * 热门搜索 Adapter
 */
public class SearchKeyAdapter extends BaseAdapter<String> {
    
    private String[] mDatas = null;
    
    public SearchKeyAdapter(Context context, int textViewResourceId) {
        super(context, null);

        // The array is loaded once here and never reassigned, so the keyword list stays the same
        // while the adapter lives.
        mDatas = context.getResources().getStringArray(R.array.game_search_keyword);
    }
    
    @Override
    public int getCount() {
        return mDatas.length;
    }
    
    @Override
    public String getItem(int position) {
        return mDatas[position];
    }
    
    @Override
    protected int getResourceId() {
        return R.layout.game_search_key_list_item;
    }
    
    @Override
    protected void setViewData(View convertView, com.library.ui.adapter.BaseAdapter.Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        aHolder.mNameView.setText(mDatas[position]);
    }
    
    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder aHolder = new ViewHolder();
        aHolder.mNameView = (TextView) convertView.findViewById(R.id.game_search_key_list_item_name);
        return aHolder;
    }
    
    /**
     * Holds the one text view of a keyword row, found once in getViewHolder().
     */
    static class ViewHolder implements Holder {
        TextView mNameView;
    }
    
}
