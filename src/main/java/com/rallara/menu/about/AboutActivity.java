/*
 * Shows the app's about screen: the current version name, a badge when the shared GameNotice
 * reports a pending update, and four tappable rows for the version check, feedback, sharing and
 * the mobile site. A version-check tap is not handled at once. It is posted to mHandler as message
 * 1020 with a 500 ms delay, and parserMessage then chooses between an "already latest" dialog and
 * a download prompt. The prompt's OK button clears the shared update flag, hides the badge and
 * queues the app's own package with DownControl, using a Resource built from VersionHelp.
 */
package com.rallara.menu.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.VersionHelp;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.util.IntentUtil;
import com.rallara.view.ShareView;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.download.DownControl;
import com.library.third.weixin.ShareResourceInfo;
import com.library.ui.widget.DeleteAlterBuilder;
import com.library.ui.widget.UpdateBuilder;
import com.tendcloud.tenddata.TCAgent;

import roboguice.inject.InjectView;

public class AboutActivity extends BaseActivity {
	@InjectView(R.id.update_image)
	private ImageView updateImageView;
	@InjectView(R.id.app_version)
	private TextView versionTextView;
	@InjectView(R.id.version_update)
	private RelativeLayout versionUpdatelay;
	@InjectView(R.id.feed_back)
	private RelativeLayout feedBackLay;
	@InjectView(R.id.share)
	private RelativeLayout shareLay;
	@InjectView(R.id.view_rallara)
	private RelativeLayout viewRallara;
	private VersionHelp mVersionHelp;
	/**
	 * Cached from App in onResume and read by onClick and the download dialog; onResume runs
	 * before any tap is possible, so the field is set by then.
	 */
	private GameNotice gameNotice;
	private static final String MOBILE_SITE = "http://m.xinghe.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_about_layout);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		versionUpdatelay.setOnClickListener(this);
		feedBackLay.setOnClickListener(this);
		shareLay.setOnClickListener(this);
		viewRallara.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		title_content.setText("关于");
		setTitleRightGone();
		versionTextView.setText("V" + App.getVersionName());
		mVersionHelp = VersionHelp.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched only the first time; later resumes re-read update_notice from that same object
		// to refresh the badge.
		if (gameNotice == null)
			gameNotice = App.getContext().getGameNotice();
		if (gameNotice.update_notice > 0) {
			updateImageView.setVisibility(View.VISIBLE);
		} else {
			updateImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void reloadData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.version_update:
			if (gameNotice.update_notice > 0) {
				TCAgent.onEvent(AboutActivity.this, "关于页面", "版本更新");
			} else {
				TCAgent.onEvent(AboutActivity.this, "关于页面", "版本更新(有提示)");
			}
			// Deferred by 500 ms through the handler; parserMessage turns message 1020 into a call
			// to showUpdateInfo.
			mHandler.sendEmptyMessageDelayed(1020, 500);
			break;
		case R.id.feed_back:
			TCAgent.onEvent(AboutActivity.this, "关于页面", "意见反馈");
			IntentUtil.forwardToActivity(AboutActivity.this, FeedbackHistoryActivity.class);
			break;
		case R.id.share:
			TCAgent.onEvent(AboutActivity.this, "分享按钮", "关于页面");
			showShareView();
			break;
		case R.id.view_rallara:
			TCAgent.onEvent(AboutActivity.this, "关于页面", "访问星河官网");
			forwardWebView(MOBILE_SITE);
			break;
		}
	}

	private void showShareView() {
		ShareResourceInfo info = new ShareResourceInfo();
		info.icon = "http://image.xinghe.example/Upload/element/logo/20142/element_logo_1403312204428486.jpg";
		info.name = "星河游戏中心";
		info.description = "少年，我刚刚发现一个很有撸点的应用：星河游戏中心，分享给你爽爽。好基友，一被子。";
		// The share link text comes from a string resource formatted with a fixed argument.
		info.resUrl = getString(R.string.fl_media_share_text, "q1nvl3");
		ShareView.show(AboutActivity.this, info);
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW; any exception, such as no app being able
	 * to handle the intent, is swallowed, so the tap simply does nothing.
	 */
	private void forwardWebView(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1020:
			showUpdateInfo();
			break;
		}
	}

	private void showUpdateInfo() {
		// Reads the notice from App again rather than using the cached field; exactly 0 means up
		// to date, and any other value, including a negative one, opens the download prompt.
		if (App.getContext().getGameNotice().update_notice == 0) {
			showIsLatestDialog();
		} else {
			showNoticeDialog();
		}
	}

	private void showIsLatestDialog() {
		final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(AboutActivity.this);
		aBuilder.setTitle(R.string.gc_dialog_title_text_version);
		aBuilder.setMessage(R.string.gc_dialog_title_text_version_newest);
		aBuilder.setCenterButtonText(R.string.game_blade_qianghaoqi_sure);
		aBuilder.setCenterButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	protected void showNoticeDialog() {
		final UpdateBuilder aBuilder = new UpdateBuilder(AboutActivity.this);
		aBuilder.setMessage(mVersionHelp.getDownloadPrompt());
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(AboutActivity.this, "下载", "5006-2076");
				// Clearing the flag and hiding the badge here keeps the badge hidden on return,
				// because onResume reads this same object.
				gameNotice.update_notice = 0;
				updateImageView.setVisibility(View.GONE);
				App.getContext().getVersion().downloadUrl = "";
				DownControl.addToDownTask(AboutActivity.this, App.getContext().getDownloadService(), getResource(),
						null);
				AppToast.getToast().show(R.string.game_blade_qianghaoqi_add_downloading);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(AboutActivity.this, "取消升级");
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/**
	 * Builds the download entry for the app itself: downloadUrl and itemId both take VersionHelp's
	 * download URL, the logo is empty, the name and package come from the running app, and
	 * columnId is the fixed string "5007".
	 */
	private Resource getResource() {
		Resource mResource = new Resource();
		mResource.downloadUrl = mVersionHelp.getDownloadURL();
		mResource.itemId = mVersionHelp.getDownloadURL();
		
		mResource.logourl = "";
		mResource.name = getString(com.cymevel.kit.R.string.app_name);
		mResource.packageName = getPackageName();
		mResource.columnId = String.valueOf(5007);
		return mResource;
	}

}
