/*
 * Shows a paged, pull-to-refresh list of topics for one forum, chosen by the forum id and name
 * passed as intent extras. Each page is requested through ForumPrompt.requestForumNewList with the
 * current offset. onResult stores the parsed page in aTopics and posts message 1001, so
 * parserMessage runs loadData, which merges the page into mTopics and rebinds or notifies the
 * adapter. The offset field is shared by all request paths: it is reset to 0 for the first load
 * and for refresh, advanced after a merge, and reused unchanged by loadMore. The title text and
 * the back key close the screen, the send button opens the post composer or login, and tapping a
 * topic opens its detail screen.
 */
package com.rallara.homecontent.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.util.ActionData;
import com.rallara.util.IntentUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ForumActivity extends BaseListActivity implements ViewCallBack.FirstViewPagerCallBack {

    @InjectExtra("intent_key_forum_id")
    private String forumId;

    @InjectExtra("intent_key_forum_name")
    private String forumName;

    @InjectView(R.id.game_title_text)
    private TextView titleTextView;

    @InjectView(R.id.top_title)
    private RelativeLayout titleLayout;

    @InjectView(R.id.fl_raiders_forum_send_btn)
    private TextView mSendPost;

    @InjectView(R.id.game_title_icon_notice)
    private ImageView searchImg;

    private NewForumAdapter mAdapter;
    /**
     * Backing list handed to the adapter once; it is only changed in place, so
     * notifyDataSetChanged picks up merged pages.
     */
    private ArrayList<NewTopic> mTopics = new ArrayList<NewTopic>();
    /**
     * Start index of the next page request; for example, after two merged pages it is 40, so
     * loadMore asks from 40.
     */
    private int offset;

    /**
     * Holds the most recent response page until loadData appends it to mTopics and clears it.
     */
    private ArrayList<NewTopic> aTopics = new ArrayList<NewTopic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qhq_pull_more_list);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        titleLayout.setVisibility(View.VISIBLE);
        searchImg.setVisibility(View.GONE);
        titleTextView.setOnClickListener(this);
        mSendPost.setVisibility(View.VISIBLE);
        mSendPost.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers under id 2004, the only id callBack reacts to, so that callback rebinds the
        // adapter.
        ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2004, this);
        // Only requests when the base class flag isFirstRequest is set, starting from the first
        // page.
        if (isFirstRequest) {
            offset = 0;
            ForumPrompt.requestForumNewList(this, this, forumId, offset);
        }
        titleTextView.setText(forumName);
    }

    @Override
    protected void reloadData() {
        if (isFirstRequest) {
            offset = 0;
            ForumPrompt.requestForumNewList(this, this, forumId, offset);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Resetting offset makes the request return the first page; loadData then replaces the
        // list when isRefresh is set.
        offset = 0;
        ForumPrompt.requestForumNewList(this, this, forumId, offset);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // offset is left as loadData last set it, so this fetches the page after the topics
        // already shown.
        ForumPrompt.requestForumNewList(this, this, forumId, offset);
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof NewForumListResponse) {
            NewForumListResponse response = (NewForumListResponse) aData;
            aTopics = response.forumListTopics;
            // Defers merging to parserMessage through the handler instead of touching the list in
            // this callback.
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Message -1 is not matched in this class's switch, so only the base class handles it.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void parserMessage(android.os.Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadAdapter() {
        if (mAdapter == null) {
            mAdapter = new NewForumAdapter(this, mTopics);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // An empty page shows the load-complete text in the loading layout.
        if (aTopics.size() == 0) {
            setIsCanLoadMore(true);
            mLoadingLayout.setEmpty(getResources().getString(R.string.load_complete));
        }

        if (isRefresh) {
            // On refresh the old topics are dropped so the first page is not appended after stale
            // ones.
            mTopics.clear();
        }

        mTopics.addAll(aTopics);

        // With 20 or fewer topics in total, for example a single page of 15, the loading footer is
        // hidden.
        if (mTopics.size() < 21) {
            mLoadingLayout.setVisibility(View.GONE);
        }

        // Clearing prevents the same page from being appended again by a later merge.
        aTopics.clear();
        if (mTopics.isEmpty()) {
            loadAdapter();
        } else {
            // next page starts 20 topics further
            offset += 20;
            loadAdapter();
        }
        mSendPost.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        // Ends the pull-to-refresh indicator after the list and send button are shown.
        onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_title_text:
                finish();
                break;
            case R.id.fl_raiders_forum_send_btn:
                // Both branches record an analytics event with a different label before navigating
                // to the composer or to login.
                if (UserData.hasUserNameAndUuid(this)) {
                    TCAgent.onEvent(this, "浏览", "2044-2068");
                    gotoSendPostActivity();
                } else {
                    TCAgent.onEvent(this, "浏览", "2044-2024");
                    IntentUtil.forwardToLoginWithTitleActivity(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter and is cast to NewTopic; only its fid and tid
        // go to the detail screen.
        NewTopic topic = (NewTopic) parent.getAdapter().getItem(position);
        ActionData dataTopic = new ActionData();
        dataTopic.fid = topic.fid;
        dataTopic.tid = topic.tid;
        IntentUtil.forwardForumDetaiActivity(this, dataTopic);
        TCAgent.onEvent(this, "浏览", "2044:" + topic.fid + "_" + topic.tid + "-2045");
    }

    /**
     * Fills ActionData with the composer's title, send-button text and hint strings plus the
     * current forum id and name.
     */
    private void gotoSendPostActivity() {
        ActionData aData = new ActionData();
        aData.title = getString(R.string.fl_media_post_title);
        aData.titleRightText = getString(R.string.fl_media_post_send);
        aData.contentHintText = getString(R.string.fl_meida_forum_send_post_content_hint);
        aData.fid = forumId;
        aData.forumTitle = forumName;
        IntentUtil.forwardToSendPostActivity(this, aData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 with result 10 reopens the composer; request 14 with result 1001 reloads the
        // list from offset 0.
        if (10 == requestCode && 10 == resultCode) {
            gotoSendPostActivity();
        } else if (14 == requestCode && 1001 == resultCode) {
            refresh();
        }
    }

    @Override
    public void callBack(int position) {
        // Matches the id registered in initData; any other id is ignored.
        if (2004 == position) {
            requestData();
        }
    }

    private void requestData() {
        loadAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen is finished on back, and the event is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
