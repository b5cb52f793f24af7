/*
 * Keeps one app-wide toast that shows a short text in a custom layout, for acceleration messages.
 * The toast is created lazily on the App context, its layout is inflated once, and each show call
 * swaps the text and redisplays.
 */
package com.library.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.gamecenter.R;

/**
 * AccelerateToast,加速提示用的Toast
 */
public class AccelerateToast extends Toast {

	/**
	 * Created on the first getToast call and reused after that, so later messages replace the text
	 * of the same view.
	 */
	private static AccelerateToast instance = null;
	private View layout;
	private TextView text;

	private AccelerateToast() {
		super(App.getContext());
		init();
	}

	public static AccelerateToast getToast() {
		if (instance == null) {
			instance = new AccelerateToast();
		}

		return instance;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.accelerate_toast_layout, null);
		text = (TextView) layout.findViewById(R.id.accelerate_text_count);

		setView(layout);
	}

	public void show(String msg) {
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}

	/**
	 * The int is passed to TextView.setText(int), so it must be a string resource id, not a number
	 * to print.
	 */
	public void show(int msg) {
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
}
