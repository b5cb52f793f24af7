/*
 * Binds the side menu entries. Each row gets its title from the string list and its icon from the
 * TypedArray at the same index. Section headings appear above positions 0 and 2, and count badges
 * on positions 3 and 4. updateView marks the selected entry by showing its marker line on the
 * visible rows. It works in list positions, which run one ahead of adapter positions because of
 * the activity's header. The activity calls setGameNotice and then notifyDataSetChanged to refresh
 * the download badge.
 */
package com.rallara.menu.menu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter<String> {
    private TypedArray mIcon;
    /**
     * The download badge count is read from this object on every bind, so replacing it only shows
     * once the rows are rebound.
     */
    private GameNotice gameNotice;


    public MenuAdapter(Activity context, GameNotice gamenotice,
                       ArrayList<String> objects, TypedArray icons) {
        super(context, objects);
        this.mContext = context;
        this.mIcon = icons;
        this.gameNotice = gamenotice;
    }

    @Override
    protected int getResourceId() {
        return R.layout.fl_game_center_menu_list_item_layout;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        String name = mDatas.get(position);
        // Every branch sets the heading's visibility, so a recycled row never keeps a heading from
        // another position.
        if (position == 0) {
            aHolder.mTopView.setVisibility(View.VISIBLE);
            aHolder.mTopView.setText("频道");
        } else if (position == 2) {
            aHolder.mTopView.setVisibility(View.VISIBLE);
            aHolder.mTopView.setText("管理");
        } else {
            aHolder.mTopView.setVisibility(View.GONE);
        }
        //设置下载管理中的记号
        if (position == 3 && gameNotice.down_notice > 0) {
            aHolder.mTipsView.setVisibility(View.VISIBLE);
            setTipsNum(aHolder.mTipsView, gameNotice.down_notice);
        }
        //设置应用管理中的记号
        else if (position == 4
                && ActivationUtils.getUpdateCnt() > 0) {
            aHolder.mTipsView.setVisibility(View.VISIBLE);
            setTipsNum(aHolder.mTipsView, ActivationUtils.getUpdateCnt());

        }
        //其它隐藏掉
        else {
            aHolder.mTipsView.setVisibility(View.GONE);
        }

        aHolder.mNameView.setText(name);
        aHolder.mIconView.setImageDrawable(mIcon.getDrawable(position));
    }

    public void setGameNotice(GameNotice gamenotice) {
        this.gameNotice = gamenotice;

    }

    private void setTipsNum(TextView mTipsView, int tips) {

        // Counts from 1 to 99 show as digits, and 100 or more show "n" (for example, 150 gives
        // "n"). Both callers pass only positive counts, so the hiding branch is not reached from
        // setViewData.
        if (tips <= 0)
            mTipsView.setVisibility(View.GONE);
        else if (tips < 100) {
            mTipsView.setText(String.valueOf(tips));
        } else {
            mTipsView.setText("n");
        }

    }

    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder aHolder = new ViewHolder();
        aHolder.mIconView = (ImageView) convertView
                .findViewById(R.id.fl_gc_menu_list_image);
        aHolder.mNameView = (TextView) convertView
                .findViewById(R.id.fl_gc_menu_list_name);
        aHolder.mLineView = (ImageView) convertView
                .findViewById(R.id.fl_gc_menu_list_image_line);
        aHolder.mTopView = (TextView) convertView
                .findViewById(R.id.fl_gc_menu_title);
        aHolder.mTipsView = (TextView) convertView
                .findViewById(R.id.game_msg_list_item_tips);
        return aHolder;
    }

    // 只显示选中项的标记线，其余隐藏（列表项从1开始，0为头部）
    public void updateView(int position, ListView aListView) {
        ViewHolder mHolder;
        View view = null;
        int firstPosition = aListView.getFirstVisiblePosition();
        int lastPosition = aListView.getLastVisiblePosition();
        // i runs over list positions 1 to getCount(), and i - firstPosition turns each one into a
        // visible child index. For example, with the first visible position at 2, list position 4
        // is child 2. The loop stops at the first position that has no child view.
        for (int i = 1; i < getCount() + 1; i++) {
            if (i == position) {
                if (i < firstPosition && i > lastPosition)
                    break;
                view = aListView.getChildAt(i - firstPosition);
                if (view == null)
                    break;
                // This relies on the row view's tag holding the ViewHolder created for it.
                mHolder = (ViewHolder) view.getTag();
                mHolder.mLineView.setVisibility(View.VISIBLE);
            } else {
                if (i < firstPosition && i > lastPosition)
                    break;
                view = aListView.getChildAt(i - firstPosition);
                if (view == null)
                    break;
                mHolder = (ViewHolder) view.getTag();
                mHolder.mLineView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * updateView toggles mLineView, and setViewData fills the other fields.
     */
    static class ViewHolder implements Holder {
        ImageView mIconView;
        TextView mTopView;
        TextView mNameView;
        TextView mTipsView;
        ImageView mLineView;
    }
}
