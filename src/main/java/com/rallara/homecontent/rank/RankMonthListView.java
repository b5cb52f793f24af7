package com.rallara.homecontent.rank;

import android.app.Activity;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.resource.RankListRequest;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * Monthly rank tab: the games ranked by downloads (gameCenter/top), paged and shown like the
 * weekly list; it loads when its tab is shown (callback 1401, the tab index plus 1400).
 */
public class RankMonthListView extends RankWeekListView {

	public RankMonthListView(Activity context) {
		super(context);
	}

	@Override
	protected void initData() {
		ViewCallBack.instatnce.setOnViewPagerCallBack(1401, this);
	}

	@Override
	protected void requestData() {
		if (isLoadData) {
			isLoadData = false;
			requestRankList();
		} else {
			onResumeData();
		}
	}

	@Override
	public void loadMore() {
		requestRankList();
	}

	private void requestRankList() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		RankListRequest request = new RankListRequest(mDataCollection);
		request.pageNum = String.valueOf(mPage);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new ResourceListResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callBack(int pIndex) {
		if (1401 == pIndex) {
			setDownloadService();
			requestData();
		}
	}
}
