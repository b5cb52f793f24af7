package com.rallara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A web view without zoom, that plays an animated picture (a gif) fitted to its width.
 */
public class NoZoomWebView extends WebView {

	public NoZoomWebView(Context context) {
		super(context);
		init();
	}

	public NoZoomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/** The page that shows the picture at url, centred and as wide as the view. */
	public String getLoadGifUrl(String url) {
		return "<html><body style=\"margin:0;padding:0;\"><div style=\"display:table;width:100%;height:100%;\">"
				+ "<div style=\"display:table-cell;vertical-align:middle;text-align:center;\"><img src=\"" + url
				+ "\" style=\"width:100%;\"/></div></div></body></html>";
	}
}
