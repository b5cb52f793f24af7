/*
 * Sets up process-wide services at launch and keeps shared state that activities reach through
 * static getters. On start it scans installed apps, starts and binds the download service, and
 * schedules a repeating alarm for the restart service. It also configures the image loader and
 * registers for analytics and push. Once bound, it observes the download service: process receives
 * task statuses and hands UI work to mHandler as message codes. It also caches preferences,
 * emoticon bitmaps, the upgrade list and notice/version objects.
 */
package com.library.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import com.rallara.protocal.entry.fldownload.Version;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.rallara.db.AppUpdateSettingDB;
import com.rallara.gamecenter.R;
import com.rallara.gxpush.RestartService;
import com.rallara.menu.set.SetUtils;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.util.SmileMap;
import com.rallara.util.notify.NoticeUtil;
import com.library.app.loader.AppListLoader;
import com.library.download.SoftHandler;
import com.library.ui.core.internal.ViewCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvirex.hpns.prompt.PushPrompt;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.GameListDb;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.StorageUtil;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint warning raised by the anonymous Handler subclass held in mHandler.
 */
@SuppressLint("HandlerLeak")
public class App extends Application implements ServiceConnection,DownloadNotify{

	/**
	 * Assigned in onCreate; static getters that read it return null or fail before then.
	 */
	private static App instance;
	public static boolean clickBookBtn = false;// 记录是否预约状态改变
	public static UserInfo mUserInfo;
	private static PreferencesUtil m_preference_util = null;
	private static PreferencesUtil m_setting_pre = null;
	/**
	 * Seconds since the epoch, fixed once when the class is loaded.
	 */
	public static long session_id = System.currentTimeMillis() / 1000;
	public static boolean isSkipActivity = false;
	public static boolean isMainActivity = false;
	public static boolean isAccelerate = true;//记录是否在加速状态
	public  static NewMember member=null;
	private PendingIntent mAlarmSender;
	private DownloadService mDownloadService = null;// 进行下载的操作的服务
	private boolean isBinder = false;// 下载管理服务是否成功绑定
	private AppListLoader mAppListLoader = null;
	private Bitmap mBitmap;
	/**
	 * Outer key is a group; only key 0 is ever filled, with the general emoticon set.
	 */
	private LinkedHashMap<Integer, LinkedHashMap<String, Bitmap>> emotionsPic = new LinkedHashMap<Integer, LinkedHashMap<String, Bitmap>>();

	public static ImageLoader  imgeLoader;
	private AppUpdateSettingDB mIngoreDb;
	
	/**
	 * Runs on the looper of the thread that built the App. Code -1 shows the disk error toast, 111
	 * shows the downloaded notice for the path in msg.obj, and 1001 clears that notice.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(R.string.error_disk);
				break;
			case 111:
				NoticeUtil.showHasDownloadNotice(instance,(String)msg.obj);
				break;
			case 1001:
				NoticeUtil.cleanHasDownNotice(instance);
				break;

			default:
				break;
			}
		};
	};

	public void onCreate() {
		super.onCreate();
		// Set before init so anything init triggers that calls getContext sees this app.
		instance = this;
		init();
	}

	private void init() {
		mAppListLoader = new AppListLoader(this);
		mAppListLoader.startScanAppList();
		// Must exist before the service connects, because onServiceConnected writes the active
		// download count into it.
		gameNotice=new GameNotice();
		doBindService();
		doBindRestartService();
		StorageUtil.setInternalStorageDirectory(this);	
		initImageLoader(this);
		
		//jpush推送接入
		TCAgent.init(this,"YOUR_TALKINGDATA_APP_ID",new ClientInfo(this).getSubCoopID());
		JPushInterface.init(this);  
        PushPrompt.getInstance(App.this).doPushRegRequest(JPushInterface.getRegistrationID(this)); 
		
	}
	
	/**
	 * Uses a 4 MB weak-reference memory cache, 3 loader threads, and MD5-hashed disk cache file
	 * names, then stores the shared loader in imgeLoader.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()//Denied cache in memory with different sizes of an image
				.memoryCache(new WeakMemoryCache())//Can be set to cache image in memory
				.memoryCacheSize(1024 * 1024 * 4) // 4MB
				.threadPoolSize(3)
				.threadPriority(2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()). //the name of cache
				build();
		imgeLoader=ImageLoader.getInstance();
		imgeLoader.init(config);
		  
	}
	private void doBindService() {
		// 首先启动下载服务
		Intent jiLuScStartSwitch = new Intent(this, DownloadService.class);
		// Starting the service before binding keeps it running when the binding is later dropped.
		startService(jiLuScStartSwitch);
		// 然后绑定下载服务
		bindService(new Intent(this, DownloadService.class), this,Context.BIND_AUTO_CREATE);
		// Marks that unbindService is needed in doUnbindService.
		isBinder = true;
	}
	
	private void doBindRestartService(){
	    Intent intent = new Intent(this, RestartService.class);    
	    mAlarmSender = PendingIntent.getService(this,0,intent,0);    
	    long firstTime = SystemClock.currentThreadTimeMillis();    
	    AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);    
	    //30秒间隔 
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 30*1000, mAlarmSender);   
	}

	public static App getContext() {
		return instance;
	}
	
	/**
	 * Fallback for callers that may run before onCreate has set the instance.
	 */
	public static App getContext(Activity aActivity) {
		if (instance == null) {
			instance = (App) aActivity.getApplication();
		}
		return instance;
	}


	/**
	 * Builds the map on the first call. Once key 0 exists the outer size is 1, so it is not
	 * rebuilt even if every asset failed and the inner map is empty.
	 */
	public synchronized Map<String, Bitmap> getEmotionsPics() {
		if (emotionsPic == null || emotionsPic.size() <= 0) {
			getEmotionsTask();
		}
		return emotionsPic.get(0);
	}

	private void getEmotionsTask() {
		Map<String, String> general = SmileMap.getInstance().getGeneral();
		emotionsPic.put(0, getEmotionsTask(general));
	}

	/**
	 * Each key maps to an asset path. The asset is decoded and scaled to the pixel size
	 * AppUtil.dip2px gives for 20 dp. Keys whose asset cannot be opened or decoded are left out.
	 * Iteration follows the source map's key order, so a LinkedHashMap keeps its order.
	 */
	private LinkedHashMap<String, Bitmap> getEmotionsTask(Map<String, String> emotionMap) {
		List<String> index = new ArrayList<String>();
		index.addAll(emotionMap.keySet());
		LinkedHashMap<String, Bitmap> bitmapMap = new LinkedHashMap<String, Bitmap>();
		for (String str : index) {
			String name = emotionMap.get(str);
			AssetManager assetManager = getContext().getAssets();
			InputStream inputStream;
			try {
				inputStream = assetManager.open(name);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				if (bitmap != null) {
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,AppUtil.dip2px(this, 20), AppUtil.dip2px(this, 20), true);
					// createScaledBitmap can return the same object when no resize is needed; the
					// original is recycled only when a new bitmap was made.
					if (bitmap != scaledBitmap) {
						bitmap.recycle();
						bitmap = scaledBitmap;
					}
					bitmapMap.put(str, bitmap);
				}

			} catch (IOException e) {
			}

		}
		return bitmapMap;
	}

	/**
	 * Builds a new PreferencesUtil on every call and overwrites the static field, unlike
	 * getSettingUtil, which caches.
	 */
	public static PreferencesUtil getPreUtil(String name) {
		m_preference_util = new PreferencesUtil(instance, name);
		return m_preference_util;
	}

	/**
	 * The context from the first call is kept; contexts passed later are ignored.
	 */
	public static PreferencesUtil getSettingUtil(Context context) {
		if (m_setting_pre == null) {
			m_setting_pre = new PreferencesUtil(context, getSettingName());
		}
		return m_setting_pre;
	}

	public static String getSettingName() {
		// For example, package "com.example" gives "com.example_preferences", Android's default
		// shared preferences name.
		return instance.getPackageName() + "_preferences";
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only the download service's own binder is accepted. The app registers itself as observer
		// so process gets task statuses, and passes 2 to setDefaultMaxTaskCnt.
		if (service instanceof DownloadService.DlServiceBinder) {
			mDownloadService = ((DownloadService.DlServiceBinder) service).getService();
			mDownloadService.setAppObserver(this);
			gameNotice.down_notice=mDownloadService.getDownloadinges().size();
			mDownloadService.setDefaultMaxTaskCnt(2);
		}
	}
	
	public AppUpdateSettingDB  getIngoreDb(){
		if(mIngoreDb==null){
			mIngoreDb=new AppUpdateSettingDB(this);
		} 
		return mIngoreDb;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Detaches the observer so the dropped service no longer calls process.
		if (mDownloadService != null) {
			mDownloadService.setAppObserver(null);
			mDownloadService = null;
		}
	}

	public DownloadService getDownloadService() {
		// Rebinding is asynchronous, so this call still returns null; only later calls see the
		// service.
		if (mDownloadService == null) {
			doBindService();
		}
		return mDownloadService;
	}
	


	@Override
	public void process(TaskStatus taskStatus) {
		// Status 4 is treated as a finished download and 9 as missing external storage; other
		// values are ignored. UI work goes through mHandler messages.
		int errorStatus = taskStatus.getErrorStatus();
		// 下载成功
		if (4 == errorStatus) {
			Task taskInfo = mDownloadService.getDownloadedTask(taskStatus.getItemId());
			Message msg = mHandler.obtainMessage();
			msg.what = 111;
			msg.obj=taskInfo.getFullPath();
			mHandler.sendMessage(msg);
			
			ViewCallBack.instatnce.doDownloadEndCallback();
			//判断是否已经设置直接安装
			if (SetUtils.getBooleanDefaultFalse("key_setting_key_download_install")) {
				// Element type 3 is recorded in GameListDb, and the isHas check keeps a package
				// from being added twice.
				if(3 == AppUtil.getTextToInteger(taskInfo.getElementType())){
					GameListDb dbHelper = new GameListDb(this);
					if(!dbHelper.isHas(taskInfo.getPkgName())){
						dbHelper.addGame(taskInfo.getPkgName());
					}
				}				
				SoftHandler.install(this,taskInfo.getPkgName(), taskInfo.getFullPath());
			    //异步清空通知栏
				mHandler.sendEmptyMessage(1001);
			}
		} else if (9 == errorStatus) { // 没有sdcard
			mHandler.sendEmptyMessage(-1);
		}

	}
	public  boolean isScan(){
		return mAppListLoader.isScan;
	}
	
	public ArrayList<AppInfo> getUserInstallAppList(){
		return mAppListLoader.getUserInstallAppList();
	}
	
	public void setOnScanCallBack(AppListLoader.ScanCallBack callBack){
		mAppListLoader.setOnScanCallBack(callBack);
	}
	
	private ArrayList<Resource> mUpdateAppList=null ;
	
	/**
	 * Prunes the stored list in place, dropping entries that are uninstalled, have no valid
	 * installed version, or are already at or above the offered version. After a removal, i--
	 * re-checks the same index: with [A, B] and A gone, i goes 0 to -1 to 0 and B is checked next.
	 */
	public ArrayList<Resource> getUpgradeAppList(){
		if(mUpdateAppList==null){
			mUpdateAppList=new ArrayList<Resource>();
		}
		for(int i=0;i<mUpdateAppList.size();i++){
			Resource resource=mUpdateAppList.get(i);
			AppInfo appInfo=getAppInfo(resource.packageName);
			if(appInfo==null){            //已经被卸载
				mUpdateAppList.remove(i);
				i--;
				continue;
			}
			if(appInfo.versionCode==0||appInfo.versionName==null){//版本信息无效
				mUpdateAppList.remove(i);
				i--;
				continue;
			}
			int newVersionCode=PackageUtil.getVersionCodeInt(resource.version);
			if(appInfo.versionCode>=newVersionCode){//已经升级
				mUpdateAppList.remove(i);
				i--;
				continue;
			}
		}
		return mUpdateAppList;
	}
	
	public void setUpgradeAppList(ArrayList<Resource> resourceList){
		// Keeps the caller's list itself, so later pruning changes that list too.
		mUpdateAppList=resourceList;
	}
	
	public  AppInfo getAppInfo(String packageName){
		return mAppListLoader.getAppInfo(packageName);
	}
	
	/**
	 * Created in init; the getter recreates it if it is still null.
	 */
	private GameNotice  gameNotice=null;
	public GameNotice getGameNotice(){
		if(gameNotice==null){
			gameNotice=new GameNotice();
		}
		return gameNotice;
	}
	
	
    private   Version version=null;
    /**
     * Created empty on first request and shared after that.
     */
    public    Version getVersion(){
    	if(version==null){
    		version=new Version();
    	}
    	return version;
    }
	
	@Override
	public void onTerminate() {
		// Unbinds before resetting the loader; isBinder keeps a second unbind from running.
		doUnbindService();
		mAppListLoader.reset();
		mAppListLoader = null;
	}

	private void doUnbindService() {
		if (isBinder) {
			unbindService(this);
			isBinder = false;
		}
	}
	
	public static String getVersionName() {
		PackageManager packageManager = instance.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flags 0 asks only for basic package info, which includes versionName.
			packInfo = packageManager.getPackageInfo(instance.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	// 清理内存
	public void clearBitmap() {

		// The recycled check avoids recycling twice. Clearing the field lets the next call skip
		// it, and System.gc only asks for a collection.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		System.gc();
	}

	// 清理内存
	public static void recycleImg(ImageView v) {
		// The bitmap comes from the view's drawing cache, not its drawable, and is recycled only
		// after the view stops showing the image.
		Bitmap _bitmap = v.getDrawingCache();
		v.setImageDrawable(null);
		if (_bitmap != null) {
			_bitmap.recycle();
		}

	}

}
