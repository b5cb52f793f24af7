/*
 * Shows a grid of recommended resources from the server, lets the user tick some of them, keeps a
 * live count and total size, and queues the ticked ones for download before moving on to
 * MenuDrawActivity. initData issues the request with this activity as callback. onResult stores
 * the list and posts 1001 to mHandler, and parserMessage then runs loadData, which builds
 * mDetailResources, binds the adapter and rebuilds mSelectedResources. Selection lives in each
 * Resource's selected field (0 or 1), which the adapter also reads, so mSelectedResources must be
 * rebuilt after every toggle.
 */
package com.rallara.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.AppToast;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.ui.activity.BaseListView;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.BorderScrollView;
import com.library.ui.widget.MNoScrollGridView;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class RecommendResourceActivity extends BaseListView {
	@InjectView(R.id.game_home_grid_chose)
	MNoScrollGridView mChoseGridView;
	@InjectView(R.id.game_center_cancle_bt)
	Button mCancleBt;
	@InjectView(R.id.game_center_startload_bt)
	Button mDownLoadBt;
	@InjectView(R.id.game_center_scrollview)
	BorderScrollView mScrollView;
	@InjectView(R.id.game_center_resource_layout)
	RelativeLayout selectedLayout;
	@InjectView(R.id.game_center_resource_layout1)
	RelativeLayout wifiLayout;
	@InjectView(R.id.game_center_resource_string)
	TextView selectedSize;
	@InjectView(R.id.game_center_resource_string_size)
	TextView totalSizeTextView;
	private RecommendResourceAdapter mAdapter;
	/**
	 * Derived from the selected flags by refreshSelectedResource; it is cleared and refilled
	 * there, so it always mirrors the flags after a refresh.
	 */
	protected ArrayList<DetailResource> mSelectedResources = new ArrayList<DetailResource>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these two calls
		// cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_center_recommend_resource_layout);
		ActivationUtils.putDowningTips(false);
		ViewCallBack.instatnce.setIsMainAlive(true);
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
	}

	@Override
	public void setupView() {
		super.setupView();
		mChoseGridView.setOnItemClickListener(this);
		mCancleBt.setOnClickListener(this);
		mDownLoadBt.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Message 1004 is also sent by forwardToMainActivity; it is handled outside this class's
		// own switch.
		mHandler.sendEmptyMessage(1004);

		GamePrompt.requestRecommendedGame(this, this, String.valueOf(mPage),
				"18681",
				"");
	}

	@Override
	protected void reloadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the count when focus returns, but only when something is selected, so a zero
		// count is left to refreshSelectedSizeTextView.
		if (!mSelectedResources.isEmpty() && selectedSize != null) {
			selectedSize.setText(mSelectedResources.size() + "");
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceListResponse) {
			ResourceListResponse aResponseData = (ResourceListResponse) aData;
			// Only a ResourceListResponse is consumed; the list goes into the inherited aResources
			// field, and the UI work is deferred to the handler through message 1001.
			aResources = aResponseData.resourceList;
			mHandler.sendEmptyMessage(1001);
		}

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Message -1 has no case in this class's switch, so only the base class reacts to it.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		case 0:
			// the recommendation list came back empty
			TCAgent.onEvent(this, "浏览", "2002-2003-空");
			break;
		case 149:
			refreshSelectedSizeTextView();
			break;
		}

	}

	private void loadData() {
		// The download service is created lazily, before getDetailResource builds the detail list
		// from aResources.
		if (mDownloadService == null) {
			setDownloadService();
		}
		mDetailResources = getDetailResource();
		if (mDetailResources.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {
			loadAdapter();
			refreshSelectedResource();
		}
		// These views are shown whether or not the list was empty, so the page never stays blank
		// after a reply.
		mScrollView.setVisibility(View.VISIBLE);
		selectedLayout.setVisibility(View.VISIBLE);
		wifiLayout.setVisibility(View.VISIBLE);
		onRefreshComplete();
		// Posted through the handler so the count, size and button colours are also refreshed on
		// the empty path, where refreshSelectedResource is skipped.
		mHandler.sendEmptyMessage(149);
	}

	@Override
	protected void loadAdapter() {
		// The adapter is created once around the current mDetailResources list; later loads only
		// notify it of changes.
		if (mAdapter == null) {
			mAdapter = new RecommendResourceAdapter(this, mDetailResources);
			mChoseGridView.setAdapter(mAdapter);
		} else
			mAdapter.notifyDataSetChanged();
	}

	private void downloadSelected() {
		if (mDownloadService != null)
			setDownloadService();
		// Each selected resource becomes its own download task, in the order of
		// mSelectedResources.
		for (DetailResource detailResource : mSelectedResources) {
			DownControl.addToDownTask(this, mDownloadService,
					detailResource.resource, null);
		}
	}

	private void refreshSelectedResource() {
		mSelectedResources.clear();
		// Selection is read straight from each resource's flag, so defaults set by the server show
		// as already ticked.
		for (DetailResource aDetailResource : mDetailResources) {
			if (aDetailResource.resource.selected == 1) {
				mSelectedResources.add(aDetailResource);
			}
		}
		refreshSelectedSizeTextView();
	}

	private void refreshSelectedSizeTextView() {
		selectedSize.setText(mSelectedResources.size() + "");
		float totalSize = 0;
		for (DetailResource aDetailResource : mSelectedResources) {
			// Sizes are text such as "12.5M"; the part before "M" is parsed. For example, "12.5M"
			// and "3.26M" sum to 15.76, which rounds half-up at one decimal to "15.8M".
			String aSize = ((Resource) aDetailResource.resource).size
					.split("M")[0];
			totalSize += AppUtil.getTextToFloat(aSize);
		}
		BigDecimal bd = new BigDecimal(totalSize);
		totalSizeTextView.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue()
				+ "M");
		// With nothing selected the download button takes the grey-on-black colours; otherwise it
		// uses the blue-on-white ones.
		if (mSelectedResources.size() == 0) {
			mDownLoadBt.setBackgroundColor(getResources().getColor(
					R.color.color_cccccc));
			mDownLoadBt.setTextColor(getResources().getColor(R.color.black));
		} else {
			mDownLoadBt.setBackgroundColor(getResources().getColor(
					R.color.color_2a8adf));
			mDownLoadBt.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DetailResource aDetailResource = (DetailResource) ((Adapter) parent
				.getAdapter()).getItem(position);
		Resource aResource = aDetailResource.resource;
		// A flag of 0 becomes 1, and any other value becomes 0.
		if (aResource.selected == 0) {
			aResource.selected = 1;
		} else {
			aResource.selected = 0;
		}
		// Repaints only this cell's marker, then rebuilds the selected list, count and size.
		mAdapter.updateAdapter(aDetailResource, mChoseGridView);
		refreshSelectedResource();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_center_cancle_bt:
			TCAgent.onEvent(this, "浏览", "2002-2003");
			TCAgent.onEvent(this, "首页跳过", "2002-2003");
			forwardToMainActivity();
			break;
		case R.id.game_center_startload_bt:
			if (mSelectedResources.size() == 0) {
				AppToast.makeText(this, "您当前没有选择任何游戏", Toast.LENGTH_SHORT);
			} else {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mSelectedResources.size(); i++) {
					// Item ids are joined with two spaces, so ids 5 and 9 give "2002:5  9  " in
					// the analytics event.
					sb.append(mSelectedResources.get(i).resource.itemId + "  ");
				}
				TCAgent.onEvent(this, "下载", "2002:" + sb.toString());
				TCAgent.onEvent(this, "下载", "2002:");
				downloadSelected();
				forwardToMainActivity();
			}
			break;
		}
	}

	/**
	 * finish() removes this screen, so returning from MenuDrawActivity does not show the
	 * recommendations again.
	 */
	private void forwardToMainActivity() {
		mHandler.sendEmptyMessage(1004);
		Intent aIntent = new Intent(this, MenuDrawActivity.class);
		startActivity(aIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the main screen like the skip button does, then the key is still passed to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			forwardToMainActivity();

		}
		return super.onKeyDown(keyCode, event);
	}
}
