/*
 * Shows two grids of game categories, a chosen set and a full set, both filled from one
 * column-list request. The request is made when data is initialised or reloaded. onResult copies
 * the two lists from the response and posts message 1001, and parserMessage then builds fresh
 * adapters for both grids in loadData. A click is routed by the id of the grid that was touched:
 * chosen entries open a category list screen, and entries of the full set open a tabbed category
 * screen. Back key-downs are not passed to the base class.
 */
package com.rallara.game.category.group;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.dplug.R;
import com.rallara.dplug.downlodInfo.DownTaskInfo;
import com.rallara.game.category.adapter.CategoryColumnAdapter;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.column.ColumnListRequest;
import com.rallara.protocal.parse.fldownload.column.ColumnListResponse;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseActivity;
import com.library.ui.widget.MNoScrollGridView;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CategoryColumnActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MNoScrollGridView mChoseGridView;

    private MNoScrollGridView mAllGridView;

    /**
     * Entries for the chosen grid, taken from columnJX of each response; onItemClick indexes it by
     * the clicked position.
     */
    private ArrayList<Column> mChoseDatas = new ArrayList<Column>();

    /**
     * Entries for the full grid, taken from columnAll of each response.
     */
    private ArrayList<Column> mAllDatas = new ArrayList<Column>();

    private CategoryColumnAdapter mChoseAdapter;

    private CategoryColumnAdapter mAllAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_category_grid);
        init();
    }

    @Override
    protected void setupView() {
        initTitleView();
        mChoseGridView = (MNoScrollGridView) findViewById(R.id.game_category_grid_chose);
        mAllGridView = (MNoScrollGridView) findViewById(R.id.game_category_grid_all);
        // Both grids share this activity as click listener, and onItemClick tells them apart by
        // view id.
        mChoseGridView.setOnItemClickListener(this);
        mAllGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The title is fixed text here, unlike the list screens, which read it from the intent.
        title_content.setText("分类");
        setTitleLeftImageGone();
        // The request is made once during initialisation and again only through reloadData.
        requestCategoryList();
    }

    @Override
    protected void reloadData() {
        requestCategoryList();
    }

    private void requestCategoryList() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        ColumnListRequest request = new ColumnListRequest(mDataCollection);
        // Always asks for page 1, because this screen does no paging.
        request.pageNum = "1";
        request.setmUrl(UrlDef.getRallaraUrl());
        mDataEngine.setmRequest(request);
        ColumnListResponse response = new ColumnListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Download progress is ignored; the grids show no download state.
     */
    @Override
    public void process(DownTaskInfo taskInfo) {
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ColumnListResponse) {
            ColumnListResponse aResponseData = (ColumnListResponse) aData;
            // Both lists are replaced here, but the grids change only when message 1001 is
            // handled.
            mChoseDatas = aResponseData.columnJX;
            mAllDatas = aResponseData.columnAll;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);

        // Only a failed first request for the column action sends message -1.
        if (isFirstRequest && "gameCenter/column".equals(aErrorInfo.mAction))
            mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        case 1001:
            loadData();
            break;
        default:
            break;
        }
    }

    private void loadData() {
        // Message 0 is sent only when both lists are empty; one non-empty list is enough to build
        // both grids.
        if (mChoseDatas.isEmpty() && mAllDatas.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            // New adapters are built on every load instead of notifying the old ones.
            mChoseAdapter = new CategoryColumnAdapter(this, mChoseDatas);
            mChoseGridView.setAdapter(mChoseAdapter);
            mAllAdapter = new CategoryColumnAdapter(this, mAllDatas);
            mAllGridView.setAdapter(mAllAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.game_category_grid_chose:
            // A chosen entry opens the category list screen for that Column, and an entry of the
            // full set opens the tabbed screen.
            IntentUtil.forwardCategoryChoseListActivity(this, mChoseDatas.get(position));
            break;
        case R.id.game_category_grid_all:
            IntentUtil.forwardCategoryTabActivity(this, mAllDatas.get(position));
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling the base class, so the base back
        // handling does not run here.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

}
