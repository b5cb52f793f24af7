/*
 * Runs a three-wheel slot animation in a dialog while a grab request for qid goes to the server,
 * then reports the outcome and closes. start() spins the wheels. After 2 s one pool thread posts
 * message 1, which starts a loop that posts 3 every 300 ms to nudge the wheels. After another 2 s
 * a second thread sends the request. onResult or onError stores mCode and mTips, stops the loop
 * and posts a message that, 1.5 s later, stops the wheels on a matching or non-matching row. One
 * second after that the listener gets onSuccess(mCode, mTips) and the dialog closes. Every UI
 * change goes through mHandler, so background threads only sleep and post.
 */
package com.rallara.game.gift.action;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallara.dplug.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.action.GrabActionRequest;
import com.rallara.protocal.parse.flgame.action.GrabActionResponse;
import com.library.ui.widget.wheel.OnWheelChangedListener;
import com.library.ui.widget.wheel.OnWheelScrollListener;
import com.library.ui.widget.wheel.WheelView;
import com.library.ui.widget.wheel.adapters.AbstractWheelAdapter;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GrabAlertView implements NetDataCallBack, View.OnTouchListener {
	public static final String TAG = "ActionAlertView";
	
	GrabActionResponse					mActionResponseData;
	protected AlertDialog				mAlertDialog;
	protected View     					 mView;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;
	private ImageView				mStartControl;
	private Voice					mVoice1;
	private Voice					mVoice2;
	/**
	 * 0 after a response and -5 after any error, then passed as the result to onSuccess.
	 */
	private  int mCode;
	private  String mTips;
	
	protected Context        		mContext;
	protected OnGrabResultListener 	mOnActionResultListener;
	
	protected String qid;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so that
	 * thread must have a Looper, normally the UI thread.
	 */
	protected Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {

				case 4:// stop the wheels on the result
					controlResult();
					break;
				case 1:// start the random animation
					randomControlTask();
					break;
				case 3:// 转换随机字符
					doRandomControl();
					break;
				case 2://中奖结束
					end();
					break;
				case -1:// result after an error
					showResult();
					break;
				case 10:// result after a response
					showResult();
					break;
				case 5:// report the result and close
					mOnActionResultListener.onSuccess(mCode, mTips);
					dismiss();
					break;
				default:
					break;
				}
			}
		}	
	};

	public GrabAlertView(Context aContext) {
		mContext = aContext;
		this.setupView();
	}

	public GrabAlertView(Context aCont,
			OnGrabResultListener aOnActionResultListenerext,String qid) {
		mContext = aCont;
		this.qid = qid;
		mOnActionResultListener = aOnActionResultListenerext;
		this.setupView();
	}
	public GrabAlertView(Context aCont,
			OnGrabResultListener aOnActionResultListenerext,String qid,boolean isYao) {
		mContext = aCont;
		this.qid = qid;
		mOnActionResultListener = aOnActionResultListenerext;
		this.setupView();
		if(isYao){
			start();
		}
	}
	
	/**
	 * A success code sets all three wheels to the same index, and any other code sets them to
	 * three different indices, so the row only matches on success.
	 */
	private void controlResult(){
		if(this.mCode == 0){
			mWheelView1.setCurrentItem(3, true);
			mWheelView2.setCurrentItem(3, true);
			mWheelView3.setCurrentItem(3, true);
		}else{
			mWheelView1.setCurrentItem(1, true);
			mWheelView2.setCurrentItem(2, true);
			mWheelView3.setCurrentItem(3, true);
		}
		
		end();
		closeTask();
	}
	
	private void showResult(){
		controlResultTask();
	}
	/**
	 * The 1.5 s delay lets the nudging loop finish its last pass before the wheels are set to the
	 * result.
	 */
	private void controlResultTask(){
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			public void run() {
				long aSleepTime = 1500;
				try {
					Thread.sleep(aSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(4);
			}
		});
	}
	private void closeTask(){
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			public void run() {
				long aSleepTime = 1000;
				try {
					Thread.sleep(aSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(5);
			}
		});
	}
	
	/**
	 * Runs for each message 3 and restarts the roll sound each time.
	 */
	private void doRandomControl(){
		mVoice1.start();
		selectWheel(mWheelView1);
		selectWheel(mWheelView2);
		selectWheel(mWheelView3);
		
	}
	/**
	 * Cleared by onResult or onError, which ends the nudging loop after its current 300 ms sleep.
	 */
	private boolean isRandomControl = true;
	//随机数字显示动画
	private void randomControlTask(){
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			long aSleepTime = 300;
			public void run() {
				// The loop only checks the flag between sleeps, so one more message 3 can arrive
				// after the response.
				while(isRandomControl){
					mHandler.sendEmptyMessage(3);
					try {
						Thread.sleep(aSleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	//中奖结束
	private void end(){
		mVoice2.start();
		mStartControl.setImageResource(R.drawable.qhq_action_normal);
	}
	
	/**
	 * True only when slot_2 and slot_3 show the same current item as slot_1.
	 */
	private boolean test(){
		int value = getWheel(R.id.slot_1).getCurrentItem();
		
		if(testWheelValue(R.id.slot_2, value)
				&& testWheelValue(R.id.slot_3, value)) {
			return true;
		}
		
		return false;
	}
	
	
	private boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}
	
	private void mixWheel(WheelView aWheelView){
		// Scrolls by between -350 and -301, since 50 times a random value in [0,1) truncates to
		// 0..49, over 2 seconds.
		aWheelView.scroll((int) (50 * Math.random()) - 350, 2*1000);
	}

	private void selectWheel(WheelView aWheelView){
		// A shorter nudge of -100 to -81 over 500 ms, repeated by each message 3.
		aWheelView.scroll((int) (20 * Math.random()) - 100, 500);
	}
	
	/**
	 * Set while any wheel is scrolling, so changedListener skips updateStatus during an animation
	 * and onScrollingFinished checks once at the end.
	 */
	private boolean wheelScrolled = false;
	
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
		}
	};
	
	private void updateStatus() {
		test();
	}
	

	// Wheel changed listener
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {	
				updateStatus();
			}
		}
	};
	
	/**
	 * Supplies three symbol images to each wheel and caches their scaled bitmaps in soft
	 * references, so memory pressure may free them.
	 */
	private class SlotMachineAdapter extends AbstractWheelAdapter {
		// Image size
		final int IMAGE_WIDTH = 58;
		final int IMAGE_HEIGHT = 60;
		
		// Slot machine symbols
		private final int[] items = new int[] {
			R.drawable.qhq_wheel_quantou_image, R.drawable.qhq_wheel_kulou_image,
			R.drawable.qhq_wheel_yuanbao_image
		};
		
		// Cached images
		private List<SoftReference<Bitmap>> images;
		
		// Layout params
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
		
		// Slot machine context
		private Context context;

		/**
		 * All three bitmaps are decoded when the adapter is built, and each wheel builds its own
		 * adapter and cache.
		 */
		public SlotMachineAdapter(Context context) {
			this.context = context;
		
			// create empty cache
			images = new ArrayList<SoftReference<Bitmap>>(items.length);
			for (int id : items) {
				images.add( new SoftReference<Bitmap>(loadImage(id)) );
			}
		}

		/**
		 * Loads image from resources
		 */
		private Bitmap loadImage(int id) {
			// Load from resources
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			// Scale to image size
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
			// Recycle resources
			bitmap.recycle();
			
			// The unscaled bitmap has already been recycled, so only the 58 by 60 copy is kept.
			return scaled;
		}

		public int getItemsCount() {
			return items.length;
		}
		
		/**
		 * Reuses cachedView when given; otherwise builds a new ImageView.
		 */
		public View getItem(int each, View cachedView, ViewGroup parent) {
			ImageView img;
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}
			img.setLayoutParams(params);
			SoftReference<Bitmap> bitmapRef = images.get(each);
			Bitmap bitmap = bitmapRef.get();
						
			// When the soft reference has been cleared, the image is decoded again and the slot is
			// replaced with a new reference.
			if (bitmap == null) {
				bitmap = loadImage(items[each]);
				images.set(each, new SoftReference<Bitmap>(bitmap));
			}
			
			img.setImageBitmap(bitmap);
						
			return img;
		}
		
	}

	/**
	 * Set by start() and never reset, so touching the control starts the spin only once for each
	 * instance.
	 */
	private boolean isStart = false;
	
	/**
	 * Inflates the layout and sets up the wheels before show() is called, so the constructors can
	 * call start() on a dialog that is not yet visible.
	 */
	private void setupView(){
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.game_qianghaoqi_action_view, null);
		mWheelView1 = initWheel(R.id.slot_1);
		mWheelView2 = initWheel(R.id.slot_2);
		mWheelView3 = initWheel(R.id.slot_3);
		
		mStartControl = (ImageView) mView.findViewById(R.id.action_control);
		mStartControl.setOnTouchListener(this);
		
		mVoice1 = new Voice(mContext, R.raw.roll);
		mVoice2 = new Voice(mContext, R.raw.roll_end);
	}
	
	/**
	 * The request and the nudging loop both start 2 s after this call, in separate threads, so
	 * which fires first is not fixed.
	 */
	private void start(){
		mVoice1.start();
		mStartControl.setImageResource(R.drawable.qhq_action_start);
		mixWheel(mWheelView1);
		mixWheel(mWheelView2);
		mixWheel(mWheelView3);
		this.isStart = true;
		this.auToControlEnd();
		this.runThread();
	}
	
	
	// Initializes wheel
	private WheelView initWheel(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new SlotMachineAdapter(mContext));
		// Starts each wheel at a random index from 0 to 9.
		wheel.setCurrentItem((int)(10*Math.random()));
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		// Disabled wheels only move when the code scrolls them, not when the user drags them.
		wheel.setEnabled(false);
		wheel.setBackgroundResource(R.drawable.qhq_wheel_item_bg);
		return wheel;
	}

	private WheelView getWheel(int id) {
		return (WheelView) mView.findViewById(id);
	}
	
	/**
	 * Posts message 1 after 2 s, which is when the initial mix scroll ends.
	 */
	private void auToControlEnd(){
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	
	public void show() {
		try{
			mAlertDialog = new android.app.AlertDialog.Builder(mContext)
			.create();
			mAlertDialog.show();
			// Set after show() because the dialog builds its own content on first show, which
			// would replace content set before it.
			mAlertDialog.getWindow().setContentView(mView);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void runThread(){
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				requestGrabAction();
			}
		});
	}
	
	/**
	 * Runs on a pool thread. The engine calls back into this object through onResult,
	 * onProtocolError or onError. If connection() throws UnsupportedEncodingException, the
	 * exception is only printed.
	 */
	private void requestGrabAction(){
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		GrabActionRequest mRequest = new GrabActionRequest(mDataCollection);
		mRequest.aid = qid;
		mRequest.setmUrl(UrlDef.getSyjhUrl());
		mDataEngine.setmRequest(mRequest);
		GrabActionResponse mResponse = new GrabActionResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
	
	public void dismiss() {
		mAlertDialog.dismiss();
	}

	public void setData(){
		
	}

	public OnGrabResultListener getmOnActionResultListener() {
		return mOnActionResultListener;
	}

	public void setmOnActionResultListener(
			OnGrabResultListener mOnActionResultListener) {
		this.mOnActionResultListener = mOnActionResultListener;
	}

	/**
	 * Returns false, so the touch is not consumed and other handlers still see it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(!this.isStart){
				start();
			}
			
			break;
		}
		return false;
	}
	
	
	
	
	
	@Override
	public void onResult(ResponseData aData) {
		// Any GrabActionResponse counts as success (mCode 0), whatever its contents.
		if (aData instanceof GrabActionResponse) {
			this.mCode = 0;
			this.mActionResponseData = (GrabActionResponse) aData;
			isRandomControl = false;
			Message _msg = new Message();
			_msg.obj = aData.tips;
			mTips = aData.tips;
			_msg.what = 10;
			mHandler.sendMessage(_msg);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// 业务合同错误
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		// Protocol errors are turned into a ResponseErrorInfo and handled as a network error, so
		// they also end with code -5.
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// 网络连接错误
		this.mCode = -5;
		// Message -1 is handled the same way as 10, so errors and responses run the same
		// stop-and-close sequence.
		Message _msg = new Message();
		_msg.what = -1;
		_msg.obj = aErrorInfo.mErrorTips;
		mTips = aErrorInfo.mErrorTips;
		mHandler.sendMessage(_msg);
		isRandomControl = false;
	}

}
