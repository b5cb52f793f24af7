package com.library.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * AppToast,全局提示用的Toast：getToast().show(...)可在任何线程调用，提示总在主线程显示；
 * 连续的提示共用一个Toast，后一条替换前一条。
 */
public class AppToast {

	private static AppToast instance = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Made and used on the main thread only. */
	private Toast mToast;

	private AppToast() {
	}

	public static synchronized AppToast getToast() {
		if (instance == null) {
			instance = new AppToast();
		}
		return instance;
	}

	/** Shows the text at once; a caller's own show() of the returned Toast shows it no second time. */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		return toast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}

	public void show(final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showOnMainThread(msg);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showOnMainThread(msg);
				}
			});
		}
	}

	/** msg is a string resource id. */
	public void show(int msg) {
		show(App.getContext().getString(msg));
	}

	private void showOnMainThread(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
