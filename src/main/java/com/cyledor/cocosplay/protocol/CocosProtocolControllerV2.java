/*
 * Builds request URLs for the Cocos Play server and sends game-list, game-detail, report-switch,
 * error-report and file-download requests, and turns the server's JSON into ResultInfo, GameInfo
 * and VerifyInfo objects. Every URL is the static baseUrl, then a fixed prefix (/capi/api/,
 * /capi/apiv2/ or /capi/bgv2/), then a path constant. The URL is built at each call, so requests
 * made before init() still use the built-in online default. Each download method picks a tag and
 * query parameters and hands off to downloadWithParams. Every request except reportError goes
 * through one shared client that is created lazily.
 */
package com.cyledor.cocosplay.protocol;

import android.text.TextUtils;

import com.cyledor.cocosplay.CocosPlayPaths;
import com.cyledor.cocosplay.ConfigFetcher;
import com.cyledor.cocosplay.DownloadRequest;
import com.cyledor.cocosplay.FileDownloadHandler;
import com.cyledor.cocosplay.GameInfoHandler;
import com.cyledor.cocosplay.GameListHandler;
import com.cyledor.cocosplay.JsonUtils;
import com.cyledor.cocosplay.Logger;
import com.cyledor.cocosplay.ReportSwitchHandler;
import com.cyledor.cocosplay.UploadResultHandler;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.GameInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CocosProtocolControllerV2 {

	private static final String LOG_TAG = "CocosProtocolControllerV2";

	/**
	 * Values returned by getProtocolMode, which works them out only from the active baseUrl.
	 */
	public static final String MODE_ONLINE = "online";
	public static final String MODE_SANDBOX = "sandbox";
	public static final String MODE_OFFLINE = "offline";

	// ///////////////////////////////////////////////////////////// paths
	// ///////////////////////////////////////////////////////////////
	private static final String CHANNEL_GAME_LIST_PATH = "channelgamelist";
	private static final String GAME_PACKAGE_PATH = "gamepackage";
	private static final String GAME_PACKAGE_PATH_ALT = "gamepackage";
	private static final String GAME_PACKAGE_DIR_PATH = "gamepackagedir";
	private static final String CPK_RESOURCE_DIR_PATH = "cpkresourcedir";
	private static final String RES_MD5_DIR_PATH = "resmdfdir";
	private static final String MANIFEST_ZIP_DIR_PATH = "manifestzipdir";
	private static final String ENGINE_PLUG_PATH = "engineplug";
	private static final String CHAFEN_PLUG_PATH = "chafenplug";
	private static final String PIC_DIR_PATH = "picdir";
	private static final String MUSIC_DIR_PATH = "musicdir";

	private static final String SWITCH_INFO_PATH = "switchinfo";

	private static final String UPDATE_CHAFEN_DIR_PATH = "updatechafendir";

	private static final String REPORT_ERROR_PATH = "reporterror";

	/**
	 * Server root used by all three URL builders; loadBaseUrlFromCache replaces it only when the
	 * cached file holds a non-empty url field.
	 */
	private static String baseUrl = "http://api.online.example";

	/**
	 * Created on first use by getHttpClient and reused by every later request except reportError.
	 */
	private static ConfigFetcher httpClient = null;

	/**
	 * 请求参数的方式下载文件
	 * 
	 * @param tag
	 * @param url
	 * @param params
	 * @param targetFilePath
	 * @param listener
	 * @return
	 */
	private static DownloadRequest downloadWithParams(String tag, String url, RequestParamsEx params,
			String targetFilePath, OnFileDownloadListener listener) {
		// The handler writes the response body into targetFilePath and reports to listener under
		// the given tag; the returned request is what FileDownloadListener.cancel stops through
		// setRequestHandle.
		FileDownloadHandler handler = new FileDownloadHandler(new File(targetFilePath), listener, tag);
		return getHttpClient().get(url, params, handler);
	}

	/**
	 * 将Json结果信息解析成ResultInfo对象
	 * 
	 * @param json
	 * @return
	 */
	public static ResultInfo parseResultInfo(JSONObject json) {
		ResultInfo info = new ResultInfo();

		try {
			// Expects a nested result object with res and msg; res 0 means success, and any other
			// value is kept as the result code. If result or res is missing, the exception is
			// swallowed and the ResultInfo keeps its defaults; if only msg is missing, success and
			// code are already set.
			JSONObject jsonRet = json.getJSONObject("result");
			int res = jsonRet.getInt("res");
			info.setSuccessed(0 == res);
			info.setResultCode(res);
			info.setMsg(jsonRet.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	private static void loadBaseUrlFromCache() {
		// The file at the debug log path doubles as an override: if it holds a JSON object with a
		// non-empty url field, that value becomes baseUrl for all later requests.
		String cachePath = CocosPlayPaths.getDebugLogPath();

		if (FileUtils.isExist(cachePath)) {
			JSONObject json = FileUtils.readJsonObject(new File(cachePath));
			if (null != json) {
				String url = json.optString("url");
				if (!TextUtils.isEmpty(url)) {
					baseUrl = url;
				}
			}
		}
	}

	private static void requestGameList(String url, int start, int len, final ProtocolCallback<GameListInfo> callback) {
		RequestParamsEx params = new RequestParamsEx();
		// requestChannelGameList passes its pageIndex and pageSize straight into these two keys.
		params.put("start", start);
		params.put("len", len);

		getHttpClient().get(url, params, new GameListHandler(callback));
	}

	private static ConfigFetcher getHttpClient() {
		if (httpClient == null) {
			httpClient = new ConfigFetcher();
			// Redirects are followed and up to 10 retries use a 2000 ms timeout setting; the
			// class-level retry rule for socket timeouts is registered only when the shared client
			// is first built.
			httpClient.setEnableRedirects(true); // 加上重定向
			httpClient.setMaxRetriesAndTimeout(10, 2 * 1000);
			
			ConfigFetcher.allowRetryExceptionClass(SocketTimeoutException.class);
		}

		return httpClient;
	}

	/**
	 * 将Json对象信息解析成游戏列表
	 * 
	 * @param json
	 * @return
	 */
	public static List parseGameListInfo(JSONObject json) {
		// Raw-typed wrapper whose list holds the GameInfo items built by parseGameList.
		return parseGameList(json);
	}

	/**
	 * 将Json对象信息解析成GameInfo对象
	 * 
	 * @param json
	 * @return
	 */
	public static GameInfo parseGameInfo(JSONObject json) {
		return parseGameDetail(json);
	}

	/**
	 * 将Json对象信息解析成游戏校验信息
	 * 
	 * @param json
	 * @return
	 */
	private static VerifyInfo parseVerifyInfo(JSONObject json) {
		VerifyInfo info = new VerifyInfo();

		// compatible and visible default to 1 when absent; the maintaining fields are set only
		// when the nested maintaining object exists, otherwise VerifyInfo keeps its own values.
		info.setCompatible(json.optInt("compatible", 1));
		info.setVisible(json.optInt("visible", 1));

		JSONObject maintaining = JsonUtils.getJsonObject(json, "maintaining");
		if (maintaining != null) {
			info.setMaintaining(JsonUtils.getInt(maintaining, "whether"));
			info.setMaintainingPrompt(JsonUtils.getString(maintaining, "prompt"));
		}

		return info;
	}

	/**
	 * 下载指定URL的文件
	 * 
	 * @param url
	 * @param filename
	 * @param listener
	 */
	public static DownloadRequest downloadFile(String url, String filename, OnFileDownloadListener listener) {
		// Empty tag and no query parameters, so the URL is fetched as given and saved to filename.
		return downloadWithParams("", url, new RequestParamsEx(), filename, listener);
	}

	/**
	 * 下载指定游戏的安装包
	 * 
	 * @param gameKey
	 * @param version
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadGameApkByKey(String gameKey, int version, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_apk";
		String url = getApiUrlV2(GAME_PACKAGE_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();
		params.put("gamekey", gameKey);
		// A negative version leaves out ver, e.g. version -1 sends only gamekey.
		if (version >= 0) {
			params.put("ver", version);
		}

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏的背景图片
	 * 
	 * @param gameId
	 * @param gameKey
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadGameBgFile(int gameId, String gameKey, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_bg_pic";
		// Background picture and music use the bgv2 prefix, and their ver key carries gameId as a
		// string.
		String url = getBgUrl("picdir");
		RequestParamsEx params = new RequestParamsEx();
		params.put("gamekey", gameKey);
		params.put("ver", gameId + "");

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏的背景音乐
	 * 
	 * @param gameId
	 * @param gameKey
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadGameMusicFile(int gameId, String gameKey, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_bg_music";
		String url = getBgUrl(MUSIC_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();
		params.put("gamekey", gameKey);
		params.put("ver", gameId + "");

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏的资源配置压缩包
	 * 
	 * @param gameKey
	 * @param gameId
	 * @param filename
	 * @param listener
	 */
	public static void downloadGameResourceConfigZipFile(String gameKey, int gameId, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_scene_manifest";
		String url = getApiUrlV2(MANIFEST_ZIP_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();
		params.put("gamekey", gameKey);
		params.put("ver",gameId+"");

		// The request handle is dropped here, so the caller cannot cancel this download through
		// it.
		downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏的资源MD5文件
	 * 
	 * @param gameKey
	 * @param gameId
	 * @param filename
	 * @param listener
	 */
	public static void downloadGameResourceMd5File(String gameKey, int gameId, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_md5";
		String url = getApiUrlV2(RES_MD5_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();

		params.put("gamekey", gameKey);
		params.put("ver", "" + gameId);

		downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏的最新增量包
	 * 
	 * @param gameKey
	 * @param fromVersion
	 * @param toVersion
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadGameResourcePatch(String gameKey, int fromVersion, int toVersion,
			String filename, OnFileDownloadListener listener) {
		String tag = "download_respatch";
		String url = getApiUrlV2(UPDATE_CHAFEN_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();

		params.put("gamekey", gameKey);
		// oldv is always sent and newv only for a non-negative toVersion, e.g. (3, -1) sends
		// gamekey and oldv=3 only.
		params.put("oldv", String.valueOf(fromVersion));

		if (toVersion >= 0) {
			params.put("newv", String.valueOf(toVersion));
		}

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定游戏vm包
	 * 
	 * @param version
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadGameVmFile(String version, String filename, OnFileDownloadListener listener) {
		String tag = "download_vm";
		// Engine and patch-library downloads use the V1 prefix, while the per-game downloads use
		// V2.
		String url = getApiUrlV1(ENGINE_PLUG_PATH);
		RequestParamsEx params = new RequestParamsEx();
		params.put("ver", version);

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载差分补丁库
	 * 
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadPatchLibraryFile(String filename, OnFileDownloadListener listener) {
		String tag = "download_patch_so";
		String url = getApiUrlV1(CHAFEN_PLUG_PATH);
		RequestParamsEx params = new RequestParamsEx();

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 下载指定CPK资源包
	 * 
	 * @param cpkGameKey
	 * @param gameKey
	 * @param gameId
	 * @param filename
	 * @param listener
	 * @return
	 */
	public static DownloadRequest downloadScenePackage(String cpkGameKey, String gameKey, int gameId, String filename,
			OnFileDownloadListener listener) {
		String tag = "download_scene";
		String url = getApiUrlV2(CPK_RESOURCE_DIR_PATH);
		RequestParamsEx params = new RequestParamsEx();
		// cpk takes cpkGameKey, and ver takes gameId as a string, as in the other per-game
		// downloads.
		params.put("cpk", cpkGameKey);
		params.put("gamekey", gameKey);
		params.put("ver", gameId + "");

		return downloadWithParams(tag, url, params, filename, listener);
	}

	/**
	 * 将Json信息解析成游戏列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<GameInfo> parseGameList(JSONObject json) {
		// Each element of the data array becomes one GameInfo, in array order; a missing data
		// array gives an empty list rather than null.
		List<GameInfo> games = new ArrayList<GameInfo>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
		if (jsonArray != null) {
			for (int i = 0, size = jsonArray.length(); i < size; ++i) {
				JSONObject item = JsonUtils.getJsonObjectAt(jsonArray, i);

				GameInfo info = parseGameDetail(item);
				games.add(info);
			}
		}

		return games;
	}

	/**
	 * 将json对象信息解析成游戏详情
	 * 
	 * @param json
	 * @return
	 */
	private static GameInfo parseGameDetail(JSONObject json) {
		GameInfo info = new GameInfo();

		// Fields are copied one by one from the server's snake_case keys. game_mode goes through
		// GameModeEnum.from, so unlisted codes become UNKNOWN. The verify flags are read from this
		// same object.
		info.mGameKey = JsonUtils.getString(json, "game_key");
		info.mPackageName = JsonUtils.getString(json, "package_name");
		info.mGameName = JsonUtils.getString(json, "game_name");
		info.mDownloadUrl = JsonUtils.getString(json, "download_url");
		info.mFullGameDownloadUrl = JsonUtils.getString(json, "full_game_download_url");
		info.mGameMode = GameModeEnum.from(JsonUtils.getInt(json, "game_mode"));
		info.mGameVersion = JsonUtils.getString(json, "game_version");
		info.mGameVersionCode = JsonUtils.getInt(json, "versioncode");
		info.mSceneManifestVersion = JsonUtils.getLong(json, "manifest_version");

		String icon = JsonUtils.getString(json, "icon_link");
		info.mIconLink = icon;

		info.mDescription = JsonUtils.getString(json, "description");
		info.mEngineVersion = JsonUtils.getString(json, "engine_version");
		info.mOrientation = JsonUtils.getInt(json, "orientation");
		info.mDuration = JsonUtils.getInt(json, "duration");
		info.mVerifyInfo = parseVerifyInfo(json);

		return info;
	}

	/**
	 * 将json对象信息解析成分页信息
	 * 
	 * @param json
	 * @return
	 */
	private static PageInfo parsePageInfo(JSONObject json) {
		PageInfo info = new PageInfo();
		try {
			// On any exception the PageInfo is returned holding whatever fields were set before
			// the failure.
			JSONObject jsonRet = json.getJSONObject("pageinfo");
			if (null == jsonRet) {
				info = null;
			} else {
				info.setPageIndex(jsonRet.getInt("pageindex"));
				info.setTotalRecords(jsonRet.getInt("totalrecord"));
				info.setPageSize(jsonRet.getInt("pagesize"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取Api的V1接口URL地址
	 * 
	 * @param path
	 * @return
	 */
	public static String getApiUrlV1(String path) {
		StringBuffer url = new StringBuffer();
		// The three builders differ only in their prefix; with the default base,
		// getApiUrlV1("switchinfo") yields base + /capi/api/switchinfo. Each URL is logged at
		// debug level.
		url.append(baseUrl).append("/capi/api/").append(path);

		Logger.debug(LOG_TAG, url.toString());
		return url.toString();
	}

	/**
	 * 获取Api的V2接口URL地址
	 * 
	 * @param path
	 * @return
	 */
	public static String getApiUrlV2(String path) {
		StringBuffer url = new StringBuffer();
		url.append(baseUrl).append("/capi/apiv2/").append(path);

		Logger.debug(LOG_TAG, url.toString());
		return url.toString();
	}

	/**
	 * 获取背景音乐或图片的URL地址
	 * 
	 * @param path
	 * @return
	 */
	public static String getBgUrl(String path) {
		StringBuffer url = new StringBuffer();
		url.append(baseUrl).append("/capi/bgv2/").append(path);

		Logger.debug(LOG_TAG, url.toString());
		return url.toString();
	}

	public static String getProtocolMode() {
		// Exact string match against the online and sandbox hosts; any other base URL, such as one
		// loaded from the cache file, reports offline.
		if (baseUrl.equals("http://api.online.example")) {
			return MODE_ONLINE;
		} else if (baseUrl.equals("http://api.sandbox.example")) {
			return MODE_SANDBOX;
		} else {
			return MODE_OFFLINE;
		}
	}

	public static void init() {
		// Only loads the cached base URL; it has to run before requests that should use the
		// override.
		loadBaseUrlFromCache();
	}

	public static void reportError(String filepath, final ProtocolCallback<String> callback) {

		// A fresh client, so the shared client's redirect and retry settings do not apply to this
		// upload.
		ConfigFetcher client = new ConfigFetcher();
		RequestParamsEx params = new RequestParamsEx();

		File file = new File(filepath);
		if (file.isFile() && file.exists()) {
			try {
				// Reads the whole file line by line and ends every line, including the last, with
				// \n. If the file is missing or reading fails, the request is still posted,
				// without a content parameter.
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String data = String.valueOf(reader.readLine()) + "\n";
				String line = reader.readLine();
				while (line != null) {
					data += line + "\n";
					line = reader.readLine();
				}
				reader.close();
				params.put("content", data);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 设置请求头
		client.addHeader("Content-Disposition", "form-data;name=\"file\";filename=\"" + filepath + "\"");
		client.addHeader("Content_Type", "text/plain");
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		client.post(getApiUrlV1(REPORT_ERROR_PATH), params, new UploadResultHandler(callback));
	}

	// ///////////////////////////////////////////////////////////// APIS
	// ///////////////////////////////////////////////////////////////

	/**
	 * 请求渠道游戏列表
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 */
	public static void requestChannelGameList(int pageIndex, int pageSize, final ProtocolCallback<GameListInfo> callback) {
		requestGameList(CocosProtocolControllerV2.getApiUrlV2(CHANNEL_GAME_LIST_PATH), pageIndex, pageSize, callback);
	}

	public static void requestErrorInfoReportSwitchInfo(final ProtocolCallback<String> callback) {
		// No query parameters; the callback is typed on String.
		getHttpClient().get(CocosProtocolControllerV2.getApiUrlV1(SWITCH_INFO_PATH), new ReportSwitchHandler(callback));
	}

	/**
	 * 请求游戏信息，通过游戏Key获取
	 * 
	 * @param gameKey
	 * @param version
	 * @param callback
	 */
	public static void requestGameInfoByKey(String gameKey, int version, 
			final ProtocolCallback<GameInfo> callback) {
		RequestParamsEx params = new RequestParamsEx();
		params.put("gamekey", gameKey);

		// Same rule as downloadGameApkByKey: a negative version leaves out ver.
		if (version >= 0) {
			params.put("ver", version);
		}

		getHttpClient().get(getApiUrlV2(GAME_PACKAGE_PATH),  params, new GameInfoHandler(callback));
	}
	
}
