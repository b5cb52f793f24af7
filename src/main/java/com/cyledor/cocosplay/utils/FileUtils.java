/*
 * Static file helpers for deletion with an optional keep list, stream and channel copying,
 * recursive copying of bundled assets, JSON reading and writing, and creating or checking
 * directories. The delete helpers all go through deleteRecursively. The JSON readers use
 * readFileToString. The asset copiers go through copyAssetsWithFilter, which recurses through
 * asset directories using isAssetExist and containsAny. Most failures are logged or printed and
 * then swallowed, so callers see null, false or simply no effect instead of an exception.
 */
package com.cyledor.cocosplay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyledor.cocosplay.CocosPlayPaths;
import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.StreamCloser;
import com.cyledor.cocosplay.callback.OnCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    public static final String TAG = "CocosPlay.FileUtils";

    /**
     * Delete the specific path(path or file)
     */
    public static boolean deleteFileOrDir(File path) {
        // A null keep list means every file in the tree is deleted.
        return deleteRecursively(path, null);
    }

    /**
     * Delete the specific path
     */
    public static boolean deletePath(String path) {
        return deletePathExcept(path, null);
    }

    /**
     * Delete the specific path
     * @param keepAbsolutePaths, the path to keep
     */
    public static boolean deletePathExcept(String path, ArrayList<String> keepAbsolutePaths){
        File delPath = new File(path);
        // Keep entries are compared with each file's getAbsolutePath, so they must be absolute
        // paths; a directory that still holds a kept file is not removed, and the result is false.
        return deleteRecursively(delPath, keepAbsolutePaths);
    }

    /**
     * Create directory if it not exist
     * @param path
     */
    public static void mkdirsIfAbsent(String path){
        File dir = new File(path);
        // mkdirs also creates missing parents; a failure is only logged, and nothing is returned.
        if ((!dir.exists()) && (!dir.mkdirs()))
            Logger.e(TAG, "Create (" + path + ") failed!");
    }

    /**
     * Rename (move) a file
     */
    public static boolean renameFile(String src, String dst){
        // Returns the renameTo result; there is no fallback copy when the rename fails, for
        // example across file systems.
        return new File(src).renameTo(new File(dst));
    }

    /**
     * Return file name without path info
     */
    public static String getFileName(String filePath){
        // Splits only on '/': "games/a/icon.png" gives "icon.png", and "dir/" gives an empty
        // string.
        int index = filePath.lastIndexOf("/");
        if (index >= 0)
            return filePath.substring(index+1);
        return filePath;
    }

    /**
     * Copy file
     */
    public static void copyFile(String src, String dst){
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File file = new File(src);
            // A missing source opens nothing and leaves dst untouched; read or write errors are
            // printed, and both streams are closed in finally.
            if (file.exists()) {
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);

                byte[] buffer = new byte[1024];
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1)
                        break;
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            StreamCloser.close(in);
            StreamCloser.close(out);
        }
    }

    /**
     * Copy file using channel
     */
    public static boolean copyFileChannel(String src, String dst){
        InputStream is = null;
        OutputStream os = null;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        // Null or empty paths return false before any stream is opened.
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) return false;
        try {
            is = new FileInputStream(new File(src));
            os = new FileOutputStream(new File(dst));

            srcChannel = ((FileInputStream)is).getChannel();
            dstChannel = ((FileOutputStream)os).getChannel();
            // Transfers the whole source size in a single transferTo call; true is returned once
            // that call completes without throwing.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
            return true;
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // All four streams and channels are closed on both success and failure.
            StreamCloser.close(is);
            StreamCloser.close(srcChannel);
            StreamCloser.close(os);
            StreamCloser.close(dstChannel);
        }
        return false;
    }

    /**
     * Return json data of file
     * @param file
     */
    public static JSONObject readJsonObject(File file){
        String fileData = "";
        JSONObject jsonData = null;

        // Returns null when the file is missing or its text is not a valid JSON object.
        if (file.exists()){
            fileData = readFileToString(file);
            try {
                jsonData = new JSONObject(fileData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }

    /**
     * Return String data of file
     */
    public static String readFileToString(File file){
        if (file.exists()){
            try {
                FileInputStream stream = new FileInputStream(file);
                // Sizes the buffer from available() and fills it with one read, then decodes it as
                // UTF-8.
                int len = stream.available();
                byte[] buffer = new byte[len];
                stream.read(buffer);
                stream.close();
                return new String(buffer, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the file is missing or cannot be opened or read.
        return null;
    }

    /**
     * Return json array data of file
     * @param file
     */
    public static JSONArray readJsonArray(File file){
        String fileData;
        JSONArray jsonData = null;

        // Same flow as readJsonObject, but parses a JSON array; null on a missing file or a parse
        // error.
        if (file.exists()){
            fileData = readFileToString(file);
            try {
                jsonData = new JSONArray(fileData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }

    /**
     * Copy assets from activity's apk to other path
     * @param context
     * @param fromPath
     * @param toPath
     * @param listener
     */
    public static void copyAssets(Context context, String fromPath, String toPath, OnCallbackListener<String> listener){
        // No record list and no excludes, so every asset under fromPath is copied.
        copyAssetsWithFilter(context, fromPath, toPath, listener, null, null);
    }

    /**
     * Copy assets from activity's apk to other path, exclude specific file
     * @param context
     * @param from
     * @param to
     * @param listener
     */
    public static void copyAssetsExcluding(Context context, String from, String to, OnCallbackListener<String> listener, String[] excludes){
        copyAssetsWithFilter(context, from, to, listener, null, excludes);
    }

    /**
     * Copy assets from activity's apk to other path, and record it
     * @param context
     * @param from
     * @param to
     * @param listener
     * @param dataRecord, store the absolute path for copy file
     */
    public static void copyAssetsWithFilter(Context context, String from, String to, OnCallbackListener<String> listener, ArrayList<String> dataRecord, String[] excludes){
        int i;
        String path;
        String [] list;
        try {
            // list returns an empty array for a missing path or for a plain file.
            list = context.getResources().getAssets().list(from);
            if (list.length < 1)
            {
                // Retries a top-level name case-insensitively: a request for "Res" when the root
                // holds "res" switches from to "res" and lists it again.
                if (!from.contains("/")) {
                    list = context.getResources().getAssets().list("");
                    int length = list.length;
                    for (i = 0; i < length; ++i) {
                                if (list[i].equalsIgnoreCase(from)) {
                                    from = list[i];
                                    list = context.getResources().getAssets().list(from);
                                    break;
                                }
                            }
                    }
                }
        } catch (IOException e1) {
            // If listing fails, the method returns without creating `to` or calling the listener.
            return;
        }
        InputStream in;
        OutputStream out;

        // Creates `to` with its parents; a failure is only logged, and the copy goes on, so later
        // file opens fail and are printed.
        File fileFrom = new File(to);
        if(!fileFrom.exists()){
            if(!fileFrom.mkdirs()){
            	Logger.e("--CopyAssets--","cannot create directory.");
            }
        }
        for(i = 0; i < list.length; i++){
            try {
                path = list[i];
                // Builds the asset path relative to from; at the asset root the bare entry name is
                // used.
                String sub_list_path = from.length() != 0 ? from + "/" + path : path;
                boolean sub_list_exist = isAssetExist(context, sub_list_path);
                // An entry counts as a file if its name has a dot or it opens as an asset;
                // anything else is treated as a directory and copied recursively.
                if (path.contains(".") || sub_list_exist){

                    // Excludes are matched as substrings of the entry name only, not the full
                    // path, and apply to files and directories alike.
                    if(containsAny(path, excludes))
                        continue;
                   	Logger.d(TAG, "Copy file from assets: " + path);
                    File fileT = new File(fileFrom, path);

                    // The absolute target path is recorded before copying, so it is listed even if
                    // the copy then fails.
                    if (dataRecord != null)
                        dataRecord.add(fileT.getAbsolutePath());

                    // Deletes any existing target first so the asset fully replaces it.
                    if(fileT.exists())
                        fileT.delete();

                    if(from.length() != 0)
                        in = context.getAssets().open(from + "/" + path);
                    else
                        in = context.getAssets().open(path);

                    out = new FileOutputStream(fileT);

                    // Transfer bytes from in to out
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    // The listener gets the entry name, not its full path, after all bytes are
                    // written; a null listener would throw here.
                    listener.onCallBack(path);
                    in.close();
                    out.close();
                }else{
                    if(containsAny(path, excludes))
                        continue;

                    // The recursion appends the name plus "/" to `to`, so `to` must end in a
                    // separator: with to "/sd/game/" and directory "img", the children go to
                    // "/sd/game/img/".
                    if(from.length() == 0)
                        copyAssetsWithFilter(context, path, to + path + "/", listener, dataRecord, excludes);
                    else
                        copyAssetsWithFilter(context, from + "/" + path, to + path + "/", listener, dataRecord, excludes);
                }
            } catch (FileNotFoundException e) {
                // An error on one entry is printed and the loop moves on to the next entry.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check whether the specific file is exist in assets
     */
    private static boolean isAssetExist(Context context, String path){
        InputStream open = null;
        try {
            // True only when the asset opens as a stream, which happens for files; the stream is
            // closed at once, and any exception gives false.
            open = context.getAssets().open(path);
        } catch (Exception e) {
            return false;
        } finally {
            StreamCloser.close(open);
        }
        return open != null;
    }

    /**
     * Check whether the path contains any of the given strings
     */
    private static boolean containsAny(String path, String[] excludes) {
        // Null excludes mean nothing is excluded.
        if(null != excludes) {
            for (String s : excludes) {
                if (path.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Save the bitmap to the specific path
     */
    public static void saveBitmap(String bitmapName, Bitmap bitmap) {
    	// A null bitmap does nothing. Otherwise any old file is deleted and the image is written
    	// as JPEG at quality 90 to the loading-image path for that name; I/O errors are ignored
    	// silently.
    	if (bitmap != null) {
            File f = new File(CocosPlayPaths.getLoadingImagePath(bitmapName));
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
         }
    }

    /**
     * Create the empty file at the no-media path
     */
    public static void createEmptyFile() {
        File MediaFlagFile = null;

        MediaFlagFile = new File(CocosPlayPaths.getNoMediaPath());
        try {
            // createNewFile leaves an existing file unchanged and only creates it when it is
            // absent.
            MediaFlagFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void writeStringToFile(String fullPath, String content){
        try {
            // FileWriter replaces the file's contents and uses the platform default charset;
            // errors are printed and swallowed.
            FileWriter wr = new FileWriter(fullPath);
            wr.write(content);
            wr.flush();
            wr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void writeJsonArray(String fullPath, JSONArray jsonArray){
        try {
        	// toString(2) indents the JSON by two spaces; a serialization error is printed and
        	// nothing is written.
        	writeStringToFile(fullPath, jsonArray.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static void writeJsonObject(String fullPath, JSONObject jsonObject){
        try {
        	writeStringToFile(fullPath, jsonObject.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Return the application data folder
     */
    public static String getDataDir(Context context) {
        PackageManager pm = context.getPackageManager();
        String externalDataDir = null;
        try {
            // Appends "/" to the application's dataDir; the result is null if the package lookup
            // fails.
            String effectedData = pm.getApplicationInfo(context.getPackageName(), 0).dataDir;
            externalDataDir = effectedData + "/";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return externalDataDir;
              
    }

    /**
     * Return whether the path is folder or not.
     */
    public static boolean isDirectory(String path){
        File file = new File(path);
        // False both for missing paths and for existing regular files.
        return file.exists() && file.isDirectory();
    }

    /**
     * Return whether the path exists.
     */
    public static boolean isExist(String path){
        return new File(path).exists();
    }

    /**
     * remove a dir in extractor path
     */
    public static void removeDir(String dir_name) {
        File file = new File(dir_name);
        if (file.isDirectory()) {
           // File.delete removes a directory only when it is empty, and its result is ignored
           // here.
           file.delete();
        }
    }

    /**
     * remove a file in extractor path
     */
    public static void removeFile(String file_name) {
        File file = new File(file_name);
        // Removes only regular files; directories and missing paths are left alone.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
    
    /**
     * create a folder
     */
    public static boolean createDirectory(String directory) {
        File parentFile = new File(directory);
        // An existing directory counts as success, while an existing non-directory gives false
        // without any change.
        if(parentFile.exists()) {
        	if(parentFile.isDirectory()) {
        		Logger.d(TAG, "Directory ( " + directory + ") already exist!");
        		return true;
        	}else {
        		Logger.e(TAG, "(" + directory + ") exists, but it isn't a directory!");
        		return false;
        	}
    	}
        // mkdir creates only the last path segment, so the parent must already exist;
        // createDirectories uses mkdirs instead.
        return parentFile.mkdir();
    }
    
    /**
     * create folders
     */
    public static boolean createDirectories(String directories) {
    	File parentFile = new File(directories);
        if(parentFile.exists()) {
    		if(parentFile.isDirectory()) {
    			Logger.d(TAG, "Directory ( " + directories + ") already exist!");
    			return true;
    		}else {
    			Logger.e(TAG, "(" + directories + ") exists, but it isn't a directory!");
    			return false;
    		}
    	}
        return parentFile.mkdirs();
    }
 
    /**
     * Delete a file or folder, keeping the listed files
     * @param parentFile
     * @param keepAbsolutePaths
     * @return false if the path doesn't exist or couldn't be deleted
     */
    public static boolean deleteRecursively(File parentFile, ArrayList<String> keepAbsolutePaths) {
        // The result reflects only the deletion of parentFile itself; the results for its children
        // are ignored.
        boolean deleted = true;
        if(parentFile.exists()){
        	if(parentFile.isDirectory()) {
	            File[] childFiles = parentFile.listFiles();
	            // If listFiles returns null, the directory is left in place and true is returned.
	            if ((childFiles != null)) {
	                int i;
	                for (i = 0; i < childFiles.length; i++){
	                    if (childFiles[i].isDirectory()){
	                        // Subdirectories are handled recursively with the same keep list, and
	                        // their results are ignored.
	                        deleteRecursively(childFiles[i], keepAbsolutePaths);
	                    } else {
	                        if (keepAbsolutePaths == null) {
	                            childFiles[i].delete();
	                            Logger.d(TAG, "deleteFile : " + childFiles[i].getAbsolutePath());
	                        }else{
	                            if (!keepAbsolutePaths.contains(childFiles[i].getAbsolutePath())) {
	                                childFiles[i].delete();
	                                Logger.d(TAG, "deleteFile : " + childFiles[i].getAbsolutePath());
	                            }
	                        }
	                    }
	                }
	                // Runs after the children are removed; it returns false if any kept or
	                // undeleted entry remains inside.
	                deleted = parentFile.delete();
	            }
        	} else {
        		deleted = parentFile.delete();
        	}
        }else{
        	Logger.d(TAG, "File (" + parentFile.getPath() + ") doesn't exist!");
        	// A missing path returns false.
        	deleted = false;
        }
        return deleted;
    }
}
