/*
 * Shows the settings screen as a pull-down list without paging. It has one row per entry in the
 * game_set_list string array, each row's checked flag is read from SetUtils, and the last row is
 * labelled with the image cache size. initData prepares the names and posts 1001, and
 * parserMessage runs loadData, which builds the rows and binds SetListAdapter. A click at the
 * position equal to the list size deletes the image cache and posts 1004, which relabels the last
 * row as empty without measuring again.
 */
package com.rallara.menu.set;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.util.ConstUtil;
import com.rallara.util.ViewUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.kit.file.FileUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

public class SetListActivity extends BaseListActivity {

	private ArrayList<SettingInfo> mSettingInfo;
	private String [] mName;
	private RelativeLayout titleLayout;
	private SetListAdapter mAdapter;
	/**
	 * Last measured cache size; it starts at 0 and keeps its previous value whenever the cache
	 * path does not exist.
	 */
	private long cacheImage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qhq_pull_more_list_with_title);
		init();
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		initTitleView();
		titleLayout = (RelativeLayout) findViewById(R.id.top_title);
		titleLayout.setVisibility(View.GONE);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void initData() {
		mSettingInfo = new ArrayList<SettingInfo>();
		mName = getResources().getStringArray(R.array.game_set_list);
		title_content.setText("设置");
		setTitleRightGone();
		// Loading goes through the handler instead of being called here, so mName and mSettingInfo
		// must already be set when 1001 is handled.
		mHandler.sendEmptyMessage(1001);
	}
	
	
	private void loadData() {
		setIsCanLoadMore(false);
		mLoadingLayout.setVisibility(View.GONE);
		// Clearing first keeps rows from doubling if 1001 is handled more than once.
		if(!mSettingInfo.isEmpty()) {
			mSettingInfo.clear();
		}
		for (int i = 0; i < mName.length; i++) {
			SettingInfo aInfo = new SettingInfo();
			// Only the final array entry gets the cache size appended, inside full-width
			// parentheses.
			if(i == mName.length - 1) {
				aInfo.name = mName[i] + "（" + getCacheSize() + "）";
			} else {
				aInfo.name = mName[i];
			}
			// The key for row i comes from ViewUtil.getKeyUtil(i), the same call the adapter uses
			// when a checkbox is toggled, so a row's state survives rebuilding.
			aInfo.isChecked = SetUtils.getBooleanDefaultFalse(ViewUtil.getKeyUtil(i));
			mSettingInfo.add(aInfo);
		}
		loadAdapter();
	}
	
	
	private String getCacheSize() {
		// When the cache path is missing, cacheImage is not reset, so the label shows the earlier
		// size or the starting 0.
		if(FileUtil.isEixstsFile(ConstUtil.IMAGE_CACHE)) {
			cacheImage = FileUtil.getFileLength(new File(ConstUtil.IMAGE_CACHE));
		}
		return FileUtil.getFileSize(this, cacheImage);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Only the position equal to mSettingInfo.size() reacts, for example position 5 with five
		// rows; every other click does nothing.
		if(mSettingInfo.size() == position) {
			FileUtil.delFiles(ConstUtil.IMAGE_CACHE);
			TCAgent.onEvent(this,"系统设置页面", "清除缓存");
			mHandler.sendEmptyMessage(1004);
		}
	}
	
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 1001:
			loadData();
			break;
		case 1004:
			// Sets the last row's label to a fixed zero size instead of calling getCacheSize
			// again; 1005 is posted next and has no case in this class.
			int index = mName.length - 1;
			SettingInfo aInfo = mSettingInfo.get(index);
			aInfo.name = mName[index] + "（" + "0.00B" + "）";
			mAdapter.notifyDataSetChanged();
			mHandler.sendEmptyMessage(1005);
			break;
		}
	}
	

	@Override
	protected void reloadData() {
		
	}
	
	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new SetListAdapter(this, mSettingInfo);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

}
