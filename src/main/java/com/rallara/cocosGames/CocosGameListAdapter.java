/*
 * A list adapter that binds each GameInfo to a row showing its icon, name, description, a star
 * rating reduced to three levels, and a try button. Taps on the try button report the row position
 * to the OnTryBtClickListener set by the owning screen.
 */
package com.rallara.cocosGames;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyledor.cocosplay.utils.GameInfo;
import com.rallara.gamecenter.R;
import com.rallara.util.DisplayOptions;
import com.library.ui.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Cocos 游戏列表适配器
 */
public class CocosGameListAdapter extends BaseAdapter<GameInfo> {


    private OnTryBtClickListener mOnTryBtClickListener;

    public CocosGameListAdapter(Context context,
                                ArrayList<GameInfo> datas) {
        super(context, datas);
        // options is set in the constructor and is not declared in this class. It makes loaded
        // icons rounded, with qhq_header_default as the fallback image.
        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
    }

    public void setmOnTryBtClickListener(OnTryBtClickListener mOnTryBtClickListener) {
        this.mOnTryBtClickListener = mOnTryBtClickListener;
    }

    @Override
    protected int getResourceId() {
        return R.layout.fl_game_center_cocos_game_list_item_lay;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, final int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        GameInfo aGameInfo = mDatas.get(position);
        ImageLoader.getInstance().displayImage(aGameInfo.mIconLink, aHolder.mIconView, options);
        aHolder.mNameView.setText(aGameInfo.mGameName);
        aHolder.mContentView.setText(aGameInfo.mDescription);
        Float rateValue = getRating(aGameInfo.mStar);
        aHolder.mCardRatingBar.setRating(rateValue);

        aHolder.mTryPlayBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTryBtClickListener.onTryBtClick(position);
            }
        });

    }

    @Override
    protected Holder getViewHolder(View v) {
        ViewHolder vh = new ViewHolder();
        vh.mIconView = (ImageView) v.findViewById(R.id.fl_media_forum_item_first_photo);
        vh.mTryPlayBt = (ImageView) v.findViewById(R.id.fl_game_center_tryplay_img);
        vh.mNameView = (TextView) v.findViewById(R.id.game_card_resurce_name);
        vh.mContentView = (TextView) v.findViewById(R.id.resource_describe);
        vh.mCardRatingBar = (RatingBar) v.findViewById(R.id.game_card_game_ratingbar);
        return vh;
    }

    static class ViewHolder implements Holder {
        ImageView mIconView;
        ImageView mTryPlayBt;//试用按钮
        TextView mNameView;
        TextView mContentView;
        RatingBar mCardRatingBar;
    }

    /**
     * Any star count is mapped onto three ratings: above 5 gives 5, below 3 gives 3, and 3 to 5
     * inclusive gives 4. For example, 6 gives 5f, 5 gives 4f, 3 gives 4f and 2 gives 3f.
     */
    public Float getRating(int star){
        Float rating;
        if(star > 5){
            rating = 5f;
        }else if(star < 3){
            rating = 3f;
        }else{
            rating = 4f;
        }
        return rating;
    }

    public interface OnTryBtClickListener {
        public void onTryBtClick(int position);
    }
}
