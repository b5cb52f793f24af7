/*
 * Lists game forums fetched from the server and opens a forum's detail when a row is tapped.
 * Loading starts when callBack receives id 2004, which onCreate registers with ViewCallBack.
 * initData calls startLoad only for the first request and then sends the request. The response
 * handler parses the JSON with Gson into mGameForums, and loadAdapter switches between the list
 * and a blank placeholder, creating the adapter once and refreshing it after that. On each resume
 * with a logged-in user, a forum user id is also fetched and saved through UserData.
 */
package com.rallara.newforum.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.GameForumResponse;
import com.rallara.modle.GetForumUidResponse;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.IntentUtil;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.app.App;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.http.NetHelper;
import com.loopj.android.http.ResponseHandlerInterface;
import com.library.ui.core.internal.ViewCallBack;

import java.util.ArrayList;

import org.apache.http.Header;

import roboguice.inject.InjectView;

public class HomeForumListAct extends BaseActivity implements AdapterView.OnItemClickListener, ViewCallBack.FirstViewPagerCallBack {
    @InjectView(R.id.fl_forum_homegame_list)
    private ListView mListView;
    /**
     * Starts empty and is replaced wholesale by each successful response, or cleared on failure.
     * It is the list handed to the adapter when the adapter is created.
     */
    private ArrayList<GameForumItem> mGameForums = new ArrayList<GameForumItem>();
    GameForumAdapter mAdapter;
    /**
     * Guards startLoad so that later reloads through callBack skip it.
     */
    boolean isFirstRequest = true;
    GameForumResponse mGameForumResponse;

    @InjectView(R.id.fl_forum_blank)
    RelativeLayout blankRelativeLayout;
    @InjectView(R.id.fl_forum_blank_iv)
    ImageView blankIv;
    @InjectView(R.id.fl_forum_blank_tv)
    TextView blankTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_forum_home_gameforum_layout);
        // The id 2004 must match the value checked in callBack, or the list never loads.
        ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2004, this);
        initUI();
    }

    @Override
    protected void setupView() {
    }

    @Override
    protected void reloadData() {
    }

    protected void onResume() {
        super.onResume();
        // The forum id request runs only while a user is logged in, and again on every resume.
        if (App.mUserInfo != null)
            requestForumUUID();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        if (isFirstRequest) {
            isFirstRequest = false;
            startLoad();
        }
        requestData();
    }

    private void requestData() {
        UrlHandler.getGameCenterForumURL();
        asyncHttpClient.get(this, UrlHandler.getGameCenterForumURL(), NetHelper.getRequestHeaders(), null, getRequestForumGameResponseHandler());
    }

    public ResponseHandlerInterface getRequestForumGameResponseHandler() {

        return new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    showLoadOver();
                    // The body is decoded as UTF-8 before Gson maps it onto GameForumResponse.
                    mGameForumResponse = new Gson().fromJson(new String(response, "utf-8"), GameForumResponse.class);
                    // A missing result redraws with whatever list is current, which shows the
                    // placeholder if that list is empty.
                    if(mGameForumResponse.getResult() == null){
                        loadAdapter();
                        return;
                    }
                    // When the response does not report success, the list and the screen are left
                    // unchanged.
                    if (mGameForumResponse != null && mGameForumResponse.isSuccess()) {
                        mGameForums = mGameForumResponse.getResult().getForumlists();
                        loadListData();
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                showLoadOver();
                // A failed request clears the list, so loadAdapter shows the placeholder instead
                // of stale rows.
                mGameForums.clear();
                loadAdapter();
            }
        };
    }

    private void loadListData() {
        // Posting to mHandler runs loadAdapter as a separate message rather than inside the
        // response callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
            }
        });
    }

    private void loadAdapter() {
        if (mGameForums.isEmpty()) {
            mListView.setVisibility(View.GONE);
            blankRelativeLayout.setVisibility(View.VISIBLE);
            blankIv.setImageResource(R.drawable.fl_forum_other_null);
            blankTv.setText(R.string.blank_other);
            return;
        } else {
            mListView.setVisibility(View.VISIBLE);
            blankRelativeLayout.setVisibility(View.GONE);
        }
        // The first non-empty load creates the adapter with the current list. Later loads notify
        // the adapter and then pass the new list to refreshAdapter, which notifies again.
        if (mAdapter == null) {
            mAdapter = new GameForumAdapter(this, mGameForums);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            mAdapter.refreshAdapter(mGameForums);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the tapped row's position in mGameForums. Blank items ignore taps.
        if(!mGameForums.get(arg2).isBlank){
            IntentUtil.forwardToForumDetail(this, mGameForums.get(arg2), arg2);
        }
    }

    @Override
    public void callBack(int position) {
        // Callbacks with any other id are ignored.
        if (2004 == position) {
            initData();
        }
    }

    private void requestForumUUID() {
        // The request URL is built from the uuid that UserData stores for this context.
        asyncHttpClient.get(this, UrlHandler.getForumUUID(UserData.getUuid(this)), NetHelper.getRequestHeaders(), null, getRequestUUIDResponseHandler(this));
    }

    public ResponseHandlerInterface getRequestUUIDResponseHandler(final Context aContext) {

        return new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    GetForumUidResponse aBaseBean = new Gson().fromJson(new String(response, "utf-8"), GetForumUidResponse.class);
                    if (aBaseBean != null && aBaseBean.isSuccess()) {
                        // Only a successful response overwrites the saved forum uid. Parse errors
                        // and failures leave the old value in place.
                        UserData.saveForumUuid(aContext, aBaseBean.getUserinfo().getUid());
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        };
    }
}
