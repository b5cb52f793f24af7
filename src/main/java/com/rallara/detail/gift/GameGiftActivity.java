/*
 * Shows a game's gift list in a pull-down-to-refresh list, requested by item id once the pager
 * callback arrives with 1501 and again on refresh or reload. Replies reach onResult, which keeps
 * the two gift lists in the copy fields and posts message 1001 through mHandler. parserMessage
 * then runs loadData, which merges own gifts ahead of other gifts into mGiftInfos, the list the
 * adapter shares. Load-more fetches nothing and only ends the refresh.
 */
package com.rallara.detail.gift;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectExtra;

public class GameGiftActivity extends BaseListActivity implements ViewCallBack.ViewPagerCallBack{
	
	/**
	 * Both extras are injected from the launching intent; mItemId keys every gift request, and
	 * mColumn is passed on to the adapter and the detail screen.
	 */
	@InjectExtra("com.rallara.gamecenter.game.itemid")
	protected String mItemId;
	@InjectExtra("com.rallara.gamecenter.game.columnid")
	protected String mColumn;
	
	private GameGiftAdapter mAdapter;
	
	/**
	 * Passed to the adapter only when it is first built, while onItemClick reads the current
	 * value.
	 */
	private boolean isSelfEmpty = false;//个人礼包是否为空
	
	/**
	 * Backing list shared with GameGiftAdapter; loadData changes it in place, and the adapter
	 * shows those changes after notifyDataSetChanged.
	 */
	private ArrayList<GiftListInfo> mGiftInfos = new ArrayList<GiftListInfo>();
	
	/**
	 * Hold the latest reply's own and other gift lists until loadData merges them; each reply
	 * replaces both.
	 */
	private ArrayList<GiftListInfo> mCopyGiftInfos = new ArrayList<GiftListInfo>();
	private ArrayList<GiftListInfo> mCopyOtherGiftInfos = new ArrayList<GiftListInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.qhq_pull_more_list);
        // Registers for pager callbacks under 1501, the only value callBack reacts to.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1501, this);
        init();
	}
	
	@Override
	protected void setupView() {
		super.setupView();
        // Pull-up loading is turned off, which matches loadMore fetching nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        if(mLoadingLayout != null){
        	mLoadingLayout.setVisibility(View.GONE);
        }
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	public void callBack(int position) {
		if(1501 == position){
			// isLoadData is cleared right after the request, so repeated 1501 callbacks send one
			// request until the inherited flag is set again.
			if(isLoadData){
				GamePrompt.requestGiftList(this, this, mItemId);
				isLoadData = false;
			}
		}
	}
	
	@Override
	protected void reloadData() {
		GamePrompt.requestGiftList(this, this, mItemId);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// loadData later checks the inherited isRefresh flag to decide whether to drop the old
		// rows before adding new ones.
		GamePrompt.requestGiftList(this, this, mItemId);
	}
	
	@Override
	public void loadMore() {  
		onRefreshComplete();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
        if (aData instanceof GiftListResponse) {
        	GiftListResponse aResponseData = (GiftListResponse) aData;
        	mCopyGiftInfos = aResponseData.giftpackLists;
        	mCopyOtherGiftInfos = aResponseData.otherGiftpackList;
        	// Posting 1001 moves the list work to parserMessage instead of doing it inside the
        	// response callback.
        	mHandler.sendEmptyMessage(1001);
        }
		
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		super.onError(aErrorInfo);
		// -1 has no case of its own in parserMessage here, so any handling comes from
		// super.parserMessage.
		mHandler.sendEmptyMessage(-1);
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 0:
			if(mAdapter != null){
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
	 * Own gifts go first, other gifts after, and a placeholder goes at index 0, so the adapter's
	 * header logic sees type changes on the right rows. Both copy lists must be non-null. Example:
	 * own empty and others [A, B] give [placeholder, A, B] with isSelfEmpty true.
	 */
	private void loadData(){
		if(isRefresh){
			mGiftInfos.clear();
		}
		mGiftInfos.addAll(mCopyGiftInfos);
		mGiftInfos.addAll(mCopyOtherGiftInfos); 
		
		if(mCopyGiftInfos.size() == 0){//个人礼包为空
			isSelfEmpty = true;
			
			GiftListInfo mGifInfo = new GiftListInfo();
			mGifInfo.type = "00";//需要在最顶部显示个人下线空背景显示
			mGiftInfos.add(0,mGifInfo);
		}else{
			isSelfEmpty = false;
		}
		
		if(mGiftInfos.isEmpty()){
			mHandler.sendEmptyMessage(0);//提示刷新listview
		}else{
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			loadAdapter();
		}
		onRefreshComplete();
	}
	
	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			// Built only once; later calls just notify, because the adapter already holds
			// mGiftInfos.
			mAdapter = new GameGiftAdapter(this, mGiftInfos, isSelfEmpty, true, mColumn);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter, so position uses that adapter's numbering.
		// With isSelfEmpty set, position 1 does nothing and every other row opens the gift detail.
		if(isSelfEmpty){//屏蔽点击第一个空的自身礼包
			if(position != 1){
				GiftListInfo aGiftListInfo = (GiftListInfo)parent.getAdapter().getItem(position);
				TCAgent.onEvent(this, "浏览", "20191:" + aGiftListInfo.qid + "-2023");
				TCAgent.onEvent(this, "浏览", "20191:" + "-2023");
				IntentUtil.forwardQianghaoDetailActivity(this, aGiftListInfo.qid,mColumn);
			} 
		}else{
			GiftListInfo aGiftListInfo = (GiftListInfo)parent.getAdapter().getItem(position);
			TCAgent.onEvent(this, "浏览", "20190:" + aGiftListInfo.qid + "-2023");
			TCAgent.onEvent(this, "浏览", "20190:" + "-2023");
			IntentUtil.forwardQianghaoDetailActivity(this, aGiftListInfo.qid,mColumn);
		}
	}
}
