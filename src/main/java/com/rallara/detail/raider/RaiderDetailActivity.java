/*
 * Shows one raider page in a WebView titled from intent extras, with a download bar and share
 * button for its game. initData reads the game, column, URL and title extras and requests game
 * detail. The web page is loaded only after that detail arrives, through onResult, message 1001
 * and loadData, so the page and the download bar appear together. Tapping the title closes any
 * open soft keyboard and finishes the activity.
 */
package com.rallara.detail.raider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponseNew;
import com.rallara.view.ShareView;
import com.rallara.view.download.DetailDownContraler;
import com.library.download.DownUtil;
import com.library.third.weixin.ShareResourceInfo;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

/**
 * 游戏攻略详细内容
 */
public class RaiderDetailActivity extends BaseActivity {

	/** WebView里面显示的内容 */
	private WebView mWebView;

	private String mItemId;

	private String columnId;

	private String detailURL;

	private String detailTitle;

	private TextView titleTextView;

	private Button shareBt;

	private DetailDownContraler mDownloadView;

	private GameInfo mGameInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_detail_raider_detail);
		// 父类中得初始化操作
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		mWebView = (WebView) findViewById(R.id.fl_raider_detail_info);
		shareBt = (Button) findViewById(R.id.game_detail_share_bt);
		shareBt.setOnClickListener(this);
		mDownloadView = new DetailDownContraler(this);

	}

	@Override
	protected void initData() {
		Intent aIntent = getIntent();
		mItemId = aIntent.getStringExtra("com.rallara.gamecenter.game.itemid");
		columnId = aIntent.getStringExtra("com.rallara.gamecenter.game.columnid");
		detailURL = aIntent.getStringExtra("com.rallara.gamecenter.raider_detail_url");
		detailTitle = aIntent.getStringExtra("com.rallara.gamecenter.raider_detail_title");
		setTitleRightGone();
		// Shows the title passed by the caller instead of a fixed screen title.
		titleTextView.setText(detailTitle);
		titleTextView.setOnClickListener(this);
		// 首先获取游戏下载信息
		GamePrompt.requestGameDetailRes(this, this, mItemId,
				columnId);
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestGameDetailRes(this, this, mItemId,
				columnId);
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof GameDetailResponseNew) {
			GameDetailResponseNew aResponseData = (GameDetailResponseNew) aData;
			mGameInfo = aResponseData.gameInfo;
			// Code 1001 makes parserMessage call loadData, which loads the page and binds the bar.
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// This class's parserMessage has no case for -1, so only the superclass can act on it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		default:
			break;
		}
	}

	private void loadData() {
		// Loads the page only after game detail succeeds; until a later reloadData succeeds, the
		// WebView stays empty.
		mWebView.loadUrl(detailURL);
		setDownLoadResourceData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the download bar when the screen returns to the foreground; it skips the bind
		// until mGameInfo is set.
		setDownLoadResourceData();
	}

	/** 设置游戏详细信息列表中的下载资源 */
	private void setDownLoadResourceData() {
		if (mGameInfo != null) {
			// Sets up the download service lazily on the first bind.
			if (mDownloadService == null) {
				setDownloadService();
			}
			mDownloadView.setDownloadResourceData(mDownloadService,
					getResource());
		}
	}

	private Resource getResource() {
		Resource resource = new Resource();
		resource.name = mGameInfo.name;
		resource.downloadUrl = mGameInfo.downUrl;
		resource.itemId = mGameInfo.itemId;
		resource.columnId = columnId;
		// Same fields as the list screen's resource, but with sort 3054 instead of 3053.
		resource.sort = 3054;
		resource.packageName = mGameInfo.packageName;
		resource.size = mGameInfo.size;
		resource.reservation = "1";
		resource.version = mGameInfo.version;
		resource.floderType = mGameInfo.floderType;
		return resource;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_detail_share_bt:
			ShareResourceInfo gInfo = getResInfo(mGameInfo);
			// Share does nothing until game detail has loaded, because getResInfo returns null
			// without it.
			if (gInfo != null) {
				ShareView.show(this, gInfo);
			}
			break;
		case R.id.game_title_text:
			// The title text works as a back control: it hides the soft keyboard if open, logs a
			// browse event, then finishes.
			if (isOpenInputMethod()) {
				closeInputMethod();
			}
			TCAgent.onEvent(this, "浏览", "2022" + "-" + "2018");
			this.finish();
			break;
		}
	}

	/** 获取分享需要的资源信息 */
	public ShareResourceInfo getResInfo(GameInfo gameInfo) {
		ShareResourceInfo resInfo;
		// Returns null without game info; otherwise resUrl is the share string formatted with the
		// game's itemId.
		if (gameInfo == null) {
			resInfo = null;
		} else {
			resInfo = new ShareResourceInfo();
			resInfo.name = gameInfo.name;
			resInfo.icon = gameInfo.icon;
			resInfo.description = gameInfo.shareText;
			resInfo.resUrl = getString(
					R.string.fl_media_share_text,
					gameInfo.itemId);
		}
		return resInfo;
	}

	@Override
	public void process(TaskStatus taskStatus) {
		// Only updates for this game's itemId reach the bar, and only after its detail has loaded;
		// the full Task is fetched from mDownloadService first.
		if (taskStatus != null && mGameInfo != null) {
			// 根据唯一标识,筛选
			if (DownUtil.isItemIdIsSame(taskStatus.getItemId(),
					mGameInfo.itemId)) {
				Task taskInfo = mDownloadService
						.getTaskInfo(taskStatus.getItemId());
				mDownloadView.update(taskInfo);
			}
		}
	}

}
