/*
 * Builds the five message-menu rows from three parallel resource arrays (icons, titles,
 * descriptions) and adds an unread badge to each row. The badge counts come from the app-wide
 * GameNotice. Each bind reads those counts again, so a notifyDataSetChanged from the activity is
 * enough to refresh every badge.
 */
package com.rallara.game.msg;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.library.app.App;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.format.DateTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 消息列表展示
 */
public class MsgListAdapter extends BaseAdapter<String> {

    /**
     * Field initializers run after super(context, null) returns, so they depend on the base
     * constructor having set mContext. The icon, title and description arrays are indexed by the
     * same row position and must keep the same order and length.
     */
    private TypedArray mIcon = mContext.getResources().obtainTypedArray(R.array.game_msg_list_icon);
    private String[] mTitle = mContext.getResources().getStringArray(R.array.game_msg_list_title);
    private String[] mDescribe = mContext.getResources().getStringArray(R.array.game_msg_list_describe);
    private GameNotice gameNotice;

    public MsgListAdapter(Activity context) {
        super(context, null);
        // The titles become the data rows, so the row count equals the title array's length; the
        // null passed to super is replaced here.
        mDatas = new ArrayList<String>(Arrays.asList(mTitle));
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_msg_list_item;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        aHolder.mIconView.setImageDrawable(mIcon.getDrawable(position));
        aHolder.mNameView.setText(mDatas.get(position));
        aHolder.mContentView.setText(mDescribe[position]);
        // Shows the current time, not a message time, cut to its first 16 characters; a shorter
        // time string would make substring throw.
        aHolder.mTimeView.setText(DateTimeUtil.getCurrentTime().substring(0, 16));
        setTipsView(aHolder.mTipsView, position);
    }

    /**
     * 设置右侧需要提示的数据个数
     */
    private void setTipsView(TextView mTipsView, int position) {
        // Read again on every bind rather than cached once, so updated counts appear after
        // notifyDataSetChanged.
        gameNotice = App.getContext().getGameNotice();
        switch (position) {
            case 0:
                setTipsNum(mTipsView, gameNotice.system_notice);
                break;
            case 1:
                setTipsNum(mTipsView, gameNotice.upgrade_notice);
                break;
            case 2:
                setTipsNum(mTipsView, gameNotice.active_notice);
                break;
            case 3:
                setTipsNum(mTipsView, gameNotice.down_notice);
                break;
            case 4:
                setTipsNum(mTipsView, gameNotice.hasDown_notice);
                break;
            default:
                break;
        }
    }

    private void setTipsNum(TextView mTipsView, int tips) {
        // Zero or negative hides the badge, 1 to 99 shows the number, and 100 or more shows "n".
        // For example, 7 shows "7" and 150 shows "n".
        if (tips <= 0) {
            mTipsView.setVisibility(View.GONE);
        } else if (tips < 100) {
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText(String.valueOf(tips));
        } else {
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText("n");
        }
    }

    @Override
    protected Holder getViewHolder(View v) {
        // Looks up the row's views once per inflated view so that setViewData can reuse them.
        ViewHolder aHolder = new ViewHolder();
        aHolder.mIconView = (ImageView) v.findViewById(R.id.qhq_header_icon);
        aHolder.mNameView = (TextView) v.findViewById(R.id.game_msg_list_item_name);
        aHolder.mTimeView = (TextView) v.findViewById(R.id.game_msg_list_item_time);
        aHolder.mContentView = (TextView) v.findViewById(R.id.game_msg_list_item_content);
        aHolder.mTipsView = (TextView) v.findViewById(R.id.game_msg_list_item_tips);
        return aHolder;
    }

    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView mNameView;
        TextView mTimeView;
        TextView mContentView;
        TextView mTipsView;
    }

}
