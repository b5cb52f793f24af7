/*
 * Shows each finished download task as a list row: an icon taken from the APK file at the task's
 * path, the name, the size with the finish date, and either an install button or an "已安装" label,
 * chosen by the state text the download controller reports. The three overrides give the base
 * adapter its row layout, a holder of looked-up views, and the binding for each position. Tapping
 * the icon opens the game detail screen for the task's identifiers, and tapping the install button
 * hands the package name and file path to SoftHandler.
 */
package com.rallara.menu.downmanager;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.format.StringFormat;

import java.util.ArrayList;

/**
 * 已下载列表适配器
 */
public class GameHasDownloadAdapter extends BaseAdapter<Task> {
    protected DownloadService mDownloadService;

    public GameHasDownloadAdapter(Activity context, ArrayList<Task> objects,
                                  DownloadService aDownloadService) {
        super(context, objects);
        mDownloadService = aDownloadService;
        // The inherited display options are set to a rounded style, with the default header
        // drawable as their image.
        options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_manager_downloaded_list_item;
    }

    @Override
    protected void setViewData(View convertView, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        final Task aTaskInfo = mDatas.get(position);
        // The icon is read from the APK file on disk, not from an installed package, so a row
        // still gets an icon when the app is not installed.
        aHolder.appIcon.setImageDrawable(PackageUtil.getUninstallApkIcon(mContext,aTaskInfo.getFullPath()));
        // A new listener is made on each bind and captures this position's task, so a recycled row
        // view never opens the task it showed before.
        aHolder.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task's item, column, type and package name identify the game, and the
                // literal "0" strings fill the remaining parameters.
                IntentUtil.forwardGameDetailActivity(mContext, aTaskInfo.getItemId(),
                        aTaskInfo.getColumnId(), aTaskInfo.getType(), "0", "0",
                        aTaskInfo.getPkgName(), "0","0");

            }
        });
        aHolder.appName.setText(aTaskInfo.getName());
        // Only the date part of the finish time is kept, so the row reads as "<size> | <date>".
        String timeString = DateTimeUtil.getSpecificTime(
                aTaskInfo.getTaskFinishedTime(), "yyyy-MM-dd");
        aHolder.appSize.setText(new StringBuilder(StringFormat.getFileSize(aTaskInfo.getFileSize()))
                .append(" | ").append(timeString).toString());
        // This compares the string resource id returned for the state, not the shown text: the
        // un-installed id shows the install icon with a blank state label.
        if (R.string.game_download_un_installed == DownControl
                .getDownloadItemStateText(aTaskInfo.mState)) {
            aHolder.installIcon.setVisibility(View.VISIBLE);
            aHolder.appState.setVisibility(View.VISIBLE);
            aHolder.appState.setText("");
        } else {
            // Every other state hides the install button and labels the row as installed.
            aHolder.installIcon.setVisibility(View.GONE);
            aHolder.appState.setText("已安装");
        }

        // The install listener is set on every bind, but it can only be tapped while the icon is
        // visible.
        aHolder.installIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftHandler.install(mContext, aTaskInfo.getPkgName(),
                        aTaskInfo.getFullPath());
            }
        });

    }

    @Override
    protected Holder getViewHolder(View convertView) {
        // Views are looked up once per inflated row and then reused through the holder.
        ViewHolder mHolder = new ViewHolder();
        mHolder.appIcon = (ImageView) convertView
                .findViewById(R.id.fl_media_forum_item_first_photo);
        mHolder.installIcon = (ImageView) convertView
                .findViewById(R.id.fl_install_icon);
        mHolder.appName = (TextView) convertView
                .findViewById(R.id.download_appName);
        mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
        mHolder.appState = (TextView) convertView
                .findViewById(R.id.fl_un_install);
        return mHolder;
    }

    static class ViewHolder implements Holder {
        ImageView appIcon, installIcon;
        TextView appName, appSize, appState;
    }

    /**
     * With a zero delay every child starts the slide-in at the same time, so the reverse order
     * does not stagger the rows.
     */
    protected LayoutAnimationController getLayoutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.push_left_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setDelay(0);
        return lac;
    }

}
