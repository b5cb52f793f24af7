/*
 * Performs activation of a grabbed code. If the game's package is installed, the code is copied to
 * the clipboard, a toast is shown and the game is launched. Otherwise a dialog offers to download
 * it; choosing to download queues a task and gives the same game to the detail screen's download
 * controller. That step casts the context to QianghaoDetailActivity, so showDownloadAlert's
 * download button expects that activity as its context. The active, download and close choices
 * each record two analytics events.
 */
package com.rallara.detail.gift.action;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.rallara.detail.gift.QianghaoDetailActivity;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameDownDetail;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.download.SoftHandler;
import com.library.ui.widget.DeleteAlterBuilder;
import com.cymevel.downplug.DownloadService;
import com.tendcloud.tenddata.TCAgent;

public class ActionActivityUtils {
    /**
     * Returns true only when the package is installed, after copying the number and launching the
     * app; otherwise it does nothing and returns false.
     */
    public static boolean doActivity(Context aContext ,String aPackagename, String number) {
        boolean isInstall = SoftHandler.isPackageInstalled(aContext, aPackagename);
        if (isInstall) {           
            ClipboardManager aCM = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
            aCM.setText(number); // 复制号码到剪切板
            AppToast.getToast().show("号码已复制到黏贴板");
            SoftHandler.startUp(aContext, aPackagename);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * When the game is installed, doActivity has already copied the number and launched it; this
     * branch then records two events and calls startUp once more.
     */
    public static void active(String num, Context aContext, DownloadService aDownloadService,final GameDownDetail gamedowndetail) {
        //1.查询游戏是否已安装
        if (!doActivity(aContext, gamedowndetail.packageName, num)) { //是否安装
            // 1.2 显示是否下载
            showDownloadAlert(aContext,gamedowndetail,aDownloadService);
        }else{
        	TCAgent.onEvent(aContext, "马上激活", "4000:" + gamedowndetail.itemId);
        	TCAgent.onEvent(aContext, "马上激活", "4000:");
            SoftHandler.startUp(aContext, gamedowndetail.packageName);
        }        
    }

    /**
     * Unlike the activity's own version, it uses a fixed column "5005" and sets no floderType or
     * sort.
     */
    private static Resource getResource(GameDownDetail gameDownDetail) {
        Resource resource = new Resource();

        resource.name = gameDownDetail.name;
        resource.downloadUrl = gameDownDetail.downUrl; // 下载地址
        resource.itemId = gameDownDetail.itemId;
        resource.columnId = String.valueOf(5005);
        resource.packageName = gameDownDetail.packageName; // 包名
        resource.size = gameDownDetail.size; // 大小
        resource.reservation = gameDownDetail.isDownLoad; // 是否是预约游戏
        resource.version = gameDownDetail.version;

        return resource;
    }
    
    /**
    * 弹出激活专用的下载选择框
    */
    public static void showDownloadAlert(final Context aContext ,final GameDownDetail gamedowndetail,final DownloadService aDownloadService) {
        final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(aContext);
        aBuilder.setTitle("温馨提示");
        aBuilder.setMessage("您还未安装该游戏，是否立即下载？");
        aBuilder.setBtOkButtonText("下载");
        aBuilder.setBtOkButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                try {
                    // Any exception from queuing, from the cast or from the controller update is
                    // caught and printed, and the dialog is dismissed in every case.
                    DownControl.addToDownTask(aContext, aDownloadService, getResource(gamedowndetail), null);
                    // A context that is not QianghaoDetailActivity throws ClassCastException here,
                    // which the catch below absorbs after the task has already been queued.
                    QianghaoDetailActivity mActivity=(QianghaoDetailActivity)aContext;
                    // getResource is called again, so the controller receives a separate Resource
                    // object from the queued one.
                    mActivity.mdownloadView.setDownloadResourceData(aDownloadService, getResource(gamedowndetail));
                    TCAgent.onEvent(mActivity, "马上激活", "4001:" + gamedowndetail.itemId);
                    TCAgent.onEvent(mActivity, "马上激活", "4001:");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                aBuilder.dismiss();

            }
        });
        aBuilder.setBtCancelButtonBgAndColor();
        aBuilder.setBtCancelButtonText("关闭");
        
        aBuilder.setBtCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // Closing without downloading records two events, one with the itemId and one
                // without.
                TCAgent.onEvent(aContext, "马上激活", "4002:" + gamedowndetail.itemId);
                TCAgent.onEvent(aContext, "马上激活", "4002:");
                aBuilder.dismiss();
            }
        });
        aBuilder.show();
    }
}
