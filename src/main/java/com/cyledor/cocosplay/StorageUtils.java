/*
 * Reports free and total bytes for external storage and the /data partition using StatFs. The
 * external figures are 0 whenever external storage is not mounted.
 */
package com.cyledor.cocosplay;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static long getExternalAvailableBytes() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            return getAvailableBytes(Environment.getExternalStorageDirectory().toString());
        } else {
            return 0L;
        }
    }

    public static boolean hasEnoughSpace(long l) {
        boolean flag = false; 
        // Strictly greater: a request exactly equal to the free space returns false.
        if (getExternalAvailableBytes() > l) {
            flag = true;
        }
        return flag;
    }

    public static boolean hasSpaceForFile(String s) {
        boolean flag = true;
        long l = (new File(s)).length();
        // Picks the partition by path prefix and compares its free space with the file's current
        // length. A missing file has length 0, so it passes whenever any bytes are free.
        if (s.startsWith(Environment.getExternalStorageDirectory().toString())) {
            if (getExternalAvailableBytes() <= l) {
                flag = false;
            }
        } else {
            if (getDataAvailableBytes() <= l) {
                flag = false;
            }
        }
        return flag;
    }

    public static long getDataAvailableBytes() {
        return getAvailableBytes("/data");
    }

    private static long getAvailableBytes(String s) {
        StatFs statfs = new StatFs(s);
        statfs.restat(s);
        // Both factors are widened before multiplying. For example, 1,000,000 blocks of 4096 bytes
        // is about 4.1e9, which would overflow int.
        return (long) statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
    }

    public static long getExternalTotalBytes() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return getTotalBytes(Environment.getExternalStorageDirectory().toString());
        } else {
            return 0L;
        }
    }

    private static long getTotalBytes(String s) {
        StatFs statfs = new StatFs(s);
        statfs.restat(s);
        return (long) statfs.getBlockCount() * (long) statfs.getBlockSize();
    }

    public static long getDataTotalBytes() {
        return getTotalBytes("/data");
    }

    public static boolean isExternalStorageMounted() {
        // Returns false when storage is not mounted, and also when it is mounted but has no free
        // bytes.
        return getExternalAvailableBytes() != 0L;
    }
}
