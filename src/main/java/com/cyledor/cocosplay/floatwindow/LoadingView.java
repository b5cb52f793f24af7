package com.cyledor.cocosplay.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyledor.cocosplay.BackToLauncherClickListener;
import com.cyledor.cocosplay.CancelLoadingDialogListener;
import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.LoadingTextHandler;
import com.cyledor.cocosplay.SuspensionWindow;
import com.cyledor.cocosplay.SuspensionWindowManager;
import com.cyledor.cocosplay.utils.Utils;

/**
 * The loading screen shown over the host while a game's files download: the game's background,
 * a rotating tip, and a progress bar with a percent text that appear once a download reports
 * progress. Back asks whether to stop loading; the home button goes back to the launcher.
 */
public class LoadingView extends FrameLayout {

	private static final String[] TIPS = { "游戏加载中，请稍候…", "首次进入需要下载游戏资源", "建议在WiFi网络下进行游戏" };

	private final Activity hostActivity;
	private final TextView textView;
	private final TextView percentText;
	private final ProgressBar progressBar;
	private final LinearLayout content;
	private final Handler textHandler;
	private SuspensionWindow windowController;
	private int textIndex;

	public LoadingView(Context context) {
		super(context);
		hostActivity = CocosPlay.getActivity();
		textHandler = new LoadingTextHandler(this, Looper.getMainLooper());
		setFocusableInTouchMode(true);

		TextView home = new TextView(context);
		home.setText("返回");
		home.setTextColor(Color.WHITE);
		home.setBackgroundColor(0x99000000);
		int pad = Utils.dip2px(context, 10);
		home.setPadding(pad, pad / 2, pad, pad / 2);
		home.setOnClickListener(new BackToLauncherClickListener(this));
		addView(home, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT));

		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(pad * 2, pad, pad * 2, pad * 3);
		textView = new TextView(context);
		textView.setText(TIPS[0]);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		content.addView(textView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.INVISIBLE);
		content.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		percentText = new TextView(context);
		percentText.setTextColor(Color.WHITE);
		percentText.setVisibility(View.INVISIBLE);
		content.addView(percentText);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	public TextView getPercentText() {
		return percentText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setCurrentFloatWindow(SuspensionWindow window) {
		windowController = window;
	}

	/** Shows the progress bar and the percent text. */
	public void showLoadingContent() {
		progressBar.setVisibility(View.VISIBLE);
		percentText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			SuspensionWindowManager.showDialog(DialogView.MODE_TYPE_LOADING_BACK, new CancelLoadingDialogListener(this));
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		textHandler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	protected void onDetachedFromWindow() {
		textHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public static Activity getHostActivity(LoadingView view) {
		return view.hostActivity;
	}

	public static SuspensionWindow getWindowController(LoadingView view) {
		return view.windowController;
	}

	public static String[] getLoadingTexts(LoadingView view) {
		return TIPS;
	}

	public static TextView getTextView(LoadingView view) {
		return view.textView;
	}

	public static Handler getTextHandler(LoadingView view) {
		return view.textHandler;
	}

	public static int getTextIndex(LoadingView view) {
		return view.textIndex;
	}

	public static void setTextIndex(LoadingView view, int index) {
		view.textIndex = index;
	}
}
