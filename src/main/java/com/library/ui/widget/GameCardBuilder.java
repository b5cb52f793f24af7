/*
 * Shows a dialog card that presents one pre-installed game entry at a time from a list, and lets
 * the user open its detail screen, queue its download, or move to another entry by tapping a
 * button or shaking the device. The constructor only builds the views, so initData must then be
 * called: it registers an accelerometer listener, drops entries whose download status is non-zero,
 * and draws the entry at currentIndex. loadData wraps the index back to 0 once it passes the end,
 * and shows an empty tip when the list is empty, closing the card after one second. The Handler
 * runs the delayed steps, and dismiss also unregisters the sensor listener. One of show,
 * globalShow or cancelableAndShow must create the dialog before dismiss or the isShowing check in
 * onSensorChanged refer to it.
 */
package com.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.db.PreInstallResource;
import com.rallara.gamecenter.R;
import com.rallara.menu.downmanager.GameDownloadingActivity;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.download.DownControl;
import com.library.ui.core.internal.ViewCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class GameCardBuilder implements View.OnClickListener , SensorEventListener {
	
	private View mView;
	private ImageView headImageView;
	private ImageView arrowImg;
	private TextView mTitleText;
	private TextView mSizeTextView;
	private TextView mDescTextView;
	private TextView mdownCnt;
	private TextView downinfo;
	private TextView downinfline;
	private TextView downBt;
	private TextView emptyTips;	
	private RelativeLayout mAnotherLay;
	private RelativeLayout mInstallLay;
	private Dialog alertDialog;
	protected ImageLoader imageLoader = App.imgeLoader;
	protected DisplayImageOptions options;
	/**
	 * Minimum gap in milliseconds between accelerometer readings that onSensorChanged acts on;
	 * closer readings are dropped.
	 */
	private static final int UPTATE_INTERVAL_TIME = 60;
	private SensorManager mSensorManager;//传感器管理对象
	private Vibrator vibrator;//震动
	/**
	 * Fetched once when the builder is created, and used both to read task state in filterRes and
	 * to queue downloads.
	 */
	private DownloadService mDownloadService = App.getContext().getDownloadService();
	/**
	 * The constructor replaces this empty list with the caller's list, so filterRes and
	 * doDownloadAction remove entries from the caller's own list object.
	 */
	public ArrayList<PreInstallResource> mResources = new ArrayList<PreInstallResource>();
	/**
	 * Index into mResources of the entry on screen; increments and removals can push it past the
	 * end, and loadData and onClick wrap it back to 0.
	 */
	private int currentIndex;
	/**
	 * Starts at 0, so the first sensor reading always passes the interval check.
	 */
	private long lastUpdateTime;
	/**
	 * Message 0 closes the card (sent by loadData on an empty list); message 1 increments
	 * currentIndex and redraws (sent 2000 ms after a download is queued).
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismiss();
				break;
			case 1:
				currentIndex++;
				loadData();
				break;
			default:
				break;
			}
		};
	};
	private Context mContext;
	/**
	 * Builds the views and fetches the services but shows no data; call initData before showing
	 * the card.
	 */
	public GameCardBuilder(Context context, ArrayList<PreInstallResource> mArrayList) {
		this.mContext = context;
		this.mResources = mArrayList;
		initUI();
		initTools();
	}
	
	protected void initUI() {
		// Inflated without a parent, so its size comes from the LayoutParams given when the dialog
		// sets it as content.
		mView = LayoutInflater.from(mContext).inflate(R.layout.game_card_resource_alter_view, null);
		headImageView = (ImageView) mView.findViewById(R.id.game_icon);
		arrowImg = (ImageView) mView.findViewById(R.id.game_arraw_img);
		mTitleText = (TextView) mView.findViewById(R.id.game_name);
		mdownCnt = (TextView) mView.findViewById(R.id.game_info);
		downinfo= (TextView) mView.findViewById(R.id.game_info_detail);
		downinfline= (TextView) mView.findViewById(R.id.game_info_line);
		downBt =(TextView) mView.findViewById(R.id.game_alert_builder_cancelbut);
		emptyTips = (TextView) mView.findViewById(R.id.empty_tips);
		mSizeTextView = (TextView) mView.findViewById(R.id.game_info_size);
		mDescTextView = (TextView) mView.findViewById(R.id.game_desc);
		//点击事件设置
		headImageView.setOnClickListener(this);
		mTitleText.setOnClickListener(this);
		mdownCnt.setOnClickListener(this);
		mSizeTextView.setOnClickListener(this);
		mDescTextView.setOnClickListener(this);
		mAnotherLay =(RelativeLayout) mView.findViewById(R.id.game_alert_builder_annother);
		mInstallLay =(RelativeLayout) mView.findViewById(R.id.game_alert_builder_cancellay);
		mAnotherLay.setOnClickListener(this);
		mInstallLay.setOnClickListener(this);
	}
	
	private void initTools(){
	     mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);//获取传感器管理服务
	     vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		 // The icon loader draws the game icon rounded, with the default header drawable as its
		 // placeholder.
		 options = DisplayOptions.getRoundedDisplayOptions(R.drawable.qhq_header_default);
	}
	
	
	public void initData() {
		// The listener stays registered until dismiss or onPhysicalDismiss unregisters it.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);//为加速度传感器注册监听器
		filterRes();
		currentIndex = 0;
		loadData();
	}
	
	/**
	 * Keeps only entries whose DownControl status is 0. After a removal, i is stepped back so the
	 * element that shifted into slot i is also checked. Example: with [A, B, C] and B non-zero,
	 * i=1 removes B, i drops to 0, the loop raises it to 1 and checks C.
	 */
	private void filterRes(){
		for(int i = 0 ; i< mResources.size(); i++){
			PreInstallResource mPreInstallResource = mResources.get(i);
			Resource mResource = getResource(mPreInstallResource);
			Task aTaskInfo = mDownloadService.getTaskInfo(mResource.itemId);
 			int mResourceState = DownControl.getResourceStatus(mContext, aTaskInfo, mResource);
			if(mResourceState !=0 ){
				mResources.remove(i);			
				i--;
			}	
		}
	}
	
	
	/**
	 * With an empty list it hides every content view and button, shows the empty tip and closes
	 * the card 1000 ms later. Otherwise an out-of-range index is reset to 0 and the method runs
	 * again, which is then in range because the list is not empty. Example: size 3 and index 3
	 * shows entry 0.
	 */
	private void loadData(){
		if(mResources.isEmpty()){
			emptyTips.setVisibility(View.VISIBLE);
			headImageView.setVisibility(View.GONE);
			mTitleText.setVisibility(View.GONE);
			arrowImg.setVisibility(View.GONE);
			downBt.setVisibility(View.GONE);
			mdownCnt.setVisibility(View.GONE);
			mSizeTextView.setVisibility(View.GONE);
			mDescTextView.setVisibility(View.GONE);
			downinfo.setVisibility(View.GONE);
			downinfline.setVisibility(View.GONE);
			mAnotherLay.setVisibility(View.GONE);
			mInstallLay.setVisibility(View.GONE);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}else{
			emptyTips.setVisibility(View.GONE);
			if(currentIndex <=  (mResources.size() -1) ){
				PreInstallResource mPreInstallResource =  mResources.get(currentIndex);
				imageLoader.displayImage(mPreInstallResource.getIconUrl(), headImageView, options);
				mTitleText.setText(mPreInstallResource.getName());
				mdownCnt.setText(mPreInstallResource.getDownCount());
				mSizeTextView.setText(mPreInstallResource.getSize());
				mDescTextView.setText(mPreInstallResource.getDescribe());
				downBt.setText("下载");
			}else{
				currentIndex = 0;
				loadData();
			}
		}
	}

	public void show() {
		// Outside-touch cancelling is set after initAlert, because the dialog only exists once
		// initAlert has built it.
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(true);
	}

	public void initAlert(View v) {
		// Each call builds and shows a new Dialog and replaces the reference, so dismiss only
		// reaches the most recent one.
		alertDialog = new Dialog(mContext, R.style.myDialog);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
		alertDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void globalShow() {
		initGlobalAlert(mView);
	}

	/**
	 * Uses the system alert window type instead of a plain app dialog, with the width set to the
	 * screen width minus 66 px (1080 px gives 1014 px). Any exception is printed and swallowed, so
	 * alertDialog may hold a dialog that was never shown.
	 */
	public void initGlobalAlert(View v) {
		try {
			alertDialog = new Dialog(mContext);
			Window window = alertDialog.getWindow();
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show();
			window.setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			window.setLayout(metrics.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dialog getDialog() {
		return alertDialog;
	}

	public void cancelableAndShow() {
		initAlert(mView);
		// Set after initAlert, because the dialog only exists once initAlert has built it; the
		// back key cannot cancel it.
		alertDialog.setCancelable(false);
	}

	public void dismiss() {
		// Unregisters the sensor first so shaking stops changing entries, even when no dialog was
		// ever created.
		mSensorManager.unregisterListener(this);
		if (alertDialog != null)
			alertDialog.dismiss();
	}
	/**
	 * For when the dialog was closed some other way: it only stops the sensor listener.
	 */
	public void onPhysicalDismiss(){
		mSensorManager.unregisterListener(this);
	}
	
	/**
	 * A null listener leaves the view unchanged; returns this so calls can be chained.
	 */
	public GameCardBuilder setOnKeyDownListener(View.OnKeyListener listener) {
		if (listener != null) {
			mView.setOnKeyListener(listener);
		}
		return this;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_icon:
		case R.id.game_name:
		case R.id.game_info:
		case R.id.game_info_size:
		case R.id.game_desc:
			TCAgent.onEvent(mContext, "浏览", "2077:2015");
			// currentIndex can pass the end after a removal, so it wraps to 0 here.
			if (currentIndex >= mResources.size()) currentIndex = 0;
			// Checked after the wrap so that get below never runs on an empty list.
			if (mResources.isEmpty()) break;
			PreInstallResource mPreInstallResource =  mResources.get(currentIndex);
			ViewCallBack.instatnce.setIsMainAlive(false);
			IntentUtil.forwardGameDetailActivity(mContext,  mPreInstallResource.getItemId(), mPreInstallResource.getColumnId(), mPreInstallResource.getFloderType(),
					mPreInstallResource.getCommentCnt(),mPreInstallResource.getSayGoodCnt(),mPreInstallResource.getPackageName(),mPreInstallResource.getHasGift(),mPreInstallResource.getHasRaider());
			// Leaving for the detail screen also closes the card and stops the sensor.
			dismiss();
			break;
		case R.id.game_alert_builder_annother:
			// No bounds check here: loadData wraps an index past the end back to 0.
			currentIndex  = currentIndex+1;
			loadData();		
			TCAgent.onEvent(mContext, "换一个");
			break;
		case R.id.game_alert_builder_cancellay:
			// The same wrap and empty guard as the detail branch, because doDownloadAction reads
			// currentIndex directly.
			if (currentIndex >= mResources.size()) currentIndex = 0;
			if (mResources.isEmpty()) break;
			PreInstallResource mPreInstallResource2 =  mResources.get(currentIndex);
			TCAgent.onEvent(mContext, "下载",String.valueOf(mPreInstallResource2.getColumnId())+"-2077");
			doDownloadAction();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the display and download fields into a fresh Resource, which is the form DownControl
	 * and the download service expect.
	 */
	private Resource getResource(PreInstallResource mPreInstallResource){
		Resource mResource = new Resource();
		mResource.itemId = mPreInstallResource.getItemId();
		mResource.columnId= mPreInstallResource.getColumnId();
		mResource.logourl = mPreInstallResource.getIconUrl();
		mResource.name= mPreInstallResource.getName();
		mResource.downCount = mPreInstallResource.getDownCount();
		mResource.size = mPreInstallResource.getSize();
		mResource.brief = mPreInstallResource.getDescribe();
		mResource.downloadUrl =mPreInstallResource.getDownLoadURL(); 
		return mResource;
	}
	
	
	/**
	 * Queues the current entry's download and removes it from the list so it is not offered again,
	 * then opens the downloading screen. After 2000 ms, message 1 increments currentIndex and
	 * redraws.
	 */
	private void doDownloadAction() {
		Resource mResource = getResource(mResources.get(currentIndex));
		Intent mIntent = IntentUtil.getIntent(mContext,GameDownloadingActivity.class);
		DownControl.addToDownTask(mContext, mDownloadService, mResource, null);
		mResources.remove(currentIndex);
		mContext.startActivity(mIntent);
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are ignored while the dialog exists but is hidden; before any dialog is created
		// they are still handled.
		if(alertDialog != null && !alertDialog.isShowing())
			return;
		
		long currentUpdateTime = System.currentTimeMillis(); 
        long timeInterval = currentUpdateTime - lastUpdateTime; 
        // Example: a reading at 1000 ms followed by one at 1040 ms gives a gap of 40, so the
        // second is dropped.
        if ( timeInterval < UPTATE_INTERVAL_TIME )
        { 
            return; 
        } 
        lastUpdateTime = currentUpdateTime; 
		
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Only the x-axis value is tested; a magnitude above 17 vibrates for 100 ms and moves
			// to the next entry, which loadData wraps.
			if (Math.abs(values[0]) > 17|| Math.abs(values[0]) > 17) {
				vibrator.vibrate(100);
				currentIndex  = currentIndex+1;
				loadData();	

			}
		}
	}
	
}
