/*
 * Prepares a game before it runs: it checks which local pieces are missing, fetches each one,
 * applies binary patches to scene assets and native libraries, and then hands control to the game
 * loader. initialize stores the game's details in static fields and checks the engine library.
 * runPrerun then takes the first unmet step in a fixed order (background, music, bspatch library,
 * scene manifest, engine library, then the game archive or a scene patch), and each download is
 * handed a listener object that deals with its result. Most methods read the static gameInfo, so
 * initialize must run before them. Scene patches are merged on a three-thread pool while
 * parseScenePatch blocks on a lock object until scenePatched is set, and onCancel interrupts the
 * worker threads, shuts the pool down and resets the per-run state.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.callback.OnDownloadCancelListener;
import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.FileDownloadListener;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.GameInfo;
import com.cyledor.cocosplay.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance that registers itself as the cancel listener of every download it
 * starts.
 */
public class GamePrerunManager implements OnDownloadCancelListener {

    private static final String TAG = "CocosPlayPrerunGame";

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static GamePrerunManager instance;

    /**
     * Context from initialize, used to build a FileDownloadListener for each download started
     * without a context argument.
     */
    private static Context appContext;
    /**
     * Set from initialize's argument; the methods here take the package name from gameInfo or from
     * their own parameter instead.
     */
    static String packageName = "";
    /**
     * Game key from gameInfo, reported in the engine library download analytics.
     */
    private static String gameKey = "";
    /**
     * Static game details set by initialize; most methods read its package name, key, version
     * codes or engine version from here, so initialize must come first and a later call replaces
     * it.
     */
    static GameInfo gameInfo = null;
    /**
     * Mode number from initialize; only the FULL_FOR_2X and STANDALONE_FOR_2X modes can report an
     * outdated scene manifest.
     */
    static int gameMode;
    /**
     * Archive path given to initialize. needsVersionUpdate checks it and may delete it, and
     * mergeLibPatches extracts native libs from it.
     */
    static String patchArchivePath = null;

    /**
     * Patch entries handled so far in the current merge, raised only through countMerged;
     * patchFileCount holds the total found in the archive.
     */
    static int mergedCount;
    static int patchFileCount;
    /** Set by ScenePatchNotifier once a scene patch is merged and cleaned up; parseScenePatch waits for it. */
    boolean scenePatched;

    /**
     * Finished downloads, changed only by incrementFinishedCount and reset by initParams.
     */
    private int mNumberCompleted;
    /**
     * Downloads still pending, computed by updatePendingCount and lowered by
     * decrementPendingCount.
     */
    private int mResourceSize;
    /**
     * Direct music address from setMusic; when it is empty, the music comes from the game's own
     * music endpoint.
     */
    private String musicUrl;
    /**
     * Both flags are set by the public setters and cleared by initParams.
     */
    boolean showBgImage;
    boolean showMusic;
    /**
     * Guards the background drawable so that runPrerun loads it at most once per run.
     */
    private boolean isGamePlaying;
    /**
     * While false, runPrerun checks the scene manifest version before it checks the engine
     * library.
     */
    boolean isInitEngineVersion;
    /**
     * Receives true when startGameLoad finds the engine directories already in place.
     */
    OnCallbackListener<Boolean> loadCallback;

    /**
     * Three worker threads for scene patch tasks; initParams creates a new pool and onCancel shuts
     * it down.
     */
    private ExecutorService fixedThreadPool;

    /**
     * Thread that applies an already downloaded scene patch, kept so that onCancel can interrupt
     * it.
     */
    Thread patchThread;

    /**
     * Bound to the main looper, so ManagerStartRunnable runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loader thread started by startGameLoad, kept so that onCancel can interrupt it.
     */
    private Thread loadThread;

    /**
     * Starts with reset counters and a fresh pool.
     */
    private GamePrerunManager() {
        initParams();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterward.
     */
    public static GamePrerunManager getInstance() {
        if (instance == null) {
            instance = new GamePrerunManager();
        }
        return instance;
    }

    // Returns true when the game archive has to be downloaded again
    private static boolean needsVersionUpdate(String archivePath, String version) {
        // Becomes true only when an earlier version record exists but is unreadable or does not
        // match; the flag is then saved with the new record.
        boolean promptWhenUpdate = false;
        boolean result = true;
        String packageName = gameInfo.mPackageName;
        File zipFile = new File(archivePath);
        String versionJsonPath = CocosPlayPaths.getGameVersionJsonPath(packageName);
        File versionFile = new File(versionJsonPath);
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getGameDir(packageName));
        int currentVersionCode = gameInfo.mGameVersionCode;
        // Defaults to the current code, so when there is no readable record, no version change is
        // recorded.
        int localVersionCode = currentVersionCode;
        if (versionFile.exists()) {
            JSONObject json = FileUtils.readJsonObject(versionFile);
            if (json != null) {
                localVersionCode = json.optInt("version_code", currentVersionCode);
                String savedVersion = json.optString("version");
                // Same version string: the archive is reused if it exists (false). If the archive
                // is missing, the method returns true without deleting anything.
                if (savedVersion != null && savedVersion.equals(version)) {
                    if (zipFile.exists()) {
                        result = false;
                    }
                    return result;
                }
            }
            promptWhenUpdate = true;
        }
        // From here on, the version differs or was never recorded, so every cached piece of the
        // old version is removed and fetched again later. Example: saved version 1.2 with code 5
        // and a required version 1.3 with code 7 clears the files, writes 1.3 with code 7, and
        // calls recordVersionChange(5, 7).
        deleteGameFiles(packageName);
        // The bspatch library is deleted both from the download cache and from its installed
        // place, so it is fetched again.
        String bspatchLibPath = CocosPlayPaths.getDownloadDir() + "libbspatch.so";
        FileUtils.deletePath(bspatchLibPath);
        FileUtils.deletePath(CocosPlayPaths.getBspatchLibPath());
        // Remove cached cpk downloads
        String downloadedGameDir = CocosPlayPaths.getDownloadGameDir(packageName);
        FileUtils.deletePath(downloadedGameDir);
        // Purge lib path
        String libPath = CocosPlayPaths.getNativeLibDir(packageName);
        FileUtils.deletePath(libPath);
        // Purge scene manifest
        String manifestPath = AssetPathUtils.getSceneManifestPath(packageName);
        FileUtils.deletePath(manifestPath);
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getGameDir(packageName));
        // Written after the deletes, because deleteGameFiles removes this same version file.
        writeVersionInfo(packageName, version, currentVersionCode, promptWhenUpdate);
        if (localVersionCode != currentVersionCode) {
            recordVersionChange(packageName, localVersionCode, currentVersionCode);
        }
        // The archive and the jar temp file are removed last; the true result then leads runPrerun
        // to download the game archive when no scene patch record exists.
        FileUtils.removeFile(patchArchivePath);
        String jarDest = CocosPlayPaths.getJarTempPath(packageName);
        FileUtils.removeFile(jarDest);
        return result;
    }

    /**
     * Saves the version, the code and the prompt flag as JSON at the game version path. A
     * JSONException is only printed, and the partly filled object is still written.
     */
    static void writeVersionInfo(String packageName, String version, int versionCode, boolean showPrompt) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("version_code", versionCode);
            json.put("prompt_when_update", showPrompt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String versionPath = CocosPlayPaths.getGameVersionPath(packageName);
        FileUtils.writeStringToFile(versionPath, json.toString());
    }

    /**
     * Without the scene-completed flag, the downloaded assets are dropped entirely. With it, the
     * old and new codes are saved so downloadScenePatch can ask for a diff between them, and any
     * earlier patch file and its temp are deleted so they are not reused.
     */
    static void recordVersionChange(String packageName, int oldVersionCode, int newVersionCode) {
        if (new File(CocosPlayPaths.getSceneCompletedFlagPath(packageName)).exists() == false) {
            clearDownloadCache(packageName);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("old_version_code", oldVersionCode);
                json.put("new_version_code", newVersionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String versionJsonPath = CocosPlayPaths.getScenePatchVersionPath(packageName);
            FileUtils.writeStringToFile(versionJsonPath, json.toString());
            String scenePatchPath = AssetPathUtils.getScenePatchPath(packageName);
            FileUtils.deletePath(scenePatchPath);
            FileUtils.deletePath(scenePatchPath + ".temp");
        }
    }

    /**
     * Returns the stored version_code, or 0 when the name is empty, the file is missing or
     * unreadable, or the key is absent.
     */
    static int readVersionCode(String packageName) {
        int result = 0;
        if (TextUtils.isEmpty(packageName) == false) {
            String versionJsonPath = CocosPlayPaths.getGameVersionJsonPath(packageName);
            File versionJsonFile = new File(versionJsonPath);
            if (versionJsonFile.exists()) {
                JSONObject json = FileUtils.readJsonObject(versionJsonFile);
                if (json != null) {
                    result = json.optInt("version_code", 0);
                }
            }
        }
        return result;
    }

    /**
     * Deletes one game's jar, music, images, icon, libs dir and version record; the assets dir is
     * not touched here.
     */
    static void deleteGameFiles(String packageName) {
        FileUtils.deletePath(CocosPlayPaths.getJarPath(packageName));
        FileUtils.deletePath(CocosPlayPaths.getMusicPath(packageName));
        FileUtils.deletePath(CocosPlayPaths.getLoadingImagePath(packageName));
        FileUtils.deletePath(CocosPlayPaths.getBackgroundImagePath(packageName));
        FileUtils.deletePath(CocosPlayPaths.getIconPath(packageName));
        FileUtils.deletePath(CocosPlayPaths.getLibsDir(packageName));
        FileUtils.deletePath(CocosPlayPaths.getGameVersionPath(packageName));
    }

    /**
     * Marks the scenes as fully downloaded; recordVersionChange looks for this file to choose a
     * patch over a full wipe. An IOException is printed and ignored.
     */
    public static void createMarkerFile(String packageName) {
        try {
            String markerFile = CocosPlayPaths.getSceneCompletedFlagPath(packageName);
            new File(markerFile).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only in a 2x mode outside DEBUG, and only when the manifest is missing or its
     * scene_list ver differs from gameInfo.mSceneManifestVersion. Example: a stored ver of 12
     * against an expected 13 gives true, and any other mode gives false.
     */
    private static boolean isSceneManifestOutdated() {
        boolean result = true;
        String manifestPath = AssetPathUtils.getSceneManifestPath(gameInfo.mPackageName);
        if ((gameMode != GameModeEnum.FULL_FOR_2X.getMode() && gameMode != GameModeEnum.STANDALONE_FOR_2X.getMode())
                || CocosPlayClientStub.DEBUG) {
            result = false;
        } else {
            if (FileUtils.isExist(manifestPath)) {
                long version = XmlParser.readManifestVersion(manifestPath, "scene_list", "ver");
                Logger.debug(TAG, "get ver from scene_manifest = " + version);
                if (version == gameInfo.mSceneManifestVersion) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Reports through the listener as follows. A null version fails. v2 and v3, in any case,
     * succeed without a file check. A library already present succeeds. Anything else is
     * downloaded, with the listener passed on to that download.
     */
    void ensureEngineLib(String engineVersion, FileDownloadListener.IListener listener) {
        if (engineVersion == null) {
            listener.onFailed();
        } else if ("v2".equalsIgnoreCase(engineVersion)) {
            listener.onSuccess(null);
        } else if ("v3".equalsIgnoreCase(engineVersion)) {
            listener.onSuccess(null);
        } else if (hasEngineLib(engineVersion)) {
            listener.onSuccess(null);
        } else {
            downloadEngineLib(engineVersion, listener);
        }
    }

    /**
     * Fetches the engine library zip into the download dir, and ChainedDownloadListener handles
     * the result. Example: engine version V5 becomes libcocos2dlua_v5.so, downloaded to
     * libcocos2dlua_v5.so.zip.temp in the download dir. runPrerun calls this with a null external
     * listener.
     */
    private void downloadEngineLib(final String engineVersion, FileDownloadListener.IListener externalListener) {
        Logger.info(TAG, "downloadEngineLib");
        final String engineLibFileName = "libcocos2dlua_" + engineVersion.toLowerCase() + ".so";
        FileDownloadListener.setCurrentResourceTag(engineLibFileName);
        CocosAnalytics.downloadLibrary(gameKey, GameModeEnum.from(gameMode), engineLibFileName);
        String engineZipDir = CocosPlayPaths.getDownloadDir();
        FileUtils.mkdirsIfAbsent(engineZipDir);
        final String engineZipPath = engineZipDir + engineLibFileName + ".zip" + ".temp";
        final FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
        fileDownloadListener.setShowLoadingViewEnabled(false);
        fileDownloadListener.setDownloadCancelListener(this);
        fileDownloadListener.setIListener(new ChainedDownloadListener(this, externalListener, engineZipDir, engineLibFileName, engineZipPath, fileDownloadListener, engineVersion));
        fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadGameVmFile(engineVersion, engineZipPath, fileDownloadListener));
    }

    /**
     * A null or blank version gives false. Otherwise the lowercased library name must exist in the
     * download dir; this is the same name that downloadEngineLib produces.
     */
    private static boolean hasEngineLib(String engineVersion) {
        boolean result = false;
        if (engineVersion != null && engineVersion.trim().length() >= 1) {
            String libPath = CocosPlayPaths.getDownloadDir() + "libcocos2dlua_" + engineVersion.toLowerCase() + ".so";
            result = new File(libPath).exists();
        }
        return result;
    }

    /**
     * Does nothing unless the loading window is showing. Otherwise it fetches the game archive by
     * key and version code into the jar temp path, and ThreadedDownloadListener receives it along
     * with the engine version.
     */
    final void downloadGameApk(final String engineVersion) {
        Logger.info(TAG, "Start download game!");
        if (SuspensionWindowManager.isLoadingShowing() == false) {
            return;
        }
        String packageName = gameInfo.mPackageName;
        CocosAnalytics.downloadV2Game(gameInfo.mGameKey, gameInfo.mGameMode);
        FileDownloadListener.setCurrentResourceTag("apk");
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getGameDir(packageName));
        String jarPath = CocosPlayPaths.getJarTempPath(packageName);
        final FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
        fileDownloadListener.setDownloadCancelListener(this);
        fileDownloadListener.setIListener(new ThreadedDownloadListener(this, fileDownloadListener, engineVersion, jarPath, packageName));
        fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadGameApkByKey(gameInfo.mGameKey, gameInfo.mGameVersionCode, jarPath, fileDownloadListener));
    }

    /**
     * The background image is downloaded to a .temp file next to its final path, with the loading
     * view and progress hidden; BackgroundImageDownloadListener gets both paths.
     */
    final void downloadBackground() {
        Logger.info(TAG, "downloadGameBg");
        String rawBgPath = CocosPlayPaths.getBackgroundImagePath(gameInfo.mPackageName);
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getGameDir(gameInfo.mPackageName));
        final String bgTempPath = rawBgPath + ".temp";
        FileDownloadListener.setCurrentResourceTag("background.jpg");
        final FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
        fileDownloadListener.setShowLoadingViewEnabled(false);
        fileDownloadListener.setDownloadCancelListener(this);
        fileDownloadListener.setLoadingProgressVisible(false);
        fileDownloadListener.setIListener(new BackgroundImageDownloadListener(this, bgTempPath, rawBgPath, fileDownloadListener));
        fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadGameBgFile(gameInfo.mGameVersionCode, gameInfo.mGameKey, bgTempPath, fileDownloadListener));
    }

    /**
     * Follows the same temp-file pattern as downloadBackground, for the music file.
     */
    final void downloadMusic() {
        Logger.info(TAG, "downloadGameMusic");
        String rawPath = CocosPlayPaths.getMusicPath(gameInfo.mPackageName);
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getGameDir(gameInfo.mPackageName));
        final String musicTempPath = rawPath + ".temp";
        FileDownloadListener.setCurrentResourceTag("music.mp3");
        final FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
        fileDownloadListener.setShowLoadingViewEnabled(false);
        fileDownloadListener.setLoadingProgressVisible(false);
        fileDownloadListener.setDownloadCancelListener(this);
        fileDownloadListener.setIListener(new MusicDownloadListener(this, musicTempPath, rawPath, fileDownloadListener));
        // With no musicUrl, the game's own music endpoint is used; otherwise the given address is
        // fetched directly.
        if (Utils.isEmpty(musicUrl)) {
            fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadGameMusicFile(gameInfo.mGameVersionCode, gameInfo.mGameKey, musicTempPath, fileDownloadListener));
        } else {
            fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadFile(musicUrl, musicTempPath, fileDownloadListener));
        }
    }

    /**
     * These file checks are the same ones runPrerun and updatePendingCount use to decide which
     * steps remain.
     */
    private boolean hasBackgroundFile() {
        File bgFile = new File(CocosPlayPaths.getBackgroundImagePath(gameInfo.mPackageName));
        return bgFile.exists();
    }

    private static boolean hasMusicFile() {
        File musicFile = new File(CocosPlayPaths.getMusicPath(gameInfo.mPackageName));
        return musicFile.exists();
    }

    /**
     * The record written by recordVersionChange; while it exists, runPrerun takes the scene patch
     * step instead of the archive download.
     */
    private static boolean hasVersionRecord() {
        File versionFile = new File(CocosPlayPaths.getScenePatchVersionPath(gameInfo.mPackageName));
        return versionFile.exists();
    }

    private static boolean hasPatchLibDir() {
        File patchLibDir = new File(CocosPlayPaths.getBspatchLibPath());
        return patchLibDir.exists();
    }

    /**
     * Standalone mode never updates. Otherwise needsVersionUpdate decides, and that check may
     * delete files and rewrite the version record.
     */
    static boolean isGameUpdateNeeded() {
        boolean needsUpdate = true;
        if (CocosPlay.isGameModeStandAloneEnabled()) {
            needsUpdate = false;
        } else {
            String requiredVersion = gameInfo.mGameVersion;
            needsUpdate = needsVersionUpdate(patchArchivePath, requiredVersion);
        }
        return needsUpdate;
    }

    // Counts the downloads still needed before the game can start
    void updatePendingCount(String engineVersion, boolean gameUpdateNeeded) {
        // Resets the count, then adds one for each check that runPrerun makes, so the total ranges
        // from 0 to 7. Unlike the other checks, the version record counts when it is present,
        // because it means a patch is pending. Example: background enabled and missing, engine
        // library missing, update needed outside DEBUG and everything else in place gives 3.
        mResourceSize = 0;
        if (showBgImage && hasBackgroundFile() == false) {
            mResourceSize++;
        }
        if (showMusic && hasMusicFile() == false) {
            mResourceSize++;
        }
        if (hasPatchLibDir() == false) {
            mResourceSize++;
        }
        if (isSceneManifestOutdated()) {
            mResourceSize++;
        }
        if (hasEngineLib(engineVersion) == false) {
            mResourceSize++;
        }
        if (hasVersionRecord()) {
            mResourceSize++;
        }
        if (gameUpdateNeeded && (CocosPlayClientStub.DEBUG == false)) {
            mResourceSize++;
        }
    }

    /**
     * If the library was fetched before, it is copied into place and runPrerun moves on at once.
     * Otherwise its zip is downloaded and BsPatchDownloadListener takes over.
     */
    final void downloadBspatchLib() {
        Logger.info(TAG, "downloadBspatchLib");
        FileUtils.mkdirsIfAbsent(CocosPlayPaths.getLibsRootDir());
        String bspatchLibPath = CocosPlayPaths.getDownloadDir() + "libbspatch.so";
        File libFile = new File(bspatchLibPath);
        if (libFile.exists()) {
            FileUtils.copyFile(bspatchLibPath, CocosPlayPaths.getBspatchLibPath());
            runPrerun(gameInfo.mEngineVersion);
        } else {
            FileUtils.mkdirsIfAbsent(CocosPlayPaths.getDownloadDir());
            String dirPath = CocosPlayPaths.getDownloadDir();
            FileUtils.mkdirsIfAbsent(dirPath);
            // Example: the zip lands at libbspatch.so.zip.temp in the download dir.
            String libZipPath = dirPath + "libbspatch.so" + ".zip" + ".temp";
            FileDownloadListener.setCurrentResourceTag("libbspatch.so");
            // Analytics here use the running game key and mode from CocosPlay rather than the
            // fields set by initialize.
            CocosAnalytics.downloadBspatchLibrary(CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()));
            FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
            fileDownloadListener.setShowLoadingViewEnabled(false);
            fileDownloadListener.setDownloadCancelListener(this);
            fileDownloadListener.setIListener(new BsPatchDownloadListener(this, dirPath, libZipPath, fileDownloadListener));
            fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadPatchLibraryFile(libZipPath, fileDownloadListener));
        }
    }

    /**
     * A patch file that already exists is applied at once on patchThread through
     * ScenePatchRunnable. Otherwise the diff between the recorded old and new version codes is
     * downloaded to a .temp file.
     */
    final void downloadScenePatch() {
        Logger.info(TAG, "Start download downloadScenePatch!");
        String packageName = gameInfo.mPackageName;
        String savePath = AssetPathUtils.getScenePatchPath(packageName);
        String tempSavePath = savePath + ".temp";
        File saveFile = new File(savePath);
        if (saveFile.exists()) {
            patchThread = new Thread(new ScenePatchRunnable(this, packageName, savePath));
            patchThread.start();
        } else {
            int startVersion = 0;
            int endVersion = 0;
            JSONObject json = FileUtils.readJsonObject(new File(CocosPlayPaths.getScenePatchVersionPath(gameInfo.mPackageName)));
            // An unreadable record leaves both codes at 0.
            if (json != null) {
                startVersion = json.optInt("old_version_code");
                endVersion = json.optInt("new_version_code");
            }
            FileUtils.mkdirsIfAbsent(AssetPathUtils.getAssetsDir(packageName));
            FileUtils.mkdirsIfAbsent(AssetPathUtils.getDownloadGameDir(packageName));
            FileDownloadListener fileDownloadListener = new FileDownloadListener(appContext);
            fileDownloadListener.setShowLoadingViewEnabled(false);
            fileDownloadListener.setDownloadCancelListener(this);
            fileDownloadListener.setIListener(new ResourcePatchListener(this, tempSavePath, savePath, fileDownloadListener, packageName));
            fileDownloadListener.setRequestHandle(CocosProtocolControllerV2.downloadGameResourcePatch(gameInfo.mGameKey, startVersion, endVersion, tempSavePath, fileDownloadListener));
        }
    }

    /**
     * Ready means the native lib dir holds at least one file and the libs dir exists. A missing
     * native dir is created here as a side effect, but the method still reports not ready.
     */
    private boolean isEngineDirReady() {
        String libNativeDir = CocosPlayPaths.getNativeLibDir(gameInfo.mPackageName);
        File nativeDirFile = new File(libNativeDir);
        boolean nativeDirReady;
        if (nativeDirFile.exists()) {
            File[] files = nativeDirFile.listFiles();
            nativeDirReady = (files != null && files.length > 0);
        } else {
            nativeDirReady = false;
            nativeDirFile.mkdirs();
        }
        String libsDir = CocosPlayPaths.getLibsDir(gameInfo.mPackageName);
        File libsDirFile = new File(libsDir);
        boolean libsDirReady = libsDirFile.exists();
        boolean engineDirReady = nativeDirReady && libsDirReady;
        return engineDirReady;
    }

    /**
     * Stores this game's details in the static fields, resets the per-game flags, then checks the
     * engine library; EngineVersionListener gets the result.
     */
    public void initialize(Context context, String packageName, String apkPath, GameInfo info,
                           int gameMode, OnCallbackListener<Boolean> callback) {
        loadCallback = callback;
        gameInfo = info;
        GamePrerunManager.gameMode = gameMode;
        appContext = context;
        GamePrerunManager.packageName = packageName;
        gameKey = info.mGameKey;
        patchArchivePath = apkPath;
        isGamePlaying = false;
        isInitEngineVersion = false;
        ensureEngineLib(gameInfo.mEngineVersion, new EngineVersionListener(this));
    }

    /**
     * Downloads the scene resource config into a .temp file next to the manifest path, and
     * ResourceConfigListener receives every argument needed to finish the job.
     */
    void downloadSceneManifest(Context context, String packageName, String gameKey, String engineVersion,
                               int version, int gameMode, OnCallbackListener<Boolean> callback) {
        String manifestPath = AssetPathUtils.getSceneManifestPath(packageName);
        String tempManifestPath = manifestPath + ".temp";
        boolean manifestExists = FileUtils.isExist(manifestPath);
        // With a callback, an existing manifest is reported as success and nothing is downloaded.
        // With no callback, as from prepareSceneManifest, leftover .cpk.temp files are removed and
        // the manifest is fetched again.
        if (manifestExists) {
            if (callback != null) {
                callback.onCallBack(true);
                return;
            }
            // Purge stale temp files
            File downloadDir = new File(CocosPlayPaths.getDownloadGameDir(packageName));
            String[] tempFiles = downloadDir.list();
            if (tempFiles != null) {
                for (int i = 0; i < tempFiles.length; i++) {
                    // Example: a.cpk.temp is removed while a.cpk is kept.
                    if (tempFiles[i] != null && tempFiles[i].endsWith(".cpk.temp")) {
                        FileUtils.removeFile(CocosPlayPaths.getDownloadGameDir(packageName) + tempFiles[i]);
                    }
                }
            }
        }
        Logger.info(TAG, "Start download SceneManifest!");
        FileUtils.mkdirsIfAbsent(AssetPathUtils.getAssetsDir(packageName));
        FileUtils.mkdirsIfAbsent(AssetPathUtils.getDownloadGameDir(packageName));
        final FileDownloadListener fileDownloadListener = new FileDownloadListener(context);
        fileDownloadListener.setShowLoadingViewEnabled(false);
        fileDownloadListener.setDownloadCancelListener(this);
        fileDownloadListener.setIListener(new ResourceConfigListener(this, packageName, tempManifestPath, manifestPath, callback, engineVersion, context, gameKey, version, gameMode, fileDownloadListener));
        CocosProtocolControllerV2.downloadGameResourceConfigZipFile(gameKey, version, tempManifestPath, fileDownloadListener);
    }

    /**
     * 执行不同的预启动
     */
    public void runPrerun(String engineVersion) {
        // Evaluated on every call before any step is chosen, because needsVersionUpdate may clear
        // old files and rewrite the version record. Each call then starts at most one step, the
        // first missing one in the order below; when the bspatch library is cached,
        // downloadBspatchLib calls back into this method.
        boolean gameUpdateNeeded = isGameUpdateNeeded();
        if (showBgImage && hasBackgroundFile() == false) {
            downloadBackground();
        } else {
            // The background is shown only after its file exists, and only once per run.
            if (showBgImage && isGamePlaying == false) {
                CocosPlay.loadBgDrawable(CocosPlayPaths.getBackgroundImagePath(gameInfo.mPackageName), 1);
                isGamePlaying = true;
            }
            if (showMusic && hasMusicFile() == false) {
                downloadMusic();
            } else {
                // Music starts only once its file exists, and only if it is not already playing.
                if (showMusic && MusicPlayer.getInstance().isPlaying() == false) {
                    MusicPlayer.getInstance().playMusic(gameInfo.mPackageName);
                }
                if (hasPatchLibDir() == false) {
                    downloadBspatchLib();
                } else {
                    // The manifest check is skipped once isInitEngineVersion is true.
                    if (isInitEngineVersion == false && isSceneManifestOutdated()) {
                        prepareSceneManifest();
                    } else {
                        // This check looks at the file only; the v2 and v3 shortcut in
                        // ensureEngineLib does not apply here.
                        if (hasEngineLib(engineVersion) == false) {
                            downloadEngineLib(engineVersion, null);
                        } else {
                            // No scene patch is pending. If an update is needed outside DEBUG, the
                            // updated archive is fetched; otherwise downloads are marked complete
                            // and loading starts.
                            if (hasVersionRecord() == false) {
                                if (gameUpdateNeeded && (CocosPlayClientStub.DEBUG == false)) {
                                    // Root-level preview files are copied into the game dir before
                                    // the download; the root copies are deleted just below.
                                    copyPreviewAssets();
                                    downloadGameApk(engineVersion);
                                } else {
                                    DownloadNotifier.getInstance().showComplete();
                                    startGameLoad(gameInfo.mEngineVersion);
                                }
                                // The root-level copies are removed on both branches, while the
                                // copies in the game dir stay.
                                if (showMusic) {
                                    String musicFilePath = CocosPlayPaths.getRootDir() + "music.mp3";
                                    FileUtils.deletePath(musicFilePath);
                                }
                                if (showBgImage) {
                                    String bgFilePath = CocosPlayPaths.getRootDir() + "background.jpg";
                                    FileUtils.deletePath(bgFilePath);
                                }
                            } else {
                                // A recorded version change takes the scene patch path instead of
                                // the archive download.
                                downloadScenePatch();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes a null callback, so downloadSceneManifest fetches the manifest even when one exists.
     */
    private void prepareSceneManifest() {
        downloadSceneManifest(appContext, gameInfo.mPackageName, gameInfo.mGameKey, gameInfo.mEngineVersion, gameInfo.mGameVersionCode, gameMode, null);
    }

    /**
     * Prepares the bspatch library and lays out the archive's assets, then merges its scene
     * patches and blocks the calling thread until scenePatched is set.
     */
    void parseScenePatch(String packageName, String apkPath, OnCallbackListener<String> callback) {
        final Object key = new Object();
        Logger.info(TAG, "parseScenePatch start");
        // The installed library is restored from the download dir when it is missing; when neither
        // copy exists, nothing is copied here.
        if (FileUtils.isExist(CocosPlayPaths.getBspatchLibPath()) == false) {
            FileUtils.mkdirsIfAbsent(CocosPlayPaths.getLibsRootDir());
            String libPath = CocosPlayPaths.getDownloadDir() + "libbspatch.so";
            File libFile = new File(libPath);
            if (libFile.exists()) {
                FileUtils.copyFile(libPath, CocosPlayPaths.getBspatchLibPath());
            }
        }

        String apkResourcePath = null;
        // An empty path makes the host app's own package file the source, with no extraction.
        // Otherwise every entry except the CocosplayDiffPatch ones is first unpacked into the
        // assets dir.
        if (TextUtils.isEmpty(apkPath)) {
            apkResourcePath = CocosPlay.getContext().getPackageResourcePath();
        } else {
            Logger.info(TAG, "parseScenePatch unpackZip start");
            ZipReader.extractEntriesExcept(CocosPlayPaths.getAssetsDir(packageName), apkPath,
                    new String[]{"CocosplayDiffPatch"});
            Logger.info(TAG, "parseScenePatch unpackZip end");
            apkResourcePath = apkPath;
        }

        // The counters are reset before any task is submitted, because pool threads begin counting
        // as soon as they run.
        patchFileCount = ZipReader.countEntries(apkResourcePath, "CocosplayDiffPatch");
        mergedCount = 0;
        scenePatched = false;
        // PatchMergeCallback holds key and receives each merged count; the wait below ends once
        // scenePatched is true.
        PatchMergeCallback merged = new PatchMergeCallback(this, callback, packageName, apkPath, key);
        applyScenePatches(packageName, apkResourcePath, merged);
        // With no patch in the archive nothing is merged, so the cleanup and the notify come now.
        if (patchFileCount == 0) {
            merged.onCallBack(Integer.valueOf(0));
        }
        // If scenePatched is already true, there is no wait at all. The loop re-checks the flag
        // after each wakeup, and an InterruptedException ends the wait with the flag still false.
        synchronized (key) {
            try {
                while (scenePatched == false) {
                    key.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the archive's entries and handles each non-directory .patch entry inside
     * CocosplayDiffPatch. Example: assets/cocosplay_scene_patch/CocosplayDiffPatch/res/a.png.patch
     * maps to res/a.png. The original is then assetsDir/res/a.png, its renamed copy is
     * assetsDir/res/a.png.temp, and the output is res/a.png.temp under tempDir.
     */
    private void applyScenePatches(String packageName, String apkPath, OnCallbackListener<Integer> callback) {
        String tempDir = CocosPlayPaths.getTempDir(packageName);
        FileUtils.mkdirsIfAbsent(tempDir);
        ZipReader zipReader = new ZipReader();
        if (zipReader.open(apkPath)) {
            zipReader.beginEntries();
            while (zipReader.nextEntry()) {
                String entryName = zipReader.getCurrentEntryName();
                if (zipReader.isCurrentDirectory() == false && entryName.endsWith(".patch")
                        && entryName.contains("CocosplayDiffPatch")) {
                    byte[] patchData = zipReader.readCurrentEntry();
                    String relativeAssetPath = entryName.replace("assets/cocosplay_scene_patch/", "")
                            .replace("CocosplayDiffPatch/", "").replace(".patch", "");
                    String assetsDir = CocosPlayPaths.getAssetsDir(packageName);
                    String cachePath = assetsDir + relativeAssetPath;
                    String tempCachePath = cachePath + ".temp";
                    String resultPath = tempCachePath.replace(assetsDir, tempDir);
                    // Entries whose path resolves outside the assets dir, such as ones containing
                    // ../, are skipped but still counted, so the count can still reach
                    // patchFileCount.
                    if (isInsideDir(assetsDir, cachePath) == false) {
                        Logger.info(TAG, "skip patch entry: " + entryName);
                        callback.onCallBack(Integer.valueOf(countMerged()));
                    } else if (FileUtils.isExist(resultPath)) {
                        callback.onCallBack(Integer.valueOf(countMerged()));
                    } else {
                        // The original is renamed before patching. If it did not exist, no task is
                        // submitted and the entry is counted as skipped.
                        FileUtils.renameFile(cachePath, tempCachePath);
                        if (patchData != null && FileUtils.isExist(tempCachePath)) {
                            // Each task gets the renamed original, the target, the patch bytes and
                            // the output path, and reports to the same callback.
                            fixedThreadPool.submit(new BytesPatchRunnable(this, tempCachePath, cachePath, patchData, resultPath, callback));
                        } else {
                            callback.onCallBack(Integer.valueOf(countMerged()));
                        }
                    }
                }
            }
        }
        // The reader is closed whether or not open succeeded.
        zipReader.close();
    }

    /** Counts one more patch entry merged or skipped; the pool's threads count at the same time. */
    static synchronized int countMerged() {
        // Pre-increment, so the value returned is the new count; the first entry reports 1.
        return ++mergedCount;
    }

    /**
     * Compares canonical paths so that .. segments are resolved. The separator is appended so that
     * a sibling such as assets2 does not match assets. Example: base /d/assets with path
     * /d/assets/../x resolves to /d/x and fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Walks a directory tree and submits one PatchApplyRunnable per file to the pool, all sharing
     * one callback.
     */
    private void submitFilesRecursively(final String packageName, File directory, final OnCallbackListener<Integer> callback) {
        File[] files = directory.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                submitFilesRecursively(packageName, file, callback);
            } else {
                String fileAbsPath = file.getAbsolutePath();
                fixedThreadPool.submit(new PatchApplyRunnable(this, fileAbsPath, packageName, callback));
            }
        }
    }

    /**
     * Reads the list of files to remove, one path per line relative to the assets dir, and deletes
     * each entry that stays inside that dir; then it deletes the list itself. Example: the line
     * res\old.png becomes res/old.png under the assets dir, while ../x is skipped.
     */
    static void removeListedFiles(String packageName) {
        String removeFilesPath = CocosPlayPaths.getRemoveFilesPath(packageName);
        File removeFilesFile = new File(removeFilesPath);
        String removeFileString = FileUtils.readFileToString(removeFilesFile);
        // CRLF is folded to LF before splitting, and empty lines are ignored.
        removeFileString = removeFileString.replace("\r\n", "\n");
        String[] files = removeFileString.split("\n");
        for (String file : files) {
            if (file.length() > 0) {
                file = file.replace("\\", "/");
                String assetsDir = CocosPlayPaths.getAssetsDir(packageName);
                String deleteFilePath = assetsDir + file;
                if (isInsideDir(assetsDir, deleteFilePath) == false) {
                    Logger.info(TAG, "skip remove: " + file);
                    continue;
                }
                FileUtils.removeFile(deleteFilePath);
                Logger.info(TAG, "remove complete: " + file);
            }
        }
        FileUtils.removeFile(removeFilesPath);
    }

    /**
     * Fills the libs dir from the archive's native libs when it is empty, then builds the native
     * lib dir. Each .patch file is applied against the downloaded engine library, and every other
     * file is copied in under its own name; engineVersion must be non-null here.
     */
    static void mergeLibPatches(String packageName, String engineVersion) {
        String libPath = CocosPlayPaths.getLibsDir(packageName);
        File libPathFile = new File(libPath);
        if (libPathFile.exists() == false) {
            libPathFile.mkdirs();
        }
        File[] libFiles = libPathFile.listFiles();
        // A null or empty listing triggers extraction, and the listing is read again afterward.
        if (libFiles == null || libFiles.length < 1) {
            ZipReader.extractNativeLibs(patchArchivePath, libPath);
        }
        libFiles = libPathFile.listFiles();
        if (libFiles != null && libFiles.length >= 1) {
            String cocosLibName = "libcocos2dlua_";
            String libNativeDir = CocosPlayPaths.getNativeLibDir(gameInfo.mPackageName);
            String libNativeTempDir = libNativeDir;
            FileUtils.mkdirsIfAbsent(libNativeDir);
            // Example: engine version V5 uses libcocos2dlua_v5.so in the download dir as the base
            // for every patch.
            String patchOriginFilePath = CocosPlayPaths.getDownloadDir() + cocosLibName +
                    engineVersion.toLowerCase() + ".so";
            for (File patchFile : libFiles) {
                String patchFilePath = patchFile.getAbsolutePath();
                if (patchFilePath.endsWith(".patch")) {
                    Logger.info(TAG, "patch=" + patchFilePath);
                    applyLibPatch(patchOriginFilePath, patchFilePath);
                    Logger.info(TAG, "merge complete");
                } else {
                    String relativePath = FileUtils.getFileName(patchFilePath);
                    FileUtils.copyFile(patchFilePath, libNativeTempDir + "/" + relativePath);
                }
            }
        }
    }

    /**
     * The output name is the patch file's name up to its first dot, plus .so, written in the
     * native lib dir. Example: libgame.so.patch becomes libgame.so. An existing output is kept and
     * the patch is not applied again.
     */
    private static void applyLibPatch(String baseFilePath, String patchFilePath) {
        String patchFileName;
        File patchFile = new File(patchFilePath);
        if (patchFile.exists() == false) {
            Logger.info(TAG, "patchFile not exist");
        } else {
            patchFileName = patchFile.getName();
            int index = patchFileName.indexOf(".");
            patchFileName = patchFileName.substring(0, index) + ".so";
            String libNativeTempPath = CocosPlayPaths.getNativeLibDir(gameInfo.mPackageName);

            String libNativeFilePath = libNativeTempPath + File.separator + patchFileName;
            File libNativeFile = new File(libNativeFilePath);
            if (libNativeFile.exists()) {
                Logger.info(TAG, "lib has been exist");
            } else {
                Logger.info(TAG, "apply merge patch");
                Utils.applyPatch(baseFilePath, libNativeFilePath, patchFilePath);
            }
        }
    }

    /**
     * Read by runPrerun and updatePendingCount. initParams clears this setting, so it must be set
     * again after each load start or cancel.
     */
    public void setBackgroundEnabled(boolean enabled) {
        showBgImage = enabled;
    }

    /**
     * An empty url sends downloadMusic to the game's own music endpoint; initParams clears both
     * values.
     */
    public void setMusic(boolean enabled, String url) {
        showMusic = enabled;
        musicUrl = url;
    }

    /**
     * Resets every per-run counter and flag and creates a fresh three-thread pool; gameInfo and
     * the other values from initialize are left as they are. Runs in the constructor, after
     * startGameLoad and in onCancel.
     */
    private void initParams() {
        patchFileCount = 0;
        mergedCount = 0;
        mNumberCompleted = 0;
        mResourceSize = 0;
        musicUrl = "";
        showBgImage = false;
        showMusic = false;
        isGamePlaying = false;
        isInitEngineVersion = false;
        fixedThreadPool = Executors.newFixedThreadPool(3);
    }

    /**
     * If the engine dirs are not ready, GamePathRunnable prepares them on loadThread; if they are,
     * loadCallback gets true at once. Either way, ManagerStartRunnable runs on the main thread
     * 2000 ms later, and the per-run state is reset right away.
     */
    private void startGameLoad(String engineVersion) {
        if (isEngineDirReady() == false) {
            try {
                loadThread = new Thread(new GamePathRunnable(this, engineVersion));
                loadThread.start();
            } catch (Exception ignored) {
            }
        } else {
            loadCallback.onCallBack(true);
        }
        mainHandler.postDelayed(new ManagerStartRunnable(this), 2000L);
        initParams();
    }

    /**
     * For each enabled feature, copies the root-level background.jpg or music.mp3 into the game
     * dir, but only when the root copy exists and the game copy does not.
     */
    private void copyPreviewAssets() {
        if (showBgImage) {
            String bgPath = CocosPlayPaths.getBackgroundImagePath(gameInfo.mPackageName);
            String bgPathAssets = CocosPlayPaths.getRootDir() + "background.jpg";
            if (FileUtils.isExist(bgPathAssets) && FileUtils.isExist(bgPath) == false) {
                FileUtils.copyFile(bgPathAssets, bgPath);
            }
        }
        if (showMusic) {
            String musicPath = CocosPlayPaths.getMusicPath(gameInfo.mPackageName);
            String musicPathAssets = CocosPlayPaths.getRootDir() + "music.mp3";
            if (FileUtils.isExist(musicPathAssets) && FileUtils.isExist(musicPath) == false) {
                FileUtils.copyFile(musicPathAssets, musicPath);
            }
        }
    }

    /**
     * Removes the downloaded assets and the scene patch version record, so runPrerun no longer
     * takes the patch step.
     */
    public static void clearDownloadCache(String packageName) {
        FileUtils.deletePath(CocosPlayPaths.getAssetsDir(packageName));
        String versionPath = CocosPlayPaths.getScenePatchVersionPath(packageName);
        FileUtils.deletePath(versionPath);
    }

    /**
     * Returns the number of downloads updatePendingCount found missing, minus those marked done
     * through decrementPendingCount.
     */
    public int getPendingCount() {
        return mResourceSize;
    }

    public void decrementPendingCount() {
        mResourceSize--;
    }

    public int getFinishedCount() {
        return mNumberCompleted;
    }

    public void incrementFinishedCount() {
        mNumberCompleted++;
    }

    /**
     * Stops the music, interrupts the loader and patch threads, and calls shutdownNow on the pool,
     * which interrupts running patch tasks and drops queued ones. Exceptions in each step are
     * ignored so that the remaining steps still run.
     */
    @Override
    public void onCancel() {
        MusicPlayer.getInstance().stop();
        if (loadThread != null) {
            try {
                loadThread.interrupt();
                loadThread = null;
            } catch (Exception ignored) {
            }
        }
        if (patchThread != null) {
            try {
                patchThread.interrupt();
                patchThread = null;
            } catch (Exception ignored) {
            }
        }
        if (fixedThreadPool != null) {
            try {
                fixedThreadPool.shutdownNow();
                fixedThreadPool = null;
            } catch (Exception ignored) {
            }
        }
        // After the old pool is shut down, so that the next run has a fresh one.
        initParams();
    }
}
