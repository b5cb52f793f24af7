/*
 * Hosts one column as a single tab. The activity inside the tab depends on the column type and id
 * from the launching intent, and the column id is passed on to it. On resume the tab signals
 * ViewCallBack with 1700 plus the tab index, which is the value ColumnListActivity waits for
 * before it loads.
 */
package com.rallara.column;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallara.detail.gift.NewGameGiftActivity;
import com.rallara.gamecenter.R;
import com.rallara.topic.TopicActivity;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;

/**
 *	C频道Activity
 */
public class ColumnTabActivity extends BaseTabActivity {

	private String columnId = "";
	private String columnType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void init() {
		// The extras are read before super.init() so the fields are already set if that call leads
		// to setupView, which compares them.
		columnId 	= getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
		columnType 	= getIntent().getStringExtra("com.rallara.gamecenter.game.columntype");
		
		super.init();
	}
	
	@Override
	protected void setupView() {
		initTitleView();
		String[] titles = getResources().getStringArray(R.array.game_column_tab_titles);
		setTab(titles);
		// For "reslist", ids 18683 and 16362 use ColumnActivityWithDetail and all others use
		// ColumnListActivity. "onlinegamegift" and "subjectlist" each have their own activity, and
		// any other type adds no tab.
		if (columnType.equals("reslist")) {
			if (columnId.equals("18683") || columnId.equals("16362")) {
				mTabViews.add(activityToView("column", getIntent(ColumnActivityWithDetail.class)));
			} else {
				mTabViews.add(activityToView("column", getIntent(ColumnListActivity.class)));
			}
		} else if (columnType.equals("onlinegamegift")) {
			mTabViews.add(activityToView("column", getIntent(NewGameGiftActivity.class)));
		} else if (columnType.equals("subjectlist")) {
			mTabViews.add(activityToView("column", getIntent(TopicActivity.class)));
		}
		mTabCursor.setVisibility(View.GONE);
		title_content.setOnClickListener(this);
	}
	
	/**
	 * This overload carries only the column id. The no-argument getIntent() still returns the
	 * launching intent, and initData reads the title from it.
	 */
	private Intent getIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}
	
	@Override
	protected void initData() {
		super.initData();
		title_content.setText(getIntent().getStringExtra("com.rallara.gamecenter.recommend.name"));
		setTitleRightGone();
	}
	
	@Override
	protected void parserMessage(Message msg) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}
	
	@Override
	protected void setCallBack() {
		// ColumnListActivity only loads on 1700, so this reaches it when mToTab is 0.
		ViewCallBack.instatnce.homeCallBack(1700 + mToTab);
	}
	
	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		super.onTabClick(view, lastPosition, currentCosition);
	}
	  
	@Override
	protected void reloadData() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.game_title_text:
					finish();
				break;

			default:
				break;
		}
	}
}
