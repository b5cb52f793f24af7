/*
 * Hosts the ranking screen as two tab pages, a weekly list first and a monthly list second, and
 * relays page activation through ViewCallBack. On each resume, and whenever the callback
 * registered under 2001 fires, it calls homeCallBack with mToTab plus 1400. For tab 0 that value
 * is 1400, the id RankWeekListView registers under.
 */
package com.rallara.homecontent.rank;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.rallara.gamecenter.R;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;

public class RankTabActivity extends BaseTabActivity implements ViewCallBack.FirstViewPagerCallBack{

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2001, this);
    }
    
    
    @Override
    protected void setupView() {
    	initTitleView();
    	
        String[] titles = getResources().getStringArray(R.array.game_rank_tab_titles);
        mTextColors = new int[]{R.color.color_666666,R.color.color_333333};
        mResIds = new int[]{R.drawable.game_tab_title_left_bg,R.drawable.game_tab_title_left_bg};
        setTab(titles);
        
        // The tab views are added in the same order as the titles array, so each view matches its
        // title by position.
        mTabViews.add(new RankWeekListView(this));
        mTabViews.add(new RankMonthListView(this));
        
    }
    
    @Override
    protected void initData() {
        super.initData();
        setTopTitleGone();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        setCallBack();
    }

    @Override
    protected void parserMessage(Message msg) {
    }
    @Override
    public void onTabClick(View view, int lastPosition, int currentCosition) {
        super.onTabClick(view, lastPosition, currentCosition);
    }
  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is reported as not handled and never reaches the superclass handler; every
        // other key does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void setCallBack() {
        ViewCallBack.instatnce.homeCallBack(mToTab + 1400);
    }


    @Override
    protected void reloadData() {

    }


    @Override
    public void callBack(int pIndex) {
        if(2001 == pIndex){
            ViewCallBack.instatnce.homeCallBack(mToTab + 1400);
        }
        
    }
}
