/*
 * Adds a home-screen shortcut once its icon file has downloaded. It decodes the icon scaled to the
 * screen density, marks the intent as not started from cocosplay, adds the shortcut through Utils
 * and records the ID as added. All other events are ignored, so a failed download adds no
 * shortcut.
 */
package com.cyledor.cocosplay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyledor.cocosplay.protocol.OnFileDownloadListener;
import com.cyledor.cocosplay.utils.Utils;

/**
 * 下载快捷方式监听器
 */
public class ShortcutDownloadListener implements OnFileDownloadListener {
    /**
     * The intent the shortcut will launch, changed on success before it is handed over.
     */
    private final Intent shortcutIntent;
    private final String shortcutName;
    /**
     * Key passed to Utils.setShortcutAdded once the shortcut exists.
     */
    private final String shortcutId;

    public ShortcutDownloadListener(Intent shortcutIntent, String shortcutName, String shortcutId) {
        this.shortcutIntent = shortcutIntent;
        this.shortcutName = shortcutName;
        this.shortcutId = shortcutId;
    }

    @Override
    public void onDownloadStart(String filePath) {

    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadFailed(String filePath) {

    }

    /**
     * 下载文件成功
     * @param filePath 图标文件路径
     */
    @Override
    public void onDownloadSuccess(String filePath) {
        // 添加快捷方式
        Logger.debug("addShortcut", "addShortcut onDownloadSuccess start");
        DisplayMetrics dm = CocosPlay.getContext().getResources()
                .getDisplayMetrics();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With both densities set, BitmapFactory scales by densityDpi/420. On a 480 dpi screen a
        // 126 px icon decodes at 144 px.
        opts.inTargetDensity = dm.densityDpi;
        opts.inScreenDensity = dm.densityDpi;
        opts.inDensity = 420;// 直接传入密度值
        // decodeFile returns null for a file it cannot decode, and that null is passed on as it
        // is.
        Bitmap oldIcon = BitmapFactory.decodeFile(filePath, opts);

        shortcutIntent.putExtra("extra.start.form.cocosplay", false);
        Utils.addShortcut(CocosPlay.getContext(),
                shortcutIntent, shortcutName, oldIcon);
        // The ID is recorded only after addShortcut returns.
        Utils.setShortcutAdded(CocosPlay.getContext(), shortcutId);
        Logger.debug("addShortcut", "addShortcut111 onDownloadSuccess finish");
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onRetry() {

    }
}
