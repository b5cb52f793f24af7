/*
 * Runs a recommended-games screen: a pull-to-refresh list whose header holds a self-rotating
 * advert pager and a row of four shortcut tiles, above a three-column grid of downloadable games.
 * onCreate registers with ViewCallBack under key 2000, and callBack(2000) sets up the download
 * service and sends the first request. onResult stores the resources, adverts and specials, then
 * posts message 1001 so that parserMessage builds the header and the grid through mHandler. A
 * Timer thread advances the shared currentPosition and posts 139 to turn the pager. Download
 * progress arrives in process, which posts 111 to refresh single rows.
 */
package com.rallara.homecontent.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.cocosGames.CocosGameHallListAct;
import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.Special;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.ButtonUtils;
import com.rallara.util.IntentUtil;
import com.rallara.util.RedTipsUtil;
import com.rallara.util.pref.ActivationUtils;
import com.rallara.util.pref.SelectedTipsUtils;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.image.AsyncImageLoader;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.ChildViewpager;
import com.library.ui.widget.PageControlView;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener for the pager, advert touches, tile clicks and grid clicks, so all of
 * these callbacks read and write the same fields.
 */
public class NewRecommendedListActivity extends BaseListActivity implements ViewCallBack.FirstViewPagerCallBack,
        ViewPager.OnPageChangeListener, ChildViewpager.OnSingleTouchListener, ChildViewpager.OnMyTouchListener,
        GridItemClickListener {

    /**
     * listView网格布局适配器
     */
    private NewRecommendListAdapter mAdapter;
    /**
     * 顶部广告轮播
     */
    private ChildViewpager picturePager;
    /**
     * Rebuilt in loadTopAdvData on every load that brings adverts.
     */
    private AdvAdapter mAdvAdapter;
    private PageControlView pageControlView;
    private View headerView;
    private LinearLayout headerBottomLayout;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private RelativeLayout forthLayout;

    private ImageView headerViewBottomFirst;
    private ImageView headerViewBottomSecond;
    private ImageView headerViewBottomThird;
    private ImageView headerViewBottomForth;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private TextView forthTextView;
    private ImageView firstTips;
    private ImageView secondTips;
    private ImageView thirdTips;
    private ImageView forthTips;

    /**
     * Pager index captured on a single tap and used to pick the tapped advert from mTopAdvs.
     */
    private int position;
    private static final int initPositon = 0;
    /**
     * Static, so every instance shares it; the timer thread and onPageSelected both write it. The
     * timer adds one at each step and resets it to 0 only after it equals mTopAdvs.size().
     */
    private static int currentPosition = initPositon;
    /**
     * Passed to the adapter's updateAdapter together with the list view; it is never reassigned
     * here, matching the header that setupView always adds.
     */
    private boolean isAddHeaderView = true;

    private ArrayList<TopAdv> mTopAdvs = new ArrayList<TopAdv>();
    private ArrayList<Special> mSpecials = new ArrayList<Special>();

    protected AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
    /**
     * One timer serves the whole activity; onDestroy cancels it, and a cancelled java.util.Timer
     * throws IllegalStateException if schedule is called again.
     */
    private Timer mTimer = new Timer();
    /**
     * Cleared when a finger goes down on the pager and set again when it lifts, so the timer loop
     * pauses while the user is touching.
     */
    private boolean isCanAutoMove = true;
    /**
     * Volatile because the timer thread reads it in its loop and must see the write made by
     * onDestroy.
     */
    private volatile boolean isStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_center_home_new);
        // Registers under key 2000; callBack ignores every other key, so data loading starts only
        // from that callback and not from onCreate.
        ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2000, this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListView != null) {
            mListView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before cancel because Timer.cancel does not stop a task that is already
        // running; only this flag ends the timer's while loop.
        isStopped = true;
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    public void setupView() {
        super.setupView();
        // The header is added here, before loadAdapter sets any adapter, which older ListView
        // versions require for header views.
        addHeaderView();
        // Pull-down only; refresh below just ends the spinner and requests nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    /**
     * 添加头布局
     */
    private void addHeaderView() {
        headerView = View.inflate(this, R.layout.game_center_home_headerview, null);
        picturePager = (ChildViewpager) headerView.findViewById(R.id.fl_media_base_pager);
        pageControlView = (PageControlView) headerView.findViewById(R.id.fl_media_pager_point);
        headerBottomLayout = (LinearLayout) headerView.findViewById(R.id.home_headview_bottom);
        firstLayout = (RelativeLayout) headerView.findViewById(R.id.first_lay);
        secondLayout = (RelativeLayout) headerView.findViewById(R.id.second_lay);
        thirdLayout = (RelativeLayout) headerView.findViewById(R.id.third_lay);
        forthLayout = (RelativeLayout) headerView.findViewById(R.id.forth_lay);
        headerViewBottomFirst = (ImageView) headerView.findViewById(R.id.first);
        headerViewBottomSecond = (ImageView) headerView.findViewById(R.id.second);
        headerViewBottomThird = (ImageView) headerView.findViewById(R.id.third);
        headerViewBottomForth = (ImageView) headerView.findViewById(R.id.forth);
        firstTextView = (TextView) headerView.findViewById(R.id.first_name);
        secondTextView = (TextView) headerView.findViewById(R.id.second_name);
        thirdTextView = (TextView) headerView.findViewById(R.id.third_name);
        forthTextView = (TextView) headerView.findViewById(R.id.forth_name);
        firstTips = (ImageView) headerView.findViewById(R.id.fl_game_center_tips_first);
        secondTips = (ImageView) headerView.findViewById(R.id.fl_game_center_tips_second);
        thirdTips = (ImageView) headerView.findViewById(R.id.fl_game_center_tips_third);
        forthTips = (ImageView) headerView.findViewById(R.id.fl_game_center_tips_forth);
        picturePager.setOnSingleTouchListener(this);
        picturePager.setOnPageChangeListener(this);
        picturePager.setOnMyTouchListener(this);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        forthLayout.setOnClickListener(this);
        mListView.addHeaderView(headerView);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void callBack(int position) {
        // 在请求之前先设置下载服务类
        if (2000 == position) {
            setDownloadService();
            requestData();
        }
    }

    private void requestData() {
        // The inherited isLoadData flag lets only the first call send a request; later calls just
        // run onResumeData.
        if (isLoadData) {
            isLoadData = false;
            GamePrompt.requestRecommended(this, this, String.valueOf(mPage), "15361", "");
        } else {
            onResumeData();
        }
    }

    @Override
    public void refresh() {
        onRefreshComplete();
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void loadMore() {
        // Asks for page mPage, which loadData advances only after a page brings items.
        GamePrompt.requestRecommendedGameTemp(this, this, mPage, "15361", "", fileName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ResourceListResponse) {
            ResourceListResponse aResponseData = (ResourceListResponse) aData;
            // aResources is replaced on every response, but adverts, specials and search keywords
            // are taken only from a cached or first response, so later pages keep the header built
            // from the first one.
            aResources = aResponseData.resourceList;
            if (loadFromCache || isFirstRequest) {
                ActivationUtils.putSearchKeyWord(aResponseData.keyWord);
                ActivationUtils.putSearchKeyWordString(aResponseData.keyWordStrings);
                mTopAdvs = aResponseData.topAdvList;
                mSpecials = aResponseData.specialList;
            }
            // Posting 1001 moves the header and grid update into parserMessage on mHandler.
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // An error message is sent only when there is no network and the data did not come from
        // cache; -1 has no case below, so super.parserMessage is what handles it.
        if (!NetUtil.isConnect(this)) {
            if (!loadFromCache) {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
        // Sent by loadData when no detail resources were built, to redraw the grid as it stands.
        case 0:
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            break;
        case 111:
            // A download progress update for one resource; it is skipped while canRefreshUI is
            // false.
            if (mAdapter != null && canRefreshUI) {
                DetailResource data = (DetailResource) msg.obj;
                mAdapter.updateAdapter(data, mListView, isAddHeaderView);
            }
            break;
        case 139:
            // Posted by the timer thread, because pager views may only change on the UI thread;
            // onPageSelected then brings the dots and currentPosition into line.
            picturePager.setCurrentItem(currentPosition);
            break;
        case 1001:
            // The header is filled before the grid data is loaded.
            loadTopAdvData();
            loadData();
            break;
        default:
            break;
        }
    }

    /**
     * 设置顶部广告栏及adapter
     */
    private void loadTopAdvData() {
        if (!mTopAdvs.isEmpty()) {
            // One indicator dot for each advert.
            pageControlView.addView(mTopAdvs.size(), R.drawable.fl_media_point_normal,
                    R.drawable.fl_media_point_pressed);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picturePager.getLayoutParams();
            params.width = AppUtil.getWidth(this);
            // Keeps a 480:230 aspect ratio with integer maths; for example a width of 1080 gives
            // 1080 * 230 / 480 = 517.
            params.height = params.width * 230 / 480;
            picturePager.setLayoutParams(params);
            // The adapter is built over the current mTopAdvs on every load, since the list may be replaced.
            mAdvAdapter = new AdvAdapter(this, mTopAdvs);
            picturePager.setAdapter(mAdvAdapter);
            // Keeps every advert page alive so the pager never rebuilds pages while it rotates.
            picturePager.setOffscreenPageLimit(mTopAdvs.size());
            // Each load that brings adverts calls this, and each call schedules one more task on
            // mTimer.
            autoChangeViewPager();
        }
        // All four tiles need four specials. The fourth tile shows a fixed string and opens the
        // game hall on click instead of its special.
        if (mSpecials.size() >= 4) {
            imageLoader.displayImage(mSpecials.get(0).logoUrl, headerViewBottomFirst, options);
            imageLoader.displayImage(mSpecials.get(1).logoUrl, headerViewBottomSecond, options);
            imageLoader.displayImage(mSpecials.get(2).logoUrl, headerViewBottomThird, options);
            imageLoader.displayImage(mSpecials.get(3).logoUrl, headerViewBottomForth, options);
            firstTextView.setText(mSpecials.get(0).name);
            secondTextView.setText(mSpecials.get(1).name);
            thirdTextView.setText(mSpecials.get(2).name);
            forthTextView.setText(R.string.try_play_name);
            // recommendState is parsed to an integer; only the value 4 lets RedTipsUtil set the
            // tile's tip from the day stored for that slot.
            if (AppUtil.getTextToInteger(mSpecials.get(0).recommendState) == 4) {
                RedTipsUtil.setImageTipsStatus(firstTips, SelectedTipsUtils.getDay1());
            }
            if (AppUtil.getTextToInteger(mSpecials.get(1).recommendState) == 4) {
                RedTipsUtil.setImageTipsStatus(secondTips, SelectedTipsUtils.getDay2());
            }
            if (AppUtil.getTextToInteger(mSpecials.get(2).recommendState) == 4) {
                RedTipsUtil.setImageTipsStatus(thirdTips, SelectedTipsUtils.getDay3());
            }
            if (AppUtil.getTextToInteger(mSpecials.get(3).recommendState) == 4) {
                RedTipsUtil.setImageTipsStatus(forthTips, SelectedTipsUtils.getDay4());
            }
        } else {
            // With fewer than four specials, the whole four-tile row is hidden.
            headerBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 自动交换广告
     */
    private void autoChangeViewPager() {
        // Skips scheduling once onDestroy has run, which also avoids scheduling on the cancelled
        // timer.
        if (isStopped) {
            return;
        }
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A single long-running task that starts 3000 ms after it is scheduled and then
                // moves the pager once every 3000 ms until isStopped is set.
                while (!isStopped) {
                    if (isCanAutoMove) {
                        // With three adverts and a start at 0, the values written are 1, 2, 3 and
                        // then 0; onPageSelected may overwrite the value between steps.
                        if (currentPosition == mTopAdvs.size()) {
                            currentPosition = 0;
                        } else {
                            currentPosition = currentPosition + 1;
                        }
                        mHandler.sendEmptyMessage(139);
                        sleep(3000);
                    }
                }
            }
        }, 3000L);
    }

    private void loadData() {
        // An empty page calls setIsCanLoadMore(true) and shows the load-complete text in the
        // loading layout.
        if (aResources.size() == 0) {
            setIsCanLoadMore(true);
            mLoadingLayout.setEmpty(getString(R.string.load_complete));
        }

        // The download service must exist before getDetailResource runs and before loadAdapter
        // passes it to a new adapter.
        if (mDownloadService == null) {
            setDownloadService();
        }

        mDetailResources = getDetailResource();

        if (mDetailResources.isEmpty()) {
            mHandler.sendEmptyMessage(0);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // The page number advances only when items arrived, so the next loadMore asks for the
            // next page.
            mPage++;
            loadAdapter();
        }
        // Runs on both branches, so the refresh spinner always stops after a response.
        onResumeData();
        onRefreshComplete();
    }

    /**
     * 加载adapter.UI加载先后顺序和回调回来数据的先后顺序不一样
     */
    @Override
    protected void loadAdapter() {
        // The adapter is created once over mDetailResources; later calls only notify it, so new
        // data reaches the grid only through the list the adapter already holds.
        if (mAdapter == null) {
            mAdapter = new NewRecommendListAdapter(this, mDetailResources, mDownloadService);
            mAdapter.setNumColumns(3);
            mAdapter.setOnGridClickListener(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Checks every loaded resource, because more than one entry can match the task's item id.
        // Each match gets fresh taskInfo and status and is posted as 111, so the row is redrawn on
        // the UI thread.
        for (int i = 0; i < mDetailResources.size(); i++) {
            DetailResource aDetailResource = mDetailResources.get(i);
            String aItemId = aDetailResource.resource.itemId;
            if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
                aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
                aDetailResource.status = DownControl.getResourceStatus(this, aDetailResource.taskInfo,
                        aDetailResource.resource);
                Message msg = mHandler.obtainMessage(111, aDetailResource);
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Needs at least three specials, since the first three tiles read indexes 0 to 2; the
        // fourth tile does not read the list.
        if (!mSpecials.isEmpty() && mSpecials.size() >= 3) {

            switch (v.getId()) {
            case R.id.first_lay:
                Special special1 = mSpecials.get(0);
                // Hides the tile's tip and stores today's day in slot 1, the value loadTopAdvData
                // later passes to RedTipsUtil for this tile. This happens even on a fast double
                // tap; only the event and the navigation are debounced.
                firstTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
                SelectedTipsUtils.putDay1(DateTimeUtil.getCalendarDay());
                if (!ButtonUtils.isFastDoubleClick()) {
                    TCAgent.onEvent(this, "浏览", "2011-2026");
                    skipUtilInstance.forward(skipUtilInstance.getSkipAction(special1));
                }
                break;
            case R.id.second_lay:
                Special special2 = mSpecials.get(1);
                secondTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
                SelectedTipsUtils.putDay2(DateTimeUtil.getCalendarDay());
                if (!ButtonUtils.isFastDoubleClick()) {
                    TCAgent.onEvent(this, "浏览", "2012-2027");
                    skipUtilInstance.forward(skipUtilInstance.getSkipAction(special2));
                }
                break;
            case R.id.third_lay:
                Special special3 = mSpecials.get(2);
                thirdTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
                SelectedTipsUtils.putDay3(DateTimeUtil.getCalendarDay());
                if (!ButtonUtils.isFastDoubleClick()) {
                    TCAgent.onEvent(this, "浏览", "2013-2028");
                    skipUtilInstance.forward(skipUtilInstance.getSkipAction(special3));
                }
                break;
            case R.id.forth_lay:
                // The fourth tile stores its day in slot 4 and opens CocosGameHallListAct directly
                // rather than a skip action.
                forthTips.setBackgroundResource(R.drawable.qhq_title_tips_transparent);
                SelectedTipsUtils.putDay4(DateTimeUtil.getCalendarDay());
                if (!ButtonUtils.isFastDoubleClick()) {
                    TCAgent.onEvent(this, "浏览", "2014-2083");
                    Intent aIntent = new Intent(this, CocosGameHallListAct.class);
                    startActivity(aIntent);
                }

                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onSingleTouch() {
        // The current page indexes mTopAdvs directly, so the pager pages and that list must stay
        // the same size and order.
        position = picturePager.getCurrentItem();
        TopAdv topAdv = mTopAdvs.get(position);
        TCAgent.onEvent(this, "浏览", "2009:" + topAdv.itemId + "-2015");
        TCAgent.onEvent(this, "浏览", "2009:-2015");
        // Overwrites the stored advert's columnId before its skip action is built.
        topAdv.columnId = String.valueOf(5000);
        skipUtilInstance.forward(skipUtilInstance.getSkipAction(topAdv));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through parent.getAdapter(), so the position is resolved by whichever
        // adapter the list view reports.
        DetailResource aDetailResource = (DetailResource) parent.getAdapter().getItem(position);
        Resource aResource = aDetailResource.resource;
        // Starts the detail screen from the grandparent activity, so this activity expects to sit
        // two levels deep in a chain of parent activities.
        IntentUtil.forwardGameDetailActivity(getParent().getParent(), aResource.itemId, aResource.columnId,
                aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName,
                aResource.hasGift, aResource.hasRaider);
        DataEngine.getInstance(this).saveUserAction(19, 11);
        TCAgent.onEvent(this, "浏览", "2010:" + aResource.itemId + "-2015");
        TCAgent.onEvent(this, "浏览", "2010:-2015");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Keeps the dots and the shared position in step with manual swipes, so the timer goes on
        // from the page the user chose.
        pageControlView.setCurrentPage(page);
        currentPosition = page;
    }

    /**
     * Used only by the timer thread; an interrupt is printed and swallowed, so the loop just
     * continues.
     */
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled without calling super, so this activity never runs its own
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTouch() {
        // Pauses the timer's page changes while the pager is being touched.
        isCanAutoMove = false;
    }

    @Override
    public void onTouchUp() {
        // Lets the timer's page changes resume once the finger lifts.
        isCanAutoMove = true;
    }

    @Override
    public void onGridItemClicked(View v, int position, long itemId) {
        // The grid gives the position in this adapter directly. The navigation and events that
        // follow are the same as in onItemClick.
        DetailResource aDetailResource = mAdapter.getItem(position);
        Resource aResource = aDetailResource.resource;
        IntentUtil.forwardGameDetailActivity(getParent().getParent(), aResource.itemId, aResource.columnId,
                aResource.floderType, aResource.commentCount, aResource.sayGood, aResource.packageName,
                aResource.hasGift, aResource.hasRaider);
        DataEngine.getInstance(this).saveUserAction(19, 11);
        TCAgent.onEvent(this, "浏览", "2010:" + aResource.itemId + "-2015");
        TCAgent.onEvent(this, "浏览", "2010:-2015");

    }
}
