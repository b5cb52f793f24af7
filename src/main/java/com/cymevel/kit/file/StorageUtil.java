package com.cymevel.kit.file;

import android.content.Context;

import java.io.File;

/**
 * @desc 应用内部存储目录，没有 SD 卡时 FileUtil 用它保存文件<br/>
 */
public class StorageUtil {
    private static File sInternalStorageDirectory;

    public static void setInternalStorageDirectory(Context aContext) {
        sInternalStorageDirectory = aContext.getFilesDir();
    }

    public static File getInternalStorageDirectory() {
        return sInternalStorageDirectory;
    }
}
