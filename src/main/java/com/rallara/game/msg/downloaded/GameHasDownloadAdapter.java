/*
 * Binds each finished download to a row showing its APK icon, size, finish time and state text,
 * plus a popup menu whose visibility follows the task's isShow flag. The menu's three buttons
 * launch, install or open the task, show its detail page, or ask the owning
 * GameHasDownloadActivity to delete the expanded row. The first two buttons also set the
 * activity's mStatuse, so the next tap on that row keeps the menu open.
 */
package com.rallara.game.msg.downloaded;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.util.IntentUtil;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.adapter.BaseAdapter;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.format.StringFormat;

import java.util.ArrayList;

public class GameHasDownloadAdapter extends BaseAdapter<DownTaskInfo> {

    /**
     * The owning activity, used for the shared mStatuse flag and for the delete dialog.
     */
    GameHasDownloadActivity downContext;

    public GameHasDownloadAdapter(Activity context, ArrayList<DownTaskInfo> objects) {
        super(context, objects);
        // Because of this cast, the adapter can only be built from a GameHasDownloadActivity; any
        // other Activity throws ClassCastException.
        downContext = (GameHasDownloadActivity) context;
    }

    @Override
    protected int getResourceId() {
        return R.layout.game_manager_downloaded_list_item;
    }

    @Override
    protected void setViewData(View v, Holder holder, int position) {
        ViewHolder aHolder = (ViewHolder) holder;
        final DownTaskInfo downTaskInfo = mDatas.get(position);
        if (downTaskInfo.isShow) {// 显示操作菜单
            aHolder.popMenu.setVisibility(View.VISIBLE);
        } else {
            aHolder.popMenu.setVisibility(View.GONE);// 隐藏操作菜单
        }
        // The icon is read from the APK file on storage, not from an installed package.
        aHolder.appIcon.setImageDrawable(PackageUtil.getUninstallApkIcon(mContext, downTaskInfo.mHitFileName));
        aHolder.appName.setText(downTaskInfo.mTitle);
        aHolder.appSize.setText(mContext.getString(R.string.game_recommend_detail_soft_size, StringFormat
                .getFileSize(downTaskInfo.mTotalSize)));
        aHolder.appTime.setText(DateTimeUtil.getSpecificTime(downTaskInfo.mEndTime, "yyyy-MM-dd HH:mm:ss"));
        // The same mState picks both texts through DownControl, and it also chooses the action in
        // startUPOrOpen.
        aHolder.appState.setText(DownControl.getDownloadItemStateText(downTaskInfo.mState));
        aHolder.mDownStatus.setText(DownControl.getItemStateText(downTaskInfo.mState));
        aHolder.mDetail.setText(mContext.getString(R.string.game_detail_view_text));
        aHolder.mDel.setText(R.string.game_download_del_downloaded);
        // Listeners are set again on every bind and capture this row's task, so a recycled view
        // never acts on the task it showed before.
        aHolder.mDownStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downContext.mStatuse = true;
                startUPOrOpen(downTaskInfo);
            }
        });
        aHolder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downContext.mStatuse = true;
                showDetails(downTaskInfo);
            }
        });
        aHolder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete does not use the captured task: the activity removes the row at its
                // mPosition, which is the expanded row that shows this menu.
                downContext.delTask(false);
            }
        });
    }

    protected void showDetails(DownTaskInfo downTaskInfo) {
        // An item id that starts with http, in any letter case, is treated as a link. In that case
        // the detail page is keyed by the package name read from the APK file; otherwise the item
        // id itself is the key.
        if (downTaskInfo.m_itemid.toLowerCase().startsWith("http")) {
            IntentUtil.forwardGameDetailActivity(mContext, DownControl.getPackageName(mContext,
                    downTaskInfo.mHitFileName), downTaskInfo.m_columnid);
        } else {
            IntentUtil.forwardGameDetailActivity(mContext, downTaskInfo.m_itemid, downTaskInfo.m_columnid);
        }
    }

    protected void startUPOrOpen(DownTaskInfo downTaskInfo) {
        // Only states 3, 5 and 6 do anything: 3 launches the installed package, 5 installs the APK
        // file and 6 opens the file. Other states are ignored.
        switch (downTaskInfo.mState) {
            case 3:
                PackageUtil.startUp(mContext, downTaskInfo.mPkgName);
                break;
            case 5:
                // For link-style ids the stored package name is not used; SoftHandler reads the
                // package name from the APK file instead.
                if (downTaskInfo.m_itemid.toLowerCase().startsWith("http")) {
                    SoftHandler.install(mContext, SoftHandler.getPackageName(mContext, downTaskInfo.mHitFileName),
                            downTaskInfo.mHitFileName);
                } else {
                    SoftHandler.install(mContext, downTaskInfo.mPkgName, downTaskInfo.mHitFileName);
                }
                break;
            case 6:
                PackageUtil.openFile(mContext, downTaskInfo.mHitFileName);
                break;
        }
    }

    @Override
    protected Holder getViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.appIcon = (ImageView) convertView.findViewById(R.id.qhq_header_icon);
        mHolder.appName = (TextView) convertView.findViewById(R.id.download_appName);
        mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
        mHolder.appState = (TextView) convertView.findViewById(R.id.fl_un_install);
        mHolder.appTime = (TextView) convertView.findViewById(R.id.fl_comented_time);
        mHolder.popMenu = (RelativeLayout) convertView.findViewById(R.id.menu_view);
        mHolder.mDownStatus = (TextView) convertView.findViewById(R.id.fl_tip_left);
        mHolder.mDetail = (TextView) convertView.findViewById(R.id.fl_tip_center);
        mHolder.mDel = (TextView) convertView.findViewById(R.id.fl_tip_right);
        return mHolder;
    }

    static class ViewHolder implements Holder {
        ImageView appIcon;
        TextView appName;
        TextView appSize;
        TextView appTime;
        TextView appState;
        RelativeLayout popMenu;
        TextView mDownStatus;// 启动、安装或打开
        TextView mDetail;// 查看详情
        TextView mDel;// 删除已完成下载任务
    }

    /**
     * Every child slides in with push_left_in. With a zero delay they all start together, so the
     * reverse order does not change the timing.
     */
    protected LayoutAnimationController getLayoutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setDelay(0f);
        return lac;
    }

}
