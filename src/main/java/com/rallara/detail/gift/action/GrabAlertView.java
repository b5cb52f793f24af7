/*
 * Shows a three-reel slot-machine dialog while a grab request for the id qid is sent, then lands
 * the reels on a pattern that reflects the outcome and reports it. start() spins the reels and, 2
 * s later, both sends the request and begins nudging the reels every 300 ms until a network
 * callback clears isRandomControl. The pool threads only sleep and post message codes to mHandler,
 * so the view updates and the listener call run on the handler's thread. The callbacks store
 * mCode, mTips and mNumberInfo, and mHandler passes them to the listener after a 1.5 s settle and
 * a further 1 s pause, then dismisses the dialog.
 */
package com.rallara.detail.gift.action;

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

import com.rallara.game.gift.action.Voice;
import com.rallara.gamecenter.R;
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

/**
 * 此类为红包按钮弹出动画层以及网络请求 动画结束后会出现服务器结果动画
 */
public class GrabAlertView implements NetDataCallBack, View.OnTouchListener {
	public static final String TAG = "ActionAlertView";

	protected AlertDialog mAlertDialog;
	protected View mView;
	protected Context mContext;
	protected OnGrabResultListener mOnActionResultListener;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object, which must therefore have one. Chain on success: 0x0a leads to 0x04
	 * after 1.5 s, then to 0x05 after 1 s more; an error enters the same chain through -0x01.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 0x01:
					randomControlTask();
					break;
				case 0x02:
					end();
					break;
				case 0x03:
					doRandomControl();
					break;
				case 0x04:
					controlResult();
					break;
				case 0x05:
					// Reached for errors too, so the listener must read the code, and the listener
					// must be non-null by now, which the single-argument constructor does not
					// arrange.
					mOnActionResultListener.onSuccess(mCode, mTips,
							mNumberInfo);
					dismiss();
					break;
				case 0x0a:
					showResult();
					break;
				case -0x01:
					showResult();
					break;
				}
			}
		};
	};
	/**
	 * 0 after onResult and -0x05 after onError or onProtocolError; controlResult and the listener
	 * both branch on it.
	 */
	private int mCode;
	private String mTips;
	private ImageView mStartControl;
	protected String qid;
	/**
	 * Taken from the response status on success only; after an error it keeps whatever value it
	 * already had, null if no success came first.
	 */
	private String mNumberInfo;

	public GrabAlertView(Context aCont) {
		mContext = aCont;
		setupView();
	}

	/**
	 * Builds the view but leaves the reels idle until the first touch on the control image.
	 */
	public GrabAlertView(Context aCont,
			OnGrabResultListener aOnActionResultListenerext, String qid) {
		mContext = aCont;
		this.qid = qid;
		mOnActionResultListener = aOnActionResultListenerext;
		setupView();
	}

	public GrabAlertView(Context aCont,
			OnGrabResultListener aOnActionResultListenerext, String qid,
			boolean isYao) {
		mContext = aCont;
		this.qid = qid;
		mOnActionResultListener = aOnActionResultListenerext;
		setupView();
		// With isYao the spin begins at once, before show() is called, so the request and its
		// callbacks may arrive while the dialog is still hidden.
		if (isYao) {
			start();
		}
	}

	/**
	 * Success lands all three reels on the same index, 3, while failure lands them on 1, 2 and 3,
	 * which are distinct, giving a matched or unmatched line.
	 */
	private void controlResult() {
		if (mCode == 0) {
			mWheelView1.setCurrentItem(3, true);

			mWheelView2.setCurrentItem(3, true);

			mWheelView3.setCurrentItem(3, true);
		} else {

			mWheelView1.setCurrentItem(1, true);
			mWheelView2.setCurrentItem(2, true);
			mWheelView3.setCurrentItem(3, true);
		}
		// The end sound plays together with the final animated move, and closeTask then leaves 1 s
		// for it before the listener is told and the dialog closes.
		end();
		closeTask();
	}

	private void showResult() {
		controlResultTask();

	}

	/**
	 * The 1.5 s delay lets the 300 ms nudging loop, already told to stop, finish its last scrolls
	 * before the reels are set to the result.
	 */
	private void controlResultTask() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				long aSleepTime = 1500;
				try {
					Thread.sleep(aSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0x04);
			}
		});
	}

	private void closeTask() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				long aSleepTime = 1000;
				try {
					Thread.sleep(aSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0x05);
			}
		});
	}

	private void doRandomControl() {
		mVoice1.start();
		selectWheel(mWheelView1);
		selectWheel(mWheelView2);
		selectWheel(mWheelView3);
	}

	/**
	 * Runs on a pool thread until a network callback clears isRandomControl, posting 0x03 every
	 * 300 ms, so each pass plays the roll sound and nudges all three reels.
	 */
	private void randomControlTask() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				long aSleepTime = 300;
				while (isRandomControl) {
					mHandler.sendEmptyMessage(0x03);
					try {
						Thread.sleep(aSleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	private void end() {
		mVoice2.start();
	}

	/**
	 * Cleared only by onResult or onError; once false the nudging loop exits at its next check and
	 * nothing in this class sets it back to true.
	 */
	private boolean isRandomControl = true;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Returns true only when slots 2 and 3 show the same item index as slot 1.
	 */
	private boolean test() {
		int iSlotOne = getWheel(R.id.slot_1).getCurrentItem();
		return (testWheelValue(R.id.slot_2, iSlotOne) && testWheelValue(
				R.id.slot_3, iSlotOne));
	}

	private boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}

	private void mixWheel(WheelView aWheelView) {
		// Math.random() is in [0, 1), so the amount is -350 plus 0 to 49, giving -350 to -301,
		// spread over 2000 ms to match the 2 s wait before the nudging loop starts.
		aWheelView.scroll(-350 + (int) (50D * Math.random()), 2000);
	}

	private void selectWheel(WheelView aWheelView) {
		// Smaller nudge, -100 to -81, over 500 ms; since nudges come every 300 ms, each new scroll
		// starts before the previous one has ended.
		aWheelView.scroll(-100 + (int) (20D * Math.random()), 500);
	}

	/**
	 * True between the scroll listener's start and finish callbacks, so item changes during a
	 * scroll do not trigger updateStatus; one check happens when the scroll finishes.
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

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus();
			}
		}
	};

	private void updateStatus() {
		test();
	}

	/**
	 * Supplies the three reel images as ImageViews, scaled to 58 by 60 and cached behind soft
	 * references so the memory can be reclaimed and the images rebuilt on demand.
	 */
	private class SlotMachineAdapter extends AbstractWheelAdapter {

		final int IMAGE_WIDTH = 58;
		final int IMAGE_HEIGHT = 60;
		// Layout params for image view
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				IMAGE_WIDTH, IMAGE_HEIGHT);

		// Array of images to display
		private final int items[] = new int[] { R.drawable.qhq_wheel_quantou_image,
				R.drawable.qhq_wheel_kulou_image, R.drawable.qhq_wheel_yuanbao_image };
		// Cached images
		private List<SoftReference<Bitmap>> images;

		private Context context;

		public SlotMachineAdapter(Context context) {
			this.context = context;
			images = new ArrayList<SoftReference<Bitmap>>(items.length);
			for (int id : items) {
				images.add(new SoftReference<Bitmap>(loadImage(id)));
			}
		}

		/**
		 * Loads image from resources
		 */
		private Bitmap loadImage(int id) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					id);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH,
					IMAGE_HEIGHT, true);
			// Only the scaled copy is kept, so the full-size decode is released straight away.
			bitmap.recycle();
			return scaled;
		}

		public int getItemsCount() {
			return items.length;
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {

			ImageView img;
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}

			img.setLayoutParams(params);

			SoftReference<Bitmap> bitmapRef = images.get(index);
			Bitmap bitmap = bitmapRef.get();
			// The soft reference was cleared under memory pressure, so the image is decoded again
			// and the new bitmap replaces the cache entry.
			if (bitmap == null) {
				bitmap = loadImage(items[index]);
				images.set(index, new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);

			return img;
		}
	}

	private Voice mVoice1;
	private Voice mVoice2;

	private WheelView initWheel(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new SlotMachineAdapter(mContext));
		// The start index is a random value from 0 to 9, even though the adapter has only three
		// items.
		wheel.setCurrentItem((int) (10D * Math.random()));
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		return wheel;
	}

	private WheelView getWheel(int id) {
		return (WheelView) mView.findViewById(id);
	}

	/**
	 * Must run before anything else, since the reel, control and voice fields it fills are used by
	 * every later step.
	 */
	private void setupView() {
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

	private boolean isStart = false;

	/**
	 * The spin and the request run in parallel: the request and the nudging both fire about 2 s
	 * after this call.
	 */
	private void start() {
		mVoice1.start();
		mixWheel(mWheelView1);
		mixWheel(mWheelView2);
		mixWheel(mWheelView3);
		// Set here so a later ACTION_DOWN does not start a second spin and a second request.
		isStart = true;
		auToControlEnd();

		runThread();

	}

	private void auToControlEnd() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0x01);
			}
		});
	}

	/**
	 * Creates the dialog that dismiss() later closes; if this is never called, the 0x05 step fails
	 * on a null dialog.
	 */
	public void show() {

		try {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			mAlertDialog.show();
			mAlertDialog.getWindow().setContentView(mView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Waits 2 s on a pool thread, then sends the request from that thread; the reply arrives
	 * through the NetDataCallBack methods below.
	 */
	public void runThread() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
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
	 * Request and response share one DataCollection, and this object is the callback, so the
	 * outcome is delivered to onResult, onError or onProtocolError.
	 */
	private void requestGrabAction() {

		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		GrabActionRequest request = new GrabActionRequest(mDataCollection);
		request.aid = qid;
		request.setmUrl(UrlDef.getSyjhUrl());
		mDataEngine.setmRequest(request);
		GrabActionResponse response = new GrabActionResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		mAlertDialog.dismiss();
	}

	public void setData() {

	}

	public OnGrabResultListener getmOnActionResultListener() {
		return mOnActionResultListener;
	}

	public void setmOnActionResultListener(
			OnGrabResultListener mOnActionResultListener) {
		this.mOnActionResultListener = mOnActionResultListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Only the first press starts the spin; later presses do nothing.
			if (!isStart) {
				start();
			}

			break;

		default:
			break;
		}
		// Returning false leaves the touch event unconsumed, so other handling of the control
		// image still runs.
		return false;
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof GrabActionResponse) {
			mCode = 0;
			mActionResponseData = (GrabActionResponse) aData;
			// Cleared before the handler is told, so the nudging loop winds down while the 1.5 s
			// settle delay runs.
			isRandomControl = false;
			Message _msg = new Message();
			_msg.obj = aData.tips;
			mTips = aData.tips;
			mNumberInfo = mActionResponseData.status.numberInfo;
			_msg.what = 0x0a;
			mHandler.sendMessage(_msg);
		}

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Any value other than 0 makes controlResult choose the unmatched pattern; -0x05 is what
		// the listener receives for every failure.
		mCode = -0x05;
		Message _msg = new Message();
		_msg.what = -0x01;
		_msg.obj = aErrorInfo.mErrorTips;
		mTips = aErrorInfo.mErrorTips;
		mHandler.sendMessage(_msg);
		isRandomControl = false;
	}

	GrabActionResponse mActionResponseData;

	@Override
	public void onProtocolError(ResponseData aData) {
		// Server-side failures are reshaped into a ResponseErrorInfo so they follow the same path
		// and code as transport errors.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}
}
