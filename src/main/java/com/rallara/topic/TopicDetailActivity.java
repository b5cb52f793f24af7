/*
 * Shows one topic: a list header with its banner, name, description, flag, update time and view
 * count, followed by the topic's resources with their download state. onResume calls requestData,
 * which sends TopicPrompt.requestTopicDetail with the column type and id from the "access" intent
 * extra only while isLoadData is set. onResult stores the resources and the Column and posts
 * message 1001, and loadData then fills the header and creates or refreshes the
 * TopicsDetailAdapter. Download progress arrives in process, which updates the matching entries
 * and posts message 111 so the adapter redraws that row. Pull-down refresh repeats the request;
 * load-more sends nothing.
 */
package com.rallara.topic;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.TopicPrompt;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceSubjectResponse;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentInfo;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 专题详细界面
 */
public class TopicDetailActivity extends BaseListActivity {

    private TopicsDetailAdapter mAdapter;
    private IntentInfo mIntentInfo;

    /**
     * Banner width in pixels, set in initData.
     */
    private int width = 0;

    private RelativeLayout titleLayout;

    private View headerView = null;
    private TextView titleTextView;
    private ImageView detail_Logo;
    private TextView detail_appName;
    private ImageView mRecommendStateImg;
    private WebView descWebView;
    private TextView timeTextView;
    private TextView viewCntTextView;
    private TextView viewTextView;
    /**
     * The topic from the last response; loadData fills the header from it.
     */
    private Column column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this has to
        // stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qhq_pull_more_list_topic_lay);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        // The intent must carry an IntentInfo under "access"; every request reads columnType and
        // columnId from it.
        mIntentInfo = (IntentInfo) getIntent().getSerializableExtra("access");
        headerView = LayoutInflater.from(this).inflate(R.layout.game_topics_deatil_header, null);
        // Only pull-down is enabled, which matches loadMore fetching nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // The header is added before any adapter is set, which older ListView versions require;
        // loadAdapter sets the adapter only after the first response.
        mListView.addHeaderView(headerView);
        // Hidden because the detail list has no further pages to load.
        mLoadingLayout.setVisibility(View.GONE);
        titleLayout = (RelativeLayout) findViewById(R.id.top_title);
        titleTextView = (TextView) findViewById(R.id.game_title_text);
        titleLayout.setVisibility(View.VISIBLE);
        titleTextView.setText("专题详情");
        titleTextView.setOnClickListener(this);
        detail_appName = (TextView) headerView.findViewById(R.id.detail_appName);
        detail_Logo = (ImageView) headerView.findViewById(R.id.detail_Logo);
        mRecommendStateImg = (ImageView) headerView.findViewById(R.id.resource_info_flag);

        descWebView = (WebView) headerView.findViewById(R.id.detail_appDesc);
        timeTextView = (TextView) headerView.findViewById(R.id.detail_appViews);
        viewCntTextView = (TextView) headerView.findViewById(R.id.detail_appTimes);
        viewTextView = (TextView) headerView.findViewById(R.id.detail_view);
    }

    @Override
    protected void initData() {
        // Example: a 1080px-wide screen at a density where 20dp is 20px gives a width of 1060.
        width = AppUtil.getWidth(this) - AppUtil.dip2px(this, 20.0F);
        options = DisplayOptions.getDefaultDisplayOptions(R.drawable.game_cateroy_default_bg);
        title_content.setText(getString(R.string.fl_game_topic_detail_title));
        setTitleRightGone();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but requestData sends a request only while isLoadData is set;
        // later resumes only call onResumeData.
        requestData();
    }

    @Override
    public void onResult(ResponseData aData) {
        // Responses of any other type are ignored here.
        if (aData instanceof ResourceSubjectResponse) {
            ResourceSubjectResponse result = (ResourceSubjectResponse) aData;
            aResources = result.subject.resources;
            column = result.subject.column;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // Only a failed first request for the "resource/subject" action posts -1; later failures
        // and other actions reach only super.onError.
        if (isFirstRequest) {
            if ("resource/subject".equals(aErrorInfo.mAction)) {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 0:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1001:
                loadData();
                break;
            // Posted by process for one resource whose download state changed; it is dropped if
            // the adapter has not been created yet.
            case 111:
                DetailResource detailResource = (DetailResource) msg.obj;
                if (mAdapter != null) {
                    mAdapter.updateAdapter(detailResource, mListView, true);
                }
                break;
        }
    }

    private void loadData() {
        if (isRefresh) {
            // After clearing, the reference is replaced anyway by the result of getDetailResource.
            mDetailResources.clear();
        }
        mDetailResources = getDetailResource();
        // Message 0 only redraws an existing adapter; the header is left untouched when there is
        // neither a column nor any resources.
        if (column == null && mDetailResources.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            // Everything in this branch reads column's fields, so column is expected to be
            // non-null here.
            if (TextUtil.isEmpty(column.logourl)) {
                detail_Logo.setVisibility(View.GONE);
            } else {
                detail_Logo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_Logo.getLayoutParams();
                params.width = width;
                // Keeps a 276:172 aspect; e.g. width 1060 gives 1060 * 172 / 276 = 660 after
                // integer division.
                params.height = width * 172 / 276;
                detail_Logo.setLayoutParams(params);
                imageLoader.displayImage(column.logourl, detail_Logo, options);
            }
            detail_appName.setText(Html.fromHtml(column.name));
            descWebView.setVisibility(View.VISIBLE);
            String webViewContent = ViewUtil.getColoredContentWebView(this, column.brief);
            // The HTML string built by ViewUtil from the brief is loaded as UTF-8 text with no
            // base or history URL.
            descWebView.loadDataWithBaseURL(null, webViewContent, "text/html", "utf-8", null);
            // Same mapping as the list rows: only states 2 and 3 show a flag.
            switch (AppUtil.getTextToInteger(column.recommedState)) {
                case 0:
                    mRecommendStateImg.setVisibility(View.GONE);
                    break;
                case 1:
                    mRecommendStateImg.setVisibility(View.GONE);
                    break;
                case 2: // 热
                    mRecommendStateImg.setVisibility(View.VISIBLE);
                    mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_topic_hot);
                    break;
                case 3: // 新
                    mRecommendStateImg.setVisibility(View.VISIBLE);
                    mRecommendStateImg.setBackgroundResource(R.drawable.fl_gc_topic_new);
                    break;
                case 4:
                    mRecommendStateImg.setVisibility(View.GONE);
                    break;
                default: // 默认 都不显示
                    mRecommendStateImg.setVisibility(View.GONE);
                    break;
            }
            timeTextView.setText(column.updateDate);
            // A count of zero hides both the label and the number; any other count is shown
            // followed by 人, e.g. "35" becomes "35人".
            if (AppUtil.getTextToInteger(column.count) == 0) {
                viewTextView.setVisibility(View.GONE);
                viewCntTextView.setVisibility(View.GONE);
            } else {
                viewTextView.setVisibility(View.VISIBLE);
                viewCntTextView.setVisibility(View.VISIBLE);
                viewCntTextView.setText(new StringBuilder(String.valueOf(column.count)).append("人").toString());
            }
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            loadAdapter();
        }
        // Runs on both paths so the loading and pull states end even when nothing was shown.
        onResumeData();
        onRefreshComplete();
    }

    @Override
    protected void reloadData() {
        TopicPrompt.requestTopicDetail(this, this, mIntentInfo.columnType, mIntentInfo.columnId);
    }

    @Override
    protected void refresh() {
        super.refresh();
        TopicPrompt.requestTopicDetail(this, this, mIntentInfo.columnType, mIntentInfo.columnId);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The detail list has a single page, so load-more only closes the indicator.
        onRefreshComplete();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Every entry whose item id matches the task is updated, and each one posts its own
        // message 111.
        for (DetailResource aDetailResource : mDetailResources) {
            String aItemId = aDetailResource.resource.itemId;
            if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
                // The lookup uses the resource's own item id rather than the id reported by the
                // task.
                aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);

                aDetailResource.status = DownControl.getResourceStatus(this, aDetailResource.taskInfo,
                        aDetailResource.resource);
                // Updates go through the handler so parserMessage applies them to the adapter.
                Message msg = mHandler.obtainMessage(111, aDetailResource);
                mHandler.sendMessage(msg);
            }
        }
    }

    private void requestData() {
        if (isLoadData) {
            TopicPrompt.requestTopicDetail(this, this, mIntentInfo.columnType, mIntentInfo.columnId);
            isLoadData = false;
        } else {
            onResumeData();
        }
    }

    @Override
    protected void loadAdapter() {
        // The adapter is built from the mDetailResources list as it stands at the first load,
        // together with the download service.
        if (mAdapter == null) {
            mAdapter = new TopicsDetailAdapter(this, mDetailResources, mDownloadService);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
        // the header view has no item behind it
        if (aDetailResource == null) {
            return;
        }
        Resource aResource = aDetailResource.resource;
        // Overwrites columnId on the Resource object itself before forwarding, so the game detail
        // screen receives "2070" instead of the value the resource came with.
        aResource.columnId = "2070";
        IntentUtil.forwardGameDetailActivity(this, aResource.itemId, aResource.columnId, aResource.floderType,
                aResource.commentCount, aResource.sayGood, aResource.packageName, aResource.hasGift, aResource.hasRaider);
        TCAgent.onEvent(this, "浏览", "2070:" + aResource.itemId + "-2015");
        TCAgent.onEvent(this, "浏览", "2070:-2015");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click routed here closes the screen, not only a click on the title.
        finish();
    }
}
