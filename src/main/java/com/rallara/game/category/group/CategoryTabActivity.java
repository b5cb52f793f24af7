/*
 * Hosts two embedded activities as tabs, a popular list and a latest list, and launches both with
 * the column id this screen received. On each resume it reports the current tab to a shared
 * callback.
 */
package com.rallara.game.category.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.category.all.CategoryLatestActivity;
import com.rallara.game.category.all.CategoryPopularActivity;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;

public class CategoryTabActivity extends BaseTabActivity {

    /**
     * Stays empty until init reads the intent extra; a missing extra leaves it null.
     */
    private String columnId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void init() {
        // Read before super.init() so that the tab intents built in setupView carry the column id.
        columnId = getIntent().getStringExtra("com.rallara.gamecenter.game.columnid");
        super.init();
    }

    @Override
    protected void setupView() {
        initTitleView();
        String[] titles = getResources().getStringArray(R.array.game_category_tab_titles);
        setTab(titles);
        // Views are added in the same order as the titles passed to setTab.
        mTabViews.add(activityToView("popular", getIntent(CategoryPopularActivity.class)));
        mTabViews.add(activityToView("news", getIntent(CategoryLatestActivity.class)));
    }

    /**
     * Overloads Activity.getIntent(); the no-argument form used in init and initData still returns
     * the launching intent.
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
    public void process(DownTaskInfo taskInfo) {
    }

    @Override
    protected void reloadData() {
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
        // Called from onResume, so the callback is given the tab value again each time this screen
        // returns.
        ViewCallBack.instatnce.homeCallBack((mToTab + 1200));
    }

}
