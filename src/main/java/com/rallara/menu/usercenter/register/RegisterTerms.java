package com.rallara.menu.usercenter.register;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;

/**
 * The user agreement that registering accepts: the page of the "url" extra.
 */
public class RegisterTerms extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_upgrade_view);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		mWebView = (WebView) findViewById(R.id.geme_content_webview);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		title_content.setText(R.string.fl_forum_register_terms);
		setTitleRightGone();
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void reloadData() {
	}
}
