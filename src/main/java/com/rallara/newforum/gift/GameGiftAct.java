/*
 * Shows the gift packs for one game forum by reading a GameForumItem from the launching intent,
 * requesting the gift list with that item's ids, and filling a ListView through GiftListAdapter.
 * The network callbacks add results to mGiftInfos and post loadAdapter through mHandler.
 * loadAdapter adds the game header, orders the entries so unclaimed ones come before claimed ones,
 * and sets a fresh adapter. A failed request still reaches loadAdapter, so the list then shows a
 * single blank placeholder row.
 */
package com.rallara.newforum.gift;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.GiftInfo;
import com.rallara.modle.GiftListRequest;
import com.rallara.modle.GiftListResponse;
import com.rallara.newforum.forum.GameInfoHeader;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class GameGiftAct extends BaseActivity {

	/**
	 * These ids are copied from the intent's GameForumItem and sent as the request's itemid, fid
	 * and aid. They stay null when the intent carries no item.
	 */
	String mItemId;
	String mForumId;
	String mAid;
	
	@InjectView(R.id.fragment_list)
	protected ListView mListView;
	
	/**
	 * This is the list handed to the adapter; the response appends to it, and loadAdapter either
	 * adds a blank placeholder to it or reorders it in place.
	 */
	private ArrayList<GiftInfo> mGiftInfos = new ArrayList<GiftInfo>();
	/**
	 * Scratch list that sortGift fills with entries whose isGetNumber is "1".
	 */
	private ArrayList<GiftInfo> mHasGotGiftInfos = new ArrayList<GiftInfo>();
	
	/**
	 * Set when the non-empty branch of loadAdapter adds the game header, so later calls in that
	 * branch do not add it again.
	 */
	private boolean isAddHeaderView;
	
	
	GameForumItem mGameForumItem;
	GameInfoHeader mGameInfoHeader;
	@Override
	protected void setupView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void reloadData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Intent data is read first so the ids and the header are ready before requestData builds
		// the request.
		getIntentData();
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_forum_tablay_gift_fragment_layout);
		requestData();
		loadTitle();
	}

	private void getIntentData() {
		// The header is created even when the intent has no item, because both branches of
		// loadAdapter add its view.
		mGameInfoHeader = new GameInfoHeader(GameGiftAct.this);
		this.mGameForumItem = (GameForumItem) getIntent().getSerializableExtra(
				"game_forum");
		if (mGameForumItem != null) {

			// The item status is set to "0" before the header draws from the item.
			mGameForumItem.setItemidStatus("0");
			this.mGameInfoHeader.setGameForumItem(mGameForumItem);
			this.mGameInfoHeader.updateHeaderView(0);
			mItemId = mGameForumItem.getItemid();
			mForumId = mGameForumItem.getForumid();
			mAid = mGameForumItem.getAid();
		}
	}
	
	/**
	 * Both failure callbacks use this; loadAdapter then sees mGiftInfos with no new results and
	 * shows the blank placeholder when it is empty.
	 */
	private void postEmptyResult() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				loadAdapter();
				dismissProgressHUD();
			}
		});
	}

	private void loadTitle() {
		initTitleView();
		title_back.setVisibility(View.VISIBLE);
		title_notice.setBackgroundResource(R.drawable.action_bar_forum_fatie_img_bg);
		title_notice.setVisibility(View.GONE);
		title_back.setOnClickListener(this);
		title_content.setOnClickListener(this);
		if (mGameForumItem != null) {
			
			title_content.setText(mGameForumItem.getForumname());
		}

	}
	
	
	private void requestData() {

		// The HUD is dismissed by the runnable that each callback below posts after loadAdapter.
		showProgressHUD(this, "加载中...", true);
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData object) {
				GiftListResponse response = (GiftListResponse) object;
				// Results are appended before the UI work is posted, so loadAdapter sees the full
				// list.
				mGiftInfos.addAll(response.giftpackLists);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						loadAdapter();
						dismissProgressHUD();
					}
				});
				
			}

			@Override
			public void onProtocolError(ResponseData object) {
				postEmptyResult();
			}

			@Override
			public void onError(ResponseErrorInfo object) {
				postEmptyResult();
			}
		},this);

		// The request and the response share one DataCollection built from this activity.
		DataCollection mDataCollection = new DataCollection(GameGiftAct.this);
		GiftListRequest request = new GiftListRequest(mDataCollection);
		request.itemid = mItemId;
		request.fid = mForumId;
		request.aid = mAid;

		// 请求配置
		request.setmUrl("http://api.gift.example/interface.php");
		
		mDataEngine.setmRequest(request);

		// 响应配置
		GiftListResponse activeResponse = new GiftListResponse(mDataCollection);
		mDataEngine.setmResponse(activeResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void loadAdapter(){		
		
		// With no gifts, one GiftInfo with isBlank set is added so the adapter draws its empty
		// layout as the only row.
		if(mGiftInfos.isEmpty()){
			//如果无数据要拼装一个空数据
			GiftInfo mGiftInfo = new GiftInfo();
			mGiftInfo.isBlank = true;
			mGiftInfos.add(mGiftInfo);
			mListView.addHeaderView(mGameInfoHeader.getHeaderView(), null,
					false);
		}else{
			if(!isAddHeaderView){
				isAddHeaderView = true;
				mListView.addHeaderView(mGameInfoHeader.getHeaderView(), null,
						false);
			}
			sortGift();
		}

		// A new adapter wrapping mGiftInfos is created and set on every call.
		GiftListAdapter aGiftListAdapter = new GiftListAdapter(GameGiftAct.this, mGiftInfos,mGameForumItem);
		mListView.setAdapter(aGiftListAdapter);
	}
	
	
	/**
	 * 将可以领取的放到前列，不可以领取的放到后列
	 */
	private void sortGift(){
		// Entries with isGetNumber "1" move to the end and each group keeps its relative order,
		// for example [A "0", B "1", C "0"] becomes [A, C, B].
		for (GiftInfo aGiftInfo : mGiftInfos) {
			
			if(aGiftInfo.isGetNumber.equals("1"))
			{mHasGotGiftInfos.add(aGiftInfo);}
		}
		mGiftInfos.removeAll(mHasGotGiftInfos);
		mGiftInfos.addAll(mHasGotGiftInfos);
	}
	
	
	


}
