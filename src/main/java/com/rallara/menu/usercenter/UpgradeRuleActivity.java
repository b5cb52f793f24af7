/*
 * Shows the points and level rules as a web page in a WebView below the title bar set up by
 * initTitleView. initData sets the title and posts 1004 and then 138. Message 138 runs loadData,
 * which starts the page load.
 */
package com.rallara.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;

public class UpgradeRuleActivity extends BaseActivity {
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
		mWebView=(WebView)findViewById(R.id.geme_content_webview);
	}

	@Override
	protected void initData() {
		title_content.setText("积分等级");
		setTitleRightGone();
		mHandler.sendEmptyMessage(1004);
		mHandler.sendEmptyMessage(138);
	}

	@Override
	protected void reloadData() {
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 138:
			loadData();
			break;
		}
	}
	
	private void loadData(){
		mWebView.loadUrl("http://portal.example/catlog/app/rule.html");
		// Sent after a fixed one-second delay, not when the page finishes loading.
		mHandler.sendEmptyMessageDelayed(1005, 1000);
	}
}
