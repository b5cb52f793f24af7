/*
 * Binds each topic Column to a list row: a banner sized to the screen, a hot or new flag, the
 * HTML-rendered name and brief, and a grid of the topic's resources. The banner size is computed
 * once in the constructor and reused for every row. getViewHolder looks up a row's views once, and
 * setViewData fills them per position, setting each view's visibility in both branches so a reused
 * row does not keep the previous item's state. Each row with resources gets a new
 * TopicResourceAdapter, which shows at most four of them.
 */
package com.rallara.topic;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter<Column> {
    /**
     * Banner width in pixels: the screen width minus 20dp.
     */
    private int width = 0;
    private int height = 0;

    public TopicAdapter(Context context, ArrayList<Column> mColumn) {
        super(context, mColumn);
        config = mFinalBitmap.getDisplayConfig();
        width = AppUtil.getWidth(context) - AppUtil.dip2px(mContext, 20.0F);
        // Keeps a 92:43 aspect; multiplying first keeps precision, and integer division drops the
        // fraction, e.g. width 1060 gives 1060 * 43 / 92 = 495.
        height = width * 43 / 92;
        options = DisplayOptions.getDefaultDisplayOptions(R.drawable.game_cateroy_default_bg);
    }

    @Override
    protected int getResourceId() {
        return R.layout.fl_gc_game_topic_listview_item;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        final Column column = mDatas.get(position);

        // A row without a logo URL hides the whole picture layout, not only the image.
        if (TextUtil.isEmpty(column.logourl)) {
            aHolder.picLayout.setVisibility(View.GONE);
        } else {
            aHolder.picLayout.setVisibility(View.VISIBLE);
            // Assumes the image sits in a RelativeLayout; with any other parent this cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aHolder.picImageView.getLayoutParams();
            params.width = width;
            params.height = height;
            aHolder.picImageView.setLayoutParams(params);
            imageLoader.displayImage(column.logourl, aHolder.picImageView, options);
        }
        // Only states 2 and 3 show the flag, each with its own drawable; 0, 1, 4 and every other
        // value hide it.
        switch (AppUtil.getTextToInteger(column.recommedState)) {
            case 0:
                aHolder.mRecommendStateImg.setVisibility(View.GONE);
                break;
            case 1:
                aHolder.mRecommendStateImg.setVisibility(View.GONE);
                break;
            case 2: // 热
                aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
                aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_topic_hot);
                break;
            case 3: // 新
                aHolder.mRecommendStateImg.setVisibility(View.VISIBLE);
                aHolder.mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_topic_new);
                break;
            case 4:
                aHolder.mRecommendStateImg.setVisibility(View.GONE);
                break;
            default: // 默认 都不显示
                aHolder.mRecommendStateImg.setVisibility(View.GONE);
                break;
        }
        // fromHtml renders markup in the name and brief instead of showing the tags.
        aHolder.titleTextView.setText(Html.fromHtml(column.name));
        aHolder.briefTextView.setText(Html.fromHtml(column.brief));
        // resourceList must be non-null here; its size alone decides whether the divider and grid
        // show.
        if (column.resourceList.size() > 0) {
            aHolder.devideLine.setVisibility(View.VISIBLE);
            aHolder.resGridView.setVisibility(View.VISIBLE);
            aHolder.resGridView.setSelector(R.color.transparent);
            // Four columns together with TopicResourceAdapter's cap of four items give a single
            // row of icons.
            aHolder.resGridView.setNumColumns(4);
            aHolder.resGridView.setAdapter(new TopicResourceAdapter(mContext, column.resourceList, column.columnId));
        } else {
            aHolder.devideLine.setVisibility(View.GONE);
            aHolder.resGridView.setVisibility(View.GONE);
        }
        // The brief is cut to three lines and ends with an ellipsis when longer.
        aHolder.briefTextView.setEllipsize(TextUtils.TruncateAt.END);
        aHolder.briefTextView.setMaxLines(3);

    }

    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.titleTextView = (TextView) convertView.findViewById(R.id.fl_media_home_item_title);
        holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.fl_media_article_pic_layout);
        holder.picImageView = (ImageView) convertView.findViewById(R.id.fl_media_article_pic);
        holder.devideLine = (ImageView) convertView.findViewById(R.id.search_devide_two);
        holder.mRecommendStateImg = (ImageView) convertView.findViewById(R.id.resource_info_flag);
        holder.briefTextView = (TextView) convertView.findViewById(R.id.fl_media_home_item_content);
        holder.resGridView = (GridView) convertView.findViewById(R.id.fl_media_home_item_grid);
        return holder;
    }
    static class ViewHolder implements Holder{
        TextView titleTextView;
        RelativeLayout picLayout;
        ImageView picImageView;
        ImageView devideLine;
        ImageView mRecommendStateImg;
        TextView briefTextView;
        GridView resGridView;
    }
}
