/*
 * Shows an about screen: the title gets a fixed caption, a version line is filled from the app's
 * version name, and two buttons each send a fixed web address to whatever app handles ACTION_VIEW.
 * The message, download-progress and reload hooks the base class requires are left empty.
 */
package com.rallara.game.more.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.library.app.App;
import com.library.ui.activity.BaseActivity;

public class AboutActivity extends BaseActivity{
	private static final String MOBILE_SITE = "http://wap.gamesite.example";
	private static final String OFFICIAL_WEBSITE = "http://www.gamesite.example";
	private TextView mCompanyInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_about_layout);
		init();
	}
	
	@Override
	protected void setupView() {
		initTitleView();
	}
	
	@Override
	protected void initData() {

		title_content.setText("\u5173\u4e8e");
		setTitleRightGone();
		
		mCompanyInfo = (TextView) findViewById(R.id.game_about_version);
		// The string resource is a format string that takes the version name as its one argument.
		mCompanyInfo.setText(getString(R.string.game_company_version,App.getVersionName()));
		
	}
	
	
	protected void parserMessage(Message msg) {

	}

	@Override
	public void process(DownTaskInfo taskInfo) {

	}

	@Override
	protected void reloadData() {

	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base class still sees every click; any id other than the
		// two buttons is ignored here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_about_btn1:
			forwardWebView(OFFICIAL_WEBSITE);
			break;
		case R.id.game_about_btn2:
			forwardWebView(MOBILE_SITE);
			break;
		default:
			break;
		}
	}

	private void forwardWebView(String url){
		// The intent is implicit, so the system chooses the app that opens the URI; startActivity
		// throws ActivityNotFoundException when no installed app can handle it.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
