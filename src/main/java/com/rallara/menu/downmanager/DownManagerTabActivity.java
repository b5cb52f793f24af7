/*
 * Hosts the download manager as two tabs, each an embedded activity turned into a view:
 * GameDownloadActivity first, GameHasDownloadActivity second. On every resume, setCallBack sends
 * mToTab + 1800 through ViewCallBack, and GameDownloadActivity reloads its list when that key is
 * 1800. Tab clicks and page swipes log TCAgent events, and tab clicks also store a cut position
 * and record a user action.
 */
package com.rallara.menu.downmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

/**
 * @类描述：下载管理
 */
public class DownManagerTabActivity extends BaseTabActivity {
	private RelativeLayout titleLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init() {
		super.init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		titleLay = (RelativeLayout) findViewById(R.id.top_title);
		titleLay.setVisibility(View.GONE);
		// One background per tab, so the array has two entries for the two tabs added below; both
		// use the same drawable.
		this.mResIds = new int[] { R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg };
		String[] titles = getResources().getStringArray(
				R.array.game_downmanager_tab_titles);
		setTab(titles);
		// The order sets the tab indices, with downloading at 0 and downloaded at 1, and
		// onTabClick and onPageSelected branch on those indices.
		mTabViews.add(activityToView("downloading", getIntent(GameDownloadActivity.class)));
		mTabViews.add(activityToView("downloaded", getIntent(GameHasDownloadActivity.class)));
	}
	
	private Intent getIntent(Class<?> c){
		Intent intent = null;
		intent = new Intent(this, c);
		return intent;
	}
	
	@Override
	protected void initData() {
		super.initData();
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setOnClickListener(this);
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
    	// With mToTab 0 the key is 1800, the key GameDownloadActivity registers, so resuming on
    	// the first tab reloads its list; GameDownloadActivity.callBack ignores 1801.
    	ViewCallBack.instatnce.homeCallBack(mToTab + 1800);
    }

	@Override
	protected void reloadData() {
	}
	
    @Override
    public void onTabClick(View view, int lastPosition, int currentCosition) {
    	super.onTabClick(view, lastPosition, currentCosition);
    	if(currentCosition == 0){
			TCAgent.onEvent(this, "浏览",
					"2058-2057");
			// Cut positions 1800 and 1801 match the keys setCallBack produces for tabs 0 and 1.
			ActivationUtils.putCutPosition(1800);
			DataEngine.getInstance(this).saveUserAction(16, 21);
    	}else {
			TCAgent.onEvent(this, "浏览",
					"2057-2058");
			ActivationUtils.putCutPosition(1801);
			DataEngine.getInstance(this).saveUserAction(15, 21);
		}
	}
	
    @Override
    public void onPageSelected(int whichScreen) {
        super.onPageSelected(whichScreen);
		// Swipes only log the event; unlike onTabClick, they store no cut position and record no
		// user action.
		if(whichScreen == 0){
			TCAgent.onEvent(this, "浏览",
					"2058-2057");
		}else {
			TCAgent.onEvent(this, "浏览",
					"2057-2058");
		}
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_text:
			this.finish();
			break;
		default:
			break;
		}
	}
}
