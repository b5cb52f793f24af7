package com.cymevel.kit.file;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.cymevel.kit.md5.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @desc 文件工具：保存目录、建文件、删文件、大小<br/>
 */
public class FileUtil {
    public static final String SAVE_FOLDER = "gamecenter/";
    public static final String LOG_FILE_PATH = getSavePath() + "log/";
    public static final String CACHE_FILE_PATH = getSavePath() + "cache/";

    public static boolean isExistSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder, ending in "/": on the SD card, or in internal storage when there is none. */
    public static String getSavePath() {
        File _root = StorageUtil.getInternalStorageDirectory();
        if (isExistSdCard() || _root == null) {
            _root = Environment.getExternalStorageDirectory();
        }
        return _root.getAbsolutePath() + "/" + SAVE_FOLDER;
    }

    /** The file aName in the folder aPath, created with its folder when missing; null when it can't be. */
    public static File createNewFile(String aPath, String aName) {
        File _file = new File(aPath, aName);
        try {
            _file.getParentFile().mkdirs();
            _file.createNewFile();
            return _file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes aData to the file aName in the folder aPath, replacing what it held. */
    public static File createNewFile(String aPath, String aName, byte[] aData) {
        File _file = createNewFile(aPath, aName);
        return _file == null ? null : write(_file, aData);
    }

    public static File createNewFile(String aFilePath, byte[] aData) {
        File _file = new File(aFilePath);
        return createNewFile(_file.getParent(), _file.getName(), aData);
    }

    private static File write(File aFile, byte[] aData) {
        try {
            FileOutputStream _out = new FileOutputStream(aFile);
            if (aData != null) {
                _out.write(aData);
            }
            _out.close();
            return aFile;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isEixstsFile(String aPath) {
        return aPath != null && new File(aPath).exists();
    }

    public static boolean delFile(String aPath) {
        return aPath != null && new File(aPath).delete();
    }

    /** Deletes everything in the folder, keeping the folder. */
    public static void delFiles(String aPath) {
        File[] _files = new File(aPath).listFiles();
        if (_files == null) {
            return;
        }
        for (File f : _files) {
            if (f.isDirectory()) {
                delFiles(f.getPath());
            }
            f.delete();
        }
    }

    /** The size of a file, or of all the files in a folder. */
    public static long getFileLength(File aFile) {
        File[] _files = aFile.listFiles();
        if (_files == null) {
            return aFile.length();
        }
        long _size = 0;
        for (File f : _files) {
            _size += getFileLength(f);
        }
        return _size;
    }

    public static String getFileSize(Context aContext, long aSize) {
        return Formatter.formatFileSize(aContext, aSize);
    }

    /** Where a picture fetched from aUrl is kept in the folder aPath. */
    public static String getPhotoPath(String aPath, String aUrl) {
        return new File(aPath, MD5.toMd5(aUrl.getBytes())).getPath();
    }

    /**
     * Renames the file so that its name before the extension is aPrefix; the new path, or null
     * when it can't be renamed.
     */
    public static String reNameFilePrefix(String aFilePath, String aPrefix) {
        File _file = new File(aFilePath);
        String _name = _file.getName();
        int _dot = _name.lastIndexOf('.');
        File _dst = new File(_file.getParent(), aPrefix + (_dot < 0 ? "" : _name.substring(_dot)));
        return _file.renameTo(_dst) ? _dst.getPath() : null;
    }
}
