/*
 * Static, process-wide bridge that the game engine calls to resolve asset paths, fetch missing
 * scene packages, and drive the GL thread and the loading UI. A parsed scene manifest maps each
 * resource path to its scene name. A path that is absent from disk but present in that map is
 * served from host assets, extracted (DEBUG), or waited on and then handed to AssetUpdateManager.
 * Scene downloads and path resolution coordinate through downloadLock and isDownloadingScene, and
 * UI work is posted to a main-looper handler. init must run before lookups so that appContext and
 * gameRootPath are set; destroy clears them and cancels the session's pending download.
 */
package com.cyledor.cocosplay.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyledor.cocosplay.CocosConstants;
import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.GameActivity;
import com.cyledor.cocosplay.CurrentGameSession;
import com.cyledor.cocosplay.AssetPathUtils;
import com.cyledor.cocosplay.DefaultAssetUpdateCallback;
import com.cyledor.cocosplay.PlayMessageHandler;
import com.cyledor.cocosplay.AssetDownloadListener;
import com.cyledor.cocosplay.UnzipResourceRunnable;
import com.cyledor.cocosplay.AssetUpdateManager;
import com.cyledor.cocosplay.GlThreadController;
import com.cyledor.cocosplay.AssetUpdateListener;
import com.cyledor.cocosplay.SuspensionWindow;
import com.cyledor.cocosplay.SuspensionWindowManager;
import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.XmlArray;
import com.cyledor.cocosplay.XmlObject;
import com.cyledor.cocosplay.XmlParser;
import com.cyledor.cocosplay.DownloadRequest;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.protocol.SilentDownloadListener;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client library to load assets file, these API is used by client side.
 */
public final class CocosPlayClientStub {
    public static String TAG = "CocosPlayClientStub";
    /**
     * When true, updateAssetsAndReturnFullPath takes the unzipAssets route instead of waiting on
     * downloadLock and calling AssetUpdateManager.
     */
    public static boolean DEBUG = false;
 
    /**
     * Set by init(Context, ...) and cleared by destroy. Both reflection helpers do nothing while
     * it is null, and the manifest parser is initialised with it.
     */
    private static Context appContext = null;

    /**
     * Held in manifest form (prefix "assets/"), not as a disk path. It is written by unzipAssets
     * and silentDownloadAssets just before they post MSG_UNZIP_ASSETS, and is readable through
     * getCurrentAssetPath.
     */
    private static String currentAssetPath;
    private static String gameRootPath;
    private static String extraParam;
    private static SuspensionWindow gameLoadingListener;
    private static boolean destroyed;
    private static HashMap<String, String> sceneResMap; // 需要加载的文件 ->必须下载的Cpk
    private static XmlArray sceneList; // 记录一个Demo的场景顺序，其中会记录所有的资源文件名称（这些资源在加载后才会下载对应的Scene的Cpk）

    /**
     * Values of what for messages posted to uiHandler; PlayMessageHandler acts on them.
     */
    private static final int MSG_UNZIP_ASSETS = 100;
    private static final int MSG_DEMO_ENDED = 101;
    private static final int MSG_SHOW_LOADING = 102;
    private static final int MSG_HIDE_LOADING = 103;


    /**
     * adjustEnabled gates recordAdjustScene. isSceneAdjusting stays true from a lookup whose scene
     * name starts with "scene_c" until a lookup hits any other named scene.
     */
    private static boolean adjustEnabled = true;
    private static boolean isSceneAdjusting = false;

  
    private static boolean demoEnded = false;

    private static AssetUpdateManager assetUpdater = null;


    /**
     * Given to the AssetUpdateManager singleton as its GL controller each time init runs.
     */
    private static GlThreadController updateCallback = new DefaultAssetUpdateCallback();

    /**
     * Bound to the main looper, so messages sent from the GL or download threads are handled on
     * the UI thread.
     */
    private static Handler uiHandler =  new PlayMessageHandler(Looper.getMainLooper());

    /**
     * Debug route of updateAssetsAndReturnFullPath. It converts the full path to manifest form:
     * with an assets dir of /g/assets/, the path /g/assets/img/a.png becomes assets/img/a.png. It
     * stores that path and the root, posts MSG_UNZIP_ASSETS with the activity, then calls
     * lockGLThread through reflection. The input path is returned unchanged, and nothing here
     * checks whether the file now exists.
     */
    private static String unzipAssets (Activity activity, final String gameRootPath, final String assetPath) {
        
         String assetPathToCheck= assetPath.replace(getGameRoot(gameRootPath), "assets/");
        
        CocosPlayClientStub.gameRootPath = gameRootPath;
        currentAssetPath = assetPathToCheck;
        
        Logger.debug(TAG, "unzipping search for  ( " + assetPathToCheck + ")");
        Message uiMsg = new Message();
        uiMsg.what = MSG_UNZIP_ASSETS;
        uiMsg.obj = activity;
        uiHandler.sendMessage(uiMsg);
        
        invokeGLMethodByReflection("lockGLThread");
        
        Logger.debug(TAG, "update assets ended!");
        
        return assetPath;
    }

    public static void showDemoEnded(Context context) {
        showDemoEndedTip(context);
    }
    
    /**
     * Scene name mapped to an array of batches, each batch an array of asset paths. The whole
     * object is rewritten to adjust.json on every flush.
     */
    private static JSONObject adjustJson = new JSONObject();

    private static String currentSceneName = null;

    /**
     * pendingScenes holds paths seen while adjusting. writtenScenes remembers every path already
     * flushed, so no path is written twice; destroy clears neither.
     */
    private static List<String> pendingScenes = new ArrayList<String>();

    private static Set<String> writtenScenes = new HashSet<String>();

    /**
     * Runs only in debug mode and only while adjustEnabled. Trace for assets a (scene "scene_c1"),
     * b (not in the map) and c (scene "scene_x"): a turns adjusting on and queues a. b leaves the
     * mode unchanged and queues b. c turns adjusting off, sets currentSceneName to scene_x and
     * flushes, giving {"scene_x":[["a","b"]]}. c itself is not queued.
     */
    private static void recordAdjustScene(final Context context, final String gameRootPath, final String assetPath) {
        if (CocosConstants.getDebugMode()) {
            final String jsonFile = new StringBuilder().append(AssetPathUtils.getGameDir(gameRootPath)).append("adjust.json").toString();

            String assetPathToCheck = assetPath.replace(getGameRoot(gameRootPath), "assets/");
            if (!adjustEnabled) {
                return;
            }
            // The map is loaded from the stored root, not the parameter. Because loadSceneMap
            // caches a non-empty map, the parameter here only chooses where adjust.json is
            // written.
            String sceneName = loadSceneMap(CocosPlayClientStub.gameRootPath).get(assetPathToCheck);
            if (sceneName != null) {
                if (sceneName.startsWith("scene_c")) {
                    isSceneAdjusting = true;
                } else {
                    isSceneAdjusting = false;
                    currentSceneName = sceneName;
                }
            }

            if (isSceneAdjusting) {
                pendingScenes.add(assetPathToCheck);
                Logger.verbose("Kestrel", "adjust scene :" + assetPathToCheck);
            } else {
                // Flushes only on the first non-adjusting lookup after a batch. currentSceneName
                // was just set at the switch-off, so the batch is filed under the scene that ended
                // it.
                if (!pendingScenes.isEmpty()) {
                    JSONArray jsonArray = null;
                    Iterator itor = pendingScenes.iterator();
                    while (itor.hasNext()) {
                        String item = (String)itor.next();
                        if (!writtenScenes.contains(item)) {
                            writtenScenes.add(item);
                            if (jsonArray == null) {
                                jsonArray = new JSONArray();
                            }
                            jsonArray.put(item);
                        }
                    }
                    if (jsonArray != null) {
                        JSONArray origArr = adjustJson.optJSONArray(currentSceneName);
                        if (origArr == null) {
                            origArr = new JSONArray();
                        }
                        // Each flush appends a new inner array, so one scene can hold several
                        // batches, e.g. [["a","b"],["d"]].
                        origArr.put(jsonArray);
                        try {
                            adjustJson.put(currentSceneName, origArr);
                            Logger.info("Kestrel", "adjust write json to file: " + adjustJson.toString());
                            FileUtils.writeJsonObject(jsonFile, adjustJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The queue is cleared even when every path had been written before, so those
                    // paths are dropped rather than kept.
                    pendingScenes.clear();
                    currentSceneName = null;
                }
            }
        }
    }

    /**
     * Starts downloading the scene package that holds the given asset.
     *
     * @param context
     * @param assetPath
     */
    public static void downloadSceneCpk(final Context context, final String gameRootPath,
            final String gameChannelName, final String assetPath) {
        // assetPath is looked up exactly as given, so it must already be in manifest form (e.g.
        // assets/img/a.png). No prefix rewriting happens on this route.
        doDownloadSceneCpk(context, gameRootPath, gameChannelName, assetPath);
    }

    public static void setSilentListener (AssetUpdateListener silentListener) {
        CocosPlayClientStub.silentListener = silentListener;
    }

    public static void setGameLoadingListener (SuspensionWindow listener)  {
        gameLoadingListener = listener;
    }

    public static void invokeRendererMethod (String methodName) {
        invokeRendererMethodByReflection(methodName);
    }
    /**
     * run an background thread for time-consuming operation。
     */
    public static void runBackgroundTask(String zipFilePath, String outputPath) {
        startThread( zipFilePath, outputPath);
    }
   
    /**
     * This flag is also the condition updateAssetsAndReturnFullPath waits on. Setting it does not
     * notify downloadLock, so waiting threads re-check it only after a notifyAll on
     * getDownloadLock().
     */
    public static void setDownloadingScene(boolean isDownloadingScene) {
        CocosPlayClientStub.isDownloadingScene = isDownloadingScene;
    }
   
    //also determine CocosPlay.isDownloadingInMobileNetworkEnabled()
    public static boolean shouldPromptNetwork() {
        return needsNetworkPrompt();
    }
    
    public static SuspensionWindow getGameLoadingListener() {
        return gameLoadingListener;
    }
    
    private static void showDemoEndedTip(Context context) {
        SuspensionWindowManager.showDialog(4);
        Logger.debug(TAG, "qmx@ showDemoEndedTip...");
    }

  
    
    /**
     * Starts one scene package download at a time. The package name is the scene name the manifest
     * gives for assetPath. On every return except the queued one, it clears isDownloadingScene and
     * calls notifyAll on downloadLock, so threads blocked in updateAssetsAndReturnFullPath
     * re-check their file.
     */
    private static void doDownloadSceneCpk(final Context context, final String gameRootPath,
            final String gameChannelName, final String assetPath) {
        String assetPathToCheck = assetPath;
        String cpkName = loadSceneMap(gameRootPath).get(assetPathToCheck);
       
        // While another package download runs, this package is queued in the session. The method
        // then returns without touching isDownloadingScene or notifying waiters.
        if (CurrentGameSession.isDownloadRunning()) {
            Logger.debug("Orvin", "===downloadSceneCpk===" + "isDownloading" + assetPath);
            CurrentGameSession.addDownloadQueue(cpkName);
            return;
        }
        // The flag is raised before the lookup result is checked. Resolving threads therefore
        // block until this call either gives up or has issued the request.
        isDownloadingScene = true;
        Logger.info("Orvin", "downloadSceneCpk resPath = " + assetPath);

        // When there is no package for this path, waiters wake, find the file still missing, and
        // fall through to AssetUpdateManager.
        if (TextUtils.isEmpty(cpkName)) {
            isDownloadingScene = false;
            synchronized (downloadLock) {
                downloadLock.notifyAll();
            }
            return;
        }
        // update adjust.json
        recordAdjustScene(context, gameRootPath, assetPath);

       
        String finalPath = AssetPathUtils.getCpkPath(gameRootPath, cpkName);
        // The download is written to finalPath plus ".temp". AssetDownloadListener is given both
        // paths together with the requesting asset.
        String tempPath = finalPath + ".temp";

        SilentDownloadListener listener = new SilentDownloadListener(context);
        listener.setShowLoadingViewEnabled(false);

        AssetDownloadListener assetListener = new AssetDownloadListener(tempPath, finalPath,
                gameRootPath, assetPath, listener, context);
        // The two listeners are linked both ways. The asset listener is built around the silent
        // one, and the silent one is then given the asset listener and, below, the request handle.
        listener.setIListener(assetListener);

        DownloadRequest requestHandle = CocosProtocolControllerV2.downloadScenePackage(cpkName,
                gameChannelName, CocosPlay.getGameVersionCode(), tempPath, listener);

        // Stored in the session so that destroy can cancel it.
        CurrentGameSession.setDownloadListener(requestHandle);
        listener.setRequestHandle(requestHandle);
        Logger.info("Orvin", "*silent*=====updateAssetsAndReturnFullPath=====sIsDownloading=====true");
        Logger.info("Orvin", "*silent*=====updateAssetsAndReturnFullPath=====" + AssetPathUtils.getCpkPath(gameRootPath, cpkName));
        CurrentGameSession.setDownloadRunning(true);
        // Waiters are released once the request is issued, not when the package finishes. From
        // then on, completion is tracked by the session's running flag.
        isDownloadingScene = false;

        synchronized (downloadLock) {
            downloadLock.notifyAll();
        }
    }


	public static void invokeGLMethod(String methodName) {
		invokeGLMethodByReflection(methodName);
	}

	/**
	 * Each call starts a new thread; nothing here joins it or reports its result.
	 */
	private static void startThread(String zipFilePath, String outputPath) {
		Thread t = new Thread(new UnzipResourceRunnable(zipFilePath, outputPath));
		t.start();
	}

	public static String getCurrentAssetPath() {
		return CocosPlayClientStub.currentAssetPath;
	}

	public static void setGameRootPath(String path) {
		CocosPlayClientStub.gameRootPath = path;
	}

	public static String getGameRootPath() {
		return CocosPlayClientStub.gameRootPath;
	}

	public static void setCurrentAssetPath(String path) {
		CocosPlayClientStub.currentAssetPath = path;
	}

	/**
	 * Clears the context, root, flags and both manifest caches, so the next lookup after init
	 * parses the manifest again. extraParam and the adjust-recording state are left as they are.
	 */
	public static void destroy() {
		CocosPlayClientStub.appContext = null;
		CocosPlayClientStub.gameRootPath = "";
		CocosPlayClientStub.demoEnded = false;
		CocosPlayClientStub.destroyed = true;
		CocosPlayClientStub.sceneResMap = null;
		CocosPlayClientStub.sceneList = null;
		// Cancels the scene package request recorded by doDownloadSceneCpk, if there is one.
		if (CurrentGameSession.getDownloadListener() != null) {
			CurrentGameSession.getDownloadListener().cancel(true);
		}
	}

	public static Handler getUiHandler() {
		return CocosPlayClientStub.uiHandler;
	}

	/**
	 * Returns the cached map itself, so a caller that changes it changes later lookups.
	 */
	public static HashMap getSceneResMap(String gameRootPath) {
		return loadSceneMap(gameRootPath);
	}

	public static String getExtraParam() {
		return CocosPlayClientStub.extraParam;
	}

	/**
	 * Maps each resource path in the scene manifest to its scene name. A non-empty map is cached
	 * and returned at once. An empty map is rebuilt on every call, and the manifest is re-parsed
	 * only while sceneList is still null.
	 */
	private static HashMap<String, String> loadSceneMap(String gameRootPath) {
		if (CocosPlayClientStub.sceneResMap != null && CocosPlayClientStub.sceneResMap.size() > 0) {
			return CocosPlayClientStub.sceneResMap;
		}

		if (CocosPlayClientStub.sceneList == null) {
			// The parser is initialised with appContext, so init(Context, ...) must have run
			// first.
			XmlParser.init(appContext, "scene_list", "scene", "res");
			CocosPlayClientStub.sceneList = XmlParser.parse(AssetPathUtils.getSceneManifestPath(gameRootPath));
		}
		CocosPlayClientStub.sceneResMap = new HashMap<String, String>();
		if (CocosPlayClientStub.sceneList != null) {
			Vector<String> sceneNameList = new Vector<String>();
			Map<String, String> sceneResList = new HashMap();
			// A scene whose entries throw is printed and skipped, but its name may already be in
			// sceneNameList. A resource listed under two scenes maps to the later one.
			for (int i = 0; i < sceneList.getXmlCount(); i++) {
				try {
					XmlObject xmlObject = sceneList.getXmlObject(i);
					String sceneName = xmlObject.getString("name");
					XmlArray xmlArray = xmlObject.getXmlArray("res");
					sceneNameList.add(sceneName);
					Logger.debug(TAG, "======!!!!!!" + sceneName);
					String fileName = xmlArray.getStringAt(0);
					// Each scene's first resource, with "assets/" removed (assets/img/a.png
					// becomes img/a.png), is kept for the session queue.
					sceneResList.put(sceneName, fileName.replace("assets/", ""));
					for (int j = 0; j < xmlArray.getXmlCount(); j++) {
						String resFileName = xmlArray.getStringAt(j);
						CocosPlayClientStub.sceneResMap.put(resFileName, sceneName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Hands the manifest order and each scene's first resource to the session every time
			// the map is rebuilt.
			CurrentGameSession.setQueue(sceneNameList, sceneResList);
			return CocosPlayClientStub.sceneResMap;
		} else {
			Logger.debug(TAG, "scene info is not valid");
			return CocosPlayClientStub.sceneResMap;
		}

	}

	/**
	 * True when the file is on disk, or when its manifest-form path (assets dir replaced by
	 * "assets/", "//" collapsed to "/") maps to a non-empty scene name that can still be
	 * downloaded.
	 */
	public static boolean fileExists(String gameRootPath, String path) {
		Logger.debug("Orvin", "fileExists resPath = " + path);
		Logger.verbose("Orvin", "fileExists gameRootPath = " + getGameRoot(gameRootPath));

		if (FileUtils.isExist(path)) {
			return true;
		}
		return !TextUtils.isEmpty(loadSceneMap(gameRootPath).get(
				path.replace(getGameRoot(gameRootPath), "assets/").replace("//", "/")));
	}

	public static AssetUpdateListener getSilentListener() {
		return silentListener;
	}

	/**
	 * Calls a public static no-argument method on android.opengl.GLSurfaceViewEx by name. It is a
	 * no-op while appContext is null, and any failure is printed and swallowed.
	 */
	private static void invokeGLMethodByReflection(String methodName) {
		if (appContext != null) {
			ClassLoader cl = null;
			// A GameActivity supplies its plugin class loader; any other context uses its own
			// loader.
			if (appContext instanceof GameActivity) {
				GameActivity gameActivity = (GameActivity) appContext;
				cl = gameActivity.getPluginClassLoader();
			} else {
				cl = appContext.getClassLoader();
			}

			try {
				Class<?> cls = Class.forName("android.opengl.GLSurfaceViewEx", true, cl);
				Method m = cls.getMethod(methodName);
				m.setAccessible(true);
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static String getCAppID() {
		return CocosPlay.getCAppID();
	}

	/**
	 * Uses the stored root rather than a parameter and does not collapse "//". It returns null
	 * when the path is not in the manifest.
	 */
	public static String getCpkName(String path) {
		return loadSceneMap(gameRootPath).get(
				path.replace(getGameRoot(gameRootPath), "assets/"));
	}

	public static String getGameRoot(String gameRootPath) {
		return AssetPathUtils.getAssetsDir(gameRootPath);
	}

	public static Object getDownloadLock() {
		return CocosPlayClientStub.downloadLock;
	}

	/**
	 * Reaches the live renderer through static and instance fields of Cocos2dxGLSurfaceView and
	 * invokes a public no-argument method on it by name. It is a no-op while appContext is null,
	 * and failures are printed.
	 */
	private static void invokeRendererMethodByReflection(String methodName) {

		if (appContext != null) {
			ClassLoader cl = null;
			if (appContext instanceof GameActivity) {
				GameActivity gameActivity = (GameActivity) appContext;
				cl = gameActivity.getPluginClassLoader();
			} else {
				cl = appContext.getClassLoader();
			}

			try {
				Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxGLSurfaceView", true, cl);
				Field mGLSurfaceViewField = cls.getDeclaredField("mCocos2dxGLSurfaceView");
				mGLSurfaceViewField.setAccessible(true);
				// The static field is read with a null receiver, giving the current surface view
				// instance; its renderer field is then read from that instance.
				Object oGLSurfaceView = mGLSurfaceViewField.get(null);
				Field mCocos2dxRendererField = cls.getDeclaredField("mCocos2dxRenderer");
				mCocos2dxRendererField.setAccessible(true);
				Object oCocos2dxRenderer = mCocos2dxRendererField.get(oGLSurfaceView);
				Class<?> clsRenderer = Class.forName("org.cocos2dx.lib.Cocos2dxRenderer", true, cl);
				Method m = clsRenderer.getMethod(methodName);
				m.setAccessible(true);
				m.invoke(oCocos2dxRenderer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void hideLoadingDlg() {
		uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	/**
	 * True only when Utils.getAPNType returns 0, mobile-network downloads are disabled, and the
	 * network status prompt is enabled.
	 */
	private static boolean needsNetworkPrompt() {
		return Utils.getAPNType(appContext) == 0
				&& !CocosPlay.isDownloadingInMobileNetworkEnabled()
				&& CocosPlay.isNetworkStatusPromptEnabled();
	}

	/**
	 * Resets demoEnded and destroyed, wires AssetUpdateManager to updateCallback, and records the
	 * context and root used by every later lookup.
	 */
	public static void init(Context context, String path) {
		appContext = context;
		CocosPlayClientStub.gameRootPath = path;
		demoEnded = false;
		destroyed = false;
		assetUpdater = AssetUpdateManager.getInstance();
		assetUpdater.setGlController(CocosPlayClientStub.updateCallback);


		// Only the two 2.x modes preload the manifest; in other modes it is parsed on the first
		// lookup.
		if (CocosPlay.getGameMode() == GameModeEnum.FULL_FOR_2X.getMode()
				|| CocosPlay.getGameMode() == GameModeEnum.STANDALONE_FOR_2X.getMode()) {
			loadSceneMap(CocosPlayClientStub.gameRootPath);
		}
	}

	public static void init(Context context, String path, String param) {
		init(context, path);
		extraParam = param;
	}

	/**
	 * Reuses the context stored by an earlier init. Before any such call, or after destroy, that
	 * context is null.
	 */
	public static void init(String path) {
		init(appContext, path);
	}

	public static void init(String path, String param) {
		init(appContext, path, param);
	}

	/**
	 * Posts MSG_DEMO_ENDED with the activity, sets demoEnded, then calls lockGLThread through
	 * reflection.
	 */
	public static void notifyDemoEnded(Activity activity) {
		Message uiMsg = new Message();
		uiMsg.what = MSG_DEMO_ENDED;
		uiMsg.obj = activity;
		uiHandler.sendMessage(uiMsg);
		demoEnded = true;
		invokeGLMethodByReflection("lockGLThread");
	}

	public static void showLoadingDlg() {
		uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	/**
	 * Returns true when the file is already on disk. Otherwise it records the manifest-form path
	 * and root, posts MSG_UNZIP_ASSETS, and returns false at once, without waiting or locking the
	 * GL thread.
	 */
	public static boolean silentDownloadAssets(Activity activity, String gameRootPath,
			String assetPath) {
		boolean exist = false;
		if (FileUtils.isExist(assetPath)) {
			exist = true;
		} else {
			String r = assetPath.replace(getGameRoot(gameRootPath), "assets/");
			CocosPlayClientStub.gameRootPath = gameRootPath;
			currentAssetPath = r;
			Message uiMsg = new Message();
			uiMsg.what = MSG_UNZIP_ASSETS;
			uiMsg.obj = activity;
			uiHandler.sendMessage(uiMsg);
		}
		return exist;
	}

	/**
	 * Resolves an engine path, e.g. /g//assets/a.png becomes /g/assets/a.png before any check. A
	 * path that is on disk, or missing and not in the manifest, is returned as is.
	 */
	public static String updateAssetsAndReturnFullPath(Activity activity, String gameRootPath, String resPath) {
		resPath = resPath.replace("//", "/");
		Logger.debug("Orvin", "updateAssetsAndReturnFullPath resPath = " + resPath);
		// if resPath exists, make it run.
		if (FileUtils.isExist(resPath)) {
			return resPath;
		}

		// if resPath doesn't exist and it is an assets file, invoke Java
		// interface load the asset.
		if (getCpkName(resPath) != null) {
			// The decor view's context is used both for the host check and for the host
			// AssetManager.
			Context context = activity.getWindow().getDecorView().getContext();
			if (CocosPlayHostUtils.isAloneAssetsInHost(context)) {
				// The part after the first "assets/" is the AssetManager name: /g/assets/img/a.png
				// gives img/a.png.
				int idx = resPath.indexOf("assets/");
				if (idx >= 0) {
					String assetsPath = resPath.substring(idx + "assets/".length());
					try {
						// Opening without error counts as found. The returned value is still the
						// disk path, not the asset name.
						InputStream file = context.getAssets().open(assetsPath);
						if (file != null) { //文件//在宿主的asset中? 那就能找到AssetManager.java中找到，就===be ok===
							return resPath;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A host-asset miss also reaches here, falling through to extraction or to waiting for
			// a download.
			if (DEBUG) {
				return unzipAssets(activity, gameRootPath, resPath);
			} else {

				Logger.warn("Orvin Thread", "updateAssetsAndReturnFullPath: " + Thread.currentThread().getName());
				// The flag is re-checked under the lock, so a notifyAll sent before the wait is not
				// missed.
				synchronized (downloadLock) {
					while (isDownloadingScene) {
						try {
							Logger.debug("Orvin", "Orvin purpose block thread, cause by downloadSceneCpk or unzipFiles is running");
							downloadLock.wait();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}

				// 再次检查
				if (!FileUtils.isExist(resPath)) {
					return AssetUpdateManager.getInstance().updateAsset(activity, gameRootPath, resPath);
				}
			}
		}
		return resPath;
	}

	/**
	 * Set through setSilentListener and read back through getSilentListener.
	 */
	private static AssetUpdateListener silentListener = null;

	/**
	 * Monitor shared by doDownloadSceneCpk, which calls notifyAll on it, and
	 * updateAssetsAndReturnFullPath, which waits on it. getDownloadLock lets other code notify it
	 * too.
	 */
	private final static Object downloadLock = new Object();

	private static boolean isDownloadingScene = false;
}
