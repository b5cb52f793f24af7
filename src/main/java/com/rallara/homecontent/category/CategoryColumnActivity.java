/*
 * Shows a grid of category columns. Loading does not start in onCreate: initData registers this
 * page with ViewCallBack under key 2002, and callBack(2002) runs requestData. While isLoadData is
 * set, requestData asks for column 15282; otherwise it shows the cached lists again. onResult
 * stores the columnJX and columnAll lists and posts 1001, after which loadData merges them into
 * mColumnDatas, the list behind the grid adapter. A tap on one of the first four cells opens the
 * chosen-list screen, and any other cell opens the tab screen.
 */
package com.rallara.homecontent.category;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.parse.flgame.column.ColumnListResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.MNoScrollGridView;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 *  分类
 * 
 *
 */
public class CategoryColumnActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewCallBack.FirstViewPagerCallBack
{
	@InjectView(R.id.game_category_grid_chose)
	private MNoScrollGridView 			mSoftwareGridView;
	private CategoryColumnAdapter 		mSoftwareAdapter;

	private ArrayList<Column> 			mChoseDatas = new ArrayList<Column>();
	private ArrayList<Column> 			mGameDatas = new ArrayList<Column>();
	private ArrayList<Column> 			mSoftwareDatas = new ArrayList<Column>();
	/**
	 * This is the list the adapter holds and the one onItemClick indexes into. It is filled in the
	 * order chosen, then game, then software.
	 */
	private ArrayList<Column> 			mColumnDatas = new ArrayList<Column>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_category_grid);
		init();
	}
	
	@Override
	protected void setupView()
	{
		mSoftwareGridView.setOnItemClickListener(this);
		mSoftwareGridView.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void initData()
	{
		ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2002, this);
	}
	
	@Override
	public void callBack(int position)
	{
		if (2002 == position) {
			requestData();
		}
	}

	private void requestData()
	{
		if (isLoadData) {
			GamePrompt.requestCategoryColumn(this, this, 
					"15282");
		} else {
			loadData();
		}
	}
	
	@Override
	protected void reloadData()
	{
		GamePrompt.requestCategoryColumn(this, this, 
				"15282");
	}

	@Override
	public void onResult(ResponseData aData) 
	{
		super.onResult(aData);
		
		if (aData instanceof ColumnListResponse) {
			ColumnListResponse aResponseData;
			aResponseData = (ColumnListResponse) aData;
			// These only replace the references. loadData copies them into mColumnDatas only while
			// that list is empty, so a later response does not change what the grid shows.
			mGameDatas = aResponseData.columnAll;
			mChoseDatas = aResponseData.columnJX;
			mHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo)
	{
		super.onError(aErrorInfo);
		// Unlike the list screens, any error posts -1 here, with no check of the action or of
		// whether this was the first request.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	protected void parserMessage(Message msg)
	{
		super.parserMessage(msg);
		
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		}
	}
	
	private void loadData()
	{
		// The merge runs only once, while mColumnDatas is empty, so repeated loadData calls do not
		// duplicate entries.
		if (mColumnDatas.isEmpty()) {
			mColumnDatas.addAll(mChoseDatas);
			mColumnDatas.addAll(mGameDatas);
			mColumnDatas.addAll(mSoftwareDatas);
		}
		
		if (mColumnDatas.isEmpty()) {
			// An empty merge result is reported with the same -1 message used for errors.
			mHandler.sendEmptyMessage(-1);
		} else {
			loadAdapter();
		}
	}
	
	private void loadAdapter()
	{
		if (mSoftwareAdapter == null) {
			mSoftwareAdapter = new CategoryColumnAdapter(this, mColumnDatas, true);
			mSoftwareGridView.setAdapter(mSoftwareAdapter);
		} else {
			mSoftwareAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Column aColumn;
		switch (parent.getId())
		{
		case R.id.game_category_grid_chose:
			aColumn = mColumnDatas.get(position);
			// Positions 0 to 3 go to the chosen list, so position 4, the fifth cell, already opens
			// the tab screen. Both forward calls receive the grandparent activity, so this screen
			// must be hosted inside two nested parent activities.
			if (position <= 3) {		// 前四项进入精选列表
				IntentUtil.forwardCategoryChoseListActivity(getParent().getParent(), aColumn);
				TCAgent.onEvent(this, "浏览", "2004:" + aColumn.columnId + "-2030");
				TCAgent.onEvent(this, "浏览", "2004:-2030");
			} else {
				IntentUtil.forwardCategoryTabActivity(getParent().getParent(), aColumn);
				TCAgent.onEvent(this, "浏览", "2004:" + aColumn.columnId + "-2031");
				TCAgent.onEvent(this, "浏览", "2004:-2031");
			}
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is reported as unhandled and Activity's default handling is skipped, so this
		// embedded page does not close itself on Back.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}
}
