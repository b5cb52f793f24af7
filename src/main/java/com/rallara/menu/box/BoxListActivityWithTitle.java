/*
 * Shows the signed-in user's list of boxes in a pull-to-refresh list, with paging, a delete action
 * and shortcuts to copy a number, open details or start the game. Each list request sends the
 * current page and the user's uuid, and its reply comes back through onResult. onResult posts a
 * message code to mHandler, and parserMessage then updates the list on that handler. Each page of
 * results is appended to mGrabBoxInfo, the same list instance that is given to BoxListAdapter, and
 * mPage moves forward only after a non-empty load. Deletion goes through a confirm dialog, then a
 * separate request, and the row is removed only once the server replies.
 */
package com.rallara.menu.box;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxDelRequest;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxDelResponse;
import com.rallara.protocal.parse.flqhq.grab.GrabBoxListResponse;
import com.rallara.protocal.parse.flqhq.response.GrabBoxInfo;
import com.rallara.util.IntentUtil;
import com.library.app.AppToast;
import com.library.download.SoftHandler;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BoxListActivityWithTitle extends BaseListActivity {

	private RelativeLayout titleLayout;
	private TextView titleTextView;
	private RelativeLayout commentAddlay;

	/**
	 * Latest page from the server; it is replaced on every list response and then copied into
	 * mGrabBoxInfo.
	 */
	private ArrayList<GrabBoxInfo> aGrabBoxInfo = new ArrayList<GrabBoxInfo>();
	/**
	 * Accumulated rows shown in the list; this object is passed to the adapter when the adapter is
	 * first created.
	 */
	private ArrayList<GrabBoxInfo> mGrabBoxInfo = new ArrayList<GrabBoxInfo>();
	private BoxListAdapter mAdapter;
	private boolean isHaveTitle = true;
	/**
	 * Index into mGrabBoxInfo read by the copy, detail, start-up and delete paths; starts at -1.
	 */
	private int mPosition = -1;
	private String columnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();

		titleLayout = (RelativeLayout) findViewById(R.id.top_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);

		commentAddlay = (RelativeLayout) findViewById(R.id.game_comment_add);
		commentAddlay.setVisibility(View.GONE);

		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// Defaults to true when the intent carries no such extra.
		isHaveTitle = getIntent().getBooleanExtra(
				"com.rallara.gamecenter.usercenter.tab.box", true);
		columnId = getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
		title_content.setText(getString(R.string.fl_game_box_title));
		setTitleRightGone();
		requestData();
	}

	@Override
	protected void reloadData() {
		GamePrompt.requestMyBoxList(this, this, String.valueOf(mPage), UserData.getUuid(this));
	}

	/**
	 * 进入页面的时候刷新
	 */
	@Override
	public void refresh() {
		super.refresh();
		// Uses the current mPage; the page number only advances in loadData after a non-empty
		// result.
		GamePrompt.requestMyBoxList(this, this, String.valueOf(mPage), UserData.getUuid(this));
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void loadMore() {
		GamePrompt.requestMyBoxList(this, this, String.valueOf(mPage), UserData.getUuid(this));
	}

	/**
	 * Builds the delete request from the entry at mPosition; the reply arrives in onResult as a
	 * GrabBoxDelResponse.
	 */
	private void requstBoxDel() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		GrabBoxDelRequest request = new GrabBoxDelRequest(mDataCollection);
		request.qid = mGrabBoxInfo.get(mPosition).qid;
		request.mbid = mGrabBoxInfo.get(mPosition).mbid;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);

		GrabBoxDelResponse response = new GrabBoxDelResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only logged, so no reply and no row removal follow.
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);

		// A list reply only stores the page here; merging is posted as 1001 so that it runs in
		// parserMessage.
		if (aData instanceof GrabBoxListResponse) {
			GrabBoxListResponse aResponseData = (GrabBoxListResponse) aData;
			aGrabBoxInfo = aResponseData.userGrabInfos;
			mHandler.sendEmptyMessage(1001);
		} else if (aData instanceof GrabBoxDelResponse) {
			showToastTips(aData.tips);
			mHandler.sendEmptyMessage(111);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);

		// Only a failure of the very first list request, for this exact action string, posts -1;
		// other errors go only to the superclass.
		if (isFirstRequest
				&& "qianghao3/userqianghao".equals(aErrorInfo.mAction)) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		// Codes -1 and 1016 reach the default branch here and are left to super.parserMessage.
		switch (msg.what) {
		case 0: {
			showWhiteEmpty();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}

			break;
		}

		case 1001:
			loadData();
			break;

		case 111: {
			// Runs only after the server confirmed deletion, so the local list and the server stay
			// in step.
			mGrabBoxInfo.remove(mPosition);
			// Reports the remaining row count as a string, e.g. "4" after deleting one of five.
			ViewCallBack.instatnce.doBoxCallback(String.valueOf(mGrabBoxInfo.size()));
			if(mAdapter != null) {
				mAdapter.notifyDataSetChanged();	
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * On refresh the old rows are cleared first, so pull-to-refresh replaces the list. Example: a
	 * refresh returning 5 items leaves 5 rows and increments mPage once.
	 */
	private void loadData() {
		if (isRefresh) {
			mGrabBoxInfo.clear();
		}
		setIsCanLoadMore(false);
		mLoadingLayout.setVisibility(View.GONE);
		mGrabBoxInfo = getGrabBoxInfo();
		// Tests the accumulated list, not the new page, so an empty later page still keeps earlier
		// rows visible.
		if (mGrabBoxInfo.isEmpty()) {
			mHandler.sendEmptyMessage(0);
		} else {

			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mPage++;
			loadAdapter();
		}
		onRefreshComplete();
	}

	/**
	 * Appends into mGrabBoxInfo and returns that same list, so the assignment in loadData keeps
	 * the field pointing at the adapter's list instance; the installed flag is computed per
	 * package on the way.
	 */
	private ArrayList<GrabBoxInfo> getGrabBoxInfo() {

		for (GrabBoxInfo aBoxInfo : aGrabBoxInfo) {
			aBoxInfo.isInstalled = PackageUtil.isPackageInstalled(this,
					aBoxInfo.gameDownDetail.packageName);
			mGrabBoxInfo.add(aBoxInfo);
		}

		return mGrabBoxInfo;
	}

	@Override
	protected void loadAdapter() {
		// The adapter is built once; later loads only notify it because they mutate the same list.
		if (mAdapter == null) {
			mAdapter = new BoxListAdapter(this, mGrabBoxInfo);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_box_num_copy_btn:
			ClipboardManager aCM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			String aNum = mGrabBoxInfo.get(mPosition).number;
			aCM.setText(aNum);
			AppToast.getToast().show("号码已复制到黏贴板");
			break;

		case R.id.game_box_detail_text:
			IntentUtil.forwardQianghaoDetailActivity(this,
					mGrabBoxInfo.get(mPosition).qid,columnId);
			break;

		case R.id.game_box_startup_text:
			SoftHandler.startUp(this,
					mGrabBoxInfo.get(mPosition).gameDownDetail.packageName);
			break;

		case R.id.game_box_del_text:
			showGrabBoxDelDialog();
			break;

		case R.id.game_title_text:
			finish();
			break;

		default:
			break;
		}

	}

	private void showGrabBoxDelDialog() {

		final AlertBuilder aBuilder = new AlertBuilder(this);
		aBuilder.setTitle(R.string.fl_tips_text);
		aBuilder.setMessage("是否真的要删除礼包？");
		aBuilder.setOkButtonText(R.string.game_blade_qianghaoqi_sure);
		// The request is sent before the dialog closes; the row stays until the reply arrives.
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requstBoxDel();
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(R.string.game_blade_qianghaoqi_cancel);
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced by one before indexing, so list position 1 reads element 0.
		int pos = position -1;
		IntentUtil.forwardQianghaoDetailActivity(this,
				mGrabBoxInfo.get(pos).qid,columnId);

		TCAgent.onEvent(this, "浏览", "2025:" + mGrabBoxInfo.get(pos).qid + "-2023");
		TCAgent.onEvent(this, "浏览", "2025:" + "-2023");
	}

	/**
	 * On the first call this fetches from the server and clears the flag; later calls only refresh
	 * install state on a pool thread through run().
	 */
	private void requestData() {
		if (isLoadData) {
			GamePrompt.requestMyBoxList(this, this, String.valueOf(mPage), UserData.getUuid(this));
			isLoadData = false;
		} else {
			ThreadPoolUtil.getInstance().execute(this);
		}
	}

	@Override
	public void run() {
		if (isReloadData()) {
			getReloadData();
		}
	}

	/**
	 * Re-checks whether each package is installed, for example after the user installs a game, and
	 * then posts 1016.
	 */
	private void getReloadData() {
		for (GrabBoxInfo aBoxInfo : mGrabBoxInfo) {
			aBoxInfo.isInstalled = PackageUtil.isPackageInstalled(this,
					aBoxInfo.gameDownDetail.packageName);
		}
		mHandler.sendEmptyMessage(1016);
	}

}
