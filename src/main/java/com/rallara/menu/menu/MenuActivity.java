/*
 * Runs the side menu screen. On creation it registers with the shared ViewCallBack for menu
 * refreshes and download-notice changes. setupView adds a header image and the click listeners.
 * initData loads the titles, icons and notice, then posts message 1001, whose handler builds the
 * adapter and posts 111 to highlight the first entry 100 ms later. Taps on rows or on the setting
 * and about buttons log a TCAgent event under "侧滑栏" and forward a MenuAction through ViewCallBack.
 * Because the header holds list position 0, menu entries start at list position 1.
 */
package com.rallara.menu.menu;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.library.app.App;
import com.library.ui.core.internal.ViewCallBack;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.inject.InjectView;

public class MenuActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ViewCallBack.onMenuRefreshListener, ViewCallBack.OnDownLoadingNoticeChanged {
    private ArrayList<String> mTitleOne;
    private TypedArray mIconOne;
    private MenuAdapter mAdapter;
    private GameNotice gameNotice;
    @InjectView(R.id.fl_gc_menu_listview_one)
    private ListView mListView;
    private ImageView headImg;
    @InjectView(R.id.fl_gc_menu_set_bt)
    private Button settingBt;
    @InjectView(R.id.fl_gc_menu_about_bt)
    private Button aboutBt;

    private ViewCallBack mViewCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_gc_menu_layout);
        // Registering on the shared instance lets other screens call back into this activity. The
        // listeners check the adapter for null because callbacks can come before message 1001 has
        // built it.
        ViewCallBack.instatnce.setOnMenuRefreshListener(this);
        ViewCallBack.instatnce.setOnDownLoadingNoticeChanged(this);
        init();
    }

    @Override
    protected void setupView() {
        initTitleView();
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headImg = new ImageView(this);
        headImg.setBackgroundResource(R.drawable.fl_gc_menu_top_image);
        headImg.setLayoutParams(mLayoutParams);
        // The header takes list position 0 and shifts every menu row by one, so list positions 1–6
        // in onItemClick match adapter items 0–5.
        mListView.addHeaderView(headImg);
        mListView.setOnItemClickListener(this);
        settingBt.setOnClickListener(this);
        aboutBt.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The notice is read once here; later changes arrive through doDownLoadingNoticeChaged.
        gameNotice = App.getContext().getGameNotice();
        mTitleOne = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.game_menu_item_name)));
        // The icons are indexed by the same position as the titles when the adapter binds a row.
        mIconOne = getResources().obtainTypedArray(
                R.array.game_menu_list_icon);
        mViewCallBack = ViewCallBack.instatnce;
        // 1001: 刷新界面
        mHandler.sendEmptyMessage(1001);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            // List position 1 is the first menu row below the header.
            case 111:
                mAdapter.updateView(1, mListView);
                break;
            case 1001:
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        loadAdapter();
    }

    private void loadAdapter() {
        // The first call creates and attaches the adapter; later calls only rebind the rows. The
        // 100 ms delay gives the list time to lay out its children, since updateView stops at the
        // first missing child view.
        if (mAdapter == null) {
            mAdapter = new MenuAdapter(this, gameNotice, mTitleOne, mIconOne);
            mListView.setAdapter(mAdapter);
            // 111: 高亮第一个菜单项
            mHandler.sendEmptyMessageDelayed(111, 100);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header, so it is not highlighted, and no case matches it, so a tap on
        // the header does nothing.
        if (position != 0)
            mAdapter.updateView(position, mListView);
        switch (position) {
            // Each case logs an event with its own label, then asks ViewCallBack to switch to the
            // matching action, passing true.
            case 1:
                TCAgent.onEvent(this,"侧滑栏" , "首页");
                mViewCallBack.doOnMenuClickListener(MenuAction.HOME, true);
                break;
            case 2:
                TCAgent.onEvent(this,"侧滑栏" , "装机必备");
                mViewCallBack
                        .doOnMenuClickListener(MenuAction.MOBILE_NEEDED, true);
                break;
            case 3:
                TCAgent.onEvent(this,"侧滑栏" , "个人中心");
                mViewCallBack.doOnMenuClickListener(MenuAction.USECENTER, true);
                break;
            case 4:
                TCAgent.onEvent(this,"侧滑栏" , "下载管理");
                mViewCallBack.doOnMenuClickListener(MenuAction.DOWNLOAD_MANAGER, true);
                break;
            case 5:
                TCAgent.onEvent(this,"侧滑栏" , "应用管理");
                mViewCallBack.doOnMenuClickListener(MenuAction.APP_MANAGER, true);
                break;
            case 6:
                TCAgent.onEvent(this,"侧滑栏" , "存号箱");
                mViewCallBack.doOnMenuClickListener(MenuAction.BOX, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Position 8 is passed so that, unless a row sits at that list position, every visible
        // row's marker line is hidden before settings or about opens.
        mAdapter.updateView(8, mListView);
        switch (v.getId()) {
            case R.id.fl_gc_menu_set_bt:
                TCAgent.onEvent(this,"侧滑栏" , "设置");
                mViewCallBack.doOnMenuClickListener(MenuAction.SETTING, true);
                break;
            case R.id.fl_gc_menu_about_bt:
                TCAgent.onEvent(this,"侧滑栏" , "关于");
                mViewCallBack.doOnMenuClickListener(MenuAction.ABOUT, true);
                break;

        }

    }

    @Override
    public void onMenurefresh(int position) {
        if (mAdapter != null) {
            mAdapter.updateView(position, mListView);
        }
    }

    @Override
    public void doDownLoadingNoticeChaged() {
        // Swaps in the current notice and rebinds the rows, so the download badge count follows
        // the latest value.
        if (mAdapter != null) {
            mAdapter.setGameNotice(App.getContext().getGameNotice());
            mAdapter.notifyDataSetChanged();
        }
    }


}
