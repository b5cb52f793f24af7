/*
 * Forwards an external link received in an intent extra to whatever app handles ACTION_VIEW for
 * that URI, then closes itself at once.
 */
package com.rallara.gxpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;

public class OutLinkActivity extends BaseActivity {

	private String detailURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_test);
		this.init();

	}

	@Override
	protected void setupView() {

	}

	@Override
	protected void initData() {
		detailURL = getIntent().getStringExtra("com.rallara.gamecenter.raider_detail_url");
		forwardWebView(detailURL);
		// Finishing right after the launch keeps this activity off the back stack, so it only
		// relays the link.
		finish();
	}

	@Override
	protected void reloadData() {

	}
	
	private void forwardWebView(String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
