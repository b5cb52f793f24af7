/*
 * Shows the gift list for a fixed column, 5011. It requests all gifts with a comma-joined list of
 * installed package names, which is sent once per isLoadData flag through initData or the 1501
 * view-pager callback. A response stores the two returned lists and posts message 1001. The
 * handler then merges the entries whose status is exactly "0" into mGiftInfos, which is the same
 * list instance the adapter reads. A dialog in the adapter calls refresh, which reissues the
 * request.
 */
package com.rallara.detail.gift;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.parse.flgame.gift.NewGiftListResponse;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.util.IntentUtil;
import com.library.app.App;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class NewGameGiftActivity extends BaseListActivity implements
		ViewCallBack.ViewPagerCallBack {

	private ArrayList<GiftListInfo> mGiftInfos = new ArrayList<GiftListInfo>();
	private ArrayList<GiftListInfo> mCopyGiftInfos = new ArrayList<GiftListInfo>();
	private ArrayList<GiftListInfo> mOtherGiftListInfos = new ArrayList<GiftListInfo>();
	private GameGiftListAdapter mAdapter;
	private TextView titleTextView;
	private App mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list);
		// Registers under key 1501; callBack reacts only to that same key.
		ViewCallBack.instatnce.setOnViewPagerCallBack(1501,
				this);
		mApp = App.getContext();
		init();
	}

	@Override
	protected void setupView() {
		super.setupView();
		titleTextView = (TextView) findViewById(R.id.game_title_text);
		titleTextView.setOnClickListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Set before the request so the adapter and the detail screen both receive "5011".
		columnId = String.valueOf(5011);
		if (isLoadData) {
			GamePrompt.requestGiftListAll(this, this, getInstallResourceList());
			isLoadData = false;

		}
	}

	/**
	 * Joins package names with commas and no trailing comma: a, b, c gives "a,b,c". An empty list
	 * gives "".
	 */
	private String getInstallResourceList() {
		ArrayList<AppInfo> appInfos = mApp.getUserInstallAppList();
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < appInfos.size(); i++) {
			sBuffer.append(appInfos.get(i).packageName);
			if (i != appInfos.size() - 1) {
				sBuffer.append(",");
			}
		}
		return sBuffer.toString();
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof NewGiftListResponse){
			NewGiftListResponse aResponseData = (NewGiftListResponse) aData;
			// Both lists are replaced by the response's lists. Merging is deferred to
			// parserMessage through message 1001.
			mCopyGiftInfos = aResponseData.giftpackLists;
			mOtherGiftListInfos = aResponseData.otherGiftpackList;
			mHandler.sendEmptyMessage(1001);
		}
		
	}
	

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// Only an error on the first request for the list action posts -1. That value hits the
		// default case here, so any handling is left to super.parserMessage.
		if (isFirstRequest) {
			if("qianghao3/qianghaolist".equals(aErrorInfo.mAction)){
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1001:
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * The merged list is cleared only on refresh, so otherwise new entries are appended. An empty
	 * result only notifies an existing adapter, and refresh completion is signalled in both cases.
	 */
	private void loadData() {

		if (isRefresh) {
			mGiftInfos.clear();
		}
		addGiftInfo();
		if (mGiftInfos.isEmpty()) {
			mHandler.sendEmptyMessage(0);

		} else {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		onRefreshComplete();

	}

	private void addGiftInfo() {

		// Other-game gifts go first, then this list's gifts. The adapter relies on this order to
		// place its tip lines.
		for (int i = 0; i < mOtherGiftListInfos.size(); i++) {
			if (mOtherGiftListInfos.get(i).isGetNumber.equals("0")) {
				mGiftInfos.add(mOtherGiftListInfos.get(i));
			}
		}
		for (int j = 0; j < mCopyGiftInfos.size(); j++) {
			if (mCopyGiftInfos.get(j).isGetNumber.equals("0")) {
				mGiftInfos.add(mCopyGiftInfos.get(j));
			}
		}
	}

	@Override
	protected void loadAdapter() {
		// The first call creates the adapter around mGiftInfos; later calls pass the same list
		// back with an updated empty flag.
		if (mAdapter == null) {
			mAdapter = new GameGiftListAdapter(this, mGiftInfos,
					mOtherGiftListInfos.isEmpty(), columnId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.mRefresh(mOtherGiftListInfos.isEmpty(), mGiftInfos);
		}
	}

	@Override
	public void callBack(int position) {
		if (1501 == position) {
			if (isLoadData) {
				GamePrompt.requestGiftListAll(this, this,
						getInstallResourceList());
				isLoadData = false;

			}
		}
	}

	@Override
	protected void reloadData() {
	}

	@Override
	public void refresh() {
		GamePrompt.requestGiftListAll(this, this, getInstallResourceList());
		// The new request is sent before the base refresh runs.
		super.refresh();
	}

	@Override
	public void loadMore() {
		// There is no paging, so pull-up only ends the refresh indicator.
		onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses return false without reaching super.onKeyDown, so the base class's back
			// handling is skipped.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the parent's adapter so that the position maps to the right
		// entry. Two analytics events are logged before the detail screen opens with the gift qid
		// and this column.
		GiftListInfo aGiftListInfo = (GiftListInfo) parent.getAdapter().getItem(position);
		TCAgent.onEvent(this, "浏览", "2026:"+aGiftListInfo.qid+"-2023");
        TCAgent.onEvent(this, "浏览", "2026:"+"-2023");
		IntentUtil.forwardQianghaoDetailActivity(this, aGiftListInfo.qid, columnId);
	}
	
}
