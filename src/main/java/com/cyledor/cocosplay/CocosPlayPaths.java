/*
 * Builds the paths the player uses, each recomputed on every call, from two roots. The external
 * root (rootDir plus the ID from CocosPlay.getCAppID()) holds games, downloads and logs. The
 * internal data directory (appDataDir) holds dex, native and shared libs. appDataDir and libsDir
 * stay null until init(Context) runs, so the getters built on them need init first. Most directory
 * getters end in "/" so callers can append file names directly.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.os.Environment;

import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;

/**
 * CocosPlay related paths.
 * remark: CocosPlay路径类
 */
public class CocosPlayPaths {

    /**
     * Defaults to a cocosplay folder on external storage. setRootDir replaces it, and every later
     * call picks up the change because nothing is cached.
     */
    private static String rootDir = Environment.getExternalStorageDirectory()
            + "/cocosplay/";
    /**
     * Set by init from FileUtils.getDataDir, with no trailing slash, so the getters add "/"
     * themselves.
     */
    public static String appDataDir;
    public static String libsDir;

    public static String getDebugLogPath() {
        return Environment.getExternalStorageDirectory()
                + "/cocosplay_debug.txt";
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * For example, with the default root and app ID 7 this gives "<external
     * storage>/cocosplay/7/".
     */
    public static String getAppDir() {
        return rootDir + CocosPlay.getCAppID() + "/";
    }

    public static String getCocosplayDir() {
        return appDataDir + "/cocosplay/";
    }

    public static String getGamesDir() {
        return getAppDir() + "games/";
    }

    public static String getDexDir()
    {
        return appDataDir + "/cocosplay/dex/";
    }

    public static String getGameDir(String appId) {
        return getGamesDir() + appId + "/";
    }

    public static String getGameFilePath(String appId, String fileName)
    {
        return getGamesDir() + appId + "/" + fileName;
    }

    public static String getAssetsDir(String appId) {
        return getGamesDir() + appId + "/assets/";
    }

    public static String getAssetsTempDir(String appId) {
        return getGamesDir() + appId + "/assets_temp/";
    }

    /**
     * Nested inside the assets folder: for appId "g1" this ends in
     * "games/g1/assets/CocosplayTemp/".
     */
    public static String getTempDir(String appId) {
        return getAssetsDir(appId) + "CocosplayTemp/";
    }

    public static String getRemoveFilesPath(String appId) {
        return getAssetsDir(appId) + "RemoveFiles.txt";
    }

    public static String getDiffPatchDir(String appId) {
        return getAssetsDir(appId) + "CocosplayDiffPatch/";
    }

    public static String getLibsDir(String appId) {
        return getGameDir(appId) + "libs/";
    }

    public static String getLibsRootDir()
    {
        // libsDir comes from getAbsolutePath, which has no trailing slash, so one is appended
        // here.
        return libsDir + "/";
    }

    public static String getBspatchLibPath() {
        return getLibsRootDir() + "libbspatch.so";
    }

    public static String getDownloadDir()
    {
        return getAppDir() + "download/";
    }

    public static String getDownloadGameDir(String appId)
    {
        return getDownloadDir() + appId + "/";
    }

    public static String getNativeLibDir(String appId) {
        // Lives under the internal data directory, unlike the other per-game paths, and uses
        // File.separator for the last two joins.
        return appDataDir + "/cocosplay/" + appId + File.separator
                + "lib" + File.separator;
    }

    public static String getDownloadFilePath(String appId, String name)
    {
        return getDownloadGameDir(appId) + name;
    }

    public static String getSceneManifestPath(String appId) {
        return getDownloadGameDir(appId) + "SceneManifest.xml";
    }

    public static String getLogDir()
    {
        return getAppDir() + "log/";
    }

    public static String getNoMediaPath()
    {
        return getAppDir() + ".nomedia";
    }

    public static String getGameVersionJsonPath(String appId) {
        // Same string as getGameVersionPath.
        return getGameDir(appId) + "game_version.json";
    }

    public static String getScenePatchPath(String appId)
    {
        return getDownloadGameDir(appId) + "ScenePatch.cpk";
    }

    // Renames a leftover .apk to .jar before returning the jar path
    public static String prepareJarPath(String appId) {
        String jarPath = getGameDir(appId) + appId + ".jar";
        String apkPath = getGameDir(appId) + appId + ".apk";
        // The rename happens only when an .apk is present; otherwise the jar path is returned
        // untouched.
        if (FileUtils.isExist(apkPath)) {
            FileUtils.renameFile(apkPath, jarPath);
        }
        return getJarPath(appId);
    }

    public static String getJarPath(String appId) {
        return getGameDir(appId) + appId + ".jar";
    }

    public static String getJarTempPath(String appId) {
        // Goes through prepareJarPath, so asking for the temp path can also rename a leftover
        // .apk.
        return prepareJarPath(appId) + ".temp";
    }

    public static String getIconPath(String appId) {
        return getGameDir(appId) + "icon.png";
    }

    public static String getLoadingImagePath(String appId) {
        return getGameDir(appId) + "loading.png";
    }

    public static String getBackgroundImagePath(String appId) {
        return getGameDir(appId) + "background.jpg";
    }

    public static String getMusicPath(String appId) {
        return getGameDir(appId) + "music.mp3";
    }

    public static String getGameVersionPath(String appId) {
        return getGameDir(appId) + "game_version.json";
    }

    public static String getScenePatchVersionPath(String appId) {
        return getGameDir(appId) + "scene_patch_version.json";
    }

    public static String getSceneCompletedFlagPath(String appId) {
        return getAssetsDir(appId) + "download_scene_all_completed.txt";
    }

    public static void init(Context context) {
        appDataDir = FileUtils.getDataDir(context);
        // Creates the libs folder on first run so getLibsRootDir points at an existing directory.
        File libFolder = new File(appDataDir + "/cocosplay/libs");
        if (!libFolder.exists()) {
            libFolder.mkdirs();
        }
        libsDir = libFolder.getAbsolutePath();
    }

    public static void setRootDir(String rootDir) {
        // Adds the trailing slash the getters rely on, e.g. "/mnt/x" becomes "/mnt/x/". A null
        // argument throws NullPointerException.
        if (!rootDir.endsWith("/")) {
            rootDir += "/";
        }
        CocosPlayPaths.rootDir = rootDir;
    }
}
