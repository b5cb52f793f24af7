package com.rallara.newforum.forum;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 论坛的外部链接（活动帖、官网、系统消息里的网页）：在应用内的网页里打开extra "url"，
 * 底部菜单是后退、前进、刷新（WebBottomMenuAdapter），标题是网页的标题。
 */
public class OutLinkThreadAct extends BaseActivity implements AdapterView.OnItemClickListener {

	private WebView mWebView;
	private WebBottomMenuAdapter mMenuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_forum_outlink_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		title_notice.setVisibility(View.GONE);
		mWebView = (WebView) findViewById(R.id.fl_forum_outlink_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				title_content.setText(view.getTitle());
				mMenuAdapter.notifyDataSetChanged();
			}
		});
		GridView menu = (GridView) findViewById(R.id.fl_forum_outlink_menu);
		mMenuAdapter = new WebBottomMenuAdapter(this, new ArrayList<Integer>(Arrays.asList(0, 1, 2)), mWebView);
		menu.setAdapter(mMenuAdapter);
		menu.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void reloadData() {
		mWebView.reload();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			break;
		case 1:
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
			break;
		case 2:
			mWebView.reload();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_title_icon_back:
		case R.id.game_title_text:
			finish();
			break;
		}
	}
}
