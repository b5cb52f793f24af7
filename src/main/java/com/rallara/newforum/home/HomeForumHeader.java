/*
 * Builds and fills a header view with a user's profile: avatar, name, gender, level progress,
 * integral and a row of honor icons. getHeaderView inflates the layout lazily and caches it in
 * mView, so updateHeaderView and loadUserHonor always write into the same view instance.
 * loadUserHonor adds one clickable icon per honor, and a tap opens a UserHonorBuilder dialog for
 * that honor.
 */
package com.rallara.newforum.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.UserHonor;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.StringUtils;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeForumHeader {

    View mView;
    Context mContext;

    public HomeForumHeader(Context aContext) {
        mContext = aContext;
    }

    public View getHeaderView() {
        if (mView == null) {
            // The layout is inflated with no parent, so the caller must attach the returned view.
            // Every later call returns this same instance.
            mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_home_list_header_layout, null);
        }
        return mView;
    }

    public void updateHeaderView(UserInfo aData, int levelRes) {
        View aView = getHeaderView();
        CircleImageView aUserIcon = (CircleImageView) aView.findViewById(R.id.user_icon);
        TextView aUserName = (TextView) aView.findViewById(R.id.user_name);
        ImageView aUserGender = (ImageView) aView.findViewById(R.id.user_gender);
        TextView aUserLevle = (TextView) aView.findViewById(R.id.user_level);
        TextView aLevelCnt = (TextView) aView.findViewById(R.id.fl_forum_level_cnt);
        TextView aIntegral = (TextView) aView.findViewById(R.id.user_integral);
        ProgressBar aProgressBar = (ProgressBar) aView.findViewById(R.id.fl_forum_userinfo_progress);
        RelativeLayout levelLayout = (RelativeLayout) aView.findViewById(R.id.user_level_layout);
        // levelRes is a drawable resource id applied as the level area's background.
        levelLayout.setBackgroundResource(levelRes);
        ImageLoader.getInstance().displayImage(aData.getUserFace(), aUserIcon,
                DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead()));
        aUserName.setText(aData.getFlnickname());
        aUserLevle.setText(DisplayUserTitleDetail.getString(aData.getLevle()));
        // getGender must be non-null here. "m" selects the male icon, and any other value selects
        // the female one.
        if (aData.getGender().equals("m")) {
            aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_man);
        } else {
            aUserGender.setBackgroundResource(R.drawable.fl_forum_home_userinfo_woman);
        }
        // With nowCount 30 and maxCount 100 the label reads "30/100". The bar's value comes from
        // StringUtils.getProgressData with the same two numbers.
        String cntString = String.valueOf(aData.nowCount) + "/" + String.valueOf(aData.maxCount);
        aProgressBar.setProgress(StringUtils.getProgressData(aData.nowCount, aData.maxCount));
        aLevelCnt.setText(cntString);
        // The integral line is hidden when the value is empty or exactly "0". A value such as
        // "150" is shown through the user_integral format.
        if (TextUtils.isEmpty(aData.getIntegral()) || aData.getIntegral().equals("0")) {
            aIntegral.setVisibility(View.GONE);
        } else {
            aIntegral.setVisibility(View.VISIBLE);
            aIntegral.setText(String.format(mContext.getString(R.string.user_integral), aData.getIntegral()));
        }

    }

    public void loadUserHonor(ArrayList<UserHonor> aUserHonors) {
        // An empty list leaves the honor layout as it was, including any icons from an earlier
        // call. A null list would throw here.
        if (aUserHonors.isEmpty()) {
            return;
        } else {
            LinearLayout honorLayout = (LinearLayout) getHeaderView().findViewById(R.id.honor_layout);
            honorLayout.setVisibility(LinearLayout.VISIBLE);
            // Clearing first keeps repeated calls from appending a second set of icons.
            honorLayout.removeAllViews();
            for (final UserHonor aHonor : aUserHonors) {

                ImageView honorIconImageView = new ImageView(mContext);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this is a 12-pixel left gap whatever the screen
                // density.
                lParams.setMargins(12, 0, 0, 0);
                lParams.gravity = Gravity.CENTER_VERTICAL;
                honorIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                honorIconImageView.setLayoutParams(lParams);
                ImageLoader.getInstance().displayImage(aHonor.honoricon, honorIconImageView,
                        DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));
                honorIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each listener captures its own loop's honor, so every icon opens the
                        // dialog for the honor it shows.
                        showHonorDialog(aHonor);
                    }
                });
                honorLayout.addView(honorIconImageView);
            }
        }
    }

    private void showHonorDialog(UserHonor aUserHonor) {
        try {
            // The dialog is built on the parent of HomeForumListAct, so mContext must be that
            // activity. Any failure, including a failed cast, is caught and no dialog appears.
            final UserHonorBuilder aBuilder = new UserHonorBuilder(((HomeForumListAct) mContext).getParent());
            aBuilder.initData(aUserHonor);
            aBuilder.setTitle(mContext.getString(R.string.my_honor_title));
            aBuilder.setCloseButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    aBuilder.dismiss();
                }
            });
            aBuilder.show();
        } catch (Exception e) {
        }
    }
}
