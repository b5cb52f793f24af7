package com.cymevel.kit.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * @desc 打开系统的应用详情页（可在那里把应用移到 SD 卡）<br/>
 */
public class AppToSD {
    public static void showInstalledAppDetails(Context aContext, String aPackageName) {
        Intent _intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", aPackageName, null));
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(_intent);
    }
}
